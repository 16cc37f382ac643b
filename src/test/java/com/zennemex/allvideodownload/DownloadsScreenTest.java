/*
 * Tests the downloads screen's list of files in the folder stored under "pref_dir", and the
 * actions offered for each file. Setup starts the main activity, creates that folder and fills it
 * with files of set sizes and modification times plus a subfolder. Each test opens the screen
 * through the main activity's button, granting storage permission first unless it is testing the
 * request. Rows are read after forcing the RecyclerView to lay out. Only files named with a "vd_"
 * prefix in either case and a video extension are listed, newest first. Row menus rename, move,
 * share, delete and play files, and tapping a row plays it after an ad.
 */
package com.zennemex.allvideodownload;

import static com.zennemex.allvideodownload.AppTestSupport.clickPopupItem;
import static com.zennemex.allvideodownload.AppTestSupport.find;
import static com.zennemex.allvideodownload.AppTestSupport.idleUntil;
import static com.zennemex.allvideodownload.AppTestSupport.startMain;
import static com.zennemex.allvideodownload.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.download.PlayAdListener;
import app.download.VideoItem;
import app.download.VideoListAdapter;
import app.download.VideoListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The downloads screen's list of downloaded videos and what it does with them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest {
    /**
     * Written as the content of vd_fun.gif in the long-press test, which then waits for the GIF
     * screen's ImageView to receive a drawable.
     */
    private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1,
            0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
    private File folder;
    private MainActivity main;

    /**
     * Writes size zero bytes and sets the modification time, which decides each file's place in
     * the list.
     */
    private File make(String name, int size, long modified) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void makeFolder() throws Exception {
        main = startMain();
        // The folder is whatever path startMain left stored in pref_dir.
        folder = new File(RuntimeEnvironment.getApplication().getSharedPreferences("video_downloader_prefs", 0)
                .getString("pref_dir", null));
        folder.mkdirs();
        // Modification times order the listed files as beach, middle, last, old, then VD_CAPS,
        // which is the oldest. other.mp4 and vd_song.mp3 are newer but are never listed, and
        // neither is the file inside vd_sub.
        make("vd_old.mp4", 2048, 1000000000000L);
        make("vd_holiday_at_the_beach_2024.mkv", 10, 1000000300000L);
        make("vd_middle.mov", 10, 1000000200000L);
        make("vd_last.avi", 10, 1000000100000L);
        make("other.mp4", 10, 1000000400000L);
        make("vd_song.mp3", 10, 1000000400000L);
        make("VD_CAPS.MP4", 10, 999999000000L);
        new File(folder, "vd_sub").mkdir();
        new File(folder, "vd_sub/vd_inner.mp4").createNewFile();
    }

    /**
     * When permission is not granted, the screen asks for it instead; the last test checks that
     * path.
     */
    private Recyclerview openScreen(boolean permitted) {
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        main.findViewById(R.id.open_downloads).performClick();
        return startNext(main, Recyclerview.class);
    }

    /**
     * A tall layout makes the RecyclerView create a view for every row, so getChildCount matches
     * the list size.
     */
    private static RecyclerView list(Recyclerview screen) {
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static List<String> titles(Recyclerview screen) {
        RecyclerView list = list(screen);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void openRowMenu(Recyclerview screen, int row) {
        list(screen).getChildAt(row).findViewById(R.id.menu).performClick();
    }

    @Test
    public void listsThePrefixedVideosNewestFirst() {
        Recyclerview screen = openScreen(true);
        // Titles drop the extension and are cut to 20 characters, so
        // "vd_holiday_at_the_beach_2024" shows as "vd_holiday_at_the_be". The 2048-byte vd_old.mp4
        // in row 3 shows its size as "2.0 kB".
        assertEquals(Arrays.asList("vd_holiday_at_the_be", "vd_middle", "vd_last", "vd_old", "VD_CAPS"), titles(screen));
        assertEquals(folder.getPath(), ((TextView) screen.findViewById(R.id.btndir)).getText().toString());
        assertEquals("2.0 kB", ((TextView) list(screen).getChildAt(3).findViewById(R.id.size)).getText().toString());
    }

    @Test
    public void searchFiltersByTitle() {
        Recyclerview screen = openScreen(true);
        // Idling lets the screen build its SearchView before the test looks it up in the window.
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = find(screen.getWindow().getDecorView(), SearchView.class);
        // The filter ignores case, so "HOLIDAY" matches the lower-case title. Clearing the query
        // brings back all five rows.
        search.setQuery("HOLIDAY", false);
        assertEquals(Arrays.asList("vd_holiday_at_the_be"), titles(screen));
        search.setQuery("", false);
        assertEquals(5, titles(screen).size());
    }

    @Test
    public void tapPlaysInThePlayerAfterTheAd() throws Exception {
        Recyclerview screen = openScreen(true);
        // Row 1 is vd_middle.mov. The player shows its loading dialog until the video reports it
        // is prepared, then dismisses it and starts playback.
        list(screen).getChildAt(1).findViewById(R.id.card_view).performClick();
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        VideoPlayer player = startNext(screen, VideoPlayer.class);
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(new File(folder, "vd_middle.mov").getAbsolutePath(), video.getVideoPath());
        assertTrue(VideoPlayer.loadingDialog.isShowing());
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(VideoPlayer.loadingDialog.isShowing());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void menuRenamesAndRefreshes() {
        Recyclerview screen = openScreen(true);
        openRowMenu(screen, 1);
        clickPopupItem(R.id.menu_rename);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment rename = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        AlertDialog dialog = (AlertDialog) rename.getDialog();
        EditText name = find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("vd_middle", name.getText().toString());

        // A name of only spaces leaves the file unchanged. A real name keeps the ".mov" extension
        // and refreshes the list.
        name.setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(folder, "vd_middle.mov").exists());

        openRowMenu(screen, 1);
        clickPopupItem(R.id.menu_rename);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_alert")).getDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("vd_renamed");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(folder, "vd_renamed.mov").exists());
        assertFalse(new File(folder, "vd_middle.mov").exists());
        assertTrue(titles(screen).contains("vd_renamed"));
    }

    @Test
    public void menuMovesIntoTheChosenFolder() {
        Recyclerview screen = openScreen(true);
        // Row 3 is vd_old.mp4. The folder chooser uses request code 34, and result code 1 with
        // selected_dir moves the file there and drops its row.
        openRowMenu(screen, 3);
        clickPopupItem(R.id.menu_movefile);
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DirectoryChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(34, chooser.requestCode);
        File target = new File(folder, "vd_sub");
        shadowOf(screen).receiveResult(chooser.intent, 1, new Intent().putExtra("selected_dir", target.getPath()));
        assertTrue(new File(target, "vd_old.mp4").exists());
        assertFalse(new File(folder, "vd_old.mp4").exists());
        assertEquals(Arrays.asList("vd_holiday_at_the_be", "vd_middle", "vd_last", "VD_CAPS"), titles(screen));
    }

    @Test
    public void menuSharesAndDeletes() {
        Recyclerview screen = openScreen(true);
        openRowMenu(screen, 0);
        clickPopupItem(R.id.menu_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString()
                .endsWith("vd_holiday_at_the_beach_2024.mkv"));

        // vd_last.avi is deleted from disk first. Choosing delete for its row then leaves the list
        // at five titles. Deleting the existing file in row 0 removes it from disk and from the
        // list after an idle.
        new File(folder, "vd_last.avi").delete();
        openRowMenu(screen, 2);
        clickPopupItem(R.id.menu_delete);
        assertEquals(5, titles(screen).size());

        openRowMenu(screen, 0);
        clickPopupItem(R.id.menu_delete);
        assertFalse(new File(folder, "vd_holiday_at_the_beach_2024.mkv").exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("vd_middle", "vd_last", "vd_old", "VD_CAPS"), titles(screen));
    }

    /**
     * Collects the start and count of every range-change notification from the adapter.
     */
    private static List<Integer> watchChanges(RecyclerView.Adapter<?> adapter) {
        List<Integer> changed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.addAll(Arrays.asList(positionStart, itemCount));
            }
        });
        return changed;
    }

    @Test
    public void theFileAdapterHidesStaleBadgesAndRemovesTheRightRow() {
        Recyclerview screen = openScreen(true);
        // Builds the adapter directly from two items. The .mp4 item shows the play icon and the
        // .mp3 one hides it, so rebinding the same holder clears an icon set by the earlier bind.
        ArrayList<VideoItem> items = new ArrayList<>(Arrays.asList(
                new VideoItem(new File(folder, "vd_old.mp4").getPath(), "vd_old.mp4", 1L),
                new VideoItem(new File(folder, "vd_song.mp3").getPath(), "vd_song.mp3", 1L)));
        VideoListAdapter adapter = new VideoListAdapter(screen, items);
        RecyclerView list = list(screen);
        list.setAdapter(adapter);
        VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.playIcon.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.playIcon.getVisibility());

        List<Integer> changed = watchChanges(adapter);
        // The long-press menu's delete removes vd_old.mp4 from disk and from the item list. It
        // reports a change starting at position 0 for one item.
        assertTrue(list(screen).getChildAt(0).findViewById(R.id.card_view).performLongClick());
        clickPopupItem(R.id.menu_delete);
        assertFalse(new File(folder, "vd_old.mp4").exists());
        assertEquals(Arrays.asList(0, 1), changed);
        assertEquals(1, items.size());
    }

    @Test
    public void aMissingOrUnreadableFolderListsNothing() {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("video_downloader_prefs", 0);
        // A stored folder that does not exist is created, including its parent, and lists nothing.
        // A stored path that is a file also lists nothing.
        File nested = new File(folder, "new/inner");
        prefs.edit().putString("pref_dir", nested.getPath()).commit();
        assertEquals(0, titles(openScreen(true)).size());
        assertTrue(nested.isDirectory());

        prefs.edit().putString("pref_dir", new File(folder, "vd_old.mp4").getPath()).commit();
        assertEquals(0, titles(openScreen(true)).size());
    }

    @Test
    public void longPressOffersTheMenuAfterTheAd() throws Exception {
        Recyclerview screen = openScreen(true);
        // Long-pressing row 1 shows the menu once the ad step ends. Play then sends an ACTION_VIEW
        // intent for vd_middle.mov.
        assertTrue(list(screen).getChildAt(1).findViewById(R.id.card_view).performLongClick());
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        clickPopupItem(R.id.menu_play);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("vd_middle.mov"));

        File gif = make("vd_fun.gif", 0, 1L);
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write(GIF);
        }
        VideoListFragment.VideoAdapter.VideoViewHolder holder = (VideoListFragment.VideoAdapter.VideoViewHolder)
                list(screen).getChildViewHolder(list(screen).getChildAt(0));
        // Ending the ad directly, for a GIF item on row 0's holder, brings up the menu for that
        // item. Its play entry opens Gifanimate_act instead of an outside viewer.
        new PlayAdListener(holder, new VideoItem(gif.getPath(), gif.getName(), 1L), new android.app.Dialog(screen))
                .onInterstitialDismissed(null);
        clickPopupItem(R.id.menu_play);
        Gifanimate_act shown = startNext(screen, Gifanimate_act.class);
        idleUntil(() -> {
            // Sleeping inside the check gives background decoding time between the idles done by
            // idleUntil.
            Thread.sleep(50);
            return ((ImageView) shown.imageView).getDrawable() != null;
        });
        assertNotNull(shown.imageView.getDrawable());
    }

    @Test
    public void asksForStorageAgainUntilTheSystemWontAsk() {
        // The screen asks with request code 123. While the system says a rationale should be
        // shown, a denial leads to another request within a second. Once it says no, no further
        // request is made and a denial toast is shown.
        Recyclerview screen = openScreen(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        screen.onRequestPermissionsResult(123, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.PermissionsRequest again = shadowOf(screen).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertEquals(123, again.requestCode);

        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.PermissionsRequest last = shadowOf(screen).getLastRequestedPermission();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(last, shadowOf(screen).getLastRequestedPermission());
        assertEquals("Permission denied. The app needs storage access for this.", ShadowToast.getTextOfLatestToast());
    }
}
