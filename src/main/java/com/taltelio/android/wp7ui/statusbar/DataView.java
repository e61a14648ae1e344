/*
 * Text view that shows a short label for the mobile data network type, driven by the shared
 * PhoneListener. When data is disconnected, a PhoneState clears the text. Otherwise, if the
 * network type or airplane mode changed, updateText rebuilds the label. updateText maps the type
 * to a label, replaces it with 4G whenever the listener reports WiMAX active, and blanks it in
 * airplane mode. Attaching registers the view and sets the regular font, and live and index are
 * kept in saved state.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;

import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.widget.WPTextView;

public class DataView
extends WPTextView
implements Indexed, Colorable, StateObserver {
	public static final String TAG = DataView.
		class.getSimpleName();
	
	private boolean
		live = true, airplaneModeOn = false;
	/**
	 * networkType is set to -1 on disconnect, so a following connected state with a real type
	 * differs and triggers updateText.
	 */
	private int index, networkType;
	
	private PhoneListener listener;
	
	public void updateState(PhoneState state) {
		// Disconnection clears the text without changing airplaneModeOn.
		if(state.getDataState() == TelephonyManager.DATA_DISCONNECTED) {
			setText("");
			networkType = -1;
		} else {
		    final int newNetworkType = state.getNetworkType();
			final boolean newAirplaneModeOn =
				    state.isAirplaneModeOn();
				
			// Each check calls updateText only on a change; when both change it runs twice with
			// the same result.
			if(networkType != newNetworkType) {
				networkType = newNetworkType;
				updateText();
			}
		
			if(airplaneModeOn != newAirplaneModeOn) {
				airplaneModeOn = newAirplaneModeOn;
				updateText();
			}
		}
	}
	
	private void updateText() {
		String text = "";

		// Types not listed here leave the text empty.
		if(networkType == PhoneState.NETWORK_TYPE_1xRTT)
			text = "1X";
		else if(networkType == PhoneState.NETWORK_TYPE_EDGE)
			text = "E";
		else if(networkType == PhoneState.NETWORK_TYPE_GPRS)
			text = "G";
		else if(networkType == PhoneState.NETWORK_TYPE_EVDO_0)
			text = "DO";
			
		else if(networkType == PhoneState.NETWORK_TYPE_CDMA ||
			    networkType == PhoneState.NETWORK_TYPE_EHRPD ||
				networkType == PhoneState.NETWORK_TYPE_UMTS ||
				networkType == PhoneState.NETWORK_TYPE_EVDO_A ||
				networkType == PhoneState.NETWORK_TYPE_EVDO_B ||
				networkType == PhoneState.NETWORK_TYPE_HSUPA ||
				networkType == PhoneState.NETWORK_TYPE_HSPA)
			text = "3G";
		else if(networkType == PhoneState.NETWORK_TYPE_HSDPA)
			text = "H";
		else if(networkType == PhoneState.NETWORK_TYPE_IDEN)
			text = "I";
		else if(networkType == PhoneState.NETWORK_TYPE_HSPAP ||
			    networkType == PhoneState.NETWORK_TYPE_LTE)
			text = "4G";
		else if(networkType == PhoneState.NETWORK_TYPE_UNKNOWN)
			text = "";
		
		// Now check for status update to 4G.
		if(listener.isWimaxActive()) {
			// Overrides any label from the mapping above, including an empty one.
			text = "4G";
		}
		
		// Airplane mode blanks the label whatever the network type, and the view is made visible
		// in both cases.
		setText(airplaneModeOn ?
				"" :
				text);
		
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onStateChange(Object data) {
		updateState((PhoneState)data);
	}
	
	public DataView(Context context) {
		super(context);
	}
	public DataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttrs(attrs);
	}
	public DataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttrs(attrs);
	}
	
	private void setAttrs(AttributeSet attrs) {
		setLive(attrs.getAttributeBooleanValue(
				"http://schema.widgets.example/wp7ui",
				"live",
				this.live));
		
		setIndex(attrs.getAttributeIntValue(
				"http://schema.widgets.example/wp7ui",
				"index",
				this.index));
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		listener = PhoneListener.getInstance(
				getContext());
		
		// Enable the listener.
		listener.setEnabled(live);
		listener.register(this);
		
		// Fonts are loaded from the assets on each attach, before the regular face is applied.
		WPFonts.setFonts(getContext().getResources().getAssets());
		setFont(FONT_REGULAR);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(listener != null) listener.remove(this);
		// Clearing the reference stops setLive from reaching the listener until the next attach.
		listener = null;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	@Override
	public int getIndex() { return this.index; }
	
	@Override
	public void setLive(boolean live) {
		this.live = live;
		
		if(listener != null) listener.setEnabled(live);
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		final Bundle state = new Bundle();
		
		state.putParcelable("superstate", super.onSaveInstanceState());
		
		state.putBoolean("live", live);
		state.putInt("index", index);
		
		return state;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Assumes the Bundle from onSaveInstanceState; unlike the drawn views, no color is saved
		// here.
		final Bundle bundle = (Bundle)state;
		
		super.onRestoreInstanceState(bundle.getParcelable("superstate"));
		
		setLive(bundle.getBoolean("live"));
		setIndex(bundle.getInt("index"));
	}
}
