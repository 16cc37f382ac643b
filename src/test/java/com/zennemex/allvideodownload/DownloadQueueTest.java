/*
 * Tests the queue list on the downloads screen, which shows progress for each id in
 * MainActivity.downloadQueue by querying the DownloadManager. Downloads are enqueued through
 * Robolectric's shadow manager with preset status, total size and bytes so far. Each row binding
 * starts a background poller that updates the row, so tests wait with idleUntil or sleeps before
 * asserting. A replacement shadow rebuilds each query result so every numeric column can be read
 * as an int. Teardown removes every enqueued download and pauses so the pollers stop before the
 * next test refills the shared queue.
 */
package com.zennemex.allvideodownload;

import static com.zennemex.allvideodownload.AppTestSupport.idleUntil;
import static com.zennemex.allvideodownload.AppTestSupport.startMain;
import static com.zennemex.allvideodownload.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/** The download queue on the downloads screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadQueueTest.IntColumnsDownloadManager.class)
public class DownloadQueueTest {
    /** Robolectric's download cursor answers getInt only for status; a real one for every number. */
    @Implements(DownloadManager.class)
    public static class IntColumnsDownloadManager extends ShadowDownloadManager {
        /**
         * Copies each row of the base shadow's result into a MatrixCursor with the six named
         * columns. MatrixCursor converts stored numbers for any numeric getter, so reading
         * total_size or bytes_so_far with getInt works. Columns outside these six are not carried
         * over.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            String[] columns = {"_id", "title", "status", "local_uri", "total_size", "bytes_so_far"};
            MatrixCursor rows = new MatrixCursor(columns);
            Cursor found = super.query(query);
            while (found.moveToNext()) {
                rows.addRow(new Object[]{found.getLong(found.getColumnIndex("_id")), found.getString(found.getColumnIndex("title")),
                        found.getInt(found.getColumnIndex("status")), found.getString(found.getColumnIndex("local_uri")),
                        found.getLong(found.getColumnIndex("total_size")), found.getLong(found.getColumnIndex("bytes_so_far"))});
            }
            return rows;
        }
    }

    private MainActivity main;
    private DownloadManager manager;
    /**
     * Ids enqueued by the current test, kept so teardown can remove every one of them.
     */
    private final java.util.List<Long> queued = new java.util.ArrayList<>();

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity.downloadQueue.clear();
        main = startMain();
        manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Enqueues a running download with the given title, destination file URI and byte counts. The
     * id goes into both the app's queue and this test's list, so the screen shows it and teardown
     * removes it.
     */
    private long queue(String title, long total, long done) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://127.0.0.1/" + title))
                .setTitle(title).setDestinationUri(Uri.parse("file:///sdcard/Download/" + title));
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setTotalSize(total);
        shadowOf(request).setBytesSoFar(done);
        long id = manager.enqueue(request);
        MainActivity.downloadQueue.add(id);
        queued.add(id);
        return id;
    }

    /** Ends this test's pollers (a gone download ends them), so none polls the next test's queue. */
    @After
    public void endPollers() throws Exception {
        for (long id : queued) {
            manager.remove(id);
        }
        // Gives the background pollers time to notice the removed downloads before the next test
        // starts.
        Thread.sleep(700);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private RecyclerView openQueue() {
        main.findViewById(R.id.open_downloads).performClick();
        // Opens the screen from the main activity's button and starts the activity that click
        // launched.
        Recyclerview screen = startNext(main, Recyclerview.class);
        // Laid out once by the screen itself: each bind starts another poller for its row.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.queue_list);
    }

    @Test
    public void rowsShowProgressInEachSizeFormat() throws Exception {
        // Expected progress is 1,000,000 of 2,500,000 = 40% shown as "1.0/2.5MB", 25,000 of 50,000
        // = 50% as "25.0/50.0Kb", and 200 of 800 = 25% as raw byte counts "200/800". The long
        // title is cut to 19 characters.
        queue("vd_a_very_long_download_title.mp4", 2500000, 1000000);
        queue("vd_b.mp4", 50000, 25000);
        queue("vd_c.mp4", 800, 200);
        RecyclerView list = openQueue();
        idleUntil(() -> text(list, 2, R.id.percentage).equals("25%") && text(list, 0, R.id.percentage).equals("40%")
                && text(list, 1, R.id.percentage).equals("50%"));
        assertEquals("vd_a_very_long_down", text(list, 0, R.id.title));
        assertEquals("file:///sdcard/Download/vd_a_very_long_download_title.mp4", text(list, 0, R.id.path));
        assertEquals("1.0/2.5MB", text(list, 0, R.id.megabyte));
        assertEquals("25.0/50.0Kb", text(list, 1, R.id.megabyte));
        assertEquals("200/800", text(list, 2, R.id.megabyte));
    }

    @Test
    public void finishedAndFailedDownloadsLeaveTheList() throws Exception {
        long done = queue("vd_done.mp4", 1000, 10);
        long failed = queue("vd_failed.mp4", 1000, 10);
        long running = queue("vd_running.mp4", 1000, 10);
        RecyclerView list = openQueue();
        idleUntil(() -> text(list, 2, R.id.percentage).equals("1%"));
        // Changing status on the shadow requests is what the next poll reads. Finished and failed
        // downloads then leave both the list and downloadQueue, and only the running one stays.
        shadowOf(shadowOf(manager).getRequest(done)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(manager).getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
        // Gives the pollers a turn to read the new statuses before the list count is awaited.
        Thread.sleep(700);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList(running), MainActivity.downloadQueue);
        shadowOf(shadowOf(manager).getRequest(running)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, MainActivity.downloadQueue.size());
    }

    @Test
    public void aReboundRowShowsOnlyItsNewDownload() throws Exception {
        queue("vd_ten.mp4", 1000, 100);
        queue("vd_half.mp4", 1000, 500);
        RecyclerView list = openQueue();
        idleUntil(() -> text(list, 0, R.id.percentage).equals("10%") && text(list, 1, R.id.percentage).equals("50%"));
        List<String> titles = new ArrayList<>();
        ((TextView) list.getChildAt(0).findViewById(R.id.title)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                titles.add(text.toString());
            }

            public void afterTextChanged(Editable text) {
            }
        });
        // Rebinds row 0's holder to position 1. After the pollers have run, the row has shown only
        // vd_half's title, so the poller started for vd_ten stopped writing into the reused view.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(titles.contains("vd_half.mp4"));
        assertFalse(titles.contains("vd_ten.mp4"));
    }

    @Test
    public void removeCancelsTheDownload() throws Exception {
        long first = queue("vd_first.mp4", 1000, 10);
        long second = queue("vd_second.mp4", 1000, 10);
        RecyclerView list = openQueue();
        idleUntil(() -> text(list, 0, R.id.percentage).equals("1%"));
        // The remove button drops the row, takes its id out of downloadQueue and removes the
        // download from the manager, so getRequest returns null.
        list.getChildAt(0).findViewById(R.id.remover).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList(second), MainActivity.downloadQueue);
        assertEquals(null, shadowOf(manager).getRequest(first));
    }
}
