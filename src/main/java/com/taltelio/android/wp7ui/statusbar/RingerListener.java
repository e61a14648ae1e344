/*
 * Publishes the ringer mode to observers as RingerState snapshots. The constructor creates a
 * receiver for ringer-mode broadcasts and registers it through the AppRegistry via refresh. Each
 * broadcast only calls the inherited scheduleNotify. notifyListeners then reads the current mode
 * from AudioManager, so snapshots never depend on intent extras.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.taltelio.android.wp7ui.app.AppRegistry;

public class RingerListener
	extends StateListener<RingerState>
{
	protected static String TAG6 = BatteryListener.class.getSimpleName();
	
	private static final IntentFilter ringerFilter;
	
	static{
		ringerFilter = new IntentFilter();
		ringerFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
	}
	
	private AudioManager audioManager;
	
	private BroadcastReceiver ringerReceiver;
	
	private AppRegistry app;
	private Context context;
	
	public RingerListener(Context context)
	{
		this.context = context;
		this.app = (AppRegistry) context.getApplicationContext();
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.ringerReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				scheduleNotify();
			}
		};
		refresh();
	}
	
	@Override
	protected synchronized void refresh()
	{
		app.registerReceiver(
			RingerListener.class, ringerReceiver, ringerFilter);
	}
	
	/**
	 * Builds a new RingerState on every notification, even when the mode has not changed.
	 */
	@Override
	protected void notifyListeners()
	{
		// Check the ringer mode.
		this.state = new RingerState(audioManager.getRingerMode());
		super.notifyListeners();
	}
	
	public Context getContext()
	{
		return context;
	}
	
	@Override
	public synchronized void unregister(StateObserver<RingerState> listener)
	{
		try
		{
			// IllegalArgumentException from a receiver that is not registered, such as on a second
			// call, is ignored.
			getContext().unregisterReceiver(ringerReceiver);
		}
		catch(IllegalArgumentException e){}
		
		super.unregister(listener);
	}
}
