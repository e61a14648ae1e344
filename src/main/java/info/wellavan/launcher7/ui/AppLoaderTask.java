/*
 * Loads every installed package with its activities off the main thread, sorts the packages by
 * visible label and appends one app group per package to the fragment's shared static list. When
 * it finishes, it dismisses the progress dialog and asks the fragment to open the activity picker.
 * The caller must clear the shared list first, because the loader only appends to it.
 */
package info.wellavan.launcher7.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Collections;
import java.util.List;

class AppLoaderTask extends AsyncTask {
	final ShortcutFragment fragment;
	private final PackageManager packageManager;
	private final ProgressDialog dialog;

	AppLoaderTask(ShortcutFragment fragment, PackageManager packageManager, ProgressDialog dialog) {
		this.fragment = fragment;
		this.packageManager = packageManager;
		this.dialog = dialog;
	}

	protected Void loadInstalledApps(Void... ignored) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		List<PackageInfo> packages = packageManager.getInstalledPackages(0);

		for (PackageInfo pi : packages) {
			try {
				PackageInfo details = packageManager.getPackageInfo(pi.packageName, PackageManager.GET_ACTIVITIES);
				// When the detailed query fails, the package keeps the result of the first query,
				// which with flag 0 has a null activities field, so that group later expands to no
				// rows.
				pi.activities = details.activities;
			} catch (Exception e) {
			}
		}

		Collections.sort(packages, new PackageLabelComparator(this, packageManager));

		for (PackageInfo pi : packages) {
			AppGroup group = new AppGroup();
			ShortcutFragment.appGroups.add(group);
			group.label = pi.applicationInfo.loadLabel(packageManager);
			group.appInfo = pi.applicationInfo;
			group.activities = pi.activities;
			group.iconRes = pi.applicationInfo.icon;
		}

		Log.i("gllauncer", "LOADER: Located " + packages.size() + " apps");

		return null;
	}


	protected void onLoadFinished(Void result) {

		super.onPostExecute(result);

		try {
			dialog.dismiss();
		} catch (Exception e) {
		}

		fragment.showAdvancedDialog();

	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadInstalledApps((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoadFinished((Void) result);
	}

}
