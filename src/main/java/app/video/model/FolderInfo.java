/*
 * Holds one folder name, which is null until set.
 */
package app.video.model;

public class FolderInfo {
    public String name;

    public FolderInfo() {
    }
}
