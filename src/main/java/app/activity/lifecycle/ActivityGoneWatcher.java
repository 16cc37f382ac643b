package app.activity.lifecycle;

import android.app.Activity;

/**
 * The watcher that ActivityDestroyWatcher hands the destroy event to: it holds the callback.
 */
public class ActivityGoneWatcher extends ActivityDestroyWatcher {
  /**
   * Set once in the constructor and stored as given, with no null check.
   */
  public final OnActivityGoneCallback callback;

  public ActivityGoneWatcher(Activity targetActivity, OnActivityGoneCallback callback) {
    super(targetActivity);
    this.callback = callback;
  }
}
