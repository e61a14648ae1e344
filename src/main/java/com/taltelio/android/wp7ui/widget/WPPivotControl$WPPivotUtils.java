package com.taltelio.android.wp7ui.widget;

/*
 * A super cool hack to make sure all operations are within the 'length' of
 * the Pivot. 
 * 
 * For example: If the pivot has 4 elements and you want to go
 * to [Item 5], default behavior usually blows up. However, just because
 * our pivot has 4 items, infinite amount of items still apply for 
 * scrolls in this pivot. For example, if you scroll from Items 1 - 4,
 * you can keep scrolling past Item 4 to see Item 1 because we have 
 * infinite items because this is a pager. That has caveats to it, 
 * which causes the hack to be used here. 
 * 
 * restrictTab(5, 4) => 1
 * restrictTab(1, 5) => 1
 * restrictTab(10, 2) => 0
 * restrictTab(-1, 2) => 1
 * restrictTab(-2, 2) => 0
 */
public final class WPPivotControl$WPPivotUtils {
	/**
	 * 
	 * Returns a number from 0 - length - 1, while keeping the sign as if
	 * we did modulo infinity.
	 * 
	 * @param inId The ID to restrict.
	 * @param length The length of array.
	 * @return The restricted number that is between 0 - length - 1. 
	 */
	public final static int restrictTab(
			/* The tab to restrict */			
			final int inId,
			/* The size of the array */			
			final int length) {
		/* Give them their original module */
		int index = inId % length;
		/*
		 * If it is less than zero, add length to it
		 * so it is within range. For example, -2 % 3 is 
		 * -2, so 3 must be added to it to make it 1.
		 */
		if (index < 0) index += length;
		/*
		 * An index that has been restricted between 0 - length - 1.
		 */
		return index;
	}
}
