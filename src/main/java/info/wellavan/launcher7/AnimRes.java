/*
 * Integer constants naming animation resources, 48 in all, whose values run from 0x7f040000 to
 * 0x7f04002f in exactly the order they are declared, one step per line. Because they are static
 * final ints, code that reads them gets the value inlined at compile time, so changing a value
 * only reaches callers once those are recompiled. Their upper half, 0x7f04, differs from that of
 * the other ID classes in this package, so no constant here equals one declared there.
 */
package info.wellavan.launcher7;

public final class AnimRes {
    public static final int all_apps_2d_fade_in = 0x7f040000;
    public static final int all_apps_2d_fade_out = 0x7f040001;
    public static final int cycle_7 = 0x7f040002;
    public static final int disappear = 0x7f040003;
    public static final int fade = 0x7f040004;
    /**
     * The grow_from_ entries run from 0x05 to 0x0b, and each has a shrink_ counterpart in the same
     * order from 0x1f to 0x25, with grow_from_middle matched by shrink_to_middle.
     */
    public static final int grow_from_bottom = 0x7f040005;
    public static final int grow_from_bottomleft_to_topright = 0x7f040006;
    public static final int grow_from_bottomright_to_topleft = 0x7f040007;
    public static final int grow_from_middle = 0x7f040008;
    public static final int grow_from_top = 0x7f040009;
    public static final int grow_from_topleft_to_bottomright = 0x7f04000a;
    public static final int grow_from_topright_to_bottomleft = 0x7f04000b;
    public static final int hold = 0x7f04000c;
    public static final int hyperspace_in = 0x7f04000d;
    public static final int hyperspace_out = 0x7f04000e;
    public static final int layout_animation_row_left_slide = 0x7f04000f;
    public static final int layout_animation_row_right_slide = 0x7f040010;
    public static final int layout_animation_table = 0x7f040011;
    public static final int layout_bottom_to_top_slide = 0x7f040012;
    public static final int layout_grid_fade = 0x7f040013;
    public static final int layout_grid_inverse_fade = 0x7f040014;
    public static final int layout_random_fade = 0x7f040015;
    public static final int layout_wave_scale = 0x7f040016;
    public static final int pump_bottom = 0x7f040017;
    public static final int pump_top = 0x7f040018;
    /**
     * In/out pairs such as push_left_in and push_left_out, hyperspace_in and hyperspace_out, or
     * zoom_enter and zoom_exit hold consecutive IDs, with the in or enter entry first.
     */
    public static final int push_left_in = 0x7f040019;
    public static final int push_left_out = 0x7f04001a;
    public static final int push_up_in = 0x7f04001b;
    public static final int push_up_out = 0x7f04001c;
    public static final int rail = 0x7f04001d;
    public static final int shake = 0x7f04001e;
    public static final int shrink_from_bottom = 0x7f04001f;
    public static final int shrink_from_bottomleft_to_topright = 0x7f040020;
    public static final int shrink_from_bottomright_to_topleft = 0x7f040021;
    public static final int shrink_from_top = 0x7f040022;
    public static final int shrink_from_topleft_to_bottomright = 0x7f040023;
    public static final int shrink_from_topright_to_bottomleft = 0x7f040024;
    public static final int shrink_to_middle = 0x7f040025;
    public static final int slide_left = 0x7f040026;
    public static final int slide_left_in = 0x7f040027;
    public static final int slide_left_out = 0x7f040028;
    public static final int slide_right = 0x7f040029;
    public static final int slide_right_in = 0x7f04002a;
    public static final int slide_right_out = 0x7f04002b;
    public static final int slide_top_to_bottom = 0x7f04002c;
    public static final int wave_scale = 0x7f04002d;
    public static final int zoom_enter = 0x7f04002e;
    public static final int zoom_exit = 0x7f04002f;
}
