/*
 * Orders ValueHolder entries by getName with AppListLoader's locale collator; both arguments are
 * cast to ValueHolder.
 */
package info.wellavan.launcher7.apppicker;

import info.wellavan.launcher7.database.ValueHolder;

import java.util.Comparator;

class LabelComparator
	implements Comparator
{

	public int compare(Object left, Object right)
	{
		return compareByLabel((ValueHolder)left, (ValueHolder)right);
	}
	
	public final int compareByLabel(ValueHolder left, ValueHolder right)
	{
		return AppListLoader.collator.compare(left.getName(), right.getName());
	}
}
