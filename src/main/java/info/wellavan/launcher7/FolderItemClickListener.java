package info.wellavan.launcher7;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import info.wellavan.launcher7.database.FolderContent;

/**
 * Starts the tapped app. When the folder was opened for a result (folders close after a launch),
 * the app's component goes back to the launcher, which starts it, and the folder closes.
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {

	final FolderActivity owner;

	FolderItemClickListener(FolderActivity owner) {
		this.owner = owner;
	}

	/** appName is the activity class name. */
	static Intent launchIntent(FolderContent item) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(item.pkgName, item.appName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = launchIntent((FolderContent) parent.getAdapter().getItem(pos));
		if (owner.getCallingActivity() != null) {
			Intent result = new Intent();
			result.putExtra("component", intent.getComponent());
			owner.setResult(Activity.RESULT_OK, result);
			owner.finish();
			return;
		}
		try {
			owner.startActivity(intent);
		} catch (Exception e) {
			Log.e("gllauncher", "failed to start activity " + intent.getComponent(), e);
		}
	}
}
