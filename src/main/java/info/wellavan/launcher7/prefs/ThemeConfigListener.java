/*
 * Opens the configuration screen of the currently selected theme. It queries activities handling
 * MAIN with the theme-config category, finds the one whose package equals selectedTheme, and
 * launches it as a launcher-category activity. If none matches, selectedTheme is null, or the
 * launch throws, a toast reports that the theme has no configuration.
 */
package info.wellavan.launcher7.prefs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.util.List;

class ThemeConfigListener implements View.OnClickListener {

	final FolderTileSettings owner;

	ThemeConfigListener(FolderTileSettings owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v) {
		// look for theme
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory("info.wellavan.launcher7.THEME_CONFIG");

		PackageManager packageManager = owner.getPackageManager();
		List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);

		boolean launched = false;
		for (ResolveInfo app : apps) {
			           
			// equals with a null selectedTheme is false, so no app matches and only the toast
			// below is shown.
			if( app.activityInfo.packageName.equals(owner.selectedTheme) ){
				          
				ComponentName cn = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
				Intent curIntent = new Intent( Intent.ACTION_MAIN);
				curIntent.addCategory( Intent.CATEGORY_LAUNCHER );
				curIntent.setComponent(cn);
				try {
					owner.startActivity(curIntent);
					launched = true;
				} catch(Exception e) {
					WPToast.makeText(owner, "This theme has no configuration.", Toast.LENGTH_SHORT).show();
				}
				// Only the first matching activity of the package is tried, whether or not its
				// launch succeeded.
				break;
			}
		}
		
		if(!launched) {
			WPToast.makeText(owner, "This theme has no configuration.", Toast.LENGTH_SHORT).show();
		}
	}

}
