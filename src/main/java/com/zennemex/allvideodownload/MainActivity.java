/*
 * Drives an in-app browser that looks for downloadable video. Pages load in a WebView whose
 * injected script reports playing media through the "set" interface. Those reports, loaded URLs
 * and the bottom bar's download action all lead into onVideoFound or fetchUrl. fetchUrl runs
 * PageSourceTask, which scans the page source for quoted mp4 links, retries once with a desktop
 * agent, and falls back to PlaylistTask when a .m3u8 address was stored. Results open dialog
 * fragments; while the activity is stopped they are deferred through static flags until onResume.
 * Interstitial ads live in the shared interstitialAd field, which several listeners replace.
 */
package com.zennemex.allvideodownload;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.media.MediaFileUtils;

import app.download.AdLoadListener;
import app.download.InfoFragment;
import app.download.VideoInfoDialog;
import app.download.VideoSearchFragment;
import app.download.VideoSource;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import app.activity.lifecycle.ActivityWatchers;
import app.activity.lifecycle.ActivityGoneAdapter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fields are public because helper classes in this package read or replace them directly, for
 * example downloadFab, interstitialAd and the activity's onVideoFound.
 */
@SuppressLint("AddJavascriptInterface")
public class MainActivity extends AppCompatActivity {
    /**
     * Set true in onStart and false in onStop. Task results check it to choose between opening a
     * dialog now and deferring it to onResume.
     */
    public static boolean isForeground = false;
    public Toolbar toolbar;
    public Toolbar secondaryToolbar;
    public WebView webView;
    public EditText urlEditText;
    /**
     * Replaced with a new instance after each dismissal or error, by loadInterstitialAd's listener
     * and by AdReloadListener. It is null until onCreate calls loadInterstitialAd.
     */
    public InterstitialAd interstitialAd;
    /**
     * mp4 links found by PageSourceTask. They are handed to VideoSearchFragment under the "try"
     * key.
     */
    public ArrayList<String> downloadUrls = new ArrayList<>();
    public boolean backPressedOnce = false;
    /**
     * The current FAB candidate. The FAB listeners read this field at tap time, so they send
     * whatever the latest navigation stored.
     */
    public ArrayList<VideoSource> foundVideos = new ArrayList<>();
    /**
     * Kept from onVideoFound when the reported URL contains .m3u8, otherwise emptied. PlaylistTask
     * is started with it and uses its scheme and host to complete relative entries.
     */
    public String baseUrl = "";
    /**
     * Playlist entries for showInfoFragment, replaced by PlaylistTask on each result.
     */
    public ArrayList<String> foundUrls = new ArrayList<>();
    /**
     * Body of the latest fetch from either task, overwritten on each result.
     */
    public String responseBody;
    public FloatingActionButton downloadFab;
    /**
     * 0 on a first page fetch and 1 during the single desktop retry. PageSourceTask resets it to 0
     * whenever the search stops.
     */
    public int searchStep = 0;
    /**
     * Last URL that onVideoFound sent straight to the download dialog.
     */
    public String directUrl = "";
    /**
     * Page last searched by onVideoFound or the download tab. A new report from the same page is
     * ignored.
     */
    public String lastPageUrl = "";
    /**
     * The URL given to fetchUrl before any rewrite. The retry reuses it, so the retry is rewritten
     * the same way.
     */
    public String lastRequestUrl;
    /**
     * Incremented by the result paths unless it already equals 5.
     */
    public static int downloadAttempts = 5;
    public String searchQuery;
    public ProgressBar progressBar;
    public Button clearButton;
    public static ArrayList<Long> recentSizes = new ArrayList<>();
    public static ArrayList<Long> downloadQueue = new ArrayList<>();
    /**
     * Path of a file to move, read in onActivityResult. An empty string means nothing is waiting
     * to move.
     */
    public static String fileToMove = "";
    public ImageButton backButton;
    public ImageButton homeButton;
    public ImageButton nextButton;
    public ImageButton exitButton;
    public LinearLayout browserBar;
    public ProgressDialog progressDialog;

    /**
     * Set when a result arrives while the activity is stopped. onResume clears it and opens the
     * matching dialog.
     */
    public static boolean showDownloaderOnResume = false;
    public static boolean showInfoOnResume = false;
    public ScrollView bannerScroll;

    public NativeAdLayout adContainer;

    /**
     * Fills the layout_ad view from a loaded native ad. It unregisters earlier views and puts a
     * fresh AdOptionsView in the choices slot. It then copies the texts, shows the call-to-action
     * only when the ad has one, and registers only the title and button as clickable. The
     * container is cleared before the final add, so it ends up holding just this ad view.
     */
    public static void bindNativeAd(MainActivity activity, Context context, NativeAd nativeAd, NativeAdLayout adContainer) {
        nativeAd.unregisterView();
        View adView = LayoutInflater.from(context).inflate(R.layout.layout_ad, adContainer, false);
        adContainer.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        nativeAdMedia.setVisibility(View.VISIBLE);
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    public void showInfoFragment() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        foundUrls.removeAll(Arrays.asList(null, ""));
        ArrayList<String> liveOnly = new ArrayList<>();
        for (int i = 0; i < foundUrls.size(); i++) {
            if (foundUrls.get(i).toLowerCase().startsWith("http")) {
                liveOnly.add(foundUrls.get(i));
            }
        }
        foundUrls = liveOnly;
        if (foundUrls.size() > 0) {
            FragmentManager fm = this.getSupportFragmentManager();
            InfoFragment infoFragment = new InfoFragment();
            Bundle args = new Bundle();
            args.putStringArrayList("imagelist", new ArrayList<String>());
            args.putStringArrayList("videolist", new ArrayList<String>());
            args.putStringArrayList("m3u8list", foundUrls);
            args.putString("desc", "");
            infoFragment.setArguments(args);
            // If show throws, an empty transaction is committed and show is tried once more. A
            // second failure ends in a toast.
            try {
                infoFragment.show(fm, "fragment_info");
            } catch (Exception e) {
                try {
                    fm.beginTransaction().commit();
                    infoFragment.show(fm, "fragment_info");
                } catch (Exception ee) {
                    Toast.makeText(MainActivity.this, "something going wrong. please try again!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(
                    this.getApplicationContext(),
                    "There is No result to show. please try Other Link!",
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Opens VideoSearchFragment, adding downloadUrls under "try" only when the list is non-empty.
     * It uses the same one-retry show fallback as showInfoFragment.
     */
    public void showDownloaderFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        VideoSearchFragment downloaderFragment = new VideoSearchFragment();
        if (downloadUrls.size() > 0) {
            Bundle args = new Bundle();
            args.putStringArrayList("try", downloadUrls);
            downloaderFragment.setArguments(args);
            Log.e("mainactivity", "come 634");

        }
        try {
            Log.e("mainactivity", "come 638");
            downloaderFragment.show(fm, "fragment_downloader");
        } catch (Exception e) {
            try {
                Log.e("mainactivity", "come 644");
                fm.beginTransaction().commit();
                downloaderFragment.show(fm, "fragment_downloader");
            } catch (Exception ee) {
                Toast.makeText(getApplicationContext(), "something going wrong. please try again!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the screen: hides the toolbars, starts the native and interstitial ads, and wires the
     * browser bar, URL box, home shortcuts and bottom navigation. It also applies first-run
     * preferences and acts on a pending shared link.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        // Not cancelable, so it stays up until a result path dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Both toolbars start hidden; performSearch shows the main one when browsing begins.
        toolbar.setVisibility(View.GONE);
        secondaryToolbar = findViewById(R.id.secondary_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        secondaryToolbar.setVisibility(View.GONE);
        browserBar = findViewById(R.id.bar);
        backButton = findViewById(R.id.browserback);
        homeButton = findViewById(R.id.browserhome);
        nextButton = findViewById(R.id.browsernext);
        exitButton = findViewById(R.id.barexit);
        adContainer = findViewById(R.id.ad_container);
        bannerScroll = findViewById(R.id.banner);
        NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.FB_NATIVE));
        AdLoadListener adLoadListener = new AdLoadListener(this, bannerScroll, adContainer, this, nativeAd);

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig().withAdListener(adLoadListener).build());
        // 0.7 alpha marks back and forward as unavailable. onProgressChanged raises them to 1.0
        // when history allows.
        backButton.setAlpha(0.7f);
        nextButton.setAlpha(0.7f);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home shows a blank page and clears the box but keeps the browser visible.
                loadInWebView("about:blank");
                urlEditText.setText("");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browserBar.setVisibility(View.GONE);
            }
        });

        // All settings read here live in one private preferences file, named by a string resource.
        SharedPreferences sharedPreferences = this.getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);


        // First launch only, since "isFistTime" defaults to true until this block writes false.
        // The Downloads path is stored only on Android 6.0 and later. pref_notification is written
        // false, so the notification check below, whose default is true, stays off after this run.
        if (sharedPreferences.getBoolean("isFistTime", true)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    String downloadDir = file.getPath();
                    if (!new File(downloadDir).exists()) {
                        new File(downloadDir).mkdir();
                    }
                    editor.putString(getResources().getString(R.string.pref_dir), downloadDir);
                } catch (Exception ex) {
                    ex.getMessage();
                }


            }

            editor.putBoolean("isFistTime", false);
            editor.putBoolean(getResources().getString(R.string.pref_notification), false);
            editor.putBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
            editor.apply();
        }
        urlEditText = this.findViewById(R.id.myEditText);
        urlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm;

                searchQuery = v.getText().toString();
                if (!MediaFileUtils.extractMatch(searchQuery, "((http(s)?://)?(.+?\\.)?[^\\s]+\\.[A-Za-z]{1,7}(/)?)").isEmpty()) {
                    if (!searchQuery.contains("http")) {
                        searchQuery = "http://" + searchQuery;
                    }

                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                } else {
                    if (searchQuery.isEmpty()) {
                        return false;
                    }
                    // The second argument lets spaces through Uri.encode so they can become +
                    // signs; other reserved characters are percent-encoded.
                    searchQuery = "https://www.google.com/search?q=" + Uri.encode(searchQuery, " ").replaceAll(" ", "+");
                    urlEditText.setText(searchQuery);

                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();

                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }

                loadInWebView(searchQuery);
                return false;
            }
        });
        progressBar = findViewById(R.id.sprogress);
        clearButton = findViewById(R.id.cleartext);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlEditText.setText("");
                try {
                    webView.stopLoading();
                } catch (Exception ee) {
                    ee.getMessage();
                }
            }
        });
        progressBar.setProgress(0);
        progressBar.setMax(100);
        webView = this.findViewById(R.id.webView);

        // The default of true matters only if the preference was never written.
        if (sharedPreferences.getBoolean(getResources().getString(R.string.pref_notification), true)) {
            try {

                MediaFileUtils.showNotification(getResources().getString(R.string.app_name), "Click here to start download video!", R.mipmap.ic_launcher, this, MainActivity.class);

            } catch (Exception er) {
                er.getStackTrace();
            }
        }
        // A link handed over through SharedFile is searched once and then cleared, so onResume,
        // which runs the same check, does not repeat it.
        try {
            if (!SharedFile.sharedUrl.isEmpty()) {
                this.searchQuery = MediaFileUtils.decodeSharedText(SharedFile.sharedUrl);
                performSearch();
                SharedFile.sharedUrl = "";
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }


        // Home-screen search bar: Enter always runs performSearch and consumes the action. With
        // empty text this only switches to the browser layout and loads nothing.
        EditText query = this.findViewById(R.id.main_search_bar);
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchQuery = v.getText().toString();
                performSearch();
                return true;
            }
        });
        ActivityWatchers.whenGone(this, new ActivityGoneAdapter() {});

        findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText searchBar = findViewById(R.id.main_search_bar);
                String query = searchBar.getText().toString();
                // Unlike Enter, the search icon ignores empty text.
                if (!query.isEmpty()) {
                    searchQuery = query;
                    performSearch();
                }
            }
        });

        // Each shortcut sets a fixed start address and goes through performSearch, which hides the
        // home screen and loads the address.
        findViewById(R.id.open_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchQuery = "https://www.google.com/";
                performSearch();
            }
        });
        findViewById(R.id.open_vimeo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchQuery = "https://vimeo.com/";
                performSearch();
            }
        });
        findViewById(R.id.open_dailymotion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchQuery = "https://www.vidstatusapp.com/";
                performSearch();
            }
        });
        findViewById(R.id.open_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchQuery = "https://facebook.com/BeautifulDestinations";
                performSearch();
            }
        });
        findViewById(R.id.open_instagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchQuery = "https://www.instagram.com/zachking";
                performSearch();
            }
        });
        findViewById(R.id.open_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Recyclerview.class));
            }
        });

        BottomNavigationView bottomNavigationView = findViewById(R.id.my_btn_nav_view);
        // The menu view is taken as the navigation view's first child.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        // Turn off the shifting mode of the bottom navigation through reflection
        try {
            // If the private field is missing or cannot be set, both reflection exceptions are
            // swallowed and the bar keeps its default behavior.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setEnabled(false);
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }
        // Home resets to the home screen, download searches the current page, add-new opens an
        // empty download dialog, and the last two open other screens. The home case returns
        // directly, the others fall through to return true.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_homex: {
                        // The WebView is hidden and sent to the search home page while the home
                        // screen comes back.
                        webView.setVisibility(View.GONE);
                        webView.loadUrl("https://www.google.com");
                        toolbar.setVisibility(View.GONE);
                        downloadFab.setVisibility(View.GONE);
                        findViewById(R.id.main_screen_items).setVisibility(View.VISIBLE);
                        findViewById(R.id.no_internet).setVisibility(View.GONE);
                    }
                    return true;
                    case R.id.nav_download:
                        // With no page loaded the tab returns false, so the item is not selected.
                        if (webView.getUrl() == null) {
                            return false;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On Android 6.0 and later, the search runs only if write permission
                            // is already granted. When checkPermission has just asked, the user
                            // must tap again after answering.
                            if (checkPermission()) {

                                // A loaded ad is shown over the search, which runs either way.
                                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                }
                                foundVideos = new ArrayList<>();
                                // lastPageUrl is set before fetching, so a report from this same
                                // page is then ignored by onVideoFound.
                                lastPageUrl = webView.getUrl();
                                // The page is fetched with a desktop agent. If no mp4 link is
                                // found, PageSourceTask retries once, also with a desktop agent.
                                fetchUrl(webView.getUrl(), "get", MediaFileUtils.userAgent("Desktop"));
                                // A new interstitial is requested right away, replacing the one
                                // just used.
                                loadInterstitialAd();
                            }
                        } else {

                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                            foundVideos = new ArrayList<>();
                            lastPageUrl = webView.getUrl();
                            fetchUrl(webView.getUrl(), "get", MediaFileUtils.userAgent("Desktop"));
                            loadInterstitialAd();
                        }
                        break;
                    case R.id.nav_addnewdownload:
                        // An empty URL with "addnewdownload" opens the dialog only when nothing
                        // tagged fragment_downloader is showing.
                        startDownload("", "addnewdownload", 0L, "", "");
                        break;
                    case R.id.nav_setting:
                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        break;
                    case R.id.nav_about:
                        startActivity(new Intent(MainActivity.this, AboutActivity.class));
                }
                return true;
            }
        });

        loadInterstitialAd();
        downloadFab = findViewById(R.id.downloading_fab);
        // Retry reloads the last searchQuery only when a network is up; otherwise the no-internet
        // view stays.
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    findViewById(R.id.no_internet).setVisibility(View.GONE);
                    webView.loadUrl(searchQuery);
                }
            }
        });
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu while the toolbar is hidden. performSearch sets the toolbar as action bar again
        // after showing it, and that rebuilds the menu.
        if (toolbar.getVisibility() == View.GONE) {
            return false;
        }
        getMenuInflater().inflate(R.menu.main, menu);
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        return true;
    }

    /**
     * Returns true when storage writing is already allowed or the device is below Android 6.0.
     * Otherwise it requests the permission with code 112 and returns false at once, before the
     * user answers.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Opens VideoInfoDialog for a URL. An empty URL is skipped unless fromWeb is "addnewdownload"
     * and nothing tagged fragment_downloader is showing. The dialog uses the same tag as
     * VideoSearchFragment, so an open instance of either blocks an empty add-new request.
     */
    public void startDownload(String url, String fromWeb, Long size, String extension, String title) {

        FragmentManager fm = this.getSupportFragmentManager();

        if (url.isEmpty() && (!fromWeb.equals("addnewdownload") || fm.findFragmentByTag("fragment_downloader") != null)) {
        } else {
            VideoInfoDialog videoInfoDialog = new VideoInfoDialog();
            Bundle args = new Bundle();
            args.putString("webadress", url);
            // The id passed from here is always empty.
            args.putString("id", "");
            args.putString("fromWeb", fromWeb);
            args.putLong("size", size);
            args.putString("extension", extension);
            args.putString("title", title);
            videoInfoDialog.setArguments(args);
            try {
                videoInfoDialog.show(fm, "fragment_downloader");
            } catch (Exception e) {
                try {
                    fm.beginTransaction().commit();
                    videoInfoDialog.show(fm, "fragment_downloader");
                } catch (Exception ee) {
                    Toast.makeText(MainActivity.this, "something going wrong. please try again!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Acts on the first entry only, which must exist. A URL that isUrl accepts opens the download
     * dialog directly with size 1 and the entry's title. Otherwise the entry's page is fetched
     * with a mobile agent, unless it equals lastPageUrl, in which case nothing happens.
     */
    public void onVideoFound(ArrayList<VideoSource> videos) {
        if (MediaFileUtils.isUrl(videos.get(0).url)) {
            directUrl = videos.get(0).url;
            baseUrl = "";
            if (downloadAttempts != 5) {
                downloadAttempts++;
            }
            startDownload(directUrl, "", 1L, "", videos.get(0).title);
        } else if (!lastPageUrl.equals(videos.get(0).pageUrl)) {
            lastPageUrl = videos.get(0).pageUrl;
            // Example: an entry URL containing index.m3u8 is kept for the playlist fallback; any
            // other URL empties baseUrl, so a failed page search ends in a toast.
            baseUrl = videos.get(0).url.contains(".m3u8") ? videos.get(0).url : "";
            try {
                // The result paths of the tasks, or showInfoFragment, dismiss this dialog.
                progressDialog.setMessage("Loading ...");
                progressDialog.show();
                fetchUrl(lastPageUrl, "get", MediaFileUtils.userAgent("mobile"));
            } catch (Exception er) {
                Log.e("mainactivity", "exception = " + er.getMessage());
            }

        }
    }

    /**
     * Records the URL, rewrites Vimeo page links to the player embed form, and starts a
     * PageSourceTask. Example: a link ending in /12345?x=1 keeps the part after the last slash and
     * drops the query. It then becomes the player address for 12345, with title, byline and
     * portrait turned off.
     */
    public void fetchUrl(String url, String method, String userAgent) {
        lastRequestUrl = url;
        // A new task is created each time, because an AsyncTask instance can be executed only
        // once.
        PageSourceTask task = new PageSourceTask();
        if (url.contains("vimeo.com")) {
            url = MediaFileUtils.extractMatch(url, "(((?!/).)+)$");
            if (url.contains("?")) {
                url = url.split("\\?")[0];
            }
            url = "https://player.vimeo.com/video/" + url + "?title=0&byline=0&portrait=0";
        }
        Log.e("mainactivity", "runAsync  str = " + url + " str2 = " + method + " str3 = " + userAgent);
        task.execute(url, method, userAgent);
    }

    /**
     * Shows the browser, reapplies every setting and client on each call, then loads the URL.
     * JavaScript is on, and this activity is exposed to pages as "set"; the injected script calls
     * onVSI and onVSSI through that name.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadInWebView(String url) {
        webView.setVisibility(View.VISIBLE);
        browserBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.addJavascriptInterface(this, "set");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Downloads offered by a page go to the download dialog with the reported length. The
        // extension comes from the MIME type, or is empty when parseExtension returns null.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                String extension = MediaFileUtils.parseExtension(mimetype) != null ? MediaFileUtils.parseExtension(mimetype) : "";
                startDownload(url, "webview", contentLength, extension, "");

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                return super.getVideoLoadingProgressView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Back and forward show full alpha when usable and 0.7 otherwise, refreshed on
                // every progress step.
                if (webView.canGoBack()) {
                    backButton.setAlpha(1.0f);
                } else {
                    backButton.setAlpha(0.7f);
                }
                if (webView.canGoForward()) {
                    nextButton.setAlpha(1.0f);
                } else {
                    nextButton.setAlpha(0.7f);

                }
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            // After each page load, updates the FAB from the final URL, injects the play-event
            // script and hides the progress bar. The script listens in the capture phase, so play
            // events from video elements reach it. A src attribute goes to onVSI and <source>
            // children go to onVSSI as a JSON array, each sent with the page title and address.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Non-URL pages and YouTube or googlevideo addresses hide the FAB. Any other
                // address that isUrl accepts replaces foundVideos with itself, titled "Unknown"
                // when the page has no title, and arms the FAB.
                if (!MediaFileUtils.isUrl(url) || url.contains("youtube.com") || url.contains("googlevideo.com")) {
                    downloadFab.setVisibility(View.GONE);
                } else {
                    foundVideos.clear();
                    foundVideos.add(new VideoSource(url, view.getTitle() != null ? view.getTitle() : "Unknown", ""));
                    downloadFab.setVisibility(View.VISIBLE);
                    downloadFab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("intagram", "11  click");
                            onVideoFound(foundVideos);
                        }
                    });
                }
                // Report media that starts playing on the page back through the "set" interface
                view.loadUrl("javascript:function toAbsoluteUrl(url){    if(url.search(/^\\/\\//) != -1) return window.location.protocol + url;    if(url.search(/:\\/\\//) != -1) return url;    if(url.search(/^\\//)   != -1) return window.location.origin + url;    return window.location.href.match(/(.*\\/)/)[0] + url;}function getSources(mediaTag){    var sources = mediaTag.getElementsByTagName(\"source\");    var sourceUrls = [];    if(sources.length == 0)    {        return null;    }    for(var i = 0; i < sources.length; ++i)    {        if(sources[i].hasAttribute(\"src\"))        {            sourceUrls.push(toAbsoluteUrl(sources[i].getAttribute(\"src\")));        }    }    return sourceUrls;}function processMediaTag(mediaTag, srcCallBack, sourcesCallBack){    if(!mediaTag)    {        return;    }        if(mediaTag.hasAttribute(\"src\"))    {        srcCallBack(toAbsoluteUrl(mediaTag.getAttribute(\"src\")));        return;    }    var sourceUrls = getSources(mediaTag);    if(sourceUrls)    {        sourcesCallBack(JSON.stringify(sourceUrls));        return;    }}function getFirstPlayingMediaTag(mediaTags){    for(var i = 0; i < mediaTags.length; ++i)    {        if(!mediaTags[i].paused && !mediaTags[i].ended)        {            return mediaTags[i];        }    }        return null;}function onVSI(url)     { window.set.onVSI(url,document.title , document.location.href);     }function onVSSI(url) { window.set.onVSSI(url,document.title , document.location.href); }function processVideoEvent(event){    if(event.target.nodeName.toUpperCase() === \"VIDEO\")    {        processMediaTag(event.target, onVSI, onVSSI);    }    else if(event.target.contentDocument && event.target.contentDocument.getElementsByTagName('VIDEO').length > 0)    {        var videoTags = event.target.contentDocument.getElementsByTagName('VIDEO');        processMediaTag(getFirstPlayingMediaTag(videoTags), onVSI, onVSSI);    }}document.addEventListener(\"play\", processVideoEvent, true);");
                progressBar.setVisibility(View.GONE);
            }

            // Mirrors each new address into the URL box. When offline it also shows the
            // no-internet view, but the page still starts loading.
            @Override
            public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                urlEditText.setText(url);
                progressBar.setVisibility(View.VISIBLE);
                if (!isOnline()) {
                    findViewById(R.id.no_internet).setVisibility(View.VISIBLE);
                }

            }

            // Used on API 21 and later. Offline, every navigation is blocked and the no-internet
            // view is shown, and intent: links are dropped. A URL that isUrl accepts is not
            // opened; it becomes the FAB candidate instead. YouTube and googlevideo links get a
            // fixed notice page, and everything else loads normally.
            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                super.shouldOverrideUrlLoading(view, request);
                if (!isOnline()) {
                    findViewById(R.id.no_internet).setVisibility(View.VISIBLE);
                    return true;
                }
                if (request.getUrl().toString().startsWith("intent:")) {
                    return true;
                }
                if (!MediaFileUtils.isUrl(request.getUrl().toString()) || request.getUrl().toString().contains("youtube.com") || request.getUrl().toString().contains("googlevideo.com")) {
                    downloadFab.setVisibility(View.GONE);
                } else {
                    foundVideos.clear();
                    foundVideos.add(new VideoSource(request.getUrl().toString(), view.getTitle() != null ? view.getTitle() : "Unknown", ""));
                    downloadFab.setVisibility(View.VISIBLE);
                    downloadFab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("intagram", "22  click");
                            onVideoFound(foundVideos);
                        }
                    });
                    return true;
                }

                // Reached only after the first branch hid the FAB, and that branch takes every
                // YouTube or googlevideo URL.
                if (request.getUrl().toString().contains("youtube.com") || request.getUrl().toString().contains("googlevideo.com")) {
                    view.loadData("<html><head><title>We Don't Support Download From Youtube</title><body><h1>We Don't Support Download From Youtube</h1><p>We are sorry to inform you that youtube not supported due privacy policy and also Google play agreements \n try other websites and be happy . :)</p></body></head></html>", "text/html", "UTF-8");

                    return true;
                }
                return false;
            }

            // Older-API form of the same rules, without the offline check.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("intent:")) {
                    return true;
                }
                if (!MediaFileUtils.isUrl(url) || url.contains("youtube.com") || url.contains("googlevideo.com")) {
                    downloadFab.setVisibility(View.GONE);
                } else {
                    foundVideos.clear();
                    foundVideos.add(new VideoSource(url, view.getTitle() != null ? view.getTitle() : "Unknown", ""));
                    downloadFab.setVisibility(View.VISIBLE);
                    downloadFab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("intagram", "33  click");
                            onVideoFound(foundVideos);
                        }
                    });
                    return true;
                }

                if (url.contains("youtube.com") || url.contains("googlevideo.com")) {
                    view.loadData("<html><head><title>We Don't Support Download From Youtube</title><body><h1>We Don't Support Download From Youtube</h1><p>We are sorry to inform you that youtube not supported due privacy policy and also Google play agreements \n try other websites and be happy . :)</p></body></head></html>", "text/html", "UTF-8");

                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Returns false when there is no active network or it is not connected.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Replaces interstitialAd with a new ad and loads it with a listener. After a dismissal or an
     * error, that listener installs and loads another ad. Those replacements carry no listener, so
     * this code does not replace them again.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.FB_INTERSTITIAL));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd = new InterstitialAd(MainActivity.this, getString(R.string.FB_INTERSTITIAL));
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                interstitialAd = new InterstitialAd(MainActivity.this, getString(R.string.FB_INTERSTITIAL));
                interstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    public void performSearch() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.ic_home_white_24dp);
        // Set again so the now-visible toolbar is the action bar and its menu is rebuilt.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        findViewById(R.id.main_screen_items).setVisibility(View.GONE);
        InputMethodManager imm;
        View view;

        if (!MediaFileUtils.extractMatch(searchQuery, "((http(s)?://)?(.+?\\.)?[^\\s]+\\.[A-Za-z]{1,7}(/)?)").isEmpty()) {
            // The test looks for "http" anywhere in the text, so a query that contains it
            // elsewhere gets no prefix.
            if (!searchQuery.contains("http")) {
                searchQuery = "http://" + searchQuery;
            }
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else if (searchQuery.isEmpty()) {
            return;
        } else {
            searchQuery = "https://www.google.com/search?q=" + Uri.encode(searchQuery, " ").replaceAll(" ", "+");
            urlEditText.setText(searchQuery);
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        loadInWebView(searchQuery);
    }


    /**
     * Request code 34 with a chosen directory moves fileToMove there. It then drops the old path
     * from the media index and scans the new directory. "selected_dir" must be present when the
     * result code is the selection code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 34 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            if (!fileToMove.isEmpty()) {
                File toMove = new File(fileToMove);
                File toDir = new File(data.getStringExtra("selected_dir"));
                MediaFileUtils.moveFile(toMove, toDir, true);
                Toast.makeText(this, "Moved Successful.", Toast.LENGTH_SHORT).show();

                MediaFileUtils.removeFromMedia(toMove, this);
                MediaFileUtils.scanMedia(toDir, this);
            } else {
                Toast.makeText(this.getApplicationContext(), "Sorry we can't move file. try Other file!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Back works in this order: browser history first, then hiding the no-internet view and
     * leaving the browser for the home screen. Next, a press arms exit for 2000 ms, and a second
     * press within that window finishes the activity and its task affinity.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            finish();
            finishAffinity();
        } else {
            try {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (findViewById(R.id.no_internet).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.no_internet).setVisibility(View.GONE);
                    }

                    if (webView.getVisibility() == View.VISIBLE) {
                        toolbar.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        downloadFab.setVisibility(View.GONE);
                        webView.loadUrl("https://www.google.com");
                        findViewById(R.id.main_screen_items).setVisibility(View.VISIBLE);
                    } else {
                        backPressedOnce = true;
                        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                        // Resetting the flag after the delay lets a later single press start the
                        // countdown again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backPressedOnce = false;
                            }
                        }, 2000);
                    }

                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    /**
     * Home resets to the home screen like the bottom tab. The other items copy the current URL,
     * move through history or reload. Every item is also passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                webView.setVisibility(View.GONE);
                webView.loadUrl("https://www.google.com");
                toolbar.setVisibility(View.GONE);
                downloadFab.setVisibility(View.GONE);
                findViewById(R.id.main_screen_items).setVisibility(View.VISIBLE);
                findViewById(R.id.no_internet).setVisibility(View.GONE);
                break;
            case R.id.copy_url:
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", webView.getUrl()));
                Toast.makeText(this, "Link Copied", Toast.LENGTH_SHORT).show();
                break;
            case R.id.forward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.previous:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.reload:
                webView.reload();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request 112 is the storage request from checkPermission. A grant needs no action here; a
     * denial shows a warning.
     */
    @SuppressLint("WrongConstant")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dialogs ask through this activity, so their answers are handed on.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        switch (requestCode) {
            case 112: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(
                            this.getApplicationContext(),
                            "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
        }
    }

    /**
     * Consumes a pending shared link. Then, since onStart has set isForeground, it opens any
     * dialog deferred while stopped. Each flag is cleared before its dialog opens, so each fires
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!SharedFile.sharedUrl.isEmpty()) {
                this.searchQuery = MediaFileUtils.decodeSharedText(SharedFile.sharedUrl);
                performSearch();
                SharedFile.sharedUrl = "";
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        if (isForeground) {

            if (showDownloaderOnResume) {
                showDownloaderOnResume = false;
                showDownloaderFragment();
            }
            if (showInfoOnResume) {
                showInfoOnResume = false;
                showInfoFragment();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;
    }


    /**
     * Called by the injected script on a WebView background thread with a video's src. The delayed
     * thread it starts later offers the video behind an ad-gated button.
     */
    @SuppressLint("WrongConstant")
    @JavascriptInterface
    public void onVSI(String url, String title, String pageUrl) {
        new Thread(new DelayedVideoRunnable(this, url, title, pageUrl)).start();
    }

    /**
     * Same for a JSON list of sources; this path offers the first source through a button with no
     * ad.
     */
    @JavascriptInterface
    @SuppressLint("WrongConstant")
    public void onVSSI(final String url, final String title, final String pageUrl) {
        new DelayedVideoThread(this, url, title, pageUrl).start();
    }

    /**
     * Fetches a page on a worker thread. Back on the UI thread, it searches the page for quoted
     * mp4 links and drives the retry and playlist fallback through searchStep and baseUrl.
     */
    public class PageSourceTask extends AsyncTask<String, Integer, String> {
        public String doInBackground(String... params) {

            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            // The policy applies only to the calling thread, which here is the task's worker
            // thread.
            StrictMode.setThreadPolicy(policy);
            StringBuilder builder = new StringBuilder("");
            HttpURLConnection connection;
            try {

                String link = params[0];

                URL url = new URL(link);
                connection = (HttpURLConnection) url.openConnection();
                // params are the URL, method and agent in that order, as fetchUrl passes them.
                connection.setRequestMethod(params[1].toUpperCase());
                connection.setRequestProperty("User-Agent", params[2]);
                connection.setUseCaches(false);
                connection.setInstanceFollowRedirects(true);
                // setFollowRedirects is a static switch that affects every HttpURLConnection in
                // the process.
                HttpURLConnection.setFollowRedirects(true);
                int responseCode = connection.getResponseCode();
                // Only 301, 302 and 303 count. One manual hop is made to the Location header, with
                // 5500 ms timeouts and a fixed desktop agent instead of the one passed in.
                boolean requiresRedirect = !(responseCode == HttpURLConnection.HTTP_OK) && (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER);
                if (requiresRedirect) {
                    url = new URL(connection.getHeaderField("Location"));
                    connection.disconnect();
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod(params[1].toUpperCase());
                    connection.setReadTimeout(5500);
                    connection.setConnectTimeout(5500);
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    connection.setUseCaches(false);
                    connection.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("mainactivity", "exception 177 async = "+e1.getMessage());
                // A setup failure yields an empty page, which onPostExecute treats as having no
                // links.
                return builder.toString();
            }
            try {
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = rd.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }
                rd.close();
                connection.disconnect();
            } catch (Exception e) {
                connection.disconnect();
                Log.e("mainactivity", "exception 177 async = "+e.getMessage());
                return "";
            }
            return builder.toString();
        }

        /**
         * Decision order: no links on pass 0 refetches lastRequestUrl with a desktop agent and
         * sets searchStep to 1. Found links show or defer the downloader. Otherwise a stored
         * baseUrl starts PlaylistTask. Otherwise the dialog closes and a toast reports failure.
         * Example: an empty body on pass 0 retries; an empty body on pass 1 with no baseUrl ends
         * in the toast.
         */
        protected void onPostExecute(String page) {
            super.onPostExecute(page);
            responseBody = page;
            downloadUrls.clear();
            // The body goes through decodeEscapes first. A match must be a quoted string that
            // starts with http and contains .mp4, and it keeps any tail up to the closing quote,
            // such as a query string.
            downloadUrls = MediaFileUtils.findAll(MediaFileUtils.decodeEscapes(responseBody), "\"(http([^\"]+)\\.mp4([^\"]+)?)\"");
            if (searchStep == 0 && downloadUrls.size() == 0) {
                searchStep = 1;
                Log.e("mainactivity", "come = 11111111");
                fetchUrl(lastRequestUrl, "get", MediaFileUtils.userAgent("Desktop"));
            } else if (downloadUrls.size() > 0) {
                Log.e("mainactivity", "come = 222222");
                searchStep = 0;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Log.e("mainactivity", "come = 21111");
                }
                if (isForeground) {
                    showDownloaderFragment();
                    Log.e("mainactivity", "come = 212121");
                } else {
                    showDownloaderOnResume = true;
                    Log.e("mainactivity", "come = 2333333");
                }
            } else if (!baseUrl.isEmpty()) {
                searchStep = 0;
                Log.e("mainactivity", "come = 33333");
                // The loading dialog stays open; showInfoFragment or PlaylistTask's no-entry
                // branch closes it.
                new PlaylistTask().execute(baseUrl, "get", "");
            } else {
                Log.e("mainactivity", "come = 444444");
                searchStep = 0;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(MainActivity.this.getApplicationContext(), "Sorry to tell you that we are not able to find your Video. but you can try other URL. ", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Downloads the playlist at baseUrl and turns its entries into the list that showInfoFragment
     * displays.
     */
    public class PlaylistTask extends AsyncTask<String, Integer, String> {
        public String doInBackground(String... params) {
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder response = new StringBuilder("");
            URL url;
            HttpURLConnection urlConnection;
            boolean post;
            try {
                //Connect
                url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod(params[1].toUpperCase());
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                urlConnection.setUseCaches(false);
                urlConnection.setInstanceFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                int responseCode = urlConnection.getResponseCode();
                boolean requiresRedirect = !(responseCode == HttpURLConnection.HTTP_OK) && (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER);
                if (requiresRedirect) {
                    url = new URL(urlConnection.getHeaderField("Location"));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod(params[1].toUpperCase());
                    urlConnection.setReadTimeout(5500);
                    urlConnection.setConnectTimeout(5500);
                    urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                }

                // POST writes params[2] as the body and joins response lines with no separator,
                // while GET keeps the line breaks. The only caller here uses GET.
                post = params[1].toLowerCase().equals("post");
            } catch (IOException e1) {
                e1.printStackTrace();
                // Returns null on a setup failure and an empty string on a read failure.
                return null;
            }
            try {
                if (post) {
                    urlConnection.setDoOutput(true);
                    DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                    wr.writeBytes(params[2]);
                    wr.flush();
                    wr.close();

                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    rd.close();
                    urlConnection.disconnect();
                } else {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                        response.append("\n");
                    }
                    rd.close();
                    urlConnection.disconnect();
                }

            } catch (Exception e) {
                urlConnection.disconnect();
                return "";
            }
            return response.toString();
        }

        protected void onPostExecute(String page) {
            super.onPostExecute(page);
            responseBody = page;
            foundUrls.clear();
            foundUrls = MediaFileUtils.parseUrls(responseBody);
            if (foundUrls.size() > 0) {
                for (int i = 0; i < foundUrls.size(); i++) {
                    if (!foundUrls.get(i).startsWith("http")) {
                        try {

                            String scheme = new URL(baseUrl).getProtocol();
                            String authority = new URL(baseUrl).getHost();
                            Uri.Builder builder = new Uri.Builder();
                            builder.scheme(scheme).authority(authority);
                            String origin = builder.build().toString();
                            foundUrls.set(i, origin + foundUrls.get(i));

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Decided by the first entry only. If it is not itself a .m3u8 address, the list
                // collapses to baseUrl alone, so the dialog offers only the playlist address.
                if (!foundUrls.get(0).contains(".m3u8")) {
                    foundUrls.clear();
                    foundUrls.add(baseUrl);
                    if (isForeground) {
                        if (downloadAttempts != 5) {
                            downloadAttempts++;
                        }
                        showInfoFragment();
                    } else {
                        showInfoOnResume = true;
                    }

                } else {
                    if (isForeground) {
                        if (downloadAttempts != 5) {
                            downloadAttempts++;
                        }
                        showInfoFragment();
                    } else {
                        showInfoOnResume = true;
                    }
                }
            } else {
                // No entries: close the dialog and report failure.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(
                        MainActivity.this.getApplicationContext(),
                        "Sorry to tell you that we are not able to find your Video. but you can try other URL. ",
                        Toast.LENGTH_LONG
                ).show();
            }

        }
    }

}
