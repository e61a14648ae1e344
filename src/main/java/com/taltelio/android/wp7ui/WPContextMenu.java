package com.taltelio.android.wp7ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The WP7 context menu look: black words on white, one large row per item.
 */
public final class WPContextMenu {

	private WPContextMenu() {
	}

	/** Rows of a WP7 context menu, for a list or a drop-down. */
	public static class ContextMenuAdapter extends ArrayAdapter<String> {

		public ContextMenuAdapter(Context context, String[] items) {
			super(context, android.R.layout.simple_dropdown_item_1line, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = (TextView) super.getView(position, convertView, parent);
			row.setTypeface(WPFonts.getFontSet().getRegular());
			row.setTextSize(TypedValue.COMPLEX_UNIT_PT, 9);
			row.setTextColor(Color.BLACK);
			row.setBackgroundColor(Color.WHITE);
			return row;
		}
	}
}
