/*
 * Stand-in for com.att.preference.colorpicker.OnColorChangedListener (outside code: a colour
 * picker library): told the colour chosen in a ColorPickerDialog.
 */
package com.att.preference.colorpicker;

public interface OnColorChangedListener {
	void onColorChanged(int color);
}
