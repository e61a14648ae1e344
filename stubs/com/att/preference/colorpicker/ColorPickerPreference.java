/*
 * Stand-in for com.att.preference.colorpicker.ColorPickerPreference (outside code: a colour
 * picker library): a preference holding a colour (an int); a tap opens a ColorPickerDialog and
 * the colour chosen there is stored.
 */
package com.att.preference.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;

public class ColorPickerPreference extends Preference implements OnColorChangedListener {
	private int value = Color.BLACK;
	private boolean alphaSliderEnabled;

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAlphaSliderEnabled(boolean enabled) {
		alphaSliderEnabled = enabled;
	}

	public int getValue() {
		return value;
	}

	@Override
	public void onColorChanged(int color) {
		value = color;
		persistInt(color);
		notifyChanged();
		callChangeListener(color);
	}

	@Override
	protected void onClick() {
		ColorPickerDialog dialog = new ColorPickerDialog(getContext(), value);
		dialog.setAlphaSliderVisible(alphaSliderEnabled);
		dialog.setOnColorChangedListener(this);
		dialog.show();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, Color.BLACK);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		value = restore ? getPersistedInt(value) : (Integer) defaultValue;
	}

	/** The colour as #AARRGGBB. */
	public static String convertToARGB(int color) {
		return String.format("#%08X", color);
	}
}
