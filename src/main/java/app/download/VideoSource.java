package app.download;

/**
 * A video found while browsing: its URL, the page title and the page it was found on.
 */
public class VideoSource
{
    /**
     * Public and mutable; all three values are stored as given, null included.
     */
    public String url;
    public String title;
    public String pageUrl;

    public VideoSource(String url, String title, String pageUrl) {
        this.url = url;
        this.title = title;
        this.pageUrl = pageUrl;
    }
}
