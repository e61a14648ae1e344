/*
 * Stand-in for com.att.preference.colorpicker.ColorPickerDialog (outside code: a colour picker
 * library): the old and the new colour side by side, sliders for red, green, blue (and alpha
 * when asked for); OK hands the new colour to the listener.
 */
package com.att.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private final ColorPickerPanelView newColor;
	private final SeekBar[] bars = new SeekBar[4];
	private OnColorChangedListener listener;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		int px = (int) (48 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout panels = new LinearLayout(context);
		ColorPickerPanelView oldColor = new ColorPickerPanelView(context);
		oldColor.setColor(initialColor);
		newColor = new ColorPickerPanelView(context);
		newColor.setColor(initialColor);
		panels.addView(oldColor, new LinearLayout.LayoutParams(0, px, 1));
		panels.addView(newColor, new LinearLayout.LayoutParams(0, px, 1));
		root.addView(panels);
		// alpha, red, green, blue: the bytes of the colour from the top down
		for (int i = 0; i < 4; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			bars[i].setProgress((initialColor >>> (24 - 8 * i)) & 0xFF);
			bars[i].setOnSeekBarChangeListener(this);
			root.addView(bars[i]);
		}
		bars[0].setVisibility(View.GONE);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		root.addView(ok);
		setContentView(root);
	}

	public void setAlphaSliderVisible(boolean visible) {
		bars[0].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		newColor.setColor(Color.argb(bars[0].getProgress(), bars[1].getProgress(),
				bars[2].getProgress(), bars[3].getProgress()));
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onColorChanged(newColor.getColor());
		}
		dismiss();
	}
}
