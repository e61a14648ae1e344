/*
 * Builds the app picker list in the background. It fetches every installed package, adds each
 * package's activities, sorts the packages by label and appends one AppGroupEntry per package to
 * the activity's appList. When that finishes, it dismisses the progress dialog and asks the
 * activity to show the chooser. The raw AsyncTask overrides only cast their arguments and pass
 * them to the typed helpers.
 */
package info.wellavan.launcher7;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Loads our App List
 */
class AppLoaderTask extends AsyncTask {
	final TileEditWp7Activity activity;
	private final ProgressDialog dialog;

	AppLoaderTask(TileEditWp7Activity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadInstalledApps((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onAppsLoaded((Void) result);
	}

	protected Void loadInstalledApps(Void... params) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		PackageManager pm = activity.getPackageManager();

		// Flag 0 returns packages without their activities, so each package is queried again below
		// with GET_ACTIVITIES.
		List<PackageInfo> appList = activity.getPackageManager()
		.getInstalledPackages(0); 
		for (PackageInfo p : appList) {
			// A failed lookup is ignored, and the package keeps the activities from the flag-0
			// query, which are null.
			try { 
				PackageInfo rich = activity.getPackageManager()
					.getPackageInfo(p.packageName, PackageManager.GET_ACTIVITIES); 
				p.activities = rich.activities;
			} catch (Exception e) {
			}
		}
		Collections.sort(appList, new AppLabelComparator2(this,pm));
		for (PackageInfo p : appList) {
			AppGroupEntry e = new AppGroupEntry();
			// appList is filled on the background thread, and the chooser opens only afterwards,
			// in onPostExecute.
			activity.appList.add(e);
			e.label = p.applicationInfo.loadLabel(pm);
			e.applicationInfo = p.applicationInfo;
			e.activities = p.activities;
			e.iconResourceId = p.applicationInfo.icon;
		}
		Log.i("gllauncer", "LOADER: Located " + appList.size() + " apps");
		return null;
	}

	protected void onAppsLoaded(Void result) {
		super.onPostExecute(result);
		// A failure to dismiss the dialog is swallowed so that the chooser still opens.
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		activity.showAppChooser();
	}
}
