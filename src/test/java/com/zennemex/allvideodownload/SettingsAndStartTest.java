/*
 * Robolectric tests that start the real MainActivity through AppTestSupport.startMain, move
 * through the bottom navigation view, and check the results through the shared preferences file
 * and through Robolectric shadows of activities, notifications and toasts. prefs() opens the same
 * file the settings screen writes, so assertions on it see exactly what the fragment stored.
 * openSettings uses startNext to build the activity the navigation tap started, then takes its
 * first fragment as the SettingsFragment that the other settings tests click on.
 */
package com.zennemex.allvideodownload;

import static com.zennemex.allvideodownload.AppTestSupport.startMain;
import static com.zennemex.allvideodownload.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import app.activity.lifecycle.ActivityWatchers;
import app.activity.lifecycle.ActivityGoneAdapter;
import app.download.AdLoadListener;
import app.download.SettingsFragment;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings, the start notification, the ads, the activity watcher and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndStartTest {
    /**
     * Opens the private preferences file by its name; the keys pref_dir, pref_notification and
     * pref_notificationdownloader are read from here, so the name must match the file the app
     * writes.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("video_downloader_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Selecting the settings tab makes MainActivity start SettingActivity, and startNext builds
     * that activity. The fragment at index 0 is cast, so the settings screen must host the
     * SettingsFragment first.
     */
    private static SettingsFragment openSettings(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.my_btn_nav_view)).setSelectedItemId(R.id.nav_setting);
        SettingActivity settings = startNext(main, SettingActivity.class);
        return (SettingsFragment) settings.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void downloadFolderIsChosenThroughTheChooser() {
        // Granting the write permission up front sends the click straight to the directory chooser
        // instead of the permission request that folderChoiceWithoutStorageIsRefused covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsFragment fragment = openSettings(startMain());
        Activity settings = fragment.getActivity();
        // Before any choice the summary mirrors the stored pref_dir, or an empty string when
        // nothing is stored.
        assertEquals(prefs().getString("pref_dir", ""), fragment.downloadDirPref.getSummary().toString());

        fragment.downloadDirPref.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(DirectoryChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // A RESULT_OK reply carrying a directory must leave pref_dir unchanged; in the second
        // round only RESULT_FIRST_USER stores the selected path.
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", "/x"));
        assertTrue(!"/x".equals(prefs().getString("pref_dir", "")));
        fragment.downloadDirPref.performClick();
        chooser = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_FIRST_USER,
                new Intent().putExtra("selected_dir", "/sdcard/Movies"));
        // Idling the main looper runs any work the result handling posted before the preference
        // and the summary are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/sdcard/Movies", prefs().getString("pref_dir", ""));
        assertEquals("/sdcard/Movies", fragment.downloadDirPref.getSummary().toString());
    }

    @Test
    public void folderChoiceWithoutStorageIsRefused() {
        SettingsFragment fragment = openSettings(startMain());
        Activity settings = fragment.getActivity();
        fragment.downloadDirPref.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        // 1920 is the request code the fragment asks with. Answering it with a denial through the
        // activity's callback must end in the refusal toast.
        assertEquals(1920, asked.requestCode);
        settings.onRequestPermissionsResult(1920, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The app was not allowed to write to your storage"));
    }

    @Test
    public void switchesAndFeedback() {
        SettingsFragment fragment = openSettings(startMain());
        SwitchPreferenceCompat start = fragment.findPreference("pref_notification");
        SwitchPreferenceCompat downloads = fragment.findPreference("pref_notificationdownloader");
        // By default the start-notification switch is off and the download-notification switch is
        // on; one click on each flips both, and the stored booleans follow.
        assertTrue(!start.isChecked() && downloads.isChecked());
        start.performClick();
        downloads.performClick();
        assertTrue(prefs().getBoolean("pref_notification", false));
        assertTrue(!prefs().getBoolean("pref_notificationdownloader", true));

        Preference feedback = fragment.findPreference("feedback");
        feedback.performClick();
        // Feedback starts an ACTION_SENDTO mail intent whose mailto URI carries the package name
        // as its subject.
        Intent mail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example?subject=com.zennemex.allvideodownload", mail.getData().toString());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.my_btn_nav_view)).setSelectedItemId(R.id.nav_about);
        AboutActivity about = startNext(main, AboutActivity.class);
        // The text is read from the first child of the content frame, so the about screen's top
        // view must be that TextView.
        TextView text = (TextView) ((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Video Downloader\nVersion 1.0", text.getText().toString());
    }

    @Test
    public void startNotificationFollowsTheSetting() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        startMain();
        // With pref_notification unset, starting the app posts no notification.
        assertEquals(0, shadowOf(notifications).size());

        // commit writes synchronously, so the second start already sees the switch on and posts a
        // notification whose content intent reopens MainActivity.
        prefs().edit().putBoolean("pref_notification", true).commit();
        startMain();
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Video Downloader", shadowOf(posted).getContentTitle().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void nativeAdCollapsesOnNoFillAndFillsWhenLoaded() {
        MainActivity main = startMain();
        // After idling, the ad load has reported no fill, and both the banner and the native ad
        // container are collapsed to GONE.
        shadowOf(Looper.getMainLooper()).idle();
        NativeAdLayout container = main.findViewById(R.id.ad_container);
        assertEquals(View.GONE, main.findViewById(R.id.banner).getVisibility());
        assertEquals(View.GONE, container.getVisibility());

        // Calling onAdLoaded directly exercises the fill path: the container becomes visible and
        // gets exactly one inflated child that holds the native_ad_title view.
        new AdLoadListener(main, main.findViewById(R.id.banner), container, main, new NativeAd(main, "id")).onAdLoaded(null);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0).findViewById(R.id.native_ad_title) != null);
    }

    @Test
    public void watcherCallsBackOnceForThatActivityOnly() {
        int[] calls = new int[1];
        // Two live activities show that whenGone is tied to one activity: destroying the other one
        // leaves the counter at 0.
        ActivityController<MainActivity> watched = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityWatchers.whenGone(watched.get(), new ActivityGoneAdapter() {
            @Override
            public void onActivityGone() {
                calls[0]++;
            }
        });
        other.pause().stop().destroy();
        assertEquals(0, calls[0]);
        watched.pause().stop().destroy();
        assertEquals(1, calls[0]);
        // Dispatching the destroyed callback a second time for the same activity must not call
        // back again, so the watcher fires at most once.
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "dispatchActivityDestroyed",
                ReflectionHelpers.ClassParameter.from(Activity.class, watched.get()));
        assertEquals(1, calls[0]);
    }
}
