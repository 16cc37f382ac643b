package app.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennemex.allvideodownload.MainActivity;

import java.util.Locale;

/**
 * Runs on a background thread and polls one DownloadManager entry. It pushes progress to the row's
 * views on the UI thread, and on success or failure removes the entry from the adapter and the
 * shared queue.
 */
public class ProgressUpdater implements Runnable {

    public final TextView titleView, pathView, sizeView, percentView;
    public final int position;
    public final Long downloadId;
    public final Activity activity;
    public final ProgressBar progressBar;
    public final DownloadQueueAdapter adapter;
    /** Set on the UI thread when the row is bound again, so this poller no longer writes to it. */
    public volatile boolean stopped = false;

    public ProgressUpdater(DownloadQueueAdapter adapter, Activity activity, Long downloadId, int position, TextView titleView, TextView pathView, TextView sizeView, TextView percentView, ProgressBar progressBar) {
        this.adapter = adapter;
        this.activity = activity;
        this.downloadId = downloadId;
        this.position = position;
        this.titleView = titleView;
        this.pathView = pathView;
        this.sizeView = sizeView;
        this.percentView = percentView;
        this.progressBar = progressBar;
    }

    public void run() {
        try {
            // Polls the download until it succeeds or fails
            while (!stopped) {
                DownloadManager downloadManager = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(new long[]{this.downloadId.longValue()});

                Cursor cursor = downloadManager.query(query);
                cursor.moveToFirst();

                long bytesDownloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                final String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    // Lists and rows change on the UI thread, where the list lays them out.
                    this.activity.runOnUiThread(this::leaveList);
                    cursor.close();
                    return;
                } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                    this.activity.runOnUiThread(this::leaveList);
                    cursor.close();
                    return;
                } else {

                    // Multiplying as long avoids int overflow. For example, 30,000,000 × 100 is
                    // larger than the int range. A total not known yet (0) counts as 0%.
                    final int percent = totalSize > 0 ? (int) (bytesDownloaded * 100 / totalSize) : 0;

                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (stopped) {
                                return;
                            }

                            // Titles are cut to the adapter's titleMaxLength characters.
                            titleView.setText(title.length() > adapter.titleMaxLength ? title.substring(0, adapter.titleMaxLength) : title);

                            pathView.setText(path);

                            // Totals of at least 1,000,000 are shown in MB, totals under 1000 as
                            // raw counts, and the rest in Kb. The done part is derived from
                            // percent: a total of 2,500,000 at 40% shows "1.0/2.5MB".
                            sizeView.setText(
                                    totalSize >= 1000000 ? String.format(Locale.ENGLISH, "%.1f", (float) (percent * totalSize / 100) / 1000000.0f) + "/" + String.format(Locale.ENGLISH, "%.1f", (float) totalSize / 1000000.0f) + "MB" :
                                            totalSize < 1000 ?
                                                    percent * totalSize / 100 + "/" + totalSize :
                                                    String.format(Locale.ENGLISH, "%.1f", (float) (percent * totalSize / 100) / 1000.0f) + "/" + String.format(Locale.ENGLISH, "%.1f", (float) totalSize / 1000.0f) + "Kb");

                            percentView.setText(percent + "%");
                            progressBar.setProgress(percent);

                        }
                    });
                }
                cursor.close();
                // A pause between polls keeps the UI thread from being flooded with updates.
                Thread.sleep(500);
            }

        } catch (Exception e) {
            // Any exception, including a missing cursor row, ends the thread without a message.
            e.getMessage();
        }
    }

    /** Drops this download's row and its id from the shared queue. */
    private void leaveList() {
        // The row is found by its id now, since earlier rows may have left the list since it was
        // bound.
        int index = this.adapter.downloadIds.indexOf(this.downloadId);
        if (index >= 0) {
            this.adapter.downloadIds.remove(index);
            this.adapter.notifyItemRemoved(index);
            this.adapter.notifyItemRangeChanged(index, this.adapter.downloadIds.size() - index);
        }
        // downloadId is a Long, so this removes by value, not by index.
        MainActivity.downloadQueue.remove(this.downloadId);
    }
}
