package com.taltelio.android.wp7ui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.taltelio.android.wp7ui.app.AppRegistry;

import java.util.Calendar;

/**
 * Singleton clock source. It follows the minute ticks, time and time-zone changes and the
 * 12/24-hour setting, and hands its observers a ClockFormatter set to the current time.
 */
public final class TimeListener extends StateListener<ClockFormatter> {

	private static TimeListener instance;

	private static final IntentFilter filter;
	static {
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	}

	private final Context context;
	private final BroadcastReceiver receiver = new TimeZoneReceiver(this);
	private final ContentObserver settingsObserver = new TimeSettingsObserver(this);
	private Calendar calendar;

	/**
	 * Whether the receiver's broadcasts reach the observers.
	 */
	boolean listening = true;

	/**
	 * The first caller's application context is kept. Contexts passed on later calls are ignored.
	 */
	public static synchronized TimeListener getInstance(Context context) {
		if (instance == null)
			instance = new TimeListener(context.getApplicationContext());
		return instance;
	}

	private TimeListener(Context context) {
		this.context = context;
		// Throws ClassCastException unless the application object is an AppRegistry.
		((AppRegistry) context.getApplicationContext()).registerReceiver(
				TimeListener.class, receiver, filter);
		context.getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.TIME_12_24), false, settingsObserver);
		refresh();
	}

	public void setLive(boolean live) {
		listening = live;
	}

	/**
	 * The new observer gets the current time at once.
	 */
	public void addObserver(StateObserver<ClockFormatter> observer) {
		listeners.add(observer);
		notifyChange();
	}

	public void removeObserver(StateObserver<ClockFormatter> observer) {
		remove(observer);
	}

	/**
	 * Rebuilds the formatter, for a new time zone or 12/24-hour setting.
	 */
	void updateTime() {
		calendar = Calendar.getInstance();
		state = new ClockFormatter(calendar, DateFormat.is24HourFormat(context));
	}

	/**
	 * Sets the formatter's calendar to now and passes it on.
	 */
	void notifyChange() {
		calendar.setTimeInMillis(System.currentTimeMillis());
		notifyListeners();
	}

	@Override
	protected void refresh() {
		updateTime();
	}
}
