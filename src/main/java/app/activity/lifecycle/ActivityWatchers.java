package app.activity.lifecycle;

import android.app.Activity;

/**
 * Starts watching an activity for its destruction.
 */
public final class ActivityWatchers {
  /**
   * No instances; only the static helper is used.
   */
  private ActivityWatchers() {
  }

  /** Registers a watcher on the activity's application that calls back once the activity is gone. */
  public static void whenGone(Activity activity, OnActivityGoneCallback callback) {
    // Registered on the Application rather than the activity, so the watcher can still receive the
    // activity's destroy event.
    activity.getApplication().registerActivityLifecycleCallbacks(new ActivityGoneWatcher(activity, callback));
  }
}
