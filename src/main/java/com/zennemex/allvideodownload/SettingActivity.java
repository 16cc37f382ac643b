/*
 * Places SettingsFragment over the whole content area and passes every permission result this
 * activity receives on to each of its fragments.
 */
package com.zennemex.allvideodownload;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.download.SettingsFragment;

/**
 * Hosts SettingsFragment.
 */
public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start, so a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment asked through this activity, so its answer is handed on.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Each fragment gets the result whatever its request code, so it must check the code
            // itself.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
