/*
 * Reports whether Bluetooth is on as a BluetoothState to registered observers. getInstance builds
 * one shared instance from the application context. The constructor registers a receiver for
 * adapter state changes and schedules an initial notify. notifyListeners asks the default adapter
 * directly rather than reading the broadcast.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.taltelio.android.wp7ui.app.AppRegistry;

public class BluetoothListener
extends StateListener<BluetoothState> {
	protected static String TAG3 = BluetoothListener.
		class.getSimpleName();
	
	private static BluetoothListener instance;
	
	private static boolean initialized = false;
	private static final IntentFilter intentFilter;
	static {
		intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.
				ACTION_STATE_CHANGED);
	}
	
	private final Context context;
	private final AppRegistry application;
	
	private final BroadcastReceiver
		receiver = new BluetoothReceiver(this);
		
	private final BluetoothAdapter adapter;
	
	/**
	 * The first caller's application context is kept. Contexts passed on later calls are ignored.
	 */
	public static final synchronized BluetoothListener getInstance(Context context) {
		if(instance == null)
			instance = new BluetoothListener(context.getApplicationContext());
		
		initialized = true;
		return instance;
	}
	
	public BluetoothListener(Context context) {
		this.context = context;
		
		application = (AppRegistry)context.
			getApplicationContext();
		
		adapter = BluetoothAdapter.getDefaultAdapter();
		
		// Do this initially.
		refresh();
		// Without this, observers would get no state until the first state-change broadcast.
		scheduleNotify();
	}
	
	@Override
	protected synchronized void refresh() {
		application.registerReceiver(BluetoothListener.
			class, receiver, intentFilter);
	}
	
	@Override
	protected void notifyListeners() {
		
		// A null adapter, which getDefaultAdapter returns on hardware without Bluetooth, is
		// reported as disabled.
		final boolean enabled = adapter == null ?
			false :
			adapter.isEnabled();
		
		state = new BluetoothState(enabled);
		
		super.notifyListeners();
	}
	
	public Context getContext() {
		return context;
	}
	
	@Override
	public synchronized void unregister(
			StateObserver<BluetoothState> observer) {
		try {
			// IllegalArgumentException from a receiver that is not registered is caught, so
			// repeated calls still remove the observer.
			getContext().unregisterReceiver(receiver);
		} catch(IllegalArgumentException e) {
			// Do nothing.
		}
		
		super.unregister(observer);
	}
}
