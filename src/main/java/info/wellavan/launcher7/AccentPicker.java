/*
 * Shows an accent color picker below a status bar and hands the chosen color back to whoever
 * started it. onCreate reads the globalColor and itemPos extras, builds a vertical layout holding
 * the status bar and a WPThemeView, and registers itself as that view's listener. onAccentSelected
 * then returns itemPos and the picked position as the result and, for a global pick, first saves
 * the current theme color into the stored settings.
 */
package info.wellavan.launcher7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.widget.WPThemeView;
import com.taltelio.android.wp7ui.widget.WPThemeView.OnAccentSelectedListener;

import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;

public class AccentPicker extends BaseActivity implements OnAccentSelectedListener{

	boolean globalColor;
	private WPThemeView themeView;
	private int itemPos;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout.LayoutParams oParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Defaults to true, so a launch without extras saves the color globally.
		globalColor = true;
		if(getIntent().getExtras() != null){
			globalColor = getIntent().getExtras().getBoolean("globalColor", true);
		}
		LinearLayout lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setLayoutParams(oParams);
		
		View statbar = getLayoutInflater().inflate(Layout2.statusbar, null);

		themeView = new WPThemeView(this, globalColor);
		Log.i("gllauncher", "Initiated with "+globalColor+" from "+ getIntent().getExtras());
		lay.addView(statbar, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lay.addView(themeView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		setContentView(lay);
		setupStatusBar();
		themeView.setOnAccentSelectedListener(this);
		
		if(getIntent() != null && getIntent().getExtras() != null){
			// getInt yields 0 when the key is absent, matching the else branch.
			itemPos = getIntent().getExtras().getInt("itemPos");
		}
		else{
			itemPos = 0;
		}
	}

	
	@Override
	public void onAccentSelected(int position) {
		Intent data = new Intent();
		data.putExtra("itemPos", itemPos);
		data.putExtra("selectedColor", position);
		if(globalColor){
			Settings2 settings = TileDatabase.getInstance(this).loadSettings();
			// Stores the color WPTheme reports at this moment, not the position argument.
			settings.themeColor = WPTheme.getThemeColor();
			TileDatabase.getInstance(this).saveSettings(settings);
		}
		
		// The result echoes itemPos from the launching intent alongside the picked position.
		this.setResult(Activity.RESULT_OK, data);
		this.finishActivity(333);
		finish();
		
	}

}
