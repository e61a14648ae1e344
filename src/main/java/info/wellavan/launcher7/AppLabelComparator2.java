/*
 * Sorts PackageInfo objects alphabetically by their application label, for the installed package
 * list in AppLoaderTask.
 */
package info.wellavan.launcher7;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

class AppLabelComparator2 implements Comparator {
	final AppLoaderTask task;
	private final PackageManager pm;

	AppLabelComparator2(AppLoaderTask task, PackageManager pm) {
		this.task = task;
		this.pm = pm;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareLabels((PackageInfo) lhs, (PackageInfo) rhs);
	}

	/**
	 * Each call loads both labels again from the package manager and compares them as strings, so
	 * the order is case-sensitive.
	 */
	public int compareLabels(PackageInfo lhs, PackageInfo rhs) {
		return lhs.applicationInfo.loadLabel(pm).toString()
				.compareTo(rhs.applicationInfo.loadLabel(pm).toString());
	}
}
