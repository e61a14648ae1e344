/*
 * Scrolls the app picker's list to the first entry for a letter, with "#" meaning the top.
 */
package info.wellavan.launcher7.views;

import info.wellavan.launcher7.database.AppInfo;

class ScrollToLetterTask implements Runnable {
	final AppPickerView picker;
	private final String letter;

	ScrollToLetterTask(AppPickerView appPickerView, String letter) {
		this.picker = appPickerView;
		this.letter = letter;
	}

	@Override
	public void run() {
		if ("#".equals(letter)) {
			picker.listView.setSelection(0);
		} else {
			char c = letter.charAt(0);
			for (int i = 0; i < picker.adapter.getCount(); i++) {

				// A flat list matches the first non-header entry whose lowercased title starts
				// with the letter; a grouped list matches the header whose letter equals the first
				// character. Only a lowercase letter can match, and with no match the selection
				// stays put.
				if (picker.flatList) {
					AppInfo item = (AppInfo) picker.adapter.getItem(i);
					if (item != null && !(item instanceof HeaderItem) && item.title != null
							&& item.title.toString().toLowerCase().startsWith(letter)) {
						picker.listView.setSelection(i);
						break;
					}
				} else {
					AppInfo item = (AppInfo) picker.adapter.getItem(i);
					if (item instanceof HeaderItem && c == ((HeaderItem) item).letter) {
						picker.listView.setSelection(i);
						break;
					}
				}
			}
		}
	}
}
