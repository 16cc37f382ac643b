/*
 * Maps drawable names to fixed int identifiers, so code can refer to a drawable by a named
 * constant instead of a raw number. Most constants get their literal value where they are
 * declared. Six are blank finals that the static initializer at the end of the class fills in.
 * Taken together, the values are all distinct and rise in the order the names appear, with gaps
 * where no name is listed, and the class holds no mutable state.
 */
package app.ui.drawable;

/**
 * Every member is static, so the class serves as a namespace of constants; callers read fields
 * such as DrawableIds.abc_vector_test directly rather than through an instance.
 */
public final class DrawableIds {
  /**
   * A final field initialized with a literal is a compile-time constant, so the Java compiler
   * copies its value into every class that reads it; a changed value here reaches those classes
   * only after they are recompiled too.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  public static final int abc_btn_borderless_material = 0x7f070008;
  public static final int abc_btn_check_material = 0x7f070009;
  public static final int abc_btn_check_material_anim = 0x7f07000a;
  /**
   * Names that end in a number, such as _000 and _015 here, are separate entries with their own
   * ids; nothing in this class links them as a sequence, so code that needs a series must list
   * each constant itself.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
  public static final int abc_btn_colored_material = 0x7f07000d;
  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
  public static final int abc_btn_radio_material = 0x7f07000f;
  public static final int abc_btn_radio_material_anim = 0x7f070010;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
  public static final int abc_cab_background_internal_bg = 0x7f070015;
  public static final int abc_cab_background_top_material = 0x7f070016;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
  public static final int abc_control_background_material = 0x7f070018;
  public static final int abc_dialog_material_background = 0x7f070019;
  public static final int abc_edit_text_material = 0x7f07001a;
  public static final int abc_ic_ab_back_material = 0x7f07001b;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
  public static final int abc_ic_clear_material = 0x7f07001d;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
  public static final int abc_ic_go_search_api_material = 0x7f07001f;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
  public static final int abc_ic_menu_overflow_material = 0x7f070022;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
  public static final int abc_ic_search_api_material = 0x7f070026;
  public static final int abc_ic_star_black_16dp = 0x7f070027;
  public static final int abc_ic_star_black_36dp = 0x7f070028;
  public static final int abc_ic_star_black_48dp = 0x7f070029;
  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
  public static final int abc_ic_voice_search_api_material = 0x7f07002d;
  public static final int abc_item_background_holo_dark = 0x7f07002e;
  public static final int abc_item_background_holo_light = 0x7f07002f;
  public static final int abc_list_divider_material = 0x7f070030;
  public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
  public static final int abc_list_focused_holo = 0x7f070032;
  public static final int abc_list_longpressed_holo = 0x7f070033;
  public static final int abc_list_pressed_holo_dark = 0x7f070034;
  public static final int abc_list_pressed_holo_light = 0x7f070035;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
  public static final int abc_list_selector_holo_dark = 0x7f07003a;
  public static final int abc_list_selector_holo_light = 0x7f07003b;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
  public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
  public static final int abc_ratingbar_indicator_material = 0x7f07003e;
  public static final int abc_ratingbar_material = 0x7f07003f;
  public static final int abc_ratingbar_small_material = 0x7f070040;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
  public static final int abc_seekbar_thumb_material = 0x7f070046;
  public static final int abc_seekbar_tick_mark_material = 0x7f070047;
  public static final int abc_seekbar_track_material = 0x7f070048;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
  public static final int abc_spinner_textfield_background_material = 0x7f07004a;
  public static final int abc_switch_thumb_material = 0x7f07004b;
  public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
  public static final int abc_tab_indicator_material = 0x7f07004d;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
  public static final int abc_text_cursor_material = 0x7f07004f;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
  public static final int abc_textfield_search_material = 0x7f07005a;
  /**
   * The next id after 0x7f07005b is 0x7f07005e, so the values are not contiguous; code must not
   * get one id by adding an offset to another.
   */
  public static final int abc_vector_test = 0x7f07005b;
  public static final int avd_hide_password = 0x7f07005e;
  public static final int avd_show_password = 0x7f07005f;
  /**
   * Another gap in the values: 0x7f07005f is followed by 0x7f070065.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f070065;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070066;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f070067;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070068;
  public static final int btn_radio_off_mtrl = 0x7f070069;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07006a;
  public static final int btn_radio_on_mtrl = 0x7f07006b;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07006c;
  /**
   * Declared without a value, this is a blank final: Java requires the static block below to
   * assign it exactly once, and the class fails to compile otherwise. Its value, 0x7f07006f, falls
   * between btn_radio_on_to_off_mtrl_animation and design_fab_background, so the ascending order
   * still holds.
   */
  public static final int design_bottom_navigation_item_background;
  public static final int design_fab_background = 0x7f070070;
  public static final int design_ic_visibility = 0x7f070071;
  public static final int design_ic_visibility_off = 0x7f070072;
  /**
   * Also a blank final, set to 0x7f070073 in the static block, between design_ic_visibility_off
   * and design_snackbar_background. Because it is not a compile-time constant, it cannot serve as
   * a case label in a switch, unlike the literal-initialized fields.
   */
  public static final int design_password_eye;
  public static final int design_snackbar_background = 0x7f070074;
  public static final int ic_calendar_black_24dp = 0x7f070082;
  public static final int ic_clear_black_24dp = 0x7f070083;
  public static final int ic_edit_black_24dp = 0x7f070086;
  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f07008a;
  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f07008b;
  public static final int ic_menu_arrow_down_black_24dp = 0x7f07008d;
  public static final int ic_menu_arrow_up_black_24dp = 0x7f07008e;
  public static final int ic_mtrl_checked_circle = 0x7f07008f;
  public static final int ic_mtrl_chip_checked_black = 0x7f070090;
  public static final int ic_mtrl_chip_checked_circle = 0x7f070091;
  public static final int ic_mtrl_chip_close_circle = 0x7f070092;
  public static final int mtrl_dialog_background = 0x7f07009e;
  /**
   * This field, mtrl_ic_arrow_drop_down below and mtrl_ic_cancel are blank finals that receive
   * 0x7f07009f, 0x7f0700a0 and 0x7f0700a2 in the static block, filling the slots on either side of
   * mtrl_ic_arrow_drop_up.
   */
  public static final int mtrl_dropdown_arrow;
  public static final int mtrl_ic_arrow_drop_down;
  public static final int mtrl_ic_arrow_drop_up = 0x7f0700a1;
  public static final int mtrl_ic_cancel;
  public static final int mtrl_ic_error = 0x7f0700a3;
  public static final int mtrl_popupmenu_background = 0x7f0700a4;
  public static final int mtrl_popupmenu_background_dark = 0x7f0700a5;
  public static final int mtrl_tabs_default_indicator = 0x7f0700a6;
  /**
   * Blank final set to 0x7f0700a8 in the static block; 0x7f0700a7 and 0x7f0700a9 through
   * 0x7f0700ab have no name in this class.
   */
  public static final int navigation_empty_icon;
  public static final int notification_action_background = 0x7f0700ac;
  public static final int notification_bg = 0x7f0700ad;
  public static final int notification_bg_low = 0x7f0700ae;
  public static final int notification_bg_low_normal = 0x7f0700af;
  public static final int notification_bg_low_pressed = 0x7f0700b0;
  public static final int notification_bg_normal = 0x7f0700b1;
  public static final int notification_bg_normal_pressed = 0x7f0700b2;
  public static final int notification_icon_background = 0x7f0700b3;
  public static final int notification_template_icon_bg = 0x7f0700b4;
  public static final int notification_template_icon_low_bg = 0x7f0700b5;
  public static final int notification_tile_bg = 0x7f0700b6;
  public static final int notify_panel_notification_icon_bg = 0x7f0700b7;
  /**
   * The values jump from 0x7f0700b7 to 0x7f0700bd here, and 0x7f0700be is skipped before the
   * tooltip entries.
   */
  public static final int test_custom_background = 0x7f0700bd;
  public static final int tooltip_frame_dark = 0x7f0700bf;
  public static final int tooltip_frame_light = 0x7f0700c0;

  static {
    // The static initializer runs once, when the class is initialized, for example on the first
    // read of one of these six fields. Other classes read these fields at run time rather than
    // using an inlined copy, so a changed value here reaches them without recompiling them. Any
    // blank final added above needs its own assignment in this block.
    design_bottom_navigation_item_background = 0x7f07006f;
    design_password_eye = 0x7f070073;
    mtrl_dropdown_arrow = 0x7f07009f;
    mtrl_ic_arrow_drop_down = 0x7f0700a0;
    mtrl_ic_cancel = 0x7f0700a2;
    // Each assignment picks a value not used by any other field, which keeps every id in the class
    // unique; a duplicate here would still compile, so uniqueness rests on the values chosen.
    navigation_empty_icon = 0x7f0700a8;
  }
}
