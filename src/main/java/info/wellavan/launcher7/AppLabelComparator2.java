package info.wellavan.launcher7;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

class AppLabelComparator2 implements Comparator {
	final AppLoaderTask w;
	private final PackageManager pm;

	AppLabelComparator2(AppLoaderTask w, PackageManager pm) {
		this.w = w;
		this.pm = pm;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareLabels((PackageInfo) arg0, (PackageInfo) arg1);
	}

	/**
	 * String.compareTo is case-sensitive, so "Zoo" sorts before "apple". Both labels are loaded
	 * again on every comparison.
	 */
	public int compareLabels(PackageInfo p1, PackageInfo p2) {
		return p1.applicationInfo.loadLabel(pm).toString()
				.compareTo(p2.applicationInfo.loadLabel(pm).toString());
	}
}
