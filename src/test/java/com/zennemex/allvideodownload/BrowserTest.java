package com.zennemex.allvideodownload;

import static com.zennemex.allvideodownload.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The address bar, the home search, the site buttons, the browser bar, menu and back. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private MainActivity main;
    private WebView web;

    /**
     * A new MainActivity is built for each test through the splash screen, so every test begins
     * with the browser hidden.
     */
    @Before
    public void start() {
        main = startMain();
        web = main.findViewById(R.id.webView);
    }

    private void typeAddress(String text) {
        EditText address = main.findViewById(R.id.myEditText);
        address.setText(text);
        // Sends the editor's Go action, as the keyboard's Go key does.
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void addressBarLoadsUrlsAndSearchesWords() {
        typeAddress("example.com/page");
        assertEquals("http://example.com/page", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.bar));

        typeAddress("https://example.org/");
        assertEquals("https://example.org/", shadowOf(web).getLastLoadedUrl());

        // Words with spaces are not a URL: they become a Google query, and the address bar is
        // rewritten to show the query URL.
        typeAddress("funny cat videos");
        assertEquals("https://www.google.com/search?q=funny+cat+videos", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://www.google.com/search?q=funny+cat+videos",
                ((EditText) main.findViewById(R.id.myEditText)).getText().toString());
    }

    @Test
    public void emptyAddressLoadsNothing() {
        typeAddress("");
        // A null last URL shows that no load happened at all, not even about:blank.
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void homeSearchAndSiteButtonsOpenTheBrowser() {
        ((EditText) main.findViewById(R.id.main_search_bar)).setText("vimeo.com/123");
        // The home search box follows the same URL rule as the address bar, and it swaps the home
        // items for the browser toolbar.
        main.findViewById(R.id.search_icon).performClick();
        assertEquals("http://vimeo.com/123", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, visibility(R.id.main_screen_items));
        assertEquals(View.VISIBLE, visibility(R.id.toolbar));

        main.findViewById(R.id.open_google).performClick();
        assertEquals("https://www.google.com/", shadowOf(web).getLastLoadedUrl());
        main.findViewById(R.id.open_vimeo).performClick();
        assertEquals("https://vimeo.com/", shadowOf(web).getLastLoadedUrl());
        main.findViewById(R.id.open_dailymotion).performClick();
        assertEquals("https://www.vidstatusapp.com/", shadowOf(web).getLastLoadedUrl());
        main.findViewById(R.id.open_facebook).performClick();
        assertEquals("https://facebook.com/BeautifulDestinations", shadowOf(web).getLastLoadedUrl());
        main.findViewById(R.id.open_instagram).performClick();
        assertEquals("https://www.instagram.com/zachking", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void browserBarAndMenu() {
        main.findViewById(R.id.open_google).performClick();
        // History is faked on the shadow, and each of the two back controls then adds one goBack
        // call, making the count 1 and then 2.
        shadowOf(web).setCanGoBack(true);
        main.findViewById(R.id.browserback).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(main).clickMenuItem(R.id.previous);
        assertEquals(2, shadowOf(web).getGoBackInvocations());

        // Home in the bar loads about:blank and empties the address text.
        main.findViewById(R.id.browserhome).performClick();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertEquals("", ((EditText) main.findViewById(R.id.myEditText)).getText().toString());

        web.loadUrl("https://example.com/watch");
        // Copy URL takes the WebView's URL, set here directly with loadUrl, and confirms with a
        // toast.
        shadowOf(main).clickMenuItem(R.id.copy_url);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/watch", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link Copied", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.barexit).performClick();
        assertEquals(View.GONE, visibility(R.id.bar));

        // The toolbar's up arrow leaves the browser for the home screen.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.main_screen_items));
    }

    @Test
    public void homeTabShowsTheHomeScreen() {
        // After the browser opens, the home tab is selected in code, which fires the same listener
        // that a tap does.
        main.findViewById(R.id.open_google).performClick();
        ((BottomNavigationView) main.findViewById(R.id.my_btn_nav_view)).setSelectedItemId(R.id.nav_homex);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.GONE, visibility(R.id.toolbar));
        assertEquals(View.VISIBLE, visibility(R.id.main_screen_items));
    }

    @Test
    public void offlinePageShowsNoInternetAndRefreshReloads() {
        main.findViewById(R.id.open_google).performClick();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later in the test.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // onPageStarted is called directly on the installed client, because the shadow WebView
        // fetches nothing and so never calls it.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.google.com/", null);
        assertEquals(View.VISIBLE, visibility(R.id.no_internet));

        main.findViewById(R.id.refresh).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.no_internet));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The WebView is moved to about:blank first, so the last assertion shows that refresh
        // loads the page that failed, not the WebView's current URL.
        web.loadUrl("about:blank");
        main.findViewById(R.id.refresh).performClick();
        assertEquals(View.GONE, visibility(R.id.no_internet));
        assertEquals("https://www.google.com/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backGoesThroughHistoryThenHomeThenAsksThenExits() {
        // Back is tried in order: web history first, then leaving the browser for the home screen,
        // then a warning toast, then finishing on a second press.
        main.findViewById(R.id.open_google).performClick();
        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        shadowOf(web).setCanGoBack(false);
        main.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.main_screen_items));

        // On the home screen the first back press only warns; the activity is not finishing until
        // the next press.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
