/*
 * Listens to application-wide activity lifecycle events and reacts only to the destruction of one
 * chosen activity; every other callback is left empty. On that destruction it unregisters itself
 * from the application and then signals the gone callback, so later lifecycle events no longer
 * reach it.
 */
package app.activity.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class ActivityDestroyWatcher implements Application.ActivityLifecycleCallbacks {
  public final Activity targetActivity;

  public ActivityDestroyWatcher(Activity targetActivity) {
    this.targetActivity = targetActivity;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    Activity target = targetActivity;
    // Reference comparison, so only the exact watched instance matches.
    if (activity == target) {
      target.getApplication().unregisterActivityLifecycleCallbacks(this);
      // Hand the event to the callback held by the subclass
      ((ActivityGoneWatcher) this).callback.onActivityGone();
    }
  }
}
