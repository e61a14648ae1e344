/*
 * Renders each PrefItem of the settings list into one recycled settingsitemwp7 row. Every row
 * carries every widget kind, including the color swatch, checkbox, button and divider, and getView
 * turns each on or off from the item's class and fields. Each branch therefore sets visibility
 * both ways, undoing whatever a recycled row showed before. ButtonItem rows hide the title block
 * and show only a button wired to the item's DialogOpener.
 */
package info.wellavan.launcher7.prefs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.att.preference.colorpicker.ColorPickerPanelView;
import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.WPTheme;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;

import java.util.List;

class SettingsAdapter extends ArrayAdapter<PrefItem> {
	final NewLauncherSettings settings;
	
	/**
	 * The theme flag, density and colors are read once here; dark is used only for the divider
	 * color.
	 */
	SettingsAdapter(NewLauncherSettings settings, Context context, int objId, List<PrefItem> objs) {
		super(context, objId, objs);		
		this.settings = settings;
		this.inflater = settings.getLayoutInflater();
		this.density = context.getResources().getDisplayMetrics().density;
		dark = WPTheme.isDark();
		secondaryTextColor = context.getResources().getColor(android.R.color.secondary_text_dark);
		summaryColor = Color.rgb(163,163,163); 
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(Layout2.settingsitemwp7, parent, false);
		}
		PrefItem pref = this.getItem(position);
		TextView titleView = (TextView) convertView.findViewById(Id.listTitle);
		TextView summaryView = (TextView) convertView.findViewById(Id.listSummary);
		// Falls back to the default typeface so the row does not keep a typeface from the layout
		// or an earlier bind.
		if (settings.regularFont != null) {
			titleView.setTypeface(settings.regularFont);
			summaryView.setTypeface(settings.regularFont);
		}
		else {
			titleView.setTypeface(Typeface.DEFAULT);
			summaryView.setTypeface(Typeface.DEFAULT);
		}			
		
		ColorPickerPanelView cbv = (ColorPickerPanelView) convertView.findViewById(Id.colorview);
		CheckBox chv = (CheckBox) convertView.findViewById(Id.checkboxview);
		Button btv = (Button) convertView.findViewById(Id.buttonview);
		LinearLayout llw = (LinearLayout) convertView.findViewById(Id.linearlayout);
		View div = convertView.findViewById(Id.separator);
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(Id.relativelayout);
		// Divider rows get a visible separator and a 56dp block, plain rows 64dp; e.g. at density
		// 2.0 that is 112 or 128 pixels.
		if (pref.divider) {
			div.setVisibility(View.VISIBLE);
			if (dark) div.setBackgroundColor(Color.WHITE);
			else div.setBackgroundColor(Color.BLACK);
			((RelativeLayout.LayoutParams)llw.getLayoutParams()).height = (int) (56 * density);
		}
		else {
			div.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams)llw.getLayoutParams()).height = (int) (64 * density);
		}
		
		titleView.setText(pref.title);
		// A null summary hides the line; on the light theme the summary also gets the regular WP
		// font and the fixed gray 163,163,163.
		if (pref.summary != null) {
			summaryView.setText(pref.summary);
			if (WPTheme.isDark()) summaryView.setTextColor(secondaryTextColor);
			else {
				summaryView.setTextColor(summaryColor);
				summaryView.setTypeface(WPFonts.getFontSet().getRegular());
			}
			summaryView.setVisibility(View.VISIBLE);
		}
		else summaryView.setVisibility(View.GONE);
		if (pref instanceof ColorItem){
			cbv.setVisibility(View.VISIBLE);
			cbv.setColor(((ColorItem)pref).color);
		}
		else cbv.setVisibility(View.GONE);
		// Button and title block are reset to their defaults first and the ButtonItem branch then
		// overrides them, so a recycled button row returns to a normal row.
		btv.setVisibility(View.GONE);
		llw.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);
		if (pref instanceof ButtonItem) {
			ButtonItem bi = (ButtonItem)pref;
			btv.setVisibility(View.VISIBLE);
			llw.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
			btv.setTypeface(settings.regularFont);
			btv.setText((((ButtonItem)pref).title));
			btv.setOnClickListener(new ButtonClickListener(this, bi));
		}
		// The checkbox shows only for PrefItem2 items whose value is a Boolean; any other value
		// type or item class hides it.
		if (pref instanceof PrefItem2) {
			PrefItem2 pi = (PrefItem2)pref;
			if (pi.value instanceof Boolean) {
				chv.setVisibility(View.VISIBLE);
				chv.setChecked((Boolean)pi.value);
			}
			else chv.setVisibility(View.GONE);
		}
		else chv.setVisibility(View.GONE);

		return convertView;
	}
	private LayoutInflater inflater;
	private float density;
	private boolean dark;
	private int secondaryTextColor;
	private int summaryColor;
}
