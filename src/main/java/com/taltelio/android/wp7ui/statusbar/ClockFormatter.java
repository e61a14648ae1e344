package com.taltelio.android.wp7ui.statusbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This class is used to contain a calendar's internal clock representation.
 */
public final class ClockFormatter implements Cloneable {

	/**
	 * Clock formatting types.
	 */
	private static final SimpleDateFormat
			hourFormat = new SimpleDateFormat("H"),
			hourAmPmFormat = new SimpleDateFormat("ha"),
			hour12Format = new SimpleDateFormat("h"),
			hourMinuteFormat = new SimpleDateFormat("H:mm"),
			hourMinuteAmPmFormat = new SimpleDateFormat("h:mma"),
			hour12MinuteFormat = new SimpleDateFormat("h:mm"),
			fullTimeFormat = new SimpleDateFormat("H:mm:ss"),
			fullTimeAmPmFormat = new SimpleDateFormat("hh:mm:ssa"),
			fullTime12Format = new SimpleDateFormat("hh:mm:ss");

    /**
     * The providers of time.
     */
    private final Calendar calendar;

	/**
	 * Whether or not this format uses 24-hour time or not.
	 */
	private final boolean use24Hour;

	/**
	 * The calendar is kept as given, and format reads its current time on each call.
	 */
	public ClockFormatter(final Calendar cal, final boolean use24Hour) {
		this.calendar = cal;
		this.use24Hour = use24Hour;
	}

	/**
	 * @param type 0 for hours, 1 for hours and minutes, 2 for hours,
	 * minutes and seconds.
	 * 
	 * @return The formatted time, or null for an unknown type.
	 */
	public String format(final int type, final boolean isMorning) {
		// Types 0, 1 and 2 give the hour, hour:minute and hour:minute:second. In 12-hour mode
		// isMorning picks the pattern with the AM/PM marker. At 9:05, type 1 gives "9:05" in
		// 24-hour mode.
		final Date date = calendar.getTime();
		String clockTime = null;
		final SimpleDateFormat format;

		if (use24Hour)
			switch (type) {
				case 0:
					format = hourFormat;
				break;
				case 1:
					format = hourMinuteFormat;
				break;
				case 2:
					format = fullTimeFormat;
				break;
				default:
					format = null;
			} 
		else
			switch (type) {
				case 0:
					format = isMorning ? hourAmPmFormat : hour12Format;
				break;
				case 1:
					format = isMorning ? hourMinuteAmPmFormat : hour12MinuteFormat;
				break;
				case 2:
					format = isMorning ? fullTimeAmPmFormat : fullTime12Format;
				break;
				default:
					format = null;
			}

        // Types other than 0, 1 and 2 reach here with a null format and return null.
        // The shared formats keep the zone they were made in, so each takes the calendar's.
        if (format != null) {
            format.setTimeZone(calendar.getTimeZone());
            clockTime = format.format(date);
        }

		return clockTime;
	}

	public boolean isUse24Hour() {
		return use24Hour;
	}

    @Override
    protected Object clone() throws CloneNotSupportedException { return super.clone(); }

    @Override
    public String toString() {
        // Shows only the class name and hex hash, not the fields.
        return new StringBuilder(getClass().getName())
                   .append('@').append(Integer.toHexString(hashCode())).toString();
    }

    @Override
    public int hashCode() {
        int hashCode = 0;

        // The two constants add a fixed 224. A calendar hash of 1000 gives 1224, or 1225 in
        // 24-hour mode.
        final int prec = 217, calcn = 7;

        hashCode = ((calendar == null) ? 0 : calendar.hashCode());
        hashCode = hashCode + prec + calcn + (isUse24Hour() ? 1 : 0);

        return hashCode;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if (this == object) return true;

        // Equality follows the calendar and the 24-hour
        // flag.
        if (!(object instanceof ClockFormatter))
            result = false;
        else
            if (use24Hour != ((ClockFormatter) object).use24Hour
                    || (calendar == null ? ((ClockFormatter) object).calendar != null
                        : !calendar.equals(((ClockFormatter) object).calendar)))
                result = false;

        return result;
    }

}
