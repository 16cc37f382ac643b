/*
 * Posts a SplashToMainRunnable, given this activity, to the main looper to run 1000 ms after
 * creation; no layout is set.
 */
package com.zennemex.allvideodownload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.download.SplashToMainRunnable;

/**
 * The launcher screen: opens MainActivity after a short pause.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(new SplashToMainRunnable(this), 1000);
    }
}
