package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.taltelio.android.wp7ui.WPDrawables;
import com.taltelio.android.wp7ui.drawables.SeekBarDrawable;

/** Windows Phone 7 SeekBar
 * A simple SeekBar wrapped to apply our custom drawables.
 * 
 * Has a specific height and updates the seek bar colors when the window focus or visibility changes.
 * 
 * @see SeekBarDrawable
 */
public class WPSeekBar extends SeekBar {

	public static final String TAG = WPSeekBar.class.getSimpleName();
	
	/** A key for the progress; currently unused.
	 */
	public static final String PROGRESS = "progress";

	/** A key for the enabled state; currently unused.
	 */
	public static final String ENABLED = "enabled";
	
	/** A key for the super state; currently unused.
	 */
	public static final String SUPERSTATE = "superstate";
	
	/** The height of the SeekBar.
	 */
	public static final int SEEKBAR_HEIGHT = 16;

	private SeekBarDrawable seekBarDrawable;

	public WPSeekBar(Context context) {
		super(context);
	}

	public WPSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WPSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/** When the seek bar is attached to the window, apply our custom drawables.
	 */
	@Override
	protected void onAttachedToWindow() {
		// Runs on attach rather than in the constructors, because the layout params exist only
		// once the view has a parent.
		super.onAttachedToWindow(); seekBarDrawable = WPDrawables.getSeekBar();
		// Set the height of the seek bar.
		ViewGroup.LayoutParams lp = getLayoutParams(); lp.height = SEEKBAR_HEIGHT;
		setLayoutParams( lp );
		// Apply the custom progress/thumb drawables.
		setProgressDrawable( seekBarDrawable );
		setThumb( WPDrawables.getSeekThumb() );
		setThumbOffset( -1 );
	}
	
	/** When the window focus changes, update the progress color.
	 * @param hasWindowFocus The new window focus state; either focused or not.
	 */
	@Override
	public void onWindowFocusChanged( boolean hasWindowFocus ) {
		super.onWindowFocusChanged( hasWindowFocus );
		// seekBarDrawable is null until the view is attached, so earlier focus or visibility
		// changes skip the color update.
		if( seekBarDrawable != null ) seekBarDrawable.updateProgressColor();
	}
	
	/** When the window's visibility changes, update the progress color.
	 * @param visibility If the window is visible or not.
	 */
	@Override
	protected void onWindowVisibilityChanged( int visibility ) {
		super.onWindowVisibilityChanged( visibility );
		if( seekBarDrawable != null ) seekBarDrawable.updateProgressColor();
	}
}
