/*
 * Integer view ids for the directory chooser screen and for widgets in bundled toolbar, action
 * bar, dialog, search and notification layouts, gathered as public static finals in one holder.
 * Most carry a constant initializer. A handful (main, msgText, directoryList, new_folder_item,
 * editText, the four btn ids and txtvSelectedFolder) are blank finals assigned in the static
 * initializer when the class loads.
 */
package app.dirchooser.res;

/**
 * Declared final, so nothing can extend it; callers read the static fields directly.
 */
public final class ViewIds {
  /**
   * An int with a constant initializer is fixed at compile time, and classes that read it embed
   * the literal value rather than this field.
   */
  public static final int wrap_content = 2131231189;

  public static final int text = 2131231135;

  public static final int src_in = 2131231115;

  public static final int chronometer = 2131230834;

  public static final int disableHome = 2131230869;

  public static final int homeAsUp = 2131230922;

  public static final int multiply = 2131231001;

  public static final int text2 = 2131231136;

  public static final int radio = 2131231058;

  public static final int info = 2131230933;

  public static final int end = 2131230886;

  public static final int image = 2131230930;

  public static final int ifRoom = 2131230929;

  public static final int action_divider = 2131230773;

  public static final int expand_activities_button = 2131230891;

  public static final int action_bar_subtitle = 2131230769;

  public static final int default_activity_button = 2131230855;

  public static final int src_atop = 2131231114;

  public static final int never = 2131231015;

  public static final int cancel_action = 2131230823;

  public static final int withText = 2131231187;

  public static final int action_bar_activity_content = 2131230765;

  public static final int useLogo = 2131231169;

  public static final int beginning = 2131230797;

  public static final int title_template = 2131231149;

  public static final int list_item = 2131230952;

  public static final int src_over = 2131231116;

  public static final int action_bar_container = 2131230766;

  public static final int tabMode = 2131231124;

  public static final int end_padder = 2131230887;

  public static final int action_bar_title = 2131230770;

  public static final int customPanel = 2131230850;

  public static final int action_mode_close_button = 2131230779;

  public static final int directoryInfo = 2131230867;

  public static final int parentPanel = 2131231039;

  public static final int progress_circular = 2131231049;

  public static final int expanded_menu = 2131230892;

  public static final int progress_horizontal = 2131231050;

  public static final int icon = 2131230924;

  public static final int custom = 2131230849;

  public static final int scrollView = 2131231075;

  public static final int alertTitle = 2131230787;

  public static final int action_mode_bar_stub = 2131230778;

  public static final int buttonPanel = 2131230821;

  public static final int time = 2131231146;

  public static final int decor_content_parent = 2131230854;

  public static final int checkbox = 2131230830;

  public static final int title = 2131231147;

  public static final int search_button = 2131231079;

  public static final int topPanel = 2131231152;

  public static final int showCustom = 2131231097;

  public static final int action_menu_presenter = 2131230776;

  public static final int submit_area = 2131231122;

  public static final int action_bar_spinner = 2131230768;

  public static final int contentPanel = 2131230845;

  public static final int media_actions = 2131230963;

  public static final int line3 = 2131230941;

  public static final int line1 = 2131230940;

  public static final int showHome = 2131231098;

  public static final int showTitle = 2131231099;

  public static final int split_action_bar = 2131231110;

  public static final int status_bar_latest_event_content = 2131231119;

  public static final int search_mag_icon = 2131231084;

  public static final int collapseActionView = 2131230839;

  public static final int normal = 2131231020;

  public static final int screen = 2131231071;

  public static final int listMode = 2131230951;

  public static final int search_src_text = 2131231086;

  public static final int action_context_bar = 2131230772;

  public static final int shortcut = 2131231096;

  public static final int edit_query = 2131230875;

  public static final int select_dialog_listview = 2131231091;

  public static final int action_bar_root = 2131230767;

  public static final int middle = 2131230972;

  public static final int action_mode_bar = 2131230777;

  public static final int textSpacerNoButtons = 2131231138;

  /**
   * Blank final: with no constant initializer it is not a compile-time constant, so it cannot
   * appear as a switch case label, and other classes read the field instead of copying its value.
   */
  public static final int main;

  public static final int search_close_btn = 2131231080;

  public static final int action_menu_divider = 2131230775;

  public static final int none = 2131231019;

  public static final int search_go_btn = 2131231082;

  public static final int always = 2131230789;

  public static final int up = 2131231168;

  public static final int search_plate = 2131231085;

  public static final int action_bar = 2131230764;

  public static final int activity_chooser_view_content = 2131230783;

  public static final int home = 2131230921;

  public static final int action0 = 2131230763;

  public static final int horizontalDivider = 2131230923;

  public static final int divider = 2131230870;

  public static final int search_voice_btn = 2131231087;

  public static final int search_edit_frame = 2131231081;

  public static final int search_bar = 2131231078;

  /**
   * Reading this or any other blank final from another class first forces this class to
   * initialize, which runs the static block, so the value is already set when it is read.
   */
  public static final int msgText;

  public static final int directoryList;

  public static final int search_badge = 2131231077;

  public static final int footer = 2131230904;

  public static final int new_folder_item;

  public static final int editText;

  /**
   * Unlike the txtvSelectedFolder id below, this label id is a constant, so classes using it embed
   * the literal and see no change here until they are rebuilt.
   */
  public static final int txtvSelectedFolderLabel = 2131231163;

  /**
   * The four button ids share the blank-final pattern, and each must be assigned exactly once in
   * the static block or the class fails to compile.
   */
  public static final int btnNavUp;

  public static final int btnConfirm;

  public static final int btnCreateFolder;

  public static final int btnCancel;

  /**
   * Pairs by name with the constant label id above, but only this one is filled in at class load.
   */
  public static final int txtvSelectedFolder;

  static {
    // These assignments run in the written order during class initialization; none depends on
    // another, so reordering them is harmless.
    main = 2131230959;
    msgText = 2131230980;
    directoryList = 2131230868;
    new_folder_item = 2131231016;
    editText = 2131230874;
    btnNavUp = 2131230808;
    btnConfirm = 2131230806;
    btnCreateFolder = 2131230807;
    btnCancel = 2131230805;
    txtvSelectedFolder = 2131231162;
  }
}
