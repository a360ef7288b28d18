package app.video.model;

/**
 * Plain holder: a folder's name and full path start null, videoCount at 0.
 */
public class VideoFolder {
    public String name;
    public String path;
    public int videoCount;

    public VideoFolder() {
    }
}
