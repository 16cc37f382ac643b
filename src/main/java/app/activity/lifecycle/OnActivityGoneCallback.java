/*
 * Single no-argument notification method, matching the onActivityGone call that the destroy
 * watcher makes after unregistering.
 */
package app.activity.lifecycle;

public interface OnActivityGoneCallback {
  void onActivityGone();
}
