package info.wellavan.launcher7.db.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.text.TextUtils;

public final class CalendarInstances implements BaseColumns
{

    /**
     * The content:// style URL for this table
     */
    public static final Uri instancesUri = Uri.parse("content://"+CalendarAuthority.authority+"/instances/when");

    /**
     * The content:// style URL for this table, by day
     */
    public static final Uri instancesByDayUri = Uri.parse("content://"+CalendarAuthority.authority+"/instances/whenbyday");

	/**
	 * Get the calendar events occurring between the given time period.
	 * @param cr The ContentResolver to use for the query
	 * @param projection The columns to return
	 * @param start The start time in UTC milliseconds
	 * @param end The end time in UTC milliseconds
	 * @param selection An additional selection, combined with the visible calendars filter
	 * @param sortOrder The sort order, "begin ASC" if null
	 * @return A Cursor containing the calendar event instances that match
	 */
	public static final Cursor queryInstances(ContentResolver cr, String[] projection,
			long start, long end, String selection, String sortOrder) {
		
		// Build the base URL
		Uri.Builder builder = instancesUri.buildUpon();
		// Start then end are appended as path segments, giving e.g.
		// ".../instances/when/1000/2000"; swapping them changes the queried range.
		ContentUris.appendId(builder, start);
		ContentUris.appendId(builder, end);
		int SDK_INT = Build.VERSION.SDK_INT;
    	// From Honeycomb (API 11) the calendar visibility column is "visible"; earlier releases
    	// call it "selected".
    	final boolean is11up = (SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
		if(TextUtils.isEmpty(selection)) {
			selection = is11up ? "visible=1" : "selected=1";
		}
		else {
			// The parentheses keep an OR inside the caller's selection from escaping the
			// visibility filter.
			selection = "(" + selection + ") AND " + (is11up ? "visible=1" : "selected=1") ;
		}
		
		if(sortOrder==null) {
			sortOrder = "begin ASC";
		}

		return cr.query(builder.build(), projection, selection, null, sortOrder);
	}
}
