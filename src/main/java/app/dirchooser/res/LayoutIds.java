/*
 * Holds the integer resource id of the directory chooser layout, assigned once in a static
 * initializer.
 */
package app.dirchooser.res;

public final class LayoutIds {
  public static final int directory_chooser;

  static {
    directory_chooser = 2131492865;
  }
}
