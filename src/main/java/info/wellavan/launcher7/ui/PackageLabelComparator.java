/*
 * Orders packages by their visible application label, compared case-sensitively as plain strings,
 * and loads both labels again on every comparison.
 */
package info.wellavan.launcher7.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

class PackageLabelComparator implements Comparator<PackageInfo> {
	final AppLoaderTask loader;
	private final PackageManager packageManager;

	PackageLabelComparator(AppLoaderTask loader, PackageManager packageManager) {
		this.loader = loader;
		this.packageManager = packageManager;
	}

	@Override
	public int compare(PackageInfo lhs, PackageInfo rhs) {
		return lhs.applicationInfo.loadLabel(packageManager).toString().compareTo(
				rhs.applicationInfo.loadLabel(packageManager).toString());
	}
}
