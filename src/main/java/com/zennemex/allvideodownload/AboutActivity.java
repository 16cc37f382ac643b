/*
 * Builds one padded text view in code that shows the app name and, on the next line, the installed
 * version name.
 */
package com.zennemex.allvideodownload;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        String version;
        try {
            // If the package lookup fails, the version is left blank, so the text reads "Version "
            // with nothing after it.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        text.setText(getString(R.string.app_name) + "\nVersion " + version);
        setContentView(text);
    }
}
