package com.zennemex.allvideodownload;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Receives text shared to the app and hands it to MainActivity, which searches it.
 */
public class SharedFile extends AppCompatActivity {
    public static String sharedUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            // MainActivity reads this static field. A share without text keeps the earlier value.
            sharedUrl = text;
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finished at once, so back does not return to this empty screen.
        finish();
    }
}
