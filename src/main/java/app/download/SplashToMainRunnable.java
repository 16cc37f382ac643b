/*
 * A Runnable that, when run, starts MainActivity from the SplashActivity it was constructed with.
 */
package app.download;

import android.content.Intent;

import com.zennemex.allvideodownload.MainActivity;
import com.zennemex.allvideodownload.SplashActivity;

public class SplashToMainRunnable
implements Runnable {
    public final SplashActivity activity;

    public SplashToMainRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
    }
}
