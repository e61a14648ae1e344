/*
 * Supplies settings-screen setup: initializeSettings inflates four settings layouts into the
 * caller's pages list and adds them to the pivot in list order, while the other methods return
 * fixed values or do nothing.
 */
package info.wellavan.launcher7;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import info.wellavan.launcher7.views.PivotControl;

import java.util.ArrayList;

public class SharedMethods {
	public static void createAdView(Activity activity, View root) {}
	public static void initializeSettings(Context context, PivotControl pivot, ArrayList<View> pages) {
		pivot.setTitles(context.getResources().getStringArray(R.array.settingTitles));
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inserting at indexes 0 to 3 needs the list to hold at least that many items at each
		// step; the settingspage4 layout goes third and settingspage3 fourth.
		pages.add(0, inflater.inflate(R.layout.settingspage1, null));
		pages.add(1, inflater.inflate(R.layout.settingspage2, null));
		pages.add(2, inflater.inflate(R.layout.settingspage4, null));
		pages.add(3, inflater.inflate(R.layout.settingspage3, null));
		pivot.addPage(pages.get(0));
		pivot.addPage(pages.get(1));
		pivot.addPage(pages.get(2));
		pivot.addPage(pages.get(3));
	}
	public static boolean displayAdItem() {
		return false;
	}
	public static int getFilterPageIndex() {
		return 1;
	}
}
