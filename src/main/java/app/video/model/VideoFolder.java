package app.video.model;

/**
 * Plain holder; path and title start null, videoCount at 0.
 */
public class VideoFolder {
    public String path;
    public String title;
    public int videoCount;

    public VideoFolder() {
    }
}
