/*
 * A mutable value holder that pairs a file path with its display title and last-modified time.
 */
package app.download;

public class VideoItem
{
    public String path;
    public String title;
    public Long lastModified;

    public VideoItem(String path, String title, Long lastModified) {
        this.path = path;
        this.title = title;
        this.lastModified = lastModified;
    }
}
