/*
 * Integer constants naming colours, 28 in all, which take each value from 0x7f080000 to 0x7f08001b
 * exactly once, though not in declaration order. As static final ints they are inlined into any
 * class that reads them, so a changed value only reaches callers once those are recompiled.
 */
package info.wellavan.launcher7;

public final class ColorRes {
    /**
     * In the background_, bright_, highlighted_, link_ and primary_ pairs, the _holo_light variant
     * takes the ID just after its _holo_dark twin, while the dim_ and hint_ pairs sit five apart.
     */
    public static final int background_holo_dark = 0x7f080002;
    public static final int background_holo_light = 0x7f080003;
    public static final int bright_foreground_disabled_holo_dark = 0x7f080006;
    public static final int bright_foreground_disabled_holo_light = 0x7f080007;
    public static final int bright_foreground_holo_dark = 0x7f080004;
    public static final int bright_foreground_holo_light = 0x7f080005;
    public static final int bright_foreground_inverse_holo_dark = 0x7f080008;
    public static final int bright_foreground_inverse_holo_light = 0x7f080009;
    public static final int bright_text_dark_focused = 0x7f080019;
    public static final int delete_color_filter = 0x7f080018;
    public static final int dim_foreground_disabled_holo_dark = 0x7f08000b;
    public static final int dim_foreground_disabled_holo_light = 0x7f080010;
    public static final int dim_foreground_holo_dark = 0x7f08000a;
    public static final int dim_foreground_holo_light = 0x7f08000f;
    public static final int dim_foreground_inverse_disabled_holo_dark = 0x7f08000d;
    public static final int dim_foreground_inverse_disabled_holo_light = 0x7f080012;
    public static final int dim_foreground_inverse_holo_dark = 0x7f08000c;
    public static final int dim_foreground_inverse_holo_light = 0x7f080011;
    public static final int highlighted_text_holo_dark = 0x7f080014;
    public static final int highlighted_text_holo_light = 0x7f080015;
    public static final int hint_foreground_holo_dark = 0x7f08000e;
    public static final int hint_foreground_holo_light = 0x7f080013;
    /**
     * holo_blue_light and transparent have no dark counterpart and hold the two lowest IDs.
     */
    public static final int holo_blue_light = 0x7f080000;
    public static final int link_text_holo_dark = 0x7f080016;
    public static final int link_text_holo_light = 0x7f080017;
    public static final int primary_text_holo_dark = 0x7f08001a;
    public static final int primary_text_holo_light = 0x7f08001b;
    public static final int transparent = 0x7f080001;
}
