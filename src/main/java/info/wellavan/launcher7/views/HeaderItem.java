/*
 * Picker list entry that marks a letter group; it stores the letter lowercased and passes a null
 * AppInfo to its parent constructor.
 */
package info.wellavan.launcher7.views;

import info.wellavan.launcher7.database.AppInfo;

class HeaderItem extends AppInfo {
	final AppPickerView picker;
	public char letter;

	public HeaderItem(AppPickerView picker,char letter) {
		super((AppInfo) null);
		this.picker = picker;
		this.letter = Character.toLowerCase(letter);
	}
}
