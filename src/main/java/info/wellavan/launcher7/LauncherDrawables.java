/*
 * Maps names to fixed int identifiers. The class holds nothing but public static final int
 * constants, 241 of them, with no methods or instance state, so callers only read its fields.
 * Every value shares the upper sixteen bits 0x7f02. The lower bits count up from 0x0000 by one per
 * entry, in name order, through 0x00ee. The two screen_background entries sit after that run at
 * 0x00ef and 0x00f0. Because each field is a compile-time constant, javac copies its value into
 * the code that reads it, so a changed number reaches a caller only once that caller is
 * recompiled.
 */
package info.wellavan.launcher7;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but every member is static and an instance would add nothing. Fields are read
 * through the class name, for example LauncherDrawables.arrow. Because the values are constant
 * expressions, they can also serve as case labels in a switch on an int, and two equal values
 * there would be a compile error.
 */
public final class LauncherDrawables {
    /**
     * The first entry takes the base value 0x7f020000, which is 2130837504 in decimal. Each later
     * entry in the run adds its zero-based position, so arrow_right, the sixth entry, is
     * 0x7f020000 + 5 = 0x7f020005.
     */
    public static final int action_item_btn                                 = 0x7f020000;
    public static final int action_item_selected                            = 0x7f020001;
    public static final int arrow                                           = 0x7f020002;
    public static final int arrow_down                                      = 0x7f020003;
    public static final int arrow_left                                      = 0x7f020004;
    public static final int arrow_right                                     = 0x7f020005;
    public static final int arrow_up                                        = 0x7f020006;
    public static final int arrowrev                                        = 0x7f020007;
    /**
     * Many names come as a _holo_dark and _holo_light pair holding adjacent values, with dark
     * first because "dark" sorts before "light". Here background_holo_dark has low bits 0x08 and
     * background_holo_light has 0x09.
     */
    public static final int background_holo_dark                            = 0x7f020008;
    public static final int background_holo_light                           = 0x7f020009;
    /**
     * The btn_check_off group follows spelling rather than any order of states, so the disable,
     * disabled, focused, plain, normal and pressed forms interleave. Its low bits run from 0x0a to
     * 0x19, sixteen values in a row.
     */
    public static final int btn_check_off_disable_focused_holo_dark         = 0x7f02000a;
    public static final int btn_check_off_disable_focused_holo_light        = 0x7f02000b;
    public static final int btn_check_off_disable_holo_dark                 = 0x7f02000c;
    public static final int btn_check_off_disable_holo_light                = 0x7f02000d;
    public static final int btn_check_off_disabled_focused_holo_dark        = 0x7f02000e;
    public static final int btn_check_off_disabled_focused_holo_light       = 0x7f02000f;
    public static final int btn_check_off_disabled_holo_dark                = 0x7f020010;
    public static final int btn_check_off_disabled_holo_light               = 0x7f020011;
    public static final int btn_check_off_focused_holo_dark                 = 0x7f020012;
    public static final int btn_check_off_focused_holo_light                = 0x7f020013;
    public static final int btn_check_off_holo_dark                         = 0x7f020014;
    public static final int btn_check_off_holo_light                        = 0x7f020015;
    /**
     * The value comes only from position: this is entry 22 counted from zero, so 0x7f020000 + 22
     * gives 0x7f020016. Inserting a name above it would shift this value and every value after it.
     */
    public static final int btn_check_off_normal_holo_dark                  = 0x7f020016;
    public static final int btn_check_off_normal_holo_light                 = 0x7f020017;
    public static final int btn_check_off_pressed_holo_dark                 = 0x7f020018;
    public static final int btn_check_off_pressed_holo_light                = 0x7f020019;
    /**
     * The btn_check_on group continues directly from btn_check_off_pressed_holo_light at 0x19,
     * taking 0x1a through 0x26, thirteen values.
     */
    public static final int btn_check_on_disable_focused_holo_light         = 0x7f02001a;
    public static final int btn_check_on_disable_holo_dark                  = 0x7f02001b;
    public static final int btn_check_on_disable_holo_light                 = 0x7f02001c;
    public static final int btn_check_on_disabled_focused_holo_dark         = 0x7f02001d;
    public static final int btn_check_on_disabled_focused_holo_light        = 0x7f02001e;
    public static final int btn_check_on_disabled_holo_dark                 = 0x7f02001f;
    public static final int btn_check_on_disabled_holo_light                = 0x7f020020;
    public static final int btn_check_on_focused_holo_dark                  = 0x7f020021;
    public static final int btn_check_on_focused_holo_light                 = 0x7f020022;
    public static final int btn_check_on_holo_dark                          = 0x7f020023;
    public static final int btn_check_on_holo_light                         = 0x7f020024;
    public static final int btn_check_on_pressed_holo_dark                  = 0x7f020025;
    public static final int btn_check_on_pressed_holo_light                 = 0x7f020026;
    /**
     * btn_checkbox_holo_dark and btn_checkbox_holo_light (0x27, 0x28) come after all btn_check_
     * names. When "check_" is compared with "checkb", the underscore (0x5F) sorts before 'b'
     * (0x62).
     */
    public static final int btn_checkbox_holo_dark                          = 0x7f020027;
    public static final int btn_checkbox_holo_light                         = 0x7f020028;
    public static final int btn_default_disabled_focused_holo_dark          = 0x7f020029;
    public static final int btn_default_disabled_focused_holo_light         = 0x7f02002a;
    public static final int btn_default_disabled_holo_dark                  = 0x7f02002b;
    public static final int btn_default_disabled_holo_light                 = 0x7f02002c;
    public static final int btn_default_focused_holo_dark                   = 0x7f02002d;
    public static final int btn_default_focused_holo_light                  = 0x7f02002e;
    /**
     * The btn_default group spans 0x29 to 0x34, twelve values. The plain _holo_dark form sorts
     * between focused and normal, as 'h' falls between 'f' and 'n'.
     */
    public static final int btn_default_holo_dark                           = 0x7f02002f;
    public static final int btn_default_holo_light                          = 0x7f020030;
    public static final int btn_default_normal_holo_dark                    = 0x7f020031;
    public static final int btn_default_normal_holo_light                   = 0x7f020032;
    public static final int btn_default_pressed_holo_dark                   = 0x7f020033;
    public static final int btn_default_pressed_holo_light                  = 0x7f020034;
    /**
     * btn_radio_holo_dark and btn_radio_holo_light come before the btn_radio_off and btn_radio_on
     * states, because "radio_h" sorts ahead of "radio_o". The whole radio group spans 0x35 to
     * 0x4b, twenty-three values.
     */
    public static final int btn_radio_holo_dark                             = 0x7f020035;
    public static final int btn_radio_holo_light                            = 0x7f020036;
    public static final int btn_radio_off_disabled_focused_holo_dark        = 0x7f020037;
    public static final int btn_radio_off_disabled_focused_holo_light       = 0x7f020038;
    public static final int btn_radio_off_disabled_holo_dark                = 0x7f020039;
    public static final int btn_radio_off_disabled_holo_light               = 0x7f02003a;
    public static final int btn_radio_off_focused_holo_dark                 = 0x7f02003b;
    public static final int btn_radio_off_focused_holo_light                = 0x7f02003c;
    /**
     * btn_radio_off_holo has no dark or light suffix and sorts ahead of its suffixed forms, since
     * a string that is a prefix of another comes first. It therefore takes 0x3d, with the dark and
     * light forms at 0x3e and 0x3f.
     */
    public static final int btn_radio_off_holo                              = 0x7f02003d;
    public static final int btn_radio_off_holo_dark                         = 0x7f02003e;
    public static final int btn_radio_off_holo_light                        = 0x7f02003f;
    public static final int btn_radio_off_pressed_holo_dark                 = 0x7f020040;
    public static final int btn_radio_off_pressed_holo_light                = 0x7f020041;
    public static final int btn_radio_on_disabled_focused_holo_dark         = 0x7f020042;
    public static final int btn_radio_on_disabled_focused_holo_light        = 0x7f020043;
    public static final int btn_radio_on_disabled_holo_dark                 = 0x7f020044;
    public static final int btn_radio_on_disabled_holo_light                = 0x7f020045;
    public static final int btn_radio_on_focused_holo_dark                  = 0x7f020046;
    public static final int btn_radio_on_focused_holo_light                 = 0x7f020047;
    public static final int btn_radio_on_holo_dark                          = 0x7f020048;
    public static final int btn_radio_on_holo_light                         = 0x7f020049;
    public static final int btn_radio_on_pressed_holo_dark                  = 0x7f02004a;
    public static final int btn_radio_on_pressed_holo_light                 = 0x7f02004b;
    /**
     * The numbering carries on past the btn_ groups without a gap. button_holo is 0x4c, directly
     * after btn_radio_on_pressed_holo_light at 0x4b, and "btn" sorts before "but" because 'n'
     * precedes 'u'.
     */
    public static final int button_holo                                     = 0x7f02004c;
    public static final int configure                                       = 0x7f02004d;
    public static final int dashboard                                       = 0x7f02004e;
    public static final int delete_zone_selector                            = 0x7f02004f;
    public static final int dialog_bottom_holo_dark                         = 0x7f020050;
    public static final int dialog_bottom_holo_light                        = 0x7f020051;
    public static final int dialog_divider_horizontal_holo_dark             = 0x7f020052;
    public static final int dialog_divider_horizontal_holo_light            = 0x7f020053;
    /**
     * dialog_divider_horizontal_light (0x54) has no holo part. It follows both holo variants
     * because "horizontal_l" sorts after "horizontal_h".
     */
    public static final int dialog_divider_horizontal_light                 = 0x7f020054;
    public static final int dialog_full_holo_dark                           = 0x7f020055;
    public static final int dialog_full_holo_light                          = 0x7f020056;
    public static final int dialog_middle_holo                              = 0x7f020057;
    public static final int dialog_middle_holo_dark                         = 0x7f020058;
    public static final int dialog_middle_holo_light                        = 0x7f020059;
    public static final int dialog_top_holo_dark                            = 0x7f02005a;
    public static final int dialog_top_holo_light                           = 0x7f02005b;
    public static final int edit                                            = 0x7f02005c;
    public static final int edit_text_holo                                  = 0x7f02005d;
    public static final int edit_text_holo_dark                             = 0x7f02005e;
    public static final int edit_text_holo_light                            = 0x7f02005f;
    /**
     * focused_application_background is entry 96, so it holds 0x7f020000 + 0x60 = 0x7f020060.
     */
    public static final int focused_application_background                 = 0x7f020060;
    public static final int green                                           = 0x7f020061;
    /**
     * ic_launcher holds 0x62, and the two ic_menu entries follow it. The entry named icon comes
     * after them because the underscore in "ic_" sorts before the 'o' in "ico".
     */
    public static final int ic_launcher                                     = 0x7f020062;
    public static final int ic_menu_moreoverflow_normal_holo_dark           = 0x7f020063;
    public static final int ic_menu_moreoverflow_normal_holo_light          = 0x7f020064;
    public static final int icon                                            = 0x7f020065;
    public static final int kontak                                          = 0x7f020066;
    public static final int landscape                                       = 0x7f020067;
    public static final int list_focused_holo                               = 0x7f020068;
    public static final int list_longpressed_holo                           = 0x7f020069;
    public static final int list_pressed_holo_dark                          = 0x7f02006a;
    public static final int list_pressed_holo_light                         = 0x7f02006b;
    /**
     * The list_selector_background_transition pair (0x6c, 0x6d) precedes list_selector_disabled
     * because 'b' comes before 'd'. The plain list_selector_holo pair closes the group at 0x70 and
     * 0x71.
     */
    public static final int list_selector_background_transition_holo_dark   = 0x7f02006c;
    public static final int list_selector_background_transition_holo_light  = 0x7f02006d;
    public static final int list_selector_disabled_holo_dark                = 0x7f02006e;
    public static final int list_selector_disabled_holo_light               = 0x7f02006f;
    public static final int list_selector_holo_dark                         = 0x7f020070;
    public static final int list_selector_holo_light                        = 0x7f020071;
    /**
     * little_android (0x72) follows every list_ entry, because "lis" sorts before "lit".
     */
    public static final int little_android                                  = 0x7f020072;
    public static final int lock                                            = 0x7f020073;
    public static final int menu_dropdown_panel_holo_dark                   = 0x7f020074;
    public static final int menu_dropdown_panel_holo_light                  = 0x7f020075;
    public static final int plus                                            = 0x7f020076;
    public static final int plusblack                                       = 0x7f020077;
    public static final int popup                                           = 0x7f020078;
    /**
     * All twelve progress_ entries (0x79 to 0x84) come before any progressbar_ entry, because an
     * underscore right after "progress" sorts before 'b'.
     */
    public static final int progress_bg_holo_dark                           = 0x7f020079;
    public static final int progress_bg_holo_light                          = 0x7f02007a;
    public static final int progress_horizontal_holo_dark                   = 0x7f02007b;
    public static final int progress_horizontal_holo_light                  = 0x7f02007c;
    public static final int progress_indeterminate_horizontal_holo          = 0x7f02007d;
    public static final int progress_large_holo                             = 0x7f02007e;
    public static final int progress_medium_holo                            = 0x7f02007f;
    public static final int progress_primary_holo_dark                      = 0x7f020080;
    public static final int progress_primary_holo_light                     = 0x7f020081;
    public static final int progress_secondary_holo_dark                    = 0x7f020082;
    public static final int progress_secondary_holo_light                   = 0x7f020083;
    public static final int progress_small_holo                             = 0x7f020084;
    /**
     * progressbar_indeterminate1 to 3 take 0x85 to 0x87, ahead of the holo1 to holo8 forms at 0x88
     * to 0x8f. The digits 0x31 to 0x33 sort before the underscore 0x5F.
     */
    public static final int progressbar_indeterminate1                      = 0x7f020085;
    public static final int progressbar_indeterminate2                      = 0x7f020086;
    public static final int progressbar_indeterminate3                      = 0x7f020087;
    public static final int progressbar_indeterminate_holo1                 = 0x7f020088;
    public static final int progressbar_indeterminate_holo2                 = 0x7f020089;
    public static final int progressbar_indeterminate_holo3                 = 0x7f02008a;
    public static final int progressbar_indeterminate_holo4                 = 0x7f02008b;
    public static final int progressbar_indeterminate_holo5                 = 0x7f02008c;
    public static final int progressbar_indeterminate_holo6                 = 0x7f02008d;
    public static final int progressbar_indeterminate_holo7                 = 0x7f02008e;
    public static final int progressbar_indeterminate_holo8                 = 0x7f02008f;
    /**
     * reg (0x90) and reg_rev (0x91) are the last two entries of the unbroken run before the two
     * screen_background entries.
     */
    public static final int reg                                             = 0x7f020090;
    public static final int reg_rev                                         = 0x7f020091;
    /**
     * screen_background_holo_dark holds 0x7f0200f0 and its light partner holds 0x7f0200ef. Unlike
     * the other dark and light pairs, dark has the higher value here. Both lie above
     * wp7buttonstyle at 0x7f0200ee, so neither shares a value with any other entry. Code that
     * expects values to follow name order, or dark to be below light, does not hold for this pair.
     */
    public static final int screen_background_holo_dark                     = 0x7f0200f0;
    /**
     * This light variant sits one below its dark partner. With 0xee used by wp7buttonstyle and
     * 0xef and 0xf0 taken by this pair, the next unused low value is 0xf1.
     */
    public static final int screen_background_holo_light                    = 0x7f0200ef;
    /**
     * The run resumes here at 0x92, one past reg_rev's 0x91, as if the two screen_background names
     * took no slot in it. From here to the end, each low value is the entry's position in the list
     * minus two.
     */
    public static final int scrubber_control_disabled_holo                  = 0x7f020092;
    public static final int scrubber_control_focused_holo                   = 0x7f020093;
    public static final int scrubber_control_normal_holo                    = 0x7f020094;
    public static final int scrubber_control_pressed_holo                   = 0x7f020095;
    /**
     * scrubber_control_selector_holo (0x96) follows the four control state entries, disabled,
     * focused, normal and pressed, at 0x92 to 0x95. It sorts after them only because 's' follows
     * 'p'.
     */
    public static final int scrubber_control_selector_holo                  = 0x7f020096;
    public static final int scrubber_primary_holo                           = 0x7f020097;
    public static final int scrubber_progress_horizontal_holo_dark          = 0x7f020098;
    public static final int scrubber_progress_horizontal_holo_light         = 0x7f020099;
    /**
     * scrubber_secondary_holo (0x9a) sits between the progress_horizontal pair and the track pair
     * because 's' falls between 'p' and 't'.
     */
    public static final int scrubber_secondary_holo                         = 0x7f02009a;
    public static final int scrubber_track_holo_dark                        = 0x7f02009b;
    public static final int scrubber_track_holo_light                       = 0x7f02009c;
    /**
     * search and searchrev take 0x9d and 0x9e, with sparkle at 0x9f just before the spinner_ block
     * begins at 0xa0.
     */
    public static final int search                                          = 0x7f02009d;
    public static final int searchrev                                       = 0x7f02009e;
    public static final int sparkle                                         = 0x7f02009f;
    /**
     * The spinner sizes 16, 20, 48 and 76 sort as text, which matches numeric order here because
     * each has two digits. Each size lists inner before outer, filling 0xa0 to 0xa7.
     */
    public static final int spinner_16_inner_holo                           = 0x7f0200a0;
    public static final int spinner_16_outer_holo                           = 0x7f0200a1;
    public static final int spinner_20_inner_holo                           = 0x7f0200a2;
    public static final int spinner_20_outer_holo                           = 0x7f0200a3;
    public static final int spinner_48_inner_holo                           = 0x7f0200a4;
    public static final int spinner_48_outer_holo                           = 0x7f0200a5;
    public static final int spinner_76_inner_holo                           = 0x7f0200a6;
    public static final int spinner_76_outer_holo                           = 0x7f0200a7;
    /**
     * The spinner state entries for background, default, disabled, focused and pressed take ten
     * values, 0xa8 to 0xb1, with each dark entry directly followed by its light one.
     */
    public static final int spinner_background_holo_dark                    = 0x7f0200a8;
    public static final int spinner_background_holo_light                   = 0x7f0200a9;
    public static final int spinner_default_holo_dark                       = 0x7f0200aa;
    public static final int spinner_default_holo_light                      = 0x7f0200ab;
    public static final int spinner_disabled_holo_dark                      = 0x7f0200ac;
    public static final int spinner_disabled_holo_light                     = 0x7f0200ad;
    public static final int spinner_focused_holo_dark                       = 0x7f0200ae;
    public static final int spinner_focused_holo_light                      = 0x7f0200af;
    public static final int spinner_pressed_holo_dark                       = 0x7f0200b0;
    public static final int spinner_pressed_holo_light                      = 0x7f0200b1;
    /**
     * The switch_ block spans 0xb2 to 0xc3, eighteen values, grouped by bg, inner, thumb and track
     * in name order.
     */
    public static final int switch_bg_disabled_holo_dark                    = 0x7f0200b2;
    public static final int switch_bg_disabled_holo_light                   = 0x7f0200b3;
    public static final int switch_bg_focused_holo_dark                     = 0x7f0200b4;
    public static final int switch_bg_focused_holo_light                    = 0x7f0200b5;
    public static final int switch_bg_holo_dark                             = 0x7f0200b6;
    public static final int switch_bg_holo_light                            = 0x7f0200b7;
    public static final int switch_inner_holo_dark                          = 0x7f0200b8;
    public static final int switch_inner_holo_light                         = 0x7f0200b9;
    /**
     * Within switch_thumb, activated and disabled come before the plain holo form, then pressed,
     * following the letters a, d, h and p, across 0xba to 0xc1.
     */
    public static final int switch_thumb_activated_holo_dark                = 0x7f0200ba;
    public static final int switch_thumb_activated_holo_light               = 0x7f0200bb;
    public static final int switch_thumb_disabled_holo_dark                 = 0x7f0200bc;
    public static final int switch_thumb_disabled_holo_light                = 0x7f0200bd;
    public static final int switch_thumb_holo_dark                          = 0x7f0200be;
    public static final int switch_thumb_holo_light                         = 0x7f0200bf;
    public static final int switch_thumb_pressed_holo_dark                  = 0x7f0200c0;
    public static final int switch_thumb_pressed_holo_light                 = 0x7f0200c1;
    public static final int switch_track_holo_dark                          = 0x7f0200c2;
    public static final int switch_track_holo_light                         = 0x7f0200c3;
    /**
     * taskbar (0xc4) and textcolorselector (0xc5) precede the textfield_ block. 'a' sorts before
     * 'e', and "textc" sorts before "textf".
     */
    public static final int taskbar                                         = 0x7f0200c4;
    public static final int textcolorselector                               = 0x7f0200c5;
    /**
     * The textfield_ block runs from 0xc6 to 0xe1, twenty-eight values. Its bg_ entries sort after
     * activated, because "a" precedes "b".
     */
    public static final int textfield_activated_holo_dark                    = 0x7f0200c6;
    public static final int textfield_activated_holo_light                  = 0x7f0200c7;
    public static final int textfield_bg_activated_holo_dark                = 0x7f0200c8;
    public static final int textfield_bg_default_holo_dark                  = 0x7f0200c9;
    public static final int textfield_bg_disabled_focused_holo_dark         = 0x7f0200ca;
    public static final int textfield_bg_disabled_holo_dark                 = 0x7f0200cb;
    public static final int textfield_bg_focused_holo_dark                  = 0x7f0200cc;
    /**
     * textfield_default (0xcd) has no suffix and comes ahead of textfield_default_holo_dark and
     * textfield_default_holo_light, which follow at 0xce and 0xcf.
     */
    public static final int textfield_default                               = 0x7f0200cd;
    public static final int textfield_default_holo_dark                     = 0x7f0200ce;
    public static final int textfield_default_holo_light                    = 0x7f0200cf;
    public static final int textfield_disabled                              = 0x7f0200d0;
    public static final int textfield_disabled_focused_holo_dark            = 0x7f0200d1;
    public static final int textfield_disabled_focused_holo_light           = 0x7f0200d2;
    public static final int textfield_disabled_holo_dark                    = 0x7f0200d3;
    public static final int textfield_disabled_holo_light                   = 0x7f0200d4;
    /**
     * textfield_disabled_selected (0xd5) follows the disabled holo pair, because 's' sorts after
     * 'h'.
     */
    public static final int textfield_disabled_selected                     = 0x7f0200d5;
    public static final int textfield_focused_holo_dark                     = 0x7f0200d6;
    public static final int textfield_focused_holo_light                    = 0x7f0200d7;
    /**
     * The ten multiline entries fill 0xd8 to 0xe1 and sort after the other textfield_ names,
     * because 'm' follows 'f'.
     */
    public static final int textfield_multiline_activated_holo_dark         = 0x7f0200d8;
    public static final int textfield_multiline_activated_holo_light        = 0x7f0200d9;
    public static final int textfield_multiline_default_holo_dark           = 0x7f0200da;
    public static final int textfield_multiline_default_holo_light          = 0x7f0200db;
    public static final int textfield_multiline_disabled_focused_holo_dark  = 0x7f0200dc;
    public static final int textfield_multiline_disabled_focused_holo_light = 0x7f0200dd;
    public static final int textfield_multiline_disabled_holo_dark          = 0x7f0200de;
    public static final int textfield_multiline_disabled_holo_light         = 0x7f0200df;
    public static final int textfield_multiline_focused_holo_dark           = 0x7f0200e0;
    public static final int textfield_multiline_focused_holo_light          = 0x7f0200e1;
    /**
     * tilecolor (0xe2) and tilelayout (0xe3) sort by their sixth letters, 'o' and 'a' after
     * "tile"... both share "tile", so the order rests on 'c' before 'l'.
     */
    public static final int tilecolor                                       = 0x7f0200e2;
    public static final int tilelayout                                      = 0x7f0200e3;
    public static final int transparent                                     = 0x7f0200e4;
    /**
     * trashcan (0xe5) and trashcan_hover (0xe6) are adjacent, with the shorter name first, and
     * unpin follows at 0xe7.
     */
    public static final int trashcan                                        = 0x7f0200e5;
    public static final int trashcan_hover                                  = 0x7f0200e6;
    public static final int unpin                                           = 0x7f0200e7;
    /**
     * widget_resize_frame_holo (0xe8) comes before the four handle entries because 'f' precedes
     * 'h'. The handles bottom, left, right and top then take 0xe9 to 0xec in that order.
     */
    public static final int widget_resize_frame_holo                        = 0x7f0200e8;
    public static final int widget_resize_handle_bottom                     = 0x7f0200e9;
    public static final int widget_resize_handle_left                       = 0x7f0200ea;
    public static final int widget_resize_handle_right                      = 0x7f0200eb;
    public static final int widget_resize_handle_top                        = 0x7f0200ec;
    /**
     * wp7button (0xed) and wp7buttonstyle (0xee) close the run. 0xee is the highest low value in
     * the run; only the screen_background pair lies above it.
     */
    public static final int wp7button                                       = 0x7f0200ed;
    public static final int wp7buttonstyle                                  = 0x7f0200ee;

}
