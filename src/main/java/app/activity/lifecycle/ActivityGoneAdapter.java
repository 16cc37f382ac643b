package app.activity.lifecycle;

/**
 * A callback that does nothing when the watched activity is gone, unless a subclass overrides it.
 */
public class ActivityGoneAdapter implements OnActivityGoneCallback {
  /**
   * Left empty so that a subclass overrides only this when it wants an action.
   */
  @Override
  public void onActivityGone() {
  }
}
