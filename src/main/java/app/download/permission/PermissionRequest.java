package app.download.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs an action that needs permissions: at once when they are granted, else after asking for
 * them under the request code, whose result the screen hands back.
 */
public class PermissionRequest {
    public final String[] permissions;
    public final Runnable onGranted;
    public final int requestCode;

    public PermissionRequest(String[] permissions, Runnable onGranted, int requestCode) {
        this.permissions = permissions;
        this.onGranted = onGranted;
        this.requestCode = requestCode;
    }

    public void request(Activity activity) {
        // One missing permission is enough to ask for the whole set again. The action then waits
        // for the result the screen hands back.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        // Reached only when every permission is granted; an empty array runs the action at once.
        onGranted.run();
    }

    /** Asks again after a denial. */
    public void retry(Activity activity) {
        // Checks again, so after a grant this runs the action, and after another denial it asks
        // once more.
        request(activity);
    }

    public void onDenied(Activity activity) {
        Toast.makeText(activity, "Permission denied. The app needs storage access for this.", Toast.LENGTH_LONG).show();
    }
}
