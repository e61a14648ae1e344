/*
 * Turns battery and power broadcasts into BatteryState values for registered observers.
 * getInstance builds one shared instance from the application context. Its constructor passes its
 * receiver and the static filter to the application's registerReceiver. notifyListeners reads the
 * last received intent and keeps a low-battery flag from one intent to the next. It converts level
 * and scale into a percentage and calls the inherited notify only when the intent carries a level.
 * unregister detaches the receiver before handing the observer to the superclass.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.taltelio.android.wp7ui.app.AppRegistry;

public class BatteryListener
extends StateListener<BatteryState> {
	protected static String TAG2 = BatteryListener.
		class.getSimpleName();
	
	private static BatteryListener instance;
	
	private static String
		lowBatteryWarningAction = "com.bn.test.BATTERY_LOW_WARNING";
	
	private static boolean initialized = false;
	private static final IntentFilter intentFilter;
	static {
		intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
		intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilter.addAction("android.intent.action.BATTERY_TEMP_COOLDOWN_MODE");
        intentFilter.addAction("android.intent.action.BATTERY_TEMP_ALERT");
        intentFilter.addAction("android.intent.action.BATTERY_TEMP_HIGH");
        intentFilter.addAction("android.intent.action.BATTERY_TEMP_NORMAL");
        intentFilter.addAction("com.samsung.intent.action.WIRELESSCHARGING");
        intentFilter.addAction(lowBatteryWarningAction);
	}
	
	boolean pending2 = true;
	/**
	 * Carried between intents: BATTERY_LOW and the warning action set it false, BATTERY_OKAY sets
	 * it true, and every other action leaves it as it is.
	 */
	private boolean
		batteryOkay = true;
	
	private final Context context;
	private final AppRegistry application;
	/**
	 * The same object is registered in refresh and unregistered in unregister, and the platform
	 * matches receivers by identity.
	 */
	private final BroadcastReceiver receiver =
			new BatteryReceiver(this);
	
	Intent lastIntent;
	
	/**
	 * The first caller's application context is kept for the life of the instance. Contexts passed
	 * on later calls are ignored.
	 */
	public static final synchronized BatteryListener getInstance(Context context) {
		if(instance == null)
			instance = new BatteryListener(context.getApplicationContext());
		
		initialized = true;
		return instance;
	}
	
	public BatteryListener(Context context) {
		this.context = context;
		this.application = (AppRegistry)
				context.getApplicationContext();
		
		refresh();
	}
	
	@Override
	protected synchronized void refresh() {
		application.registerReceiver(
				BatteryListener.class,
                receiver,
                intentFilter);
	}
	
	@Override
	protected synchronized void notifyListeners() {
		if(lastIntent != null) {
			final String action = lastIntent.getAction();
			if(action.equals(Intent.ACTION_BATTERY_LOW) ||
					action.equals(Intent.ACTION_BATTERY_OKAY)) {
				batteryOkay = action.equals(Intent.ACTION_BATTERY_OKAY);
			}
			
			if(action.equals(lowBatteryWarningAction))
				batteryOkay = false;
			
			// Missing extras fall back to UNAVAILABLE, so an intent without a level still updates
			// batteryOkay above but builds no new state below.
			final int level = lastIntent.getIntExtra(
                            "level",
					    BatteryState.UNAVAILABLE);
			
			final int scale = lastIntent.getIntExtra(
                    "scale",
					    BatteryState.UNAVAILABLE);
			
			final int temperature = lastIntent.getIntExtra(
                    "temperature",
					    BatteryState.UNAVAILABLE);
			
			final int voltage = lastIntent.getIntExtra(
                    "voltage",
					    BatteryState.UNAVAILABLE);
			
			final int plugged = lastIntent.getIntExtra(
                    "plugged",
					    BatteryState.UNAVAILABLE);
			
			// Make sure a battery is even present.
			if(level != BatteryState.UNAVAILABLE) {
				// A zero or missing scale falls back to 100, which avoids dividing by zero. The
				// division is integer division done before Math.round, so level 45 of scale 50
				// gives 90 and level 1 of scale 3 gives 33.
				final int maxAmount =
						(scale > 0) ? scale : 100;
				
				final int percent;
				if(level != BatteryState.UNAVAILABLE &&
						maxAmount != BatteryState.UNAVAILABLE) {
					percent = Math.round(level * 100 / maxAmount);
				} else {
					percent = BatteryState.UNAVAILABLE;
				}
				
				// Only AC and USB count as charging; any other plugged value, including 0 or
				// UNAVAILABLE, gives false.
				final boolean
					isCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC
							|| plugged == BatteryManager.BATTERY_PLUGGED_USB;
				
				state = new BatteryState(
						percent,
						isCharging,
						batteryOkay);
				
				super.notifyListeners();
				
				if(this != null) pending2 = false;
			}
		}
	}
	
	public Context getContext() {
		return context;
	}
	
	@Override
	public void unregister(StateObserver<BatteryState> observer) {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; catching it lets repeated calls still remove the observer.
			getContext().unregisterReceiver(receiver);
		} catch(IllegalArgumentException exc) {
			// Do nothing.
		}
		
		super.unregister(observer);
	}
}
