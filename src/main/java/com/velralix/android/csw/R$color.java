/*
 * Holds one int constant per color resource of the app, each the numeric resource ID that
 * Android's Resources lookups (such as getColor or getColorStateList) take to find the actual
 * color or color state list; the int is never the color itself. All 187 fields share type byte
 * 0x0c under package byte 0x7f, and their low 16 bits span entry indices 0x0000 through 0x00ba.
 * Fields are listed by name, not by ID, so code must refer to them by name and never rely on
 * arithmetic between neighbouring values.
 */
package com.velralix.android.csw;

/**
 * Every field is a static final int set from a literal, so the Java compiler copies each value
 * into any class that reads it. Changing a value here without recompiling those classes leaves
 * them holding the old ID. An ID that no longer matches the resource table makes a lookup return
 * another entry or throw Resources.NotFoundException.
 */
public final class R$color {
    /**
     * As a worked example, 0x7f0c00a7 splits into package byte 0x7f, type byte 0x0c and entry
     * index 0x00a7, which is entry 167. This and the other entries from 0x00a7 upward sit past the
     * end of the main run, which stops at yellow (0x00a6).
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0c00a7;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0c00a8;
    public static final int abc_btn_colored_borderless_text_material = 0x7f0c00a9;
    public static final int abc_color_highlight_material = 0x7f0c00aa;
    /**
     * Entry index 0x0000 is the lowest in this type, even though its name sorts between entries
     * numbered 0x00aa and 0x00ab; name order and ID order diverge throughout the class.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0c0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0c00ab;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0c00ac;
    public static final int abc_primary_text_material_dark = 0x7f0c00ad;
    public static final int abc_primary_text_material_light = 0x7f0c00ae;
    public static final int abc_search_url_text = 0x7f0c00af;
    /**
     * The three abc_search_url_text_ variants take indices 0x0001 to 0x0003, while their shared
     * stem abc_search_url_text above holds 0x00af, so similar names do not imply adjacent IDs.
     */
    public static final int abc_search_url_text_normal = 0x7f0c0001;
    public static final int abc_search_url_text_pressed = 0x7f0c0002;
    public static final int abc_search_url_text_selected = 0x7f0c0003;
    public static final int abc_secondary_text_material_dark = 0x7f0c00b0;
    public static final int abc_secondary_text_material_light = 0x7f0c00b1;
    /**
     * abc_tint_btn_checkable through abc_tint_switch_track hold the consecutive indices 0x00b2 to
     * 0x00b8, seven IDs in a row inside the high block.
     */
    public static final int abc_tint_btn_checkable = 0x7f0c00b2;
    public static final int abc_tint_default = 0x7f0c00b3;
    public static final int abc_tint_edittext = 0x7f0c00b4;
    public static final int abc_tint_seek_thumb = 0x7f0c00b5;
    public static final int abc_tint_spinner = 0x7f0c00b6;
    public static final int abc_tint_switch_thumb = 0x7f0c00b7;
    public static final int abc_tint_switch_track = 0x7f0c00b8;
    /**
     * From here the main run climbs by one per field in name order: accent_material_dark takes
     * 0x0004, right after abc_search_url_text_selected at 0x0003.
     */
    public static final int accent_material_dark = 0x7f0c0004;
    public static final int accent_material_light = 0x7f0c0005;
    public static final int add_baby_info_man = 0x7f0c0006;
    public static final int add_baby_info_woman = 0x7f0c0007;
    public static final int background_floating_material_dark = 0x7f0c0008;
    public static final int background_floating_material_light = 0x7f0c0009;
    public static final int background_material_dark = 0x7f0c000a;
    public static final int background_material_light = 0x7f0c000b;
    public static final int battery_charge_blue = 0x7f0c000c;
    public static final int battery_charge_red = 0x7f0c000d;
    public static final int bg = 0x7f0c000e;
    /**
     * The hex-looking suffix is only part of the identifier. This field's value is the resource ID
     * 0x7f0c000f, not the digits in its name, so reading the name as a value gives the wrong
     * number.
     */
    public static final int bg_blue_01BAFF = 0x7f0c000f;
    public static final int bg_frame_0078A2 = 0x7f0c0010;
    public static final int bg_frame_014964 = 0x7f0c0011;
    public static final int bg_green_00A69F = 0x7f0c0012;
    public static final int bg_green_12817D = 0x7f0c0013;
    public static final int bg_green_166483 = 0x7f0c0014;
    public static final int bg_register_content = 0x7f0c0015;
    public static final int bg_register_title = 0x7f0c0016;
    public static final int bg_settings = 0x7f0c0017;
    public static final int bg_white_DFF7FE = 0x7f0c0018;
    public static final int bg_white_e8fffe = 0x7f0c0019;
    public static final int blue_title_1ecbff = 0x7f0c001a;
    public static final int blue_title_3bafda = 0x7f0c001b;
    public static final int blue_title_4fc1e9 = 0x7f0c001c;
    public static final int bright_foreground_disabled_material_dark = 0x7f0c001d;
    public static final int bright_foreground_disabled_material_light = 0x7f0c001e;
    public static final int bright_foreground_inverse_material_dark = 0x7f0c001f;
    public static final int bright_foreground_inverse_material_light = 0x7f0c0020;
    public static final int bright_foreground_material_dark = 0x7f0c0021;
    public static final int bright_foreground_material_light = 0x7f0c0022;
    public static final int button_material_dark = 0x7f0c0023;
    public static final int button_material_light = 0x7f0c0024;
    public static final int chat_bottom_line = 0x7f0c0025;
    public static final int chat_text_speak = 0x7f0c0026;
    public static final int combine_group_item_bg = 0x7f0c0027;
    public static final int dark_dialog_bg = 0x7f0c0028;
    public static final int deliver_5c5c5c = 0x7f0c0029;
    public static final int deliver_a1a1a1 = 0x7f0c002a;
    public static final int deliver_d4d4d4 = 0x7f0c002b;
    public static final int design_fab_shadow_end_color = 0x7f0c002c;
    public static final int design_fab_shadow_mid_color = 0x7f0c002d;
    public static final int design_fab_shadow_start_color = 0x7f0c002e;
    public static final int design_fab_stroke_end_inner_color = 0x7f0c002f;
    public static final int design_fab_stroke_end_outer_color = 0x7f0c0030;
    public static final int design_fab_stroke_top_inner_color = 0x7f0c0031;
    public static final int design_fab_stroke_top_outer_color = 0x7f0c0032;
    public static final int design_snackbar_background_color = 0x7f0c0033;
    public static final int design_textinput_error_color = 0x7f0c0034;
    public static final int device_with_black = 0x7f0c0035;
    public static final int device_with_white = 0x7f0c0036;
    public static final int dim_foreground_disabled_material_dark = 0x7f0c0037;
    public static final int dim_foreground_disabled_material_light = 0x7f0c0038;
    public static final int dim_foreground_material_dark = 0x7f0c0039;
    public static final int dim_foreground_material_light = 0x7f0c003a;
    public static final int drawer_bg = 0x7f0c003b;
    public static final int drawer_exit = 0x7f0c003c;
    public static final int drawer_line = 0x7f0c003d;
    public static final int drawer_pressed = 0x7f0c003e;
    public static final int et_prompt = 0x7f0c003f;
    public static final int ext_tab_text_normal = 0x7f0c0040;
    public static final int ext_tab_text_pressed = 0x7f0c0041;
    /**
     * An eight-digit suffix such as this one is still just part of the name; the field holds only
     * the resource ID 0x7f0c0042.
     */
    public static final int fence_30ff9804 = 0x7f0c0042;
    public static final int fence_border_ff9804 = 0x7f0c0043;
    public static final int fm_mask_39000000 = 0x7f0c0044;
    public static final int fm_player_fafafa = 0x7f0c0045;
    public static final int fm_player_line = 0x7f0c0046;
    public static final int fm_text_999999 = 0x7f0c0047;
    public static final int foreground_material_dark = 0x7f0c0048;
    public static final int foreground_material_light = 0x7f0c0049;
    public static final int highlighted_text_material_dark = 0x7f0c004a;
    public static final int highlighted_text_material_light = 0x7f0c004b;
    public static final int hint_foreground_material_dark = 0x7f0c004c;
    public static final int hint_foreground_material_light = 0x7f0c004d;
    public static final int horizontal_line_d2d2d2 = 0x7f0c004e;
    public static final int list_bg = 0x7f0c004f;
    public static final int login_blue = 0x7f0c0050;
    public static final int login_blue_lighter = 0x7f0c0051;
    public static final int login_blue_lightest = 0x7f0c0052;
    public static final int login_blue_upper = 0x7f0c0053;
    public static final int login_bottom_bg = 0x7f0c0054;
    public static final int loopswitch_page_current = 0x7f0c0055;
    public static final int loopswitch_page_other = 0x7f0c0056;
    public static final int main_drawer_0C0B0A = 0x7f0c0057;
    public static final int main_drawer_black = 0x7f0c0058;
    public static final int main_drawer_black_translucent = 0x7f0c0059;
    public static final int main_drawer_font = 0x7f0c005a;
    public static final int main_drawer_update = 0x7f0c005b;
    public static final int main_pop_menu = 0x7f0c005c;
    public static final int main_pop_pressed = 0x7f0c005d;
    public static final int main_title_5FC0E3 = 0x7f0c005e;
    public static final int main_title_85f2f2f2 = 0x7f0c005f;
    public static final int main_title_d4d4d4 = 0x7f0c0060;
    public static final int main_title_e1e4e9 = 0x7f0c0061;
    public static final int main_title_e2e2e2 = 0x7f0c0062;
    public static final int main_title_e5e5e5 = 0x7f0c0063;
    public static final int main_title_f2f2f2 = 0x7f0c0064;
    public static final int main_title_f8f8f8 = 0x7f0c0065;
    /**
     * Numeric shade suffixes in these names are plain text and sort as text, so the IDs 0x0066 to
     * 0x0071 follow character order. For example, material_grey_50 (0x006d) comes after
     * material_grey_300 (0x006c) because "3" sorts before "5".
     */
    public static final int material_blue_grey_800 = 0x7f0c0066;
    public static final int material_blue_grey_900 = 0x7f0c0067;
    public static final int material_blue_grey_950 = 0x7f0c0068;
    public static final int material_deep_teal_200 = 0x7f0c0069;
    public static final int material_deep_teal_500 = 0x7f0c006a;
    public static final int material_grey_100 = 0x7f0c006b;
    public static final int material_grey_300 = 0x7f0c006c;
    public static final int material_grey_50 = 0x7f0c006d;
    public static final int material_grey_600 = 0x7f0c006e;
    public static final int material_grey_800 = 0x7f0c006f;
    public static final int material_grey_850 = 0x7f0c0070;
    public static final int material_grey_900 = 0x7f0c0071;
    /**
     * Callers must use this exact spelling, navi_locaion, because the field is reached only by its
     * name.
     */
    public static final int navi_locaion = 0x7f0c0072;
    public static final int phone_pad = 0x7f0c0073;
    public static final int phone_pad_pressed = 0x7f0c0074;
    public static final int pop_red_exit = 0x7f0c0075;
    public static final int pop_top_title = 0x7f0c0076;
    public static final int primary_dark_material_dark = 0x7f0c0077;
    public static final int primary_dark_material_light = 0x7f0c0078;
    public static final int primary_material_dark = 0x7f0c0079;
    public static final int primary_material_light = 0x7f0c007a;
    public static final int primary_text_default_material_dark = 0x7f0c007b;
    public static final int primary_text_default_material_light = 0x7f0c007c;
    public static final int primary_text_disabled_material_dark = 0x7f0c007d;
    public static final int primary_text_disabled_material_light = 0x7f0c007e;
    public static final int ripple_material_dark = 0x7f0c007f;
    public static final int ripple_material_light = 0x7f0c0080;
    public static final int run_79_white = 0x7f0c0081;
    public static final int run_blue_4abde6 = 0x7f0c0082;
    public static final int run_bottom = 0x7f0c0083;
    public static final int run_green_59d3a4 = 0x7f0c0084;
    public static final int run_mask_black = 0x7f0c0085;
    public static final int run_menu_text = 0x7f0c0086;
    public static final int run_text = 0x7f0c0087;
    public static final int run_white = 0x7f0c0088;
    public static final int run_yellow_ffb549 = 0x7f0c0089;
    public static final int secondary_text_default_material_dark = 0x7f0c008a;
    public static final int secondary_text_default_material_light = 0x7f0c008b;
    public static final int secondary_text_disabled_material_dark = 0x7f0c008c;
    public static final int secondary_text_disabled_material_light = 0x7f0c008d;
    public static final int setting_item_line = 0x7f0c008e;
    public static final int setting_press = 0x7f0c008f;
    public static final int settings_font = 0x7f0c0090;
    public static final int switch_thumb_disabled_material_dark = 0x7f0c0091;
    public static final int switch_thumb_disabled_material_light = 0x7f0c0092;
    /**
     * switch_thumb_material_dark and switch_thumb_material_light jump to 0x00b9 and 0x00ba, the
     * two highest indices, while their alphabetical neighbours above and below hold 0x0092 and
     * 0x0093.
     */
    public static final int switch_thumb_material_dark = 0x7f0c00b9;
    public static final int switch_thumb_material_light = 0x7f0c00ba;
    public static final int switch_thumb_normal_material_dark = 0x7f0c0093;
    public static final int switch_thumb_normal_material_light = 0x7f0c0094;
    /**
     * A field named test is an ordinary entry in the main run at 0x7f0c0095; nothing in this class
     * sets it apart from the others.
     */
    public static final int test = 0x7f0c0095;
    public static final int text_yellow_FFE707 = 0x7f0c0096;
    public static final int title_green = 0x7f0c0097;
    public static final int translucent_black = 0x7f0c0098;
    public static final int translucent_blue = 0x7f0c0099;
    public static final int transparent_blue = 0x7f0c009a;
    public static final int transparent_blue_press = 0x7f0c009b;
    public static final int transparent_color = 0x7f0c009c;
    public static final int transparent_gray = 0x7f0c009d;
    public static final int tv_50514f = 0x7f0c009e;
    public static final int tv_about = 0x7f0c009f;
    public static final int tv_black_1c1c1c = 0x7f0c00a0;
    public static final int tv_black_50514f = 0x7f0c00a1;
    public static final int tv_black_8f8f8f = 0x7f0c00a2;
    public static final int tv_blue_39a5ff = 0x7f0c00a3;
    public static final int tv_blue_49bce5 = 0x7f0c00a4;
    public static final int tv_history = 0x7f0c00a5;
    /**
     * This is the last field by name and the top of the main run at 0x00a6. Adding the 20
     * high-block entries from 0x00a7 to 0x00ba gives 187 fields, one for each entry index from 0
     * to 0xba.
     */
    public static final int yellow = 0x7f0c00a6;
}
