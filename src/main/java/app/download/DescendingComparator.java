package app.download;

import com.zennemex.allvideodownload.Recyclerview;

import java.util.Comparator;

/**
 * Sorts VideoItems newest first by lastModified.
 */
public class DescendingComparator implements Comparator {


    public int compare(Object obj, Object obj2) {
        return ((VideoItem) obj2).lastModified.compareTo(((VideoItem) obj).lastModified);
    }

    public DescendingComparator(Recyclerview recyclerview) {}

}
