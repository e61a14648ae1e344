/*
 * Pairs int arrays with index constants. Each constant named Array_item is a zero-based position
 * into the array whose name is its prefix, so Array[Array_item] yields one entry. Every index
 * shown falls inside its array's length: CellLayout has eight entries, and its indices run 0 to 7.
 */
package com.WelvoVik.HoloEverywhere;

public final class StyleableResourceIds {
    /**
     * The indices follow array order, not declaration order. cellHeight is 1 and selects
     * 0x7f01001c, while cellWidth is 0 and selects 0x7f01001b.
     */
    public static final int CellLayout_cellHeight = 1;
    public static final int CellLayout_cellWidth = 0;
    public static final int CellLayout_longAxisCells = 7;
    public static final int CellLayout_longAxisEndPadding = 3;
    public static final int CellLayout_longAxisStartPadding = 2;
    public static final int CellLayout_shortAxisCells = 6;
    public static final int CellLayout_shortAxisEndPadding = 5;
    public static final int CellLayout_shortAxisStartPadding = 4;
    /**
     * DeleteZone_direction and Indicators_direction are both 0, and both arrays start with
     * 0x7f010015, so both reach the same value.
     */
    public static final int DeleteZone_direction = 0;
    public static final int DrawableStates_state_checked = 0;
    public static final int Indicators_count = 1;
    public static final int Indicators_direction = 0;
    public static final int Switch_switchMinWidth = 6;
    public static final int Switch_switchPadding = 7;
    public static final int Switch_switchTextAppearance = 5;
    public static final int Switch_textOff = 3;
    public static final int Switch_textOn = 2;
    public static final int Switch_thumb = 0;
    public static final int Switch_thumbTextPadding = 4;
    public static final int Switch_track = 1;
    /**
     * textAllCaps is 7, the last slot of an eight-entry array, and picks 0x7f010014. An index of 8
     * would throw ArrayIndexOutOfBoundsException.
     */
    public static final int SwitchTextAppearance_textAllCaps = 7;
    public static final int SwitchTextAppearance_textColor = 0;
    public static final int SwitchTextAppearance_textColorHighlight = 4;
    public static final int SwitchTextAppearance_textColorHint = 5;
    public static final int SwitchTextAppearance_textColorLink = 6;
    public static final int SwitchTextAppearance_textSize = 1;
    public static final int SwitchTextAppearance_textStyle = 2;
    public static final int SwitchTextAppearance_typeface = 3;
    public static final int Theme_myListIndicator = 3;
    public static final int Theme_myMediumAppearance = 2;
    public static final int Theme_smallListItem = 1;
    public static final int Theme_switchStyle = 0;
    public static final int Workspace_defaultScreen = 0;
    public static final int com_admob_android_ads_AdView_backgroundColor = 0;
    public static final int com_admob_android_ads_AdView_keywords = 3;
    public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
    public static final int com_admob_android_ads_AdView_refreshInterval = 4;
    public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    /**
     * Values rise by one per position, CellLayout running from 0x7f01001b to 0x7f010022. Inserting
     * an entry would shift every later index, so each matching constant would have to change with
     * it.
     */
    public static final int[] CellLayout = {0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022};
    public static final int[] DeleteZone = {0x7f010015};
    public static final int[] DrawableStates = {0x7f010004};
    public static final int[] Indicators = {0x7f010015, 0x7f010023};
    public static final int[] Switch = {0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c};
    public static final int[] SwitchTextAppearance = {0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014};
    public static final int[] Theme = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003};
    public static final int[] Workspace = {0x7f010024};
    public static final int[] com_admob_android_ads_AdView = {0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a};
}
