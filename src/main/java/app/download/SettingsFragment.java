/*
 * Builds the settings screen from R.xml.preferences, stored in the app's named preference file,
 * and shows the saved download directory as a summary. Tapping that preference hands a
 * PermissionRequest for storage write access to the activity, with code 1920. The request's
 * Runnable opens DirectoryChooserActivity with dirRequestCode. onActivityResult saves the picked
 * path and refreshes the summary. A grant reported to onRequestPermissionsResult relaunches the
 * activity, and a refusal shows a toast. The feedback preference is wired to
 * EmailFeedbackListener.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.download.permission.PermissionRequest;

import android.Manifest;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import com.zennemex.allvideodownload.R;

public class SettingsFragment extends PreferenceFragmentCompat {
    public SharedPreferences sharedPrefs;

    public PermissionRequest dirPicker;
    public Preference downloadDirPref;
    public Preference themePref;
    public Preference aboutPref;
    public Preference feedbackPref;
    public Preference clearCachePref;

    public String dirPath;
    /**
     * Matched in onActivityResult to recognise the chooser's result; the permission request uses
     * its own code, 1920.
     */
    public int dirRequestCode=198;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The settings live in the app's own preference file, where the other screens read them.
        getPreferenceManager().setSharedPreferencesName(getResources().getString(R.string.pref_appname));
        setPreferencesFromResource(R.xml.preferences, rootKey);
        sharedPrefs = getPreferenceManager().getSharedPreferences();
        // When no directory is stored yet, the literal "DEFAULT" is used and shown as the summary.
        dirPath = sharedPrefs.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
        downloadDirPref = findPreference(getResources().getString(R.string.pref_dir));
        downloadDirPref.setSummary(dirPath);
        downloadDirPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // dirPicker keeps the request in a field; the code 1920 given here is the one
                // onRequestPermissionsResult checks.
                dirPicker = new PermissionRequest(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), DirectoryChooserActivity.class);
                        DirectoryChooserConfig.Builder builder = DirectoryChooserConfig.builder();
                        // The chooser suggests R.string.foldername as a new folder name, lets the
                        // user edit it, and accepts read-only directories.
                        builder.newDirectoryName(getResources().getString(R.string.foldername));
                        builder.allowNewDirectoryNameModification(true);
                        builder.allowReadOnlyDirectory(true);
                        // The built config travels in the "config" extra of the chooser intent.
                        intent.putExtra("config", builder.build());
                        startActivityForResult(intent, dirRequestCode);
                    }
                }, 1920);
                dirPicker.request(getActivity());
                return true;
            }
        });
        feedbackPref = findPreference("feedback");
        feedbackPref.setOnPreferenceClickListener(new EmailFeedbackListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if(requestCode==dirRequestCode){
            // Only RESULT_FIRST_USER counts as a pick; any other result leaves the stored path and
            // summary unchanged.
            if(resultCode==Activity.RESULT_FIRST_USER){
                // Writes to the same named file the preference manager was pointed at, so
                // sharedPrefs and other readers see the new path.
                SharedPreferences.Editor prefEd = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname),Context.MODE_PRIVATE).edit();
                prefEd.putString(getResources().getString(R.string.pref_dir),resultData.getStringExtra("selected_dir"));
                prefEd.apply();
                downloadDirPref.setSummary(resultData.getStringExtra("selected_dir"));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 1920:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant the activity relaunches with its own intent, so setup runs again
                    // with the permission in place; the old screen closes.
                    getActivity().startActivity(getActivity().getIntent());
                    getActivity().finish();
                } else {
                    // Also reached when grantResults is empty, so a cancelled request gets the
                    // same toast as a denial.
                    Toast.makeText(getActivity(), "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
