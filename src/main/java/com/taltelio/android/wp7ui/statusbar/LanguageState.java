package com.taltelio.android.wp7ui.statusbar;

/**
 * Immutable language snapshot: the upper-cased language code of the default locale.
 */
public final class LanguageState {
	private final String language;
		public String getLanguage() { return language; }

	public LanguageState(String language) {
		this.language = language;
	}
}
