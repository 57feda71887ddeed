/*
 * Holds one int constant per dimension resource, each the resource ID that Android's Resources
 * methods such as getDimension or getDimensionPixelSize resolve to an actual size; the field never
 * holds the size itself. All 262 fields carry package byte 0x7f and type byte 0x07, and their
 * entry indices run from 0x0000 to 0x0105. Fields appear in name order, which differs from ID
 * order for the lowest block of indices, so code must reach each value by its field name.
 */
package com.velralix.android.csw;

/**
 * Each field is a compile-time constant, so the literal is copied into every reading class at
 * compile time, and a changed value here reaches them only after they are rebuilt. An ID that
 * disagrees with the resource table makes Resources.getDimension resolve the wrong entry or throw
 * Resources.NotFoundException.
 */
public final class R$dimen {
    /**
     * As a worked example, 0x7f07000d decodes to package byte 0x7f, type byte 0x07 and entry index
     * 0x000d, which is 13. It belongs to the low block 0x0000 to 0x001a, whose 27 entries are
     * scattered among the names rather than listed in a row.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f07000d;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f07000e;
    /**
     * abc_action_bar_default_height_material takes 0x0001 while the lines around it hold 0x000f
     * and 0x0010, so neighbouring names need not have neighbouring IDs.
     */
    public static final int abc_action_bar_default_height_material = 0x7f070001;
    public static final int abc_action_bar_default_padding_end_material = 0x7f07000f;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070010;
    /**
     * The main run starts here at 0x001b. From this point every field whose index is above 0x001a
     * is one higher than the previous such field, ending at tz_90 with 0x0105.
     */
    public static final int abc_action_bar_elevation_material = 0x7f07001b;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07001c;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07001d;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07001e;
    public static final int abc_action_bar_progress_bar_size = 0x7f070002;
    public static final int abc_action_bar_stacked_max_height = 0x7f07001f;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f070020;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070021;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070022;
    public static final int abc_action_button_min_height_material = 0x7f070023;
    public static final int abc_action_button_min_width_material = 0x7f070024;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070025;
    /**
     * Index 0x0000 is the lowest dimension ID, yet it falls alphabetically in the middle of the
     * abc_ group.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f070000;
    public static final int abc_button_inset_horizontal_material = 0x7f070026;
    public static final int abc_button_inset_vertical_material = 0x7f070027;
    public static final int abc_button_padding_horizontal_material = 0x7f070028;
    public static final int abc_button_padding_vertical_material = 0x7f070029;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f07002a;
    /**
     * abc_config_prefDialogWidth and the abc_dialog_fixed_ and abc_dialog_min_width_ fields take
     * the consecutive low indices 0x0006 to 0x000c. Camel-case letters in a name are kept as
     * written, and references must match them.
     */
    public static final int abc_config_prefDialogWidth = 0x7f070006;
    public static final int abc_control_corner_material = 0x7f07002b;
    public static final int abc_control_inset_material = 0x7f07002c;
    public static final int abc_control_padding_material = 0x7f07002d;
    public static final int abc_dialog_fixed_height_major = 0x7f070007;
    public static final int abc_dialog_fixed_height_minor = 0x7f070008;
    public static final int abc_dialog_fixed_width_major = 0x7f070009;
    public static final int abc_dialog_fixed_width_minor = 0x7f07000a;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f07002e;
    public static final int abc_dialog_min_width_major = 0x7f07000b;
    public static final int abc_dialog_min_width_minor = 0x7f07000c;
    public static final int abc_dialog_padding_material = 0x7f07002f;
    public static final int abc_dialog_padding_top_material = 0x7f070030;
    public static final int abc_disabled_alpha_material_dark = 0x7f070031;
    public static final int abc_disabled_alpha_material_light = 0x7f070032;
    public static final int abc_dropdownitem_icon_width = 0x7f070033;
    public static final int abc_dropdownitem_text_padding_left = 0x7f070034;
    public static final int abc_dropdownitem_text_padding_right = 0x7f070035;
    public static final int abc_edit_text_inset_bottom_material = 0x7f070036;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f070037;
    public static final int abc_edit_text_inset_top_material = 0x7f070038;
    public static final int abc_floating_window_z = 0x7f070039;
    public static final int abc_list_item_padding_horizontal_material = 0x7f07003a;
    public static final int abc_panel_menu_list_width = 0x7f07003b;
    public static final int abc_progress_bar_height_material = 0x7f07003c;
    public static final int abc_search_view_preferred_height = 0x7f07003d;
    public static final int abc_search_view_preferred_width = 0x7f07003e;
    public static final int abc_seekbar_track_background_height_material = 0x7f07003f;
    public static final int abc_seekbar_track_progress_height_material = 0x7f070040;
    public static final int abc_select_dialog_padding_start_material = 0x7f070041;
    /**
     * abc_switch_padding holds the low-block index 0x0019, even though it sorts between entries
     * numbered 0x0041 and 0x0042.
     */
    public static final int abc_switch_padding = 0x7f070019;
    public static final int abc_text_size_body_1_material = 0x7f070042;
    public static final int abc_text_size_body_2_material = 0x7f070043;
    public static final int abc_text_size_button_material = 0x7f070044;
    public static final int abc_text_size_caption_material = 0x7f070045;
    public static final int abc_text_size_display_1_material = 0x7f070046;
    public static final int abc_text_size_display_2_material = 0x7f070047;
    public static final int abc_text_size_display_3_material = 0x7f070048;
    public static final int abc_text_size_display_4_material = 0x7f070049;
    public static final int abc_text_size_headline_material = 0x7f07004a;
    public static final int abc_text_size_large_material = 0x7f07004b;
    public static final int abc_text_size_medium_material = 0x7f07004c;
    public static final int abc_text_size_menu_header_material = 0x7f07004d;
    public static final int abc_text_size_menu_material = 0x7f07004e;
    public static final int abc_text_size_small_material = 0x7f07004f;
    public static final int abc_text_size_subhead_material = 0x7f070050;
    /**
     * The two toolbar text sizes take 0x0003 and 0x0004, both in the low block, while the other
     * abc_text_size_ entries run from 0x0042 to 0x0051.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f070003;
    public static final int abc_text_size_title_material = 0x7f070051;
    public static final int abc_text_size_title_material_toolbar = 0x7f070004;
    /**
     * activity_horizontal_margin (0x0018) sits in the low block, but activity_vertical_margin on
     * the next line is 0x0052 in the main run, so paired names can land far apart in ID space.
     */
    public static final int activity_horizontal_margin = 0x7f070018;
    public static final int activity_vertical_margin = 0x7f070052;
    public static final int add_baby_info_baby_height = 0x7f070053;
    public static final int add_baby_info_im_height = 0x7f070054;
    public static final int add_baby_info_item_height = 0x7f070055;
    public static final int baby_status_explain_width = 0x7f070056;
    public static final int blue_title_height = 0x7f070057;
    public static final int bottom_usual_height = 0x7f070058;
    public static final int default_pic_dlg_width = 0x7f070059;
    public static final int design_appbar_elevation = 0x7f07005a;
    public static final int design_fab_border_width = 0x7f07005b;
    public static final int design_fab_content_size = 0x7f07005c;
    public static final int design_fab_elevation = 0x7f07005d;
    public static final int design_fab_size_mini = 0x7f07005e;
    public static final int design_fab_size_normal = 0x7f07005f;
    public static final int design_fab_translation_z_pressed = 0x7f070060;
    public static final int design_navigation_elevation = 0x7f070061;
    public static final int design_navigation_icon_padding = 0x7f070062;
    public static final int design_navigation_icon_size = 0x7f070063;
    public static final int design_navigation_max_width = 0x7f070064;
    public static final int design_navigation_padding_bottom = 0x7f070065;
    /**
     * design_navigation_padding_top_default holds 0x001a, the highest index of the low block.
     */
    public static final int design_navigation_padding_top_default = 0x7f07001a;
    public static final int design_navigation_separator_vertical_padding = 0x7f070066;
    /**
     * The design_snackbar_ fields mix both blocks: some take 0x0011 to 0x0016 and the others take
     * 0x0067 to 0x006a.
     */
    public static final int design_snackbar_action_inline_max_width = 0x7f070011;
    public static final int design_snackbar_background_corner_radius = 0x7f070012;
    public static final int design_snackbar_elevation = 0x7f070067;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f070013;
    public static final int design_snackbar_max_width = 0x7f070014;
    public static final int design_snackbar_min_width = 0x7f070015;
    public static final int design_snackbar_padding_horizontal = 0x7f070068;
    public static final int design_snackbar_padding_vertical = 0x7f070069;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f070016;
    public static final int design_snackbar_text_size = 0x7f07006a;
    public static final int design_tab_max_width = 0x7f07006b;
    public static final int design_tab_min_width = 0x7f070017;
    /**
     * The field stores only the ID 0x7f07006c. What kind of value the resource holds cannot be
     * seen from this class.
     */
    public static final int disabled_alpha_material_dark = 0x7f07006c;
    public static final int disabled_alpha_material_light = 0x7f07006d;
    public static final int dlg_file_height = 0x7f07006e;
    public static final int dlg_sel_protrait_local_height = 0x7f07006f;
    public static final int dlg_sel_protrait_width = 0x7f070070;
    public static final int fab_icon_size = 0x7f070071;
    public static final int fab_shadow_offset = 0x7f070072;
    public static final int fab_shadow_radius = 0x7f070073;
    public static final int fab_size_normal = 0x7f070074;
    public static final int fab_stroke_width = 0x7f070075;
    public static final int flower_dlg_btn_height = 0x7f070076;
    public static final int flower_dlg_height = 0x7f070077;
    public static final int flower_dlg_width = 0x7f070078;
    public static final int flower_et_cotent_height = 0x7f070079;
    public static final int flower_height = 0x7f07007a;
    public static final int flower_tv_duo = 0x7f07007b;
    public static final int geofence_list_item_height = 0x7f07007c;
    public static final int geofence_name_height = 0x7f07007d;
    /**
     * gf_title_bar_height takes the low index 0x0005 even though it sorts among entries 0x007c to
     * 0x007e.
     */
    public static final int gf_title_bar_height = 0x7f070005;
    public static final int highlight_alpha_material_colored = 0x7f07007e;
    public static final int highlight_alpha_material_dark = 0x7f07007f;
    public static final int highlight_alpha_material_light = 0x7f070080;
    public static final int history_btn_age = 0x7f070081;
    public static final int history_loc_show = 0x7f070082;
    public static final int history_loc_up_page = 0x7f070083;
    public static final int history_top_height = 0x7f070084;
    public static final int history_top_width = 0x7f070085;
    public static final int home_navigation_height = 0x7f070086;
    public static final int home_title_height = 0x7f070087;
    public static final int login_btn_bottom_left = 0x7f070088;
    public static final int login_btn_bottom_right = 0x7f070089;
    public static final int login_et_height = 0x7f07008a;
    public static final int login_top_image_height = 0x7f07008b;
    /**
     * loging_margin, loging_margin_default and loging_margin_small must be referenced with exactly
     * this spelling.
     */
    public static final int loging_margin = 0x7f07008c;
    public static final int loging_margin_default = 0x7f07008d;
    public static final int loging_margin_small = 0x7f07008e;
    public static final int notification_large_icon_height = 0x7f07008f;
    public static final int notification_large_icon_width = 0x7f070090;
    public static final int notification_subtext_size = 0x7f070091;
    /**
     * The offset_ fields are sorted as text, not as numbers: offset_1 (0x0092), offset_10
     * (0x0093), offset_100 (0x0094), offset_11 (0x0095). The number in a name is only part of the
     * identifier and says nothing about the size, and the IDs follow this text order.
     */
    public static final int offset_1 = 0x7f070092;
    public static final int offset_10 = 0x7f070093;
    public static final int offset_100 = 0x7f070094;
    public static final int offset_11 = 0x7f070095;
    public static final int offset_110 = 0x7f070096;
    public static final int offset_113 = 0x7f070097;
    public static final int offset_116 = 0x7f070098;
    public static final int offset_12 = 0x7f070099;
    public static final int offset_120 = 0x7f07009a;
    public static final int offset_121 = 0x7f07009b;
    public static final int offset_129 = 0x7f07009c;
    public static final int offset_13 = 0x7f07009d;
    public static final int offset_130 = 0x7f07009e;
    public static final int offset_14 = 0x7f07009f;
    public static final int offset_140 = 0x7f0700a0;
    public static final int offset_141 = 0x7f0700a1;
    public static final int offset_144 = 0x7f0700a2;
    public static final int offset_15 = 0x7f0700a3;
    public static final int offset_150 = 0x7f0700a4;
    public static final int offset_155 = 0x7f0700a5;
    public static final int offset_16 = 0x7f0700a6;
    public static final int offset_166 = 0x7f0700a7;
    public static final int offset_17 = 0x7f0700a8;
    public static final int offset_18 = 0x7f0700a9;
    public static final int offset_180 = 0x7f0700aa;
    /**
     * offset_2 (0x00ab) lands after offset_180 (0x00aa) for the same reason: "1" sorts before "2"
     * when names are compared character by character.
     */
    public static final int offset_2 = 0x7f0700ab;
    public static final int offset_20 = 0x7f0700ac;
    public static final int offset_200 = 0x7f0700ad;
    public static final int offset_205 = 0x7f0700ae;
    public static final int offset_21 = 0x7f0700af;
    public static final int offset_22 = 0x7f0700b0;
    public static final int offset_222 = 0x7f0700b1;
    public static final int offset_24 = 0x7f0700b2;
    public static final int offset_25 = 0x7f0700b3;
    public static final int offset_26 = 0x7f0700b4;
    public static final int offset_27 = 0x7f0700b5;
    public static final int offset_270 = 0x7f0700b6;
    /**
     * offset_3 follows offset_270 and comes before offset_30, again by character order. Picking a
     * field by its numeric position in this list would select the wrong one.
     */
    public static final int offset_3 = 0x7f0700b7;
    public static final int offset_30 = 0x7f0700b8;
    public static final int offset_300 = 0x7f0700b9;
    public static final int offset_32 = 0x7f0700ba;
    public static final int offset_33 = 0x7f0700bb;
    public static final int offset_34 = 0x7f0700bc;
    public static final int offset_35 = 0x7f0700bd;
    public static final int offset_350 = 0x7f0700be;
    public static final int offset_37 = 0x7f0700bf;
    public static final int offset_390 = 0x7f0700c0;
    public static final int offset_4 = 0x7f0700c1;
    public static final int offset_40 = 0x7f0700c2;
    public static final int offset_400 = 0x7f0700c3;
    public static final int offset_41 = 0x7f0700c4;
    public static final int offset_410 = 0x7f0700c5;
    public static final int offset_440 = 0x7f0700c6;
    public static final int offset_45 = 0x7f0700c7;
    public static final int offset_46 = 0x7f0700c8;
    public static final int offset_460 = 0x7f0700c9;
    public static final int offset_49 = 0x7f0700ca;
    public static final int offset_5 = 0x7f0700cb;
    public static final int offset_50 = 0x7f0700cc;
    public static final int offset_55 = 0x7f0700cd;
    public static final int offset_58 = 0x7f0700ce;
    public static final int offset_6 = 0x7f0700cf;
    public static final int offset_60 = 0x7f0700d0;
    public static final int offset_65 = 0x7f0700d1;
    public static final int offset_66 = 0x7f0700d2;
    public static final int offset_7 = 0x7f0700d3;
    public static final int offset_70 = 0x7f0700d4;
    public static final int offset_72 = 0x7f0700d5;
    public static final int offset_75 = 0x7f0700d6;
    public static final int offset_78 = 0x7f0700d7;
    public static final int offset_8 = 0x7f0700d8;
    public static final int offset_80 = 0x7f0700d9;
    public static final int offset_81 = 0x7f0700da;
    public static final int offset_84 = 0x7f0700db;
    public static final int offset_86 = 0x7f0700dc;
    public static final int offset_87 = 0x7f0700dd;
    /**
     * offset_9 at 0x00de comes after offset_87, and offset_90 through offset_97 close the group at
     * 0x00e1.
     */
    public static final int offset_9 = 0x7f0700de;
    public static final int offset_90 = 0x7f0700df;
    public static final int offset_95 = 0x7f0700e0;
    public static final int offset_97 = 0x7f0700e1;
    public static final int pattern_bottom_tv_height = 0x7f0700e2;
    public static final int pop_height = 0x7f0700e3;
    public static final int register_offset = 0x7f0700e4;
    public static final int register_put_code_code_width = 0x7f0700e5;
    public static final int register_put_pswd_height = 0x7f0700e6;
    public static final int register_put_pswd_width = 0x7f0700e7;
    public static final int register_put_tel_area_width = 0x7f0700e8;
    public static final int register_put_tel_et_height = 0x7f0700e9;
    public static final int register_title_back_width = 0x7f0700ea;
    public static final int register_title_height = 0x7f0700eb;
    public static final int set_nearby_tel_tv_width = 0x7f0700ec;
    public static final int title_text_size = 0x7f0700ed;
    public static final int title_usual_height = 0x7f0700ee;
    /**
     * The px in these names is part of the identifier. The unit and size come only from the
     * resolved resource, and getDimensionPixelSize returns a pixel count whatever the name says.
     */
    public static final int tv_size_12px = 0x7f0700ef;
    public static final int tv_size_18px = 0x7f0700f0;
    public static final int tv_size_20px = 0x7f0700f1;
    public static final int tv_size_22px = 0x7f0700f2;
    public static final int tv_size_24px = 0x7f0700f3;
    public static final int tv_size_27px = 0x7f0700f4;
    /**
     * The tz_ fields all have two-digit suffixes, so text order and numeric order agree here,
     * unlike the offset_ group. They hold 0x00f5 through 0x0105.
     */
    public static final int tz_10 = 0x7f0700f5;
    public static final int tz_11 = 0x7f0700f6;
    public static final int tz_12 = 0x7f0700f7;
    public static final int tz_13 = 0x7f0700f8;
    public static final int tz_14 = 0x7f0700f9;
    public static final int tz_15 = 0x7f0700fa;
    public static final int tz_16 = 0x7f0700fb;
    public static final int tz_17 = 0x7f0700fc;
    public static final int tz_18 = 0x7f0700fd;
    public static final int tz_20 = 0x7f0700fe;
    public static final int tz_22 = 0x7f0700ff;
    public static final int tz_24 = 0x7f070100;
    public static final int tz_25 = 0x7f070101;
    public static final int tz_30 = 0x7f070102;
    public static final int tz_33 = 0x7f070103;
    public static final int tz_40 = 0x7f070104;
    /**
     * This is the top of the main run: 0x0105 is entry 261. Together with the 27-entry low block,
     * this class covers 262 IDs, one for each of its 262 fields.
     */
    public static final int tz_90 = 0x7f070105;
}
