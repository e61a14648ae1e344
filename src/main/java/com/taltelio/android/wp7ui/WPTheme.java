package com.taltelio.android.wp7ui;

import android.content.res.Resources;

/**
 * The kit's theme: dark or light, the accent colour, and the fixed WP7 colours the controls paint with.
 */
public final class WPTheme {

	/** Pivot titles on a light theme. */
	public static final int pivotLight = 0xFF000000;
	/** Pivot titles on a dark theme. */
	public static final int pivotDark = 0xFFFFFFFF;
	/** Pivot titles that are not the current one. */
	public static final int pivotHeader = 0xFF808080;
	/** A list picker that has no focus. */
	public static final int listPickerRest = 0xFFBFBFBF;
	/** Second line of a command button at rest, and pressed. */
	public static final int commandUp = 0xFF999999;
	public static final int commandDown = 0xFFFFFFFF;

	private static boolean dark = true;
	private static int themeColor = 0xFF1BA1E2;

	private WPTheme() {
	}

	public static boolean isDark() {
		return dark;
	}

	public static void setThemeDark(boolean isDark) {
		dark = isDark;
	}

	public static int getThemeColor() {
		return themeColor;
	}

	public static void setThemeColor(int color) {
		themeColor = color;
	}

	/**
	 * Text of a raw XML attribute value: "@123" (as compiled layouts give it) or "@string/name" is looked up,
	 * anything else is the text itself; null stays null.
	 */
	public static String stringForResource(Resources res, String packageName, String value) {
		if (value == null || !value.startsWith("@")) return value;
		int id;
		try {
			id = Integer.parseInt(value.substring(1));
		} catch (NumberFormatException e) {
			String name = value.substring(1);
			id = res.getIdentifier(name.contains("/") ? name : "string/" + name, null, packageName);
		}
		return res.getString(id);
	}
}
