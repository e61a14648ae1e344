package info.wellavan.launcher7.database;

import android.content.Context;
import android.database.Cursor;

import info.wellavan.launcher7.db.calendar.CalendarInstances;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance of a calendar event, as the calendar tile shows it.
 */
public class CalendarEvent implements Comparable<CalendarEvent>
{
	private static final String[] PROJECTION = { "title", "eventLocation", "allDay", "begin", "end" };

	public CharSequence title;
	public CharSequence location;
	public boolean allDay;
	public long startTime;
	public long endTime;

	/**
	 * Fills events with the instances from start over the given number of days, all-day events
	 * first, then by start time. Does nothing when requestId is no longer the current sequence
	 * number.
	 */
	public static void loadEvents(Context context, ArrayList<CalendarEvent> events, long start, int days,
			int requestId, AtomicInteger sequence)
	{
		events.clear();
		Cursor c = CalendarInstances.queryInstances(context.getContentResolver(), PROJECTION, start,
				start + days * 24L * 60 * 60 * 1000, null, null);
		if (c == null)
			return;
		try
		{
			while (c.moveToNext() && requestId == sequence.get())
			{
				CalendarEvent e = new CalendarEvent();
				e.title = c.getString(0);
				e.location = c.getString(1);
				e.allDay = c.getInt(2) != 0;
				e.startTime = c.getLong(3);
				e.endTime = c.getLong(4);
				events.add(e);
			}
		}
		finally
		{
			c.close();
		}
		Collections.sort(events);
	}

	@Override
	public int compareTo(CalendarEvent other)
	{
		if (allDay != other.allDay)
			return allDay ? -1 : 1;
		if (startTime != other.startTime)
			return startTime < other.startTime ? -1 : 1;
		if (endTime != other.endTime)
			return endTime < other.endTime ? -1 : 1;
		return String.valueOf(title).compareTo(String.valueOf(other.title));
	}
}
