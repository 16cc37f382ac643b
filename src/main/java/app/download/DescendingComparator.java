/*
 * Sorts VideoItem values newest first: compare reverses the usual order by calling compareTo on
 * the second item's lastModified.
 */
package app.download;

import com.zennemex.allvideodownload.Recyclerview;

import java.util.Comparator;

public class DescendingComparator implements Comparator<VideoItem> {


    public int compare(VideoItem item, VideoItem item2) {
        return item2.lastModified.compareTo(item.lastModified);
    }

    public DescendingComparator(Recyclerview recyclerview) {}

}
