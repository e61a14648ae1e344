/*
 * Holds fixed int identifiers, one per named style or theme entry. They are static final
 * compile-time constants, so Java copies their values into every class that reads them. Changing a
 * value therefore needs those classes to be recompiled as well.
 */
package info.wellavan.launcher7;

public final class StyleIds {
	/**
	 * The values are not in declaration order, so no code may rely on field order or work out one
	 * id from another.
	 */
	public static final int ListViewStyle = 2131296259;

	public static final int Theme_HoloEverywhereDark = 2131296256;

	public static final int Theme_HoloEverywhereLight = 2131296257;

	public static final int Theme_Placeholder = 2131296291;

	public static final int AlertDialogHoloDark = 2131296260;

	public static final int AlertDialogHoloLight = 2131296261;

	public static final int ButtonHoloDark = 2131296262;

	public static final int ButtonHoloLight = 2131296263;

	public static final int CompoundButton = 2131296287;

	public static final int CompoundButtonSwitch = 2131296288;

	public static final int CompoundButtonSwitchLight = 2131296289;

	public static final int direction = 2131296290;

	public static final int DialogHoloDark = 2131296266;

	public static final int DialogHoloLight = 2131296267;

	public static final int DropDownItemDark = 2131296281;

	public static final int DropDownItemLight = 2131296282;

	public static final int EditTextHoloDark = 2131296264;

	public static final int EditTextHoloLight = 2131296265;

	public static final int Pikkuli = 2131296283;

	/**
	 * Pikkuli_Light and PikkuliLight are separate constants with different values, so the
	 * underscore matters when picking one.
	 */
	public static final int Pikkuli_Light = 2131296286;

	public static final int PikkuliLight = 2131296284;

	public static final int Pikkuli_Switch = 2131296285;

	public static final int RadioHoloDark = 2131296268;

	public static final int RadioHoloLight = 2131296269;

	public static final int CheckBoxHoloDark = 2131296270;

	public static final int CheckBoxHoloLight = 2131296271;

	public static final int SeekBarHolo = 2131296272;

	public static final int ProgressBarHolo_Horizontal = 2131296273;

	public static final int ProgressBarHolo = 2131296274;

	public static final int ProgressBarHolo_Small = 2131296275;

	public static final int ProgressBarHolo_Large = 2131296276;

	public static final int SpinnerLight = 2131296277;

	public static final int SpinnerDark = 2131296278;

	public static final int SpinnerItemDark = 2131296279;

	public static final int SpinnerItemLight = 2131296280;

	public static final int actionButtonLight = 2131296293;

	public static final int BarlessBar = 2131296294;

	public static final int smallTitleText = 2131296295;

	public static final int bigTitleText = 2131296296;

	public static final int Animations = 2131296298;

	public static final int Animations_PopDownMenu = 2131296299;

	public static final int Animations_PopDownMenu_Center = 2131296300;

	public static final int Animations_PopDownMenu_Left = 2131296301;

	public static final int Animations_PopDownMenu_Right = 2131296302;

	public static final int Animations_PopDownMenu_Reflect = 2131296303;

	public static final int Animations_PopUpMenu = 2131296304;

	public static final int Animations_PopUpMenu_Center = 2131296305;

	public static final int Animations_PopUpMenu_Left = 2131296306;

	public static final int Animations_PopUpMenu_Right = 2131296307;

	public static final int Animations_PopUpMenu_Reflect = 2131296308;

	public static final int AppTheme = 2131296309;

	public static final int AppThemex = 2131296310;

	public static final int DlgTheme = 2131296311;

	public static final int TransTheme = 2131296312;

	public static final int Theme_HoloEverywhere_Wallpaper_Fullscreen = 2131296258;

	public static final int Theme_Placeholder_Light = 2131296292;

	public static final int Theme_Translucent_Dark = 2131296297;

}
