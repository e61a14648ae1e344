/*
 * Eight int IDs for dimension values, filling 0x7f0c0000 to 0x7f0c0007 once each but not in
 * declaration order. They are inlined at compile time.
 */
package info.wellavan.launcher7;

public final class DimenRes {
    public static final int button_bar_height = 0x7f0c0007;
    public static final int delete_zone_padding = 0x7f0c0003;
    public static final int delete_zone_size = 0x7f0c0002;
    public static final int half_status_bar_height = 0x7f0c0004;
    public static final int scroll_zone = 0x7f0c0001;
    public static final int title_texture_width = 0x7f0c0000;
    public static final int workspace_cell_height = 0x7f0c0006;
    public static final int workspace_cell_width = 0x7f0c0005;
}
