/*
 * Gathers options for the app widget whose id arrives in the "appWidgetId" extra and hands them
 * back as result extras. onResume resets size, background and both checkboxes to their defaults,
 * then listens for changes to keep the list summaries current. saveWidgetOptions packs the current
 * values with the widget id and finishes with RESULT_OK, while back finishes with RESULT_CANCELED
 * carrying the same id.
 */
package info.wellavan.launcher7.prefs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import info.wellavan.launcher7.PrefIds;

public class WidgetOptions extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private int appWidgetId;
	
  	@Override
    protected void onCreate(Bundle bundle) {
   		super.onCreate(bundle);
   		
  		addPreferencesFromResource(PrefIds.widgetprefs);
  		
  		// -1 when the extra is absent; getExtras() itself must be non-null.
  		appWidgetId = getIntent().getExtras().getInt("appWidgetId", -1);
  		
  		findPreference("createwidget").setOnPreferenceClickListener(
  				new WidgetOptionsClickListener(this));
  	}
  	
	/**
	 * Resets run on every resume, so coming back from another activity also discards unsaved
	 * choices. They run before the listener is registered, which is why each summary is set by
	 * hand.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reset to the default values.
		
		ListPreference widgetSize = (ListPreference) findPreference("widgetsize");
		widgetSize.setSummary(widgetSize.getEntries()[widgetSize.findIndexOfValue("1x1")]);
		widgetSize.setValue("1x1");
		
		ListPreference widgetStyle = (ListPreference) findPreference("widgetbkg");
		widgetStyle.setSummary(widgetStyle.getEntries()[widgetStyle.findIndexOfValue("theme")]);
		widgetStyle.setValue("theme");
		
		CheckBoxPreference widgetTile = (CheckBoxPreference)findPreference("fulltile");
		widgetTile.setChecked(false);
		
		CheckBoxPreference liveWidget = (CheckBoxPreference)findPreference("livewidget");
		liveWidget.setChecked(false);
		
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	 	
  	@Override
	public void onBackPressed() {
  		Intent response = new Intent();
  		response.putExtra("appWidgetId", appWidgetId);
  		
  		setResult(RESULT_CANCELED, response);
  		
	    finishActivity(890);
	    finish();
	}
  	
  	/**
  	 * Fetch the options and return.
  	 */
  	
  	final void saveWidgetOptions() {
  		
  		ListPreference widgetSize = (ListPreference) findPreference("widgetsize");
  		String sizeValue = widgetSize.getValue();
  		
  		ListPreference widgetStyle = (ListPreference) findPreference("widgetbkg");
  		String styleValue = widgetStyle.getValue();
  		
  		CheckBoxPreference widgetTile = (CheckBoxPreference)findPreference("fulltile");
  		boolean isFullTile = widgetTile.isChecked();
  		
  		CheckBoxPreference liveWidget = (CheckBoxPreference)findPreference("livewidget");
  		boolean isLive = liveWidget.isChecked();
  		
  		// Extra names differ from two preference keys: "fulltile" is sent as "fulltilewidget" and
  		// "livewidget" as "live".
  		Intent result = new Intent();
  		result.putExtra("appWidgetId", appWidgetId);
  		result.putExtra("widgetsize", sizeValue);
  		result.putExtra("widgetbkg", styleValue);
  		result.putExtra("fulltilewidget", isFullTile);
  		result.putExtra("live", isLive);
  		
  		setResult(RESULT_OK, result);
  		
		finishActivity(890);
		finish();
  	}

	/**
	 * Only the two list preferences get their summaries updated; the checkboxes need none.
	 * findIndexOfValue gives -1 for an unknown value, which would make the entries lookup throw.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		
		if("widgetsize".equals(key)) {
			ListPreference wds = (ListPreference) findPreference(key);
			String whichSize = wds.getValue();
			int which = wds.findIndexOfValue(whichSize);
			
			wds.setSummary(wds.getEntries()[which]);
		} else if("widgetbkg".equals(key)) {
			ListPreference wds = (ListPreference) findPreference(key);
			String whichStyle = wds.getValue();
			int which = wds.findIndexOfValue(whichStyle);
			
			wds.setSummary(wds.getEntries()[which]);
		}
	}
}
