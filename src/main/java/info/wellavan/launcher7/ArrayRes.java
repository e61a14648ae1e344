/*
 * Integer constants naming array resources, 40 in all, which use each value from 0x7f050000 to
 * 0x7f050027 exactly once, though the declaration order does not follow ID order. Being static
 * final ints, they are copied into referencing classes at compile time.
 */
package info.wellavan.launcher7;

public final class ArrayRes {
    /**
     * Label and value arrays are paired by name, such as bkEntries with bkValues or tiletypes with
     * tiletypevalues. In each such pair the values array has the ID right after its label array.
     */
    public static final int bkEntries = 0x7f050001;
    public static final int bkValues = 0x7f050002;
    public static final int bmapsources = 0x7f050009;
    public static final int bmapvalues = 0x7f05000a;
    public static final int drawers = 0x7f050017;
    public static final int drawervals = 0x7f050018;
    /**
     * dropDurationValues, foldertileSettingPages and newSpecialTiles hold the three highest IDs,
     * 0x25 to 0x27 in the low half.
     */
    public static final int dropDurationValues = 0x7f050025;
    public static final int folderSettingTitles = 0x7f05001e;
    public static final int foldertileSettingPages = 0x7f050026;
    public static final int homeAnimationVals = 0x7f05001c;
    public static final int homeAnimations = 0x7f05001b;
    public static final int layoutAnimVals = 0x7f050010;
    public static final int layoutAnims = 0x7f05000f;
    public static final int mailboxSettingPages = 0x7f050024;
    public static final int mailboxTypes = 0x7f050023;
    public static final int newSpecialTiles = 0x7f050027;
    public static final int notifyEntries = 0x7f05000d;
    public static final int notifyValues = 0x7f05000e;
    /**
     * planets holds the lowest ID, 0x7f050000, and has no paired values array.
     */
    public static final int planets = 0x7f050000;
    public static final int settingTitles = 0x7f05001d;
    public static final int specialTileEntries = 0x7f05001f;
    public static final int specialTileValues = 0x7f050020;
    public static final int statuVis = 0x7f050011;
    public static final int statusVisValues = 0x7f050012;
    public static final int statusbarEntries = 0x7f050019;
    public static final int statusbarValues = 0x7f05001a;
    public static final int tileextravalues = 0x7f05000c;
    public static final int tileextras = 0x7f05000b;
    public static final int themeEntries = 0x7f050003;
    public static final int themeValues = 0x7f050004;
    public static final int tiletypevalues = 0x7f050008;
    public static final int tiletypes = 0x7f050007;
    public static final int tilesize = 0x7f050005;
    public static final int tilesizevalues = 0x7f050006;
    public static final int webTileSizeEntries = 0x7f050021;
    public static final int webTileSizeValues = 0x7f050022;
    public static final int widgetbkgvals = 0x7f050016;
    public static final int widgetbkgs = 0x7f050015;
    public static final int widgetsizes = 0x7f050013;
    public static final int widgetsizevals = 0x7f050014;
}
