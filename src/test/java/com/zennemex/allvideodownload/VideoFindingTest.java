/*
 * Robolectric tests of how MainActivity finds videos. Each test serves pages from a local
 * HttpServer, built by AppTestSupport.serve over the pages map, and the server is stopped after
 * the test. A test opens the browser view and feeds URLs into the WebView client or into the
 * activity's callbacks (onVSI, onVSSI, onVideoFound). It then waits with idleUntil for the
 * download button or a tagged fragment and reads the URLs that the result list's adapter holds.
 * Pages have to be put into the map before the activity fetches them.
 */
package com.zennemex.allvideodownload;

import static com.zennemex.allvideodownload.AppTestSupport.base;
import static com.zennemex.allvideodownload.AppTestSupport.idleUntil;
import static com.zennemex.allvideodownload.AppTestSupport.serve;
import static com.zennemex.allvideodownload.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import app.download.InfoFragment;
import app.download.SearchResultAdapter;
import app.download.VideoInfoDialog;
import app.download.VideoSearchFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Finding the videos of a page, the bottom navigation, shared text. */
@RunWith(RobolectricTestRunner.class)
public class VideoFindingTest {
    /**
     * Maps a request path to a handler that gets the string the tests call agent and returns the
     * page body. desktopRetryAndNothingFound uses this to answer differently when that string
     * contains Mobile.
     */
    private final Map<String, Function<String, String>> pages = new HashMap<>();
    private HttpServer server;
    private String site;

    @Before
    public void serveSite() throws Exception {
        server = serve(pages);
        site = base(server);
        // downloadAttempts is static and outlives any one activity, so each test sets it again to
        // 5.
        MainActivity.downloadAttempts = 5;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Fragments are looked up by tag: fragment_downloader holds either the download dialog or the
     * search result list, and fragment_info holds the playlist list.
     */
    private static Fragment shown(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Reads the URLs straight from the adapter's urls list, in the order the adapter keeps them.
     */
    private static ArrayList<String> listed(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.my_recycler_Searcher);
        return ((SearchResultAdapter) list.getAdapter()).urls;
    }

    @Test
    public void directVideoLinkOpensTheDownloadDialog() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.open_google).performClick();
        WebView web = main.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A finished page that is not a video file keeps the download button hidden.
        client.onPageFinished(web, site + "/page.html");
        assertEquals(View.GONE, main.findViewById(R.id.downloading_fab).getVisibility());

        // Video file links are intercepted (the method returns true) and make the button appear.
        // With two links the later one wins, so the dialog gets clip.mp4 with its query string
        // intact.
        assertTrue(client.shouldOverrideUrlLoading(web, site + "/media/older.mp4"));
        assertTrue(client.shouldOverrideUrlLoading(web, site + "/media/clip.mp4?x=1"));
        View fab = main.findViewById(R.id.downloading_fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        idleUntil(() -> shown(main, "fragment_downloader") != null);
        VideoInfoDialog dialog = (VideoInfoDialog) shown(main, "fragment_downloader");
        assertEquals(site + "/media/clip.mp4?x=1", dialog.videoUrl);
        assertEquals(site + "/media/clip.mp4?x=1", ((EditText) dialog.getView().findViewById(R.id.editwebadress)).getText().toString());
    }

    @Test
    public void foundUrlRules() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.open_google).performClick();
        WebView web = main.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View fab = main.findViewById(R.id.downloading_fab);
        // None of these counts as a direct file: two video-host addresses, an HLS playlist, a page
        // without a file extension, and a non-HTTP scheme.
        for (String notDirect : Arrays.asList("https://www.youtube.com/v/a.mp4", "https://r1.googlevideo.com/a.mp4",
                site + "/live/master.m3u8", site + "/watch?v=1", "ftp://host/a.mp4")) {
            client.onPageFinished(web, notDirect);
            assertEquals(notDirect, View.GONE, fab.getVisibility());
        }
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;end"));
        client.onPageFinished(web, site + "/Movie.MKV");
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void playingVideoOfAPageIsFoundInThePageSource() throws Exception {
        pages.put("/watch", agent -> "<video src=\"" + site + "/v/first.mp4\"></video>"
                + "<script>var s = {\"hd\":\"" + site.replace("/", "\\/") + "\\/v\\/second.mp4?a=1\\u0026b=2\"}</script>");
        MainActivity main = startMain();
        main.findViewById(R.id.open_google).performClick();

        // With a blob: source, the page passed as the third argument is fetched and its source
        // scanned for video URLs.
        main.onVSI("blob:" + site + "/watch", "Watch", site + "/watch");
        View fab = main.findViewById(R.id.downloading_fab);
        idleUntil(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        idleUntil(() -> shown(main, "fragment_downloader") instanceof VideoSearchFragment);
        Fragment found = shown(main, "fragment_downloader");
        assertEquals(Arrays.asList(site + "/v/first.mp4", site.replace("/", "\\/") + "\\/v\\/second.mp4?a=1&b=2"), listed(found));
        // When results are found, the header of the result list reads GOOD NEWS !.
        assertEquals("GOOD NEWS !", ((TextView) found.getView().findViewById(R.id.header)).getText().toString());
    }

    @Test
    public void desktopRetryAndNothingFound() throws Exception {
        // /desk returns the film only when the agent does not contain Mobile, so a listed film.mp4
        // shows that a second, desktop request followed the mobile page that had none.
        pages.put("/desk", agent -> agent.contains("Mobile") ? "<p>mobile page</p>" : "<a href=\"" + site + "/d/film.mp4\">x</a>");
        pages.put("/empty", agent -> "<p>no video here</p>");
        MainActivity main = startMain();
        main.findViewById(R.id.open_google).performClick();

        // onVSSI receives a JSON array of stream URLs together with a title and the page URL.
        main.onVSSI("[\"" + site + "/stream\"]", "Desk", site + "/desk");
        View fab = main.findViewById(R.id.downloading_fab);
        idleUntil(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        idleUntil(() -> shown(main, "fragment_downloader") != null);
        assertEquals(Arrays.asList(site + "/d/film.mp4"), listed(shown(main, "fragment_downloader")));
        ((VideoSearchFragment) shown(main, "fragment_downloader")).dismiss();
        idleUntil(() -> shown(main, "fragment_downloader") == null);

        // A page with no video ends in the apology toast and no dialog.
        main.onVideoFound(new ArrayList<>(Arrays.asList(new app.download.VideoSource(site + "/x", "Empty", site + "/empty"))));
        idleUntil(() -> ("Sorry to tell you that we are not able to find your Video. but you can try other URL. ")
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shown(main, "fragment_downloader"));
    }

    @Test
    public void playlistStreamsAreListedWithTheirHost() throws Exception {
        pages.put("/player", agent -> "<p>player</p>");
        // A master playlist with one relative and one absolute variant. The relative one is
        // resolved against the server host with its port stripped, as the replaceFirst in the
        // expectation shows.
        pages.put("/hls/master.m3u8", agent -> "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n/hls/low.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=1600000\nhttps://cdn.example/high.m3u8\n");
        MainActivity main = startMain();
        main.findViewById(R.id.open_google).performClick();

        main.onVSI(site + "/hls/master.m3u8", "Live", site + "/player");
        View fab = main.findViewById(R.id.downloading_fab);
        idleUntil(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        // Playlist results go to the InfoFragment tagged fragment_info, not to the downloader
        // dialog.
        idleUntil(() -> shown(main, "fragment_info") != null);
        Fragment info = shown(main, "fragment_info");
        assertTrue(info instanceof InfoFragment);
        assertEquals(Arrays.asList(site.replaceFirst(":\\d+$", "") + "/hls/low.m3u8", "https://cdn.example/high.m3u8"), listed(info));
    }

    @Test
    public void resultsWaitWhileTheAppIsInTheBackground() throws Exception {
        pages.put("/bg", agent -> "\"" + site + "/b/late.mp4\"");
        MainActivity main = startMain();
        main.findViewById(R.id.open_google).performClick();
        main.onVideoFound(new ArrayList<>(Arrays.asList(new app.download.VideoSource(site + "/y", "Bg", site + "/bg"))));
        // Pause and stop are called by hand, so the result that arrives in the background only
        // sets the static showDownloaderOnResume flag. No dialog appears until onStart and
        // onResume run.
        main.onPause();
        main.onStop();
        idleUntil(() -> MainActivity.showDownloaderOnResume);
        assertNull(shown(main, "fragment_downloader"));
        main.onStart();
        main.onResume();
        idleUntil(() -> shown(main, "fragment_downloader") != null);
        assertEquals(Arrays.asList(site + "/b/late.mp4"), listed(shown(main, "fragment_downloader")));
    }

    @Test
    public void downloadTabGrabsTheCurrentPageWithPermission() throws Exception {
        pages.put("/grab", agent -> "<source src=\"" + site + "/g/one.mp4\">");
        MainActivity main = startMain();
        BottomNavigationView nav = main.findViewById(R.id.my_btn_nav_view);
        main.findViewById(R.id.open_google).performClick();
        ((WebView) main.findViewById(R.id.webView)).loadUrl(site + "/grab");

        // Without the write permission the download tab only requests it and opens nothing.
        nav.setSelectedItemId(R.id.nav_download);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shown(main, "fragment_downloader"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Before the second tap, the interstitial is replaced by one that always reports it is
        // loaded, so the tap takes the path with a loaded ad.
        main.interstitialAd = new com.facebook.ads.InterstitialAd(main, "loaded") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }
        };
        nav.setSelectedItemId(R.id.nav_download);
        idleUntil(() -> shown(main, "fragment_downloader") != null);
        assertEquals(Arrays.asList(site + "/g/one.mp4"), listed(shown(main, "fragment_downloader")));
    }

    @Test
    public void otherTabsOpenTheirScreens() throws Exception {
        MainActivity main = startMain();
        BottomNavigationView nav = main.findViewById(R.id.my_btn_nav_view);
        // The add tab opens the download dialog with sourceType addnewdownload, and in that mode
        // the paste button is visible.
        nav.setSelectedItemId(R.id.nav_addnewdownload);
        idleUntil(() -> shown(main, "fragment_downloader") != null);
        VideoInfoDialog dialog = (VideoInfoDialog) shown(main, "fragment_downloader");
        assertEquals("addnewdownload", dialog.sourceType);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.btnpast).getVisibility());

        // The settings tab, the about tab and the downloads button each start their own activity;
        // getNextStartedActivity takes the recorded intents in order.
        nav.setSelectedItemId(R.id.nav_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        nav.setSelectedItemId(R.id.nav_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.open_downloads).performClick();
        assertEquals(Recyclerview.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharedTextIsSearchedOnce() {
        // The shared text is URL-encoded. SharedFile forwards it and finishes, and MainActivity
        // loads the decoded URL.
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https%3A%2F%2Fexample.com%2Fclip");
        SharedFile shared = Robolectric.buildActivity(SharedFile.class, share).setup().get();
        assertTrue(shared.isFinishing());
        Intent next = shadowOf(shared).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WebView web = main.findViewById(R.id.webView);
        assertEquals("https://example.com/clip", shadowOf(web).getLastLoadedUrl());
        // Once used, the static sharedUrl is emptied, so a later pause and resume does not load it
        // again, as the final about:blank check shows.
        assertEquals("", SharedFile.sharedUrl);
        web.loadUrl("about:blank");
        main.onPause();
        main.onResume();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }
}
