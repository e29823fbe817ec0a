/*
 * Maps dimension resource names to fixed int identifiers, so other code can refer to each
 * dimension by a named constant instead of a literal. The class holds only static final int fields
 * and a private constructor, so it is used only through its static members and keeps no mutable
 * state. Most fields get a value where they are declared, while 44 are blank finals that the
 * static initializer near the end assigns. Taken in declaration order, with the static-block value
 * used for each blank final, all values share the upper half 0x7f07 and rise strictly. There are
 * gaps wherever an identifier in that run has no field here.
 */
package com.google.android.material;

/**
 * Declared final so it cannot be subclassed; with the private constructor below, static access is
 * the only way to use it. The two field styles behave differently for callers. An initialized
 * field is a constant variable, and Java copies its value into every class that reads it. A blank
 * final is read from this class at run time. Changing an initialized value therefore means
 * recompiling every class that reads it, while changing a value in the static block does not.
 */
public final class R$dimen {
  /**
   * The low half here is 0x0004, the smallest in the file; no field takes 0x0000 through 0x0003.
   * Every later value keeps the same 0x7f07 upper half. So ordering and uniqueness can be checked
   * by comparing only the low half, for example 0x0004 here against 0x036d (877) on the last
   * field.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f070004;
  public static final int abc_action_bar_content_inset_with_nav = 0x7f070005;
  public static final int abc_action_bar_default_height_material = 0x7f070006;
  public static final int abc_action_bar_default_padding_end_material = 0x7f070007;
  public static final int abc_action_bar_default_padding_start_material = 0x7f070008;
  public static final int abc_action_bar_elevation_material = 0x7f070009;
  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07000a;
  public static final int abc_action_bar_overflow_padding_end_material = 0x7f07000b;
  public static final int abc_action_bar_overflow_padding_start_material = 0x7f07000c;
  public static final int abc_action_bar_stacked_max_height = 0x7f07000d;
  public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000e;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000f;
  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070010;
  public static final int abc_action_button_min_height_material = 0x7f070011;
  public static final int abc_action_button_min_width_material = 0x7f070012;
  public static final int abc_action_button_min_width_overflow_material = 0x7f070013;
  public static final int abc_alert_dialog_button_bar_height = 0x7f070014;
  public static final int abc_alert_dialog_button_dimen = 0x7f070015;
  public static final int abc_button_inset_horizontal_material = 0x7f070016;
  public static final int abc_button_inset_vertical_material = 0x7f070017;
  public static final int abc_button_padding_horizontal_material = 0x7f070018;
  public static final int abc_button_padding_vertical_material = 0x7f070019;
  public static final int abc_cascading_menus_min_smallest_width = 0x7f07001a;
  public static final int abc_config_prefDialogWidth = 0x7f07001b;
  public static final int abc_control_corner_material = 0x7f07001c;
  public static final int abc_control_inset_material = 0x7f07001d;
  public static final int abc_control_padding_material = 0x7f07001e;
  public static final int abc_dialog_corner_radius_material = 0x7f07001f;
  public static final int abc_dialog_fixed_height_major = 0x7f070020;
  public static final int abc_dialog_fixed_height_minor = 0x7f070021;
  public static final int abc_dialog_fixed_width_major = 0x7f070022;
  public static final int abc_dialog_fixed_width_minor = 0x7f070023;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070024;
  public static final int abc_dialog_list_padding_top_no_title = 0x7f070025;
  public static final int abc_dialog_min_width_major = 0x7f070026;
  public static final int abc_dialog_min_width_minor = 0x7f070027;
  public static final int abc_dialog_padding_material = 0x7f070028;
  public static final int abc_dialog_padding_top_material = 0x7f070029;
  public static final int abc_dialog_title_divider_material = 0x7f07002a;
  public static final int abc_disabled_alpha_material_dark = 0x7f07002b;
  /**
   * Names that differ only by a _dark or _light suffix still get separate identifiers, here
   * 0x7f07002b and 0x7f07002c. Code must pick the field by name, because the two ints are not
   * interchangeable even though they are adjacent.
   */
  public static final int abc_disabled_alpha_material_light = 0x7f07002c;
  public static final int abc_dropdownitem_icon_width = 0x7f07002d;
  public static final int abc_dropdownitem_text_padding_left = 0x7f07002e;
  public static final int abc_dropdownitem_text_padding_right = 0x7f07002f;
  public static final int abc_edit_text_inset_bottom_material = 0x7f070030;
  public static final int abc_edit_text_inset_horizontal_material = 0x7f070031;
  public static final int abc_edit_text_inset_top_material = 0x7f070032;
  public static final int abc_floating_window_z = 0x7f070033;
  public static final int abc_list_item_height_large_material = 0x7f070034;
  public static final int abc_list_item_height_material = 0x7f070035;
  public static final int abc_list_item_height_small_material = 0x7f070036;
  public static final int abc_list_item_padding_horizontal_material = 0x7f070037;
  public static final int abc_panel_menu_list_width = 0x7f070038;
  public static final int abc_progress_bar_height_material = 0x7f070039;
  public static final int abc_search_view_preferred_height = 0x7f07003a;
  public static final int abc_search_view_preferred_width = 0x7f07003b;
  public static final int abc_seekbar_track_background_height_material = 0x7f07003c;
  public static final int abc_seekbar_track_progress_height_material = 0x7f07003d;
  public static final int abc_select_dialog_padding_start_material = 0x7f07003e;
  public static final int abc_switch_padding = 0x7f07003f;
  public static final int abc_text_size_body_1_material = 0x7f070040;
  public static final int abc_text_size_body_2_material = 0x7f070041;
  public static final int abc_text_size_button_material = 0x7f070042;
  public static final int abc_text_size_caption_material = 0x7f070043;
  public static final int abc_text_size_display_1_material = 0x7f070044;
  public static final int abc_text_size_display_2_material = 0x7f070045;
  public static final int abc_text_size_display_3_material = 0x7f070046;
  public static final int abc_text_size_display_4_material = 0x7f070047;
  public static final int abc_text_size_headline_material = 0x7f070048;
  public static final int abc_text_size_large_material = 0x7f070049;
  public static final int abc_text_size_medium_material = 0x7f07004a;
  public static final int abc_text_size_menu_header_material = 0x7f07004b;
  public static final int abc_text_size_menu_material = 0x7f07004c;
  public static final int abc_text_size_small_material = 0x7f07004d;
  public static final int abc_text_size_subhead_material = 0x7f07004e;
  public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004f;
  public static final int abc_text_size_title_material = 0x7f070050;
  public static final int abc_text_size_title_material_toolbar = 0x7f070051;
  public static final int action_bar_size = 0x7f070052;
  /**
   * Between action_bar_size at 0x0052 and this field at 0x0055, the values 0x0053 and 0x0054 have
   * no field. An identifier built by adding an offset to a neighbouring constant can therefore
   * land on a value this class does not name.
   */
  public static final int appcompat_dialog_background_inset = 0x7f070055;
  public static final int cardview_compat_inset_shadow = 0x7f070058;
  public static final int cardview_default_elevation = 0x7f070059;
  public static final int cardview_default_radius = 0x7f07005a;
  /**
   * The run jumps from cardview_default_radius at 0x005a to 0x0065 here, so the ten values 0x005b
   * through 0x0064 are absent from this class.
   */
  public static final int compat_button_inset_horizontal_material = 0x7f070065;
  public static final int compat_button_inset_vertical_material = 0x7f070066;
  public static final int compat_button_padding_horizontal_material = 0x7f070067;
  public static final int compat_button_padding_vertical_material = 0x7f070068;
  public static final int compat_control_corner_material = 0x7f070069;
  public static final int compat_notification_large_icon_max_height = 0x7f07006a;
  public static final int compat_notification_large_icon_max_width = 0x7f07006b;
  /**
   * This is the last inline constant before the design run, where inline and blank final fields
   * alternate. The values 0x006d and 0x006e are skipped. The next value, 0x006f, belongs to
   * design_appbar_elevation, which gets it only from the static block.
   */
  public static final int default_dimension = 0x7f07006c;
  /**
   * This is the first blank final. It has no initializer, so Java requires the static block to
   * assign it exactly once; dropping that assignment or adding a second one is a compile error.
   * Because it is not a constant variable, it cannot serve as a switch case label or as an
   * annotation element value, unlike design_bottom_navigation_active_text_size three lines below.
   */
  public static final int design_appbar_elevation;
  public static final int design_bottom_navigation_active_item_max_width;
  public static final int design_bottom_navigation_active_item_min_width;
  /**
   * Here the two field styles meet in one run. The static block gives 0x0070 and 0x0071 to the two
   * blank finals above, and this constant takes 0x0072. The sequence continues without a break
   * even though its values sit in two places in the source.
   */
  public static final int design_bottom_navigation_active_text_size = 0x7f070072;
  public static final int design_bottom_navigation_elevation = 0x7f070073;
  public static final int design_bottom_navigation_height;
  public static final int design_bottom_navigation_icon_size;
  public static final int design_bottom_navigation_item_max_width;
  public static final int design_bottom_navigation_item_min_width;
  public static final int design_bottom_navigation_margin;
  public static final int design_bottom_navigation_shadow_height = 0x7f070079;
  public static final int design_bottom_navigation_text_size = 0x7f07007a;
  public static final int design_bottom_sheet_elevation = 0x7f07007b;
  public static final int design_bottom_sheet_modal_elevation = 0x7f07007c;
  /**
   * This field takes 0x007d in the static block, filling the slot between
   * design_bottom_sheet_modal_elevation at 0x007c and design_fab_border_width at 0x007e. Java does
   * not reject two fields holding the same int, so any new value must be checked against both the
   * inline constants and the static block.
   */
  public static final int design_bottom_sheet_peek_height_min;
  public static final int design_fab_border_width = 0x7f07007e;
  public static final int design_fab_elevation = 0x7f07007f;
  public static final int design_fab_image_size = 0x7f070080;
  public static final int design_fab_size_mini;
  public static final int design_fab_size_normal;
  public static final int design_fab_translation_z_hovered_focused = 0x7f070083;
  public static final int design_fab_translation_z_pressed = 0x7f070084;
  public static final int design_navigation_elevation = 0x7f070085;
  public static final int design_navigation_icon_padding = 0x7f070086;
  public static final int design_navigation_icon_size;
  public static final int design_navigation_item_horizontal_padding = 0x7f070088;
  public static final int design_navigation_item_icon_padding = 0x7f070089;
  public static final int design_navigation_max_width = 0x7f07008a;
  public static final int design_navigation_padding_bottom = 0x7f07008b;
  public static final int design_navigation_separator_vertical_padding;
  public static final int design_snackbar_action_inline_max_width = 0x7f07008d;
  public static final int design_snackbar_action_text_color_alpha = 0x7f07008e;
  public static final int design_snackbar_background_corner_radius = 0x7f07008f;
  public static final int design_snackbar_elevation = 0x7f070090;
  public static final int design_snackbar_extra_spacing_horizontal = 0x7f070091;
  public static final int design_snackbar_max_width = 0x7f070092;
  public static final int design_snackbar_min_width = 0x7f070093;
  public static final int design_snackbar_padding_horizontal = 0x7f070094;
  public static final int design_snackbar_padding_vertical;
  public static final int design_snackbar_padding_vertical_2lines;
  public static final int design_snackbar_text_size = 0x7f070097;
  public static final int design_tab_max_width = 0x7f070098;
  public static final int design_tab_scrollable_min_width;
  public static final int design_tab_text_size = 0x7f07009a;
  public static final int design_tab_text_size_2line;
  public static final int design_textinput_caption_translate_y;
  /**
   * disabled_alpha_material_light at 0x009e is followed by fastscroll_default_thickness at 0x0222.
   * None of the 387 values between them (0x009f through 0x0221) has a field in this class.
   */
  public static final int disabled_alpha_material_dark = 0x7f07009d;
  public static final int disabled_alpha_material_light = 0x7f07009e;
  public static final int fastscroll_default_thickness = 0x7f070222;
  public static final int fastscroll_margin = 0x7f070223;
  public static final int fastscroll_minimum_range = 0x7f070224;
  public static final int highlight_alpha_material_colored = 0x7f07022a;
  public static final int highlight_alpha_material_dark = 0x7f07022b;
  public static final int highlight_alpha_material_light = 0x7f07022c;
  public static final int hint_alpha_material_dark = 0x7f07022d;
  public static final int hint_alpha_material_light = 0x7f07022e;
  public static final int hint_pressed_alpha_material_dark = 0x7f07022f;
  public static final int hint_pressed_alpha_material_light = 0x7f070230;
  /**
   * These three constants take 0x0257 through 0x0259 after highlight and hint fields ending at
   * 0x0230. The stretch 0x0231 through 0x0256 has no field here.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070257;
  public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070258;
  public static final int item_touch_helper_swipe_escape_velocity = 0x7f070259;
  public static final int material_emphasis_disabled = 0x7f070267;
  public static final int material_emphasis_high_type = 0x7f070268;
  public static final int material_emphasis_medium = 0x7f070269;
  public static final int material_text_view_test_line_height = 0x7f07026a;
  public static final int material_text_view_test_line_height_override = 0x7f07026b;
  /**
   * The mtrl run starts at 0x026d. The value 0x026c, right after
   * material_text_view_test_line_height_override at 0x026b, has no field.
   */
  public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f07026d;
  public static final int mtrl_alert_dialog_background_inset_end = 0x7f07026e;
  public static final int mtrl_alert_dialog_background_inset_start = 0x7f07026f;
  public static final int mtrl_alert_dialog_background_inset_top = 0x7f070270;
  public static final int mtrl_alert_dialog_picker_background_inset = 0x7f070271;
  /**
   * The badge fields show how closely the two styles interleave. Four blank finals take 0x0272
   * through 0x0275 in the static block, mtrl_badge_text_size keeps 0x0276 inline, and
   * mtrl_badge_with_text_radius resumes at 0x0277 from the static block.
   */
  public static final int mtrl_badge_horizontal_edge_offset;
  public static final int mtrl_badge_long_text_horizontal_padding;
  public static final int mtrl_badge_radius;
  public static final int mtrl_badge_text_horizontal_edge_offset;
  public static final int mtrl_badge_text_size = 0x7f070276;
  public static final int mtrl_badge_with_text_radius;
  /**
   * Both bottom app bar blank finals, fabOffsetEndMode at 0x0278 and fab_bottom_margin at 0x0279,
   * sit just before mtrl_bottomappbar_fab_cradle_margin's inline 0x027a. Reordering these
   * declarations would not change any value, since each value is bound to its field by name.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode;
  public static final int mtrl_bottomappbar_fab_bottom_margin;
  public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f07027a;
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f07027b;
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f07027c;
  public static final int mtrl_bottomappbar_height = 0x7f07027d;
  public static final int mtrl_btn_corner_radius = 0x7f07027e;
  public static final int mtrl_btn_dialog_btn_min_width = 0x7f07027f;
  public static final int mtrl_btn_disabled_elevation = 0x7f070280;
  public static final int mtrl_btn_disabled_z = 0x7f070281;
  public static final int mtrl_btn_elevation = 0x7f070282;
  public static final int mtrl_btn_focused_z = 0x7f070283;
  public static final int mtrl_btn_hovered_z = 0x7f070284;
  public static final int mtrl_btn_icon_btn_padding_left = 0x7f070285;
  public static final int mtrl_btn_icon_padding = 0x7f070286;
  public static final int mtrl_btn_inset = 0x7f070287;
  public static final int mtrl_btn_letter_spacing = 0x7f070288;
  public static final int mtrl_btn_padding_bottom = 0x7f070289;
  public static final int mtrl_btn_padding_left = 0x7f07028a;
  public static final int mtrl_btn_padding_right = 0x7f07028b;
  public static final int mtrl_btn_padding_top = 0x7f07028c;
  public static final int mtrl_btn_pressed_z = 0x7f07028d;
  public static final int mtrl_btn_stroke_size = 0x7f07028e;
  public static final int mtrl_btn_text_btn_icon_padding = 0x7f07028f;
  public static final int mtrl_btn_text_btn_padding_left = 0x7f070290;
  public static final int mtrl_btn_text_btn_padding_right = 0x7f070291;
  public static final int mtrl_btn_text_size = 0x7f070292;
  public static final int mtrl_btn_z = 0x7f070293;
  public static final int mtrl_calendar_action_height = 0x7f070294;
  public static final int mtrl_calendar_action_padding = 0x7f070295;
  public static final int mtrl_calendar_bottom_padding = 0x7f070296;
  public static final int mtrl_calendar_content_padding = 0x7f070297;
  public static final int mtrl_calendar_day_corner = 0x7f070298;
  /**
   * mtrl_calendar_day_height gets 0x0299 from the static block, between mtrl_calendar_day_corner
   * at 0x0298 and mtrl_calendar_day_horizontal_padding at 0x029a. Like every blank final, it
   * cannot be used where Java demands a constant expression.
   */
  public static final int mtrl_calendar_day_height;
  public static final int mtrl_calendar_day_horizontal_padding = 0x7f07029a;
  public static final int mtrl_calendar_day_today_stroke = 0x7f07029b;
  public static final int mtrl_calendar_day_vertical_padding = 0x7f07029c;
  public static final int mtrl_calendar_day_width = 0x7f07029d;
  public static final int mtrl_calendar_days_of_week_height = 0x7f07029e;
  public static final int mtrl_calendar_dialog_background_inset = 0x7f07029f;
  public static final int mtrl_calendar_header_content_padding = 0x7f0702a0;
  public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f0702a1;
  public static final int mtrl_calendar_header_divider_thickness = 0x7f0702a2;
  public static final int mtrl_calendar_header_height = 0x7f0702a3;
  public static final int mtrl_calendar_header_height_fullscreen = 0x7f0702a4;
  public static final int mtrl_calendar_header_selection_line_height = 0x7f0702a5;
  public static final int mtrl_calendar_header_text_padding = 0x7f0702a6;
  public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f0702a7;
  public static final int mtrl_calendar_header_toggle_margin_top = 0x7f0702a8;
  public static final int mtrl_calendar_landscape_header_width = 0x7f0702a9;
  public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f0702aa;
  public static final int mtrl_calendar_month_horizontal_padding = 0x7f0702ab;
  public static final int mtrl_calendar_month_vertical_padding = 0x7f0702ac;
  public static final int mtrl_calendar_navigation_bottom_padding = 0x7f0702ad;
  public static final int mtrl_calendar_navigation_height = 0x7f0702ae;
  public static final int mtrl_calendar_navigation_top_padding = 0x7f0702af;
  public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f0702b0;
  public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f0702b1;
  public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f0702b2;
  public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f0702b3;
  public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f0702b4;
  public static final int mtrl_calendar_text_input_padding_top = 0x7f0702b5;
  public static final int mtrl_calendar_title_baseline_to_top = 0x7f0702b6;
  public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f0702b7;
  public static final int mtrl_calendar_year_corner = 0x7f0702b8;
  public static final int mtrl_calendar_year_height = 0x7f0702b9;
  public static final int mtrl_calendar_year_horizontal_padding = 0x7f0702ba;
  public static final int mtrl_calendar_year_vertical_padding = 0x7f0702bb;
  public static final int mtrl_calendar_year_width = 0x7f0702bc;
  /**
   * These two blank finals receive 0x02bd and 0x02be, right after mtrl_calendar_year_width at
   * 0x02bc and before mtrl_card_corner_radius at 0x02bf.
   */
  public static final int mtrl_card_checked_icon_margin;
  public static final int mtrl_card_checked_icon_size;
  public static final int mtrl_card_corner_radius = 0x7f0702bf;
  public static final int mtrl_card_dragged_z = 0x7f0702c0;
  public static final int mtrl_card_elevation = 0x7f0702c1;
  public static final int mtrl_card_spacing = 0x7f0702c2;
  public static final int mtrl_chip_pressed_translation_z = 0x7f0702c3;
  public static final int mtrl_chip_text_size = 0x7f0702c4;
  /**
   * Three of the four fields from here to mtrl_exposed_dropdown_menu_popup_vertical_padding are
   * blank finals (0x02c5, 0x02c6, 0x02c8). The inline
   * mtrl_exposed_dropdown_menu_popup_vertical_offset keeps 0x02c7 in the middle.
   */
  public static final int mtrl_edittext_rectangle_top_offset;
  public static final int mtrl_exposed_dropdown_menu_popup_elevation;
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f0702c7;
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding;
  public static final int mtrl_extended_fab_bottom_padding = 0x7f0702c9;
  public static final int mtrl_extended_fab_corner_radius = 0x7f0702ca;
  public static final int mtrl_extended_fab_disabled_elevation = 0x7f0702cb;
  public static final int mtrl_extended_fab_disabled_translation_z = 0x7f0702cc;
  public static final int mtrl_extended_fab_elevation = 0x7f0702cd;
  public static final int mtrl_extended_fab_end_padding = 0x7f0702ce;
  public static final int mtrl_extended_fab_end_padding_icon = 0x7f0702cf;
  public static final int mtrl_extended_fab_icon_size = 0x7f0702d0;
  public static final int mtrl_extended_fab_icon_text_spacing = 0x7f0702d1;
  public static final int mtrl_extended_fab_min_height = 0x7f0702d2;
  public static final int mtrl_extended_fab_min_width = 0x7f0702d3;
  public static final int mtrl_extended_fab_start_padding = 0x7f0702d4;
  public static final int mtrl_extended_fab_start_padding_icon = 0x7f0702d5;
  public static final int mtrl_extended_fab_top_padding = 0x7f0702d6;
  public static final int mtrl_extended_fab_translation_z_base = 0x7f0702d7;
  public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f0702d8;
  public static final int mtrl_extended_fab_translation_z_pressed = 0x7f0702d9;
  public static final int mtrl_fab_elevation = 0x7f0702da;
  /**
   * mtrl_fab_min_touch_target gets 0x02db from the static block, between mtrl_fab_elevation at
   * 0x02da and mtrl_fab_translation_z_hovered_focused at 0x02dc.
   */
  public static final int mtrl_fab_min_touch_target;
  public static final int mtrl_fab_translation_z_hovered_focused = 0x7f0702dc;
  public static final int mtrl_fab_translation_z_pressed = 0x7f0702dd;
  public static final int mtrl_high_ripple_default_alpha = 0x7f0702de;
  public static final int mtrl_high_ripple_focused_alpha = 0x7f0702df;
  public static final int mtrl_high_ripple_hovered_alpha = 0x7f0702e0;
  public static final int mtrl_high_ripple_pressed_alpha = 0x7f0702e1;
  public static final int mtrl_large_touch_target = 0x7f0702e2;
  public static final int mtrl_low_ripple_default_alpha = 0x7f0702e3;
  public static final int mtrl_low_ripple_focused_alpha = 0x7f0702e4;
  public static final int mtrl_low_ripple_hovered_alpha = 0x7f0702e5;
  public static final int mtrl_low_ripple_pressed_alpha = 0x7f0702e6;
  public static final int mtrl_min_touch_target_size = 0x7f0702e7;
  public static final int mtrl_navigation_elevation = 0x7f0702e8;
  public static final int mtrl_navigation_item_horizontal_padding = 0x7f0702e9;
  public static final int mtrl_navigation_item_icon_padding = 0x7f0702ea;
  public static final int mtrl_navigation_item_icon_size = 0x7f0702eb;
  public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f0702ec;
  public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f0702ed;
  public static final int mtrl_shape_corner_size_large_component = 0x7f0702ee;
  public static final int mtrl_shape_corner_size_medium_component = 0x7f0702ef;
  /**
   * The small corner size is a blank final at 0x02f0, while its large and medium siblings above
   * are inline at 0x02ee and 0x02ef. Code that needs all three in a switch can only list the first
   * two as case labels.
   */
  public static final int mtrl_shape_corner_size_small_component;
  public static final int mtrl_slider_halo_radius = 0x7f0702f1;
  public static final int mtrl_slider_label_padding;
  public static final int mtrl_slider_label_radius = 0x7f0702f3;
  public static final int mtrl_slider_label_square_side = 0x7f0702f4;
  public static final int mtrl_slider_thumb_elevation = 0x7f0702f5;
  public static final int mtrl_slider_thumb_radius = 0x7f0702f6;
  public static final int mtrl_slider_track_height = 0x7f0702f7;
  /**
   * Three consecutive blank finals follow, taking 0x02f8, 0x02f9 and 0x02fa in the static block.
   * mtrl_snackbar_action_text_color_alpha then resumes inline at 0x02fb.
   */
  public static final int mtrl_slider_track_side_padding;
  public static final int mtrl_slider_track_top;
  public static final int mtrl_slider_widget_height;
  public static final int mtrl_snackbar_action_text_color_alpha = 0x7f0702fb;
  public static final int mtrl_snackbar_background_corner_radius;
  public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f0702fd;
  public static final int mtrl_snackbar_margin = 0x7f0702fe;
  public static final int mtrl_switch_thumb_elevation;
  public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070300;
  public static final int mtrl_textinput_box_corner_radius_small = 0x7f070301;
  /**
   * Four consecutive blank finals take 0x0302 through 0x0305. They are bracketed by
   * mtrl_textinput_box_corner_radius_small at 0x0301 and mtrl_textinput_end_icon_margin_start at
   * 0x0306.
   */
  public static final int mtrl_textinput_box_label_cutout_padding;
  public static final int mtrl_textinput_box_stroke_width_default;
  public static final int mtrl_textinput_box_stroke_width_focused;
  public static final int mtrl_textinput_counter_margin_start;
  public static final int mtrl_textinput_end_icon_margin_start = 0x7f070306;
  public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f070307;
  public static final int mtrl_textinput_start_icon_margin_end = 0x7f070308;
  public static final int mtrl_toolbar_default_height = 0x7f070309;
  /**
   * mtrl_tooltip_arrowSize gets 0x030a, the largest value the static block assigns. Every field
   * after it is an inline constant.
   */
  public static final int mtrl_tooltip_arrowSize;
  public static final int mtrl_tooltip_cornerSize = 0x7f07030b;
  public static final int mtrl_tooltip_minHeight = 0x7f07030c;
  public static final int mtrl_tooltip_minWidth = 0x7f07030d;
  public static final int mtrl_tooltip_padding = 0x7f07030e;
  public static final int mtrl_transition_shared_axis_slide_distance = 0x7f07030f;
  /**
   * The notification run starts at 0x0311. The value 0x0310, right after
   * mtrl_transition_shared_axis_slide_distance at 0x030f, has no field.
   */
  public static final int notification_action_icon_size = 0x7f070311;
  public static final int notification_action_text_size = 0x7f070312;
  public static final int notification_big_circle_margin = 0x7f070313;
  public static final int notification_content_margin_start = 0x7f070314;
  public static final int notification_large_icon_height = 0x7f070315;
  public static final int notification_large_icon_width = 0x7f070316;
  public static final int notification_main_column_padding_top = 0x7f070317;
  public static final int notification_media_narrow_margin = 0x7f070318;
  public static final int notification_right_icon_size = 0x7f070319;
  public static final int notification_right_side_padding_top = 0x7f07031a;
  public static final int notification_small_icon_background_padding = 0x7f07031b;
  public static final int notification_small_icon_size_as_large = 0x7f07031c;
  public static final int notification_subtext_size = 0x7f07031d;
  public static final int notification_top_pad = 0x7f07031e;
  public static final int notification_top_pad_large_text = 0x7f07031f;
  /**
   * The jump from notification_top_pad_large_text at 0x031f to 0x0347 here leaves the 39 values
   * 0x0320 through 0x0346 without a field.
   */
  public static final int test_mtrl_calendar_day_cornerSize = 0x7f070347;
  /**
   * The tooltip constants occupy the contiguous block 0x0366 through 0x036d. The 29 values between
   * test_mtrl_calendar_day_cornerSize at 0x0347 and this field are absent.
   */
  public static final int tooltip_corner_radius = 0x7f070366;
  public static final int tooltip_horizontal_padding = 0x7f070367;
  public static final int tooltip_margin = 0x7f070368;
  public static final int tooltip_precise_anchor_extra_offset = 0x7f070369;
  public static final int tooltip_precise_anchor_threshold = 0x7f07036a;
  public static final int tooltip_vertical_padding = 0x7f07036b;
  public static final int tooltip_y_offset_non_touch = 0x7f07036c;
  /**
   * This is the highest value in the file, above every static-block value, which stop at 0x030a.
   * Any identifier larger than 0x7f07036d has no field in this class.
   */
  public static final int tooltip_y_offset_touch = 0x7f07036d;

  static {
    // The static initializer runs once, when the class is initialized, for example on the first
    // read of a blank final from another class. Reading an inline constant does not trigger it,
    // because that value is already compiled into the reader. Each of the 44 assignments targets a
    // different blank final. None reads another field, so their order does not affect the results.
    design_appbar_elevation = 0x7f07006f;
    design_bottom_navigation_active_item_max_width = 0x7f070070;
    design_bottom_navigation_active_item_min_width = 0x7f070071;
    design_bottom_navigation_height = 0x7f070074;
    design_bottom_navigation_icon_size = 0x7f070075;
    design_bottom_navigation_item_max_width = 0x7f070076;
    design_bottom_navigation_item_min_width = 0x7f070077;
    design_bottom_navigation_margin = 0x7f070078;
    design_bottom_sheet_peek_height_min = 0x7f07007d;
    design_fab_size_mini = 0x7f070081;
    design_fab_size_normal = 0x7f070082;
    design_navigation_icon_size = 0x7f070087;
    design_navigation_separator_vertical_padding = 0x7f07008c;
    design_snackbar_padding_vertical = 0x7f070095;
    design_snackbar_padding_vertical_2lines = 0x7f070096;
    design_tab_scrollable_min_width = 0x7f070099;
    design_tab_text_size_2line = 0x7f07009b;
    design_textinput_caption_translate_y = 0x7f07009c;
    // This is the worked case from the badge fields: assignments go to 0x0272, 0x0273, 0x0274 and
    // 0x0275, skip 0x0276 (held inline by mtrl_badge_text_size) and resume at 0x0277 two lines
    // below. Any change here must keep that slot free.
    mtrl_badge_horizontal_edge_offset = 0x7f070272;
    mtrl_badge_long_text_horizontal_padding = 0x7f070273;
    mtrl_badge_radius = 0x7f070274;
    mtrl_badge_text_horizontal_edge_offset = 0x7f070275;
    mtrl_badge_with_text_radius = 0x7f070277;
    mtrl_bottomappbar_fabOffsetEndMode = 0x7f070278;
    mtrl_bottomappbar_fab_bottom_margin = 0x7f070279;
    mtrl_calendar_day_height = 0x7f070299;
    mtrl_card_checked_icon_margin = 0x7f0702bd;
    mtrl_card_checked_icon_size = 0x7f0702be;
    mtrl_edittext_rectangle_top_offset = 0x7f0702c5;
    mtrl_exposed_dropdown_menu_popup_elevation = 0x7f0702c6;
    mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f0702c8;
    mtrl_fab_min_touch_target = 0x7f0702db;
    // The value 0x02f0 sits between mtrl_shape_corner_size_medium_component at 0x02ef and
    // mtrl_slider_halo_radius at 0x02f1, which keeps the overall order strictly rising.
    mtrl_shape_corner_size_small_component = 0x7f0702f0;
    mtrl_slider_label_padding = 0x7f0702f2;
    mtrl_slider_track_side_padding = 0x7f0702f8;
    mtrl_slider_track_top = 0x7f0702f9;
    mtrl_slider_widget_height = 0x7f0702fa;
    mtrl_snackbar_background_corner_radius = 0x7f0702fc;
    mtrl_switch_thumb_elevation = 0x7f0702ff;
    mtrl_textinput_box_label_cutout_padding = 0x7f070302;
    mtrl_textinput_box_stroke_width_default = 0x7f070303;
    mtrl_textinput_box_stroke_width_focused = 0x7f070304;
    mtrl_textinput_counter_margin_start = 0x7f070305;
    // This is the last assignment. Once the block completes, all 44 blank finals hold their values
    // and, being final, never change.
    mtrl_tooltip_arrowSize = 0x7f07030a;
  }

  /**
   * The private constructor stops code outside this class from creating an instance. The class has
   * no instance fields, so an instance would carry nothing anyway.
   */
  private R$dimen() {
  }
}
