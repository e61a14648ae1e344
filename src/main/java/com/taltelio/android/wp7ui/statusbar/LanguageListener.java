/*
 * Reports the default locale's language code, upper-cased, as a LanguageState after the broadcasts
 * in the filter arrive. The receiver only schedules a notify. notifyListeners then reads
 * Locale.getDefault() and calls the inherited notify only when the code differs from the last one
 * sent. Broadcasts that bring no real change are dropped.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Locale;

public class LanguageListener
extends StateListener<LanguageState> {
    protected static String TAG4 = LanguageListener.
        class.getSimpleName();
    
    private static boolean registered = false;
    private static final IntentFilter filter;
    static {
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction("com.lge.ims.action.CONFIG_UPDATE");
    }
    
    private String language;
    private boolean pending3;
    private BroadcastReceiver receiver;
    private Context context;
    
    public LanguageListener(Context context) {
        this.context = context;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scheduleNotify();
            }
        };
        refresh();
    }

    @Override
    protected synchronized void refresh() {
    	// Registers only while the inherited pending flag is false and then sets it, so repeated
    	// refresh calls register once.
    	if(!pending)
	        getContext().registerReceiver(receiver, filter);
        
        pending = true;
    }
    
    @Override
    protected synchronized void notifyListeners() {
    	final String current =
        	Locale.getDefault().getLanguage().toUpperCase();
        
        // language starts null, so the first call always notifies; for example a default of en is
        // sent as EN.
        if(!current.equals(language)) {
            language = current;
            
            state = new LanguageState(language);
            
            super.notifyListeners();
            
            if(this != null) pending3 = false;
        }
    }
    
    public Context getContext() {
        return context;
    }
    
    @Override
    public void unregister(
    		StateObserver<LanguageState> observer) {
        try {
            // IllegalArgumentException from a receiver that is not registered is caught so the
            // observer is still removed.
            getContext().unregisterReceiver(receiver);
        } catch(IllegalArgumentException exc) {
            // Do nothing.
        }
        
        super.unregister(observer);
    }
}
