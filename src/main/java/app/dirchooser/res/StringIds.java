/*
 * Integer string resource ids for the directory chooser's button labels and folder-creation
 * messages and errors, plus ids for bundled toolbar, search and share texts. Each value is either
 * a compile-time constant or a blank final set once in the static initializer. Both kinds are
 * fixed when the class loads, but only the constants can be copied into other classes or used as
 * switch case labels.
 */
package app.dirchooser.res;

public final class StringIds {
  public static final int up_label = 2131689620;

  public static final int status_bar_notification_info_overflow = 2131689617;

  /**
   * Blank final: Java requires exactly one assignment to it, and that assignment is made in the
   * static block below; a missing or second assignment fails to compile.
   */
  public static final int cancel_label;

  public static final int confirm_label;

  public static final int create_folder_error_already_exists;

  public static final int abc_toolbar_collapse_description = 2131689500;

  public static final int abc_search_hint = 2131689492;

  public static final int abc_action_bar_up_description = 2131689475;

  public static final int abc_action_bar_home_description = 2131689474;

  public static final int create_folder_label;

  public static final int abc_action_mode_done = 2131689477;

  public static final int selected_folder_label = 2131689603;

  public static final int create_folder_success;

  public static final int abc_action_menu_overflow_description = 2131689476;

  public static final int abc_activity_chooser_view_see_all = 2131689478;

  public static final int abc_shareactionprovider_share_with_application = 2131689499;

  public static final int create_folder_msg;

  public static final int create_folder_error_no_write_access;

  public static final int abc_searchview_description_search = 2131689495;

  public static final int abc_searchview_description_clear = 2131689493;

  public static final int abc_searchview_description_voice = 2131689497;

  public static final int create_folder_error;

  public static final int abc_shareactionprovider_share_with = 2131689498;

  public static final int abc_activitychooserview_choose_application = 2131689479;

  public static final int abc_searchview_description_query = 2131689494;

  public static final int abc_searchview_description_submit = 2131689496;

  static {
    // The order of these assignments is free, since none of them reads another.
    cancel_label = 2131689505;
    confirm_label = 2131689512;
    create_folder_error_already_exists = 2131689515;
    create_folder_label = 2131689517;
    create_folder_success = 2131689519;
    create_folder_msg = 2131689518;
    create_folder_error_no_write_access = 2131689516;
    create_folder_error = 2131689514;
  }
}
