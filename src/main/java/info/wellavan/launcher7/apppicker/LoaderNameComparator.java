/*
 * Orders AppInfo entries by title string with AppListLoader's locale collator and backs
 * AppListLoader.appComparator.
 */
package info.wellavan.launcher7.apppicker;

import info.wellavan.launcher7.database.AppInfo;

import java.util.Comparator;

class LoaderNameComparator
	implements Comparator
{

	public int compare(Object left, Object right)
	{
		return compareByName((AppInfo)left, (AppInfo)right);
	}

	public final int compareByName(AppInfo left, AppInfo right)
	{
		return AppListLoader.collator.compare(left.title.toString(), right.title.toString());
	}
}
