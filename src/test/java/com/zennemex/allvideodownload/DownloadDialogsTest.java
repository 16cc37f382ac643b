/*
 * Drives the app's video search fragment and its download dialog under Robolectric, against a
 * local HTTP server that answers each path with the body registered in pages. Setup starts the
 * server, grants storage write permission, empties the shared static download queue and starts the
 * main activity. Teardown stops the server. The searcher and the info dialog are both shown under
 * the "fragment_downloader" tag, so the helpers find either one by that tag and wait for it to
 * appear or disappear. Tests then check view text, visibility, clipboard contents, started
 * intents, toasts, stored preferences and requests in the shadow download manager.
 */
package com.zennemex.allvideodownload;

import static com.zennemex.allvideodownload.AppTestSupport.base;
import static com.zennemex.allvideodownload.AppTestSupport.idleUntil;
import static com.zennemex.allvideodownload.AppTestSupport.serve;
import static com.zennemex.allvideodownload.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import app.download.VideoInfoDialog;
import app.download.VideoSearchFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The video search dialog, its result rows and the download dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogsTest {
    /**
     * Maps a server path to a function that builds the page body from a string. The /desk page
     * returns results only when that string lacks "Mobile", so a result from it shows the searcher
     * fetched it with such a string.
     */
    private final Map<String, Function<String, String>> pages = new HashMap<>();
    private HttpServer server;
    /**
     * Base address of the running server, used to build page and video URLs that the app can
     * actually fetch.
     */
    private String site;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = serve(pages);
        site = base(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // downloadQueue is static on MainActivity, so without this it keeps ids from earlier tests
        // and the index-based asserts below would read the wrong entries.
        MainActivity.downloadQueue.clear();
        main = startMain();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Returns null when nothing holds the tag, which the idle waits below rely on.
     */
    private Fragment shown(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private VideoSearchFragment openSearcher() throws Exception {
        main.showDownloaderFragment();
        idleUntil(() -> shown("fragment_downloader") != null);
        return (VideoSearchFragment) shown("fragment_downloader");
    }

    /**
     * Waiting for the tag to be free first stops the later non-null wait from matching a dialog or
     * searcher left over from an earlier step. The last two startDownload arguments are always
     * empty here.
     */
    private VideoInfoDialog openInfo(String url, String fromWeb, long size) throws Exception {
        idleUntil(() -> shown("fragment_downloader") == null);
        main.startDownload(url, fromWeb, size, "", "");
        idleUntil(() -> shown("fragment_downloader") != null);
        return (VideoInfoDialog) shown("fragment_downloader");
    }

    /**
     * Assumes the view under id is a TextView; a missing id fails with a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void searcherListsThePageVideosAndOpensTheDialogForARow() throws Exception {
        // The body holds one address in JSON-escaped form, with slashes written as \/ and a
        // trailing \/, plus one plain video tag. Both must be found, giving the two rows asserted
        // below.
        pages.put("/page", agent -> "{\"a\":\"" + site.replace("/", "\\/") + "\\/files\\/a-very-long-video-name.mp4\\/\"}"
                + " <video src=\"" + site + "/b.mp4\">");
        VideoSearchFragment searcher = openSearcher();
        View root = searcher.getView();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has words around the address; the paste button copies the whole clip text into
        // the field unchanged.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", "see " + site + "/page please"));
        root.findViewById(R.id.btnpast).performClick();
        assertEquals("see " + site + "/page please", text(root, R.id.editurltagret));
        root.findViewById(R.id.btnsearch).performClick();
        // The search finishes off the main thread, so the test waits for the results group to
        // show. The header text and the hidden address group confirm the success layout.
        idleUntil(() -> root.findViewById(R.id.grouprecyler).getVisibility() == View.VISIBLE);
        assertEquals("GOOD NEWS !", text(root, R.id.header));
        assertEquals(View.GONE, root.findViewById(R.id.groupurltarget).getVisibility());

        RecyclerView list = root.findViewById(R.id.my_recycler_Searcher);
        // Measuring and laying out forces the RecyclerView to create row views; without it
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // Row numbers start at 0. The title is cut short of the file name
        // "a-very-long-video-name", and the extension is shown in its own field.
        assertEquals("0", text(row, R.id.number));
        assertEquals("a-very-long-video", text(row, R.id.title));
        assertEquals(".mp4", text(row, R.id.format));

        row.findViewById(R.id.card_view).performClick();
        idleUntil(() -> shown("fragment_downloader") instanceof VideoInfoDialog);
        // The dialog gets the address with its escapes removed and the trailing slash dropped, so
        // it ends in ".mp4".
        assertEquals(site + "/files/a-very-long-video-name.mp4", ((VideoInfoDialog) shown("fragment_downloader")).videoUrl);

        // Removing row 1, the video tag address, leaves only the first entry in the adapter's
        // urls. That entry is still in its raw escaped form, so the cleanup seen above happens
        // when a row is opened, not when it is stored.
        list.getChildAt(1).findViewById(R.id.remove).performClick();
        assertEquals(Arrays.asList(site.replace("/", "\\/") + "\\/files\\/a-very-long-video-name.mp4\\/"),
                ((app.download.SearchResultAdapter) list.getAdapter()).urls);
    }

    @Test
    public void searcherErrorPaths() throws Exception {
        // /none has no video address. /missing is never registered, so the server has no body for
        // it.
        pages.put("/none", agent -> "nothing");
        pages.put("/desk", agent -> agent.contains("Mobile") ? "nothing" : "\"" + site + "/d/film.mp4\"");
        VideoSearchFragment searcher = openSearcher();
        EditText url = searcher.getView().findViewById(R.id.editurltagret);
        url.setText("not a url");
        // The editor's search action runs the same check as the search button. Text that is not a
        // URL is refused with a toast.
        url.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Your URL is invalid. please try to put correct URL to begin Search.", ShadowToast.getTextOfLatestToast());

        url.setText(site + "/none");
        url.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A page with no videos gives the "Sorry to tell you" toast and leaves the address group
        // visible for another try.
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Sorry to tell you"));
        assertEquals(View.VISIBLE, searcher.getView().findViewById(R.id.groupurltarget).getVisibility());

        // For the unregistered path exactly one new toast must appear. The 500 ms sleep and the
        // extra idle give any late second toast time to show up, so the count check below would
        // catch it.
        int toasts = ShadowToast.shownToastCount();
        url.setText(site + "/missing");
        url.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        url.setText(site + "/desk");
        url.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> searcher.getView().findViewById(R.id.grouprecyler).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(site + "/d/film.mp4"), ((app.download.SearchResultAdapter)
                ((RecyclerView) searcher.getView().findViewById(R.id.my_recycler_Searcher)).getAdapter()).urls);
    }

    @Test
    public void dialogModes() throws Exception {
        // In "webview" mode a size of 2,500,000 bytes shows as "2.5MB". The folder and stream
        // buttons are hidden and the direct-download button is shown.
        VideoInfoDialog web = openInfo(site + "/w/clip.mp4", "webview", 2500000L);
        View root = web.getView();
        assertEquals("Download Video", text(root, R.id.header));
        assertEquals("2.5MB", text(root, R.id.format));
        assertEquals(View.GONE, root.findViewById(R.id.btndir).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btnstream).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btndirdownload).getVisibility());
        web.dismiss();

        // 500 bytes shows as "0.5Kb". At 10 bytes no size is shown, and the field falls back to
        // the file extension ".mp4".
        VideoInfoDialog small = openInfo(site + "/w/clip.mp4", "webview", 500L);
        assertEquals("0.5Kb", text(small.getView(), R.id.format));
        small.dismiss();
        VideoInfoDialog tiny = openInfo(site + "/w/clip.mp4", "webview", 10L);
        assertEquals(".mp4", text(tiny.getView(), R.id.format));
        tiny.dismiss();

        // With an empty mode the stream, copy and folder buttons are shown and paste is hidden.
        // Copy puts the dialog's URL on the clipboard.
        VideoInfoDialog other = openInfo(site + "/w/clip.mp4", "", 1L);
        root = other.getView();
        assertEquals("Download Video", text(root, R.id.header));
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnstream).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btncopy).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btnpast).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btndir).getVisibility());
        root.findViewById(R.id.btncopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(site + "/w/clip.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        other.dismiss();

        // The "addnewdownload" mode uses its own header and hides copy and stream. Paste fills the
        // address field from the clipboard, which still holds the URL copied in the previous step.
        VideoInfoDialog add = openInfo("", "addnewdownload", 0L);
        root = add.getView();
        assertEquals("Add New Download", text(root, R.id.header));
        assertEquals(View.GONE, root.findViewById(R.id.btncopy).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btnstream).getVisibility());
        root.findViewById(R.id.btnpast).performClick();
        assertEquals(site + "/w/clip.mp4", text(root, R.id.editwebadress));
    }

    @Test
    public void folderChoiceIsStoredAndShown() throws Exception {
        VideoInfoDialog dialog = openInfo(site + "/v.mp4", "", 1L);
        // Reads whatever folder is stored, with "DEFAULT" when nothing is, and expects the folder
        // button to show the same text.
        String folder = RuntimeEnvironment.getApplication().getSharedPreferences("video_downloader_prefs", Context.MODE_PRIVATE)
                .getString("pref_dir", "DEFAULT");
        assertEquals(folder, text(dialog.getView(), R.id.btndir));

        dialog.getView().findViewById(R.id.btndir).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DirectoryChooserActivity.class.getName(), chooser.getComponent().getClassName());
        // Request code 8729 is the folder chooser's result. A canceled result leaves the stored
        // and shown folder unchanged. Result code 1 (Activity.RESULT_FIRST_USER) with selected_dir
        // updates both.
        dialog.onActivityResult(8729, Activity.RESULT_CANCELED, new Intent().putExtra("selected_dir", "/ignored"));
        assertEquals(folder, text(dialog.getView(), R.id.btndir));
        dialog.onActivityResult(8729, 1, new Intent().putExtra("selected_dir", "/sdcard/Chosen"));
        assertEquals("/sdcard/Chosen", text(dialog.getView(), R.id.btndir));
        assertEquals("/sdcard/Chosen", RuntimeEnvironment.getApplication()
                .getSharedPreferences("video_downloader_prefs", Context.MODE_PRIVATE).getString("pref_dir", ""));
    }

    @Test
    public void streamOpensThePlayer() throws Exception {
        // Stream starts VideoPlayer with the dialog URL as "vid" and the save-as text as "name".
        VideoInfoDialog dialog = openInfo(site + "/s/show.mp4", "", 1L);
        ((EditText) dialog.getView().findViewById(R.id.editsaveas)).setText("My show");
        dialog.getView().findViewById(R.id.btnstream).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(site + "/s/show.mp4", player.getStringExtra("vid"));
        assertEquals("My show", player.getStringExtra("name"));
    }

    @Test
    public void downloadQueuesARequestNamedByTheRule() throws Exception {
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);

        // The URL carries a query string and the typed name contains a dot. The request title
        // becomes "vd_holiday_v2.mp4": a "vd_" prefix, the dot replaced by an underscore, and the
        // ".mp4" ending of the URL path without the query.
        VideoInfoDialog typed = openInfo(site + "/d/clip.mp4?token=1", "", 1L);
        ((EditText) typed.getView().findViewById(R.id.editsaveas)).setText("holiday.v2");
        typed.getView().findViewById(R.id.btndownload).performClick();
        assertEquals(1, MainActivity.downloadQueue.size());
        assertEquals("Download started ...", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = downloads.getRequest(MainActivity.downloadQueue.get(0));
        assertEquals("vd_holiday_v2.mp4", shadowOf(request).getTitle().toString());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(request).getNotificationVisibility());
        // The dialog closes after a download starts. Waiting for that lets the next openInfo start
        // with the tag free.
        idleUntil(() -> shown("fragment_downloader") == null);

        // Turning off the notification preference makes the next request hidden from notifications
        // and from the downloads UI, as the last two asserts check.
        RuntimeEnvironment.getApplication().getSharedPreferences("video_downloader_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("pref_notificationdownloader", false).commit();
        VideoInfoDialog named = openInfo(site + "/d/trailer.mp4", "", 1L);
        ((EditText) named.getView().findViewById(R.id.editsaveas)).setText("");
        named.getView().findViewById(R.id.btndownload).performClick();
        // Index 1, because the first download from this test is still in the queue.
        request = downloads.getRequest(MainActivity.downloadQueue.get(1));
        assertEquals("vd_trailer.mp4", shadowOf(request).getTitle().toString());
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, shadowOf(request).getNotificationVisibility());
        assertFalse(shadowOf(request).getVisibleInDownloadsUi());
    }

    @Test
    public void downloadWithNoUsableAddressIsRefused() throws Exception {
        // An empty field and text with no address both get the same refusal toast. Nothing is
        // queued and the dialog stays open.
        VideoInfoDialog dialog = openInfo("", "addnewdownload", 0L);
        dialog.getView().findViewById(R.id.btndownload).performClick();
        assertEquals("Please Add URL to Start Download!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getView().findViewById(R.id.editwebadress)).setText("no address here");
        dialog.getView().findViewById(R.id.btndownload).performClick();
        assertEquals("Please Add URL to Start Download!", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.downloadQueue.isEmpty());
        assertTrue(dialog.isAdded());

        ((EditText) dialog.getView().findViewById(R.id.editwebadress)).setText("get " + site + "/clip.mp4");
        dialog.getView().findViewById(R.id.btndownload).performClick();
        assertEquals("something going wrong. please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.downloadQueue.isEmpty());
    }

    @Test
    public void defaultFolderRuleWhenNoneIsStored() throws Exception {
        // A stored "DEFAULT" folder is replaced by "VideoDownloader" under external storage. That
        // folder is created on disk, saved back into pref_dir and shown on the folder button.
        RuntimeEnvironment.getApplication().getSharedPreferences("video_downloader_prefs", Context.MODE_PRIVATE)
                .edit().putString("pref_dir", "DEFAULT").commit();
        VideoInfoDialog dialog = openInfo(site + "/v.mp4", "", 1L);
        String made = android.os.Environment.getExternalStorageDirectory() + "/VideoDownloader";
        assertEquals(made, text(dialog.getView(), R.id.btndir));
        assertTrue(new java.io.File(made).isDirectory());
        assertEquals(made, RuntimeEnvironment.getApplication()
                .getSharedPreferences("video_downloader_prefs", Context.MODE_PRIVATE).getString("pref_dir", ""));
    }
}
