package app.video.model;

/**
 * One video row: its file, the texts the lists show and the raw numbers the sort orders use.
 */
public class VideoItem {

    public String path;
    public String fileName;
    public String title;
    /** duration text, "mm:ss" or "hh:mm:ss" */
    public String duration;
    /** size text, e.g. "1.5 MB" */
    public String size;
    /** byte count as text */
    public String sizeBytes;
    public long durationMillis;
    public String date;
    public String resolution;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDurationText(String duration) {
        this.duration = duration;
    }

    public void setSizeText(String size) {
        this.size = size;
    }

    public String getSizeBytes() {
        return sizeBytes;
    }

    public void setSizeBytes(String sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public void setDurationMs(long durationMillis) {
        this.durationMillis = durationMillis;
    }
}
