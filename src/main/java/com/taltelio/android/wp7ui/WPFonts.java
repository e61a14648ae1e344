package com.taltelio.android.wp7ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * The kit's typefaces, read once from the app's assets (fonts/). Until setFonts runs, the set holds nulls,
 * which TextView takes as its default typeface.
 */
public final class WPFonts {

	public static final class FontSet {
		private Typeface regular, light, medium, bold;

		public Typeface getRegular() {
			return regular;
		}

		public Typeface getLight() {
			return light;
		}

		public Typeface getMedium() {
			return medium;
		}

		public Typeface getBold() {
			return bold;
		}
	}

	private static final FontSet fontSet = new FontSet();

	private WPFonts() {
	}

	public static synchronized void setFonts(AssetManager assets) {
		if (fontSet.regular != null) return;
		fontSet.regular = Typeface.createFromAsset(assets, "fonts/SegoeWP.ttf");
		fontSet.light = Typeface.createFromAsset(assets, "fonts/SegoeWP-Light.ttf");
		fontSet.medium = Typeface.createFromAsset(assets, "fonts/SegoeWP-Semibold.ttf");
		fontSet.bold = Typeface.createFromAsset(assets, "fonts/SegoeWP-Bold.ttf");
	}

	public static FontSet getFontSet() {
		return fontSet;
	}
}
