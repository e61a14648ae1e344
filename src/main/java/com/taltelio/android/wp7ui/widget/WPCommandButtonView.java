package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import com.taltelio.android.wp7ui.WPTheme;

/**

 * A menu item button styled as a WP7 menu item.
 * 
 * 
 */
public class WPCommandButtonView extends WPButtonView {
	public static final String TAG = WPCommandButtonView.class.getSimpleName();
	
	/**
	 * The ForegroundColorSpan for the commandText in the {@link WPTheme#commandUp} color.
	 * 
	 */
	private static final ForegroundColorSpan commandUpSpan;
	
	/**
	 * The ForegroundColorSpan for the commandText in the {@link WPTheme#commandDown} color.
	 * 
	 */
	private static final ForegroundColorSpan commandDownSpan;
	
	/**
	 * The relative size of the command text.
	 * 
	 */
	private static final RelativeSizeSpan smallSizeSpan;
	
	/**
	 * The factory instance of Spannable for working with specially colored text.
	 * 
	 */
	private static final Spannable.Factory spannableFactory;
	
	/**
	 * The lesser text on the WPCommandButton.
	 * 
	 */
	private String commandText;
	
	/**
	 * The primary text on the WPCommandButton.
	 * 
	 */
	private String primaryText;
	
	static {
		// Construct the final members.
		commandUpSpan = new ForegroundColorSpan(WPTheme.commandUp);
		// These spans are static and shared by every instance, so the colors are fixed when the
		// class loads.
		commandDownSpan = new ForegroundColorSpan(WPTheme.commandDown);
		smallSizeSpan = new RelativeSizeSpan(.7f);
		spannableFactory = Spannable.Factory.getInstance();
	}
	
	public WPCommandButtonView(Context context) {
		// No attributes are read here, so the text stays empty until both setters are called.
		super(context);
		
		initView();
	}
	
	public WPCommandButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setAttrs(attrs);
		initView();
	}
	
	public WPCommandButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setAttrs(attrs);
		initView();
	}
	
	private void setAttrs(AttributeSet attrs) {
		final Resources res = getContext().getResources();
		final String pkg = getContext().getPackageName();
		
		// attrs must not be null here. Each setter calls setAllText, so the text is built once
		// both values are in.
		setCommandText(WPTheme.stringForResource(res, pkg, attrs.getAttributeValue("http://schema.taltelio.com/wp7ui", "commandText")));
		setPrimaryText(WPTheme.stringForResource(res, pkg, attrs.getAttributeValue("http://schema.taltelio.com/wp7ui", "primaryText")));
	}
	
	/**
	 * Sets all the necessary text for the WP7 Style list item text.
	 * 
	 */
	@Override
	protected void setAllText() {
		final int primaryLength = primaryText == null ? 0 : primaryText.length();
		final int commandLength = commandText == null ? 0 : commandText.length();
		// Setting one text alone shows nothing new. The view updates once both texts are
		// non-empty.
		if(primaryLength == 0 || commandLength == 0) return; // Nothing is shown until both texts are set.
		
		final Spannable spanText = spannableFactory.newSpannable(
				primaryText + "\n" + commandText);
		final int length = spanText.length();
		
		// The span starts at primaryLength + 1 to skip the newline. For example, "Save\nNow" has
		// primaryLength 4 and length 8, so chars 5 to 8 are styled. STATE_UP and STATE_DISABLED
		// pick the up color; any other value picks the down color.
		spanText.setSpan(STATE == STATE_UP || STATE == STATE_DISABLED ? 
				commandUpSpan : commandDownSpan, primaryLength + 1, length, 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //Apply the secondary span. 
		spanText.setSpan(smallSizeSpan, primaryLength + 1, length, 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //Set the shrink for the secondary text.
		
		super.setText(spanText);
	}

	private void initView() {
		setGravity(Gravity.LEFT);
		setLineSpacing(0, 1.1f);
		
		setAllText();
	}
	
	/**
	 * Sets the secondary (smaller, on the second line) text to the specified string.
	 * 
	 * 
	 * @param text : The string to set as the text.
	 */
	public void setCommandText(String text) {
		commandText = text;
		setAllText();
	}
	
	/**
	 * Sets the primary (larger, on the first line) text to the specified string.
	 * 
	 * 
	 * @param text : The string to set as the text.
	 */
	public void setPrimaryText(String text) {
		primaryText = text;
		setAllText();
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		//begin boilerplate code so parent classes can save state
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("superstate", superState);
        //end
        
        state.putString("secondary", this.commandText);
        state.putString("primary", this.primaryText);
        
        return state;
    }

	@Override
    public void onRestoreInstanceState(final Parcelable parcel) {
        //begin boilerplate code that allows parent classes to restore state
    	final Bundle state = (Bundle) parcel;
    	
    	// The parcel must be the Bundle written by onSaveInstanceState, or the cast throws
    	// ClassCastException.
    	super.onRestoreInstanceState(state.getParcelable("superstate"));
        //end

    	setCommandText(state.getString("secondary"));
    	// Restoring in this order means the combined text is built only on this second call.
    	setPrimaryText(state.getString("primary"));
    }
}
