/*
 * Builds a vertical picker from three children: a label, a display text view, and an auto-complete
 * input added with zero height. Clicking the display toggles the input's dropdown of suggestions
 * and switches the display's look through setState. Clicking an item writes it to the display,
 * resets that look and passes the event to the listener set by setOnItemSelectedListener.
 * currentText holds the last non-empty text shown, and instance state saves and restores it.
 * initView must run before the setters that write into the children it creates.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.taltelio.android.wp7ui.WPContextMenu.ContextMenuAdapter;
import com.taltelio.android.wp7ui.WPDrawables;
import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.WPTheme;

/**
 * A WP7-styled List Picker item.
 */
public class WPListPicker extends LinearLayout 
implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	/**
	 * The default class name tag.
	 */
	public static final String TAG = WPListPicker.class.getSimpleName();
	
	/** 
	 * The label text and the currently displayed text.
	 */
	private String labelText , currentText;
	
	/**
	 * The suggestion entries.
	 */
	private String[] suggestions;
	
	/**
	 * The label TextView and the display TextView.
	 */
	private WPTextView labelView , display;
	
	private AutoCompleteTextView input;
	
	/** 
	 * The text shown when nothing is selected. By default, this is
	 * "None". You can set it to another string using 
	 * {@link WPListPicker#setEmptyText(String)}.
	 */
	private String emptyText;
	
	/** 
	 * Whether the dropdown is shown 
	 */
	private boolean dropDownShown = false;
	
	/**
	 * An {@link android.widget.AdapterView.OnItemSelectedListener} instance.
	 */
	private OnItemSelectedListener itemSelectedListener;
	
	public WPListPicker(Context context) {
		super(context);
		
		initView();
	}
	
	public WPListPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
		// initView runs first because setLabel and setSuggestionSource write into labelView and
		// input, which are still null before it.
		setAttrs(attrs);
	}
	
	public WPListPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		
		initView();
		setAttrs(attrs);
	}
	
	private void setAttrs(AttributeSet attrs) {
		setLabel(WPTheme.stringForResource(getContext().getResources(), getContext().getPackageName(), attrs.getAttributeValue("http://schema.taltelio.com/wp7ui", "label")));
		// A missing attribute yields 0, which setSuggestionSource(int) ignores.
		setSuggestionSource(attrs.getAttributeResourceValue("http://schema.taltelio.com/wp7ui", "entries", 0));
	}
	
	private void initView() {
		// emptyText is set before currentText so the display starts out showing the empty text.
		emptyText = "None";
		currentText = emptyText;
		
		setOrientation(VERTICAL);

		labelView = new WPTextView(getContext());
		addView(labelView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		display = new WPTextView(getContext());
		//Ensure clicking this works as well.
		display.setOnClickListener(this);
		display.setBackgroundDrawable(WPDrawables.getTBDrawable(WPDrawables.TB_FOCUSED));
		
		// With null, setText shows currentText, which is still the empty text at this point;
		// display must already exist.
		setText(null);
		
		display.setTextSize(TypedValue.COMPLEX_UNIT_PT, 9);
		addView(display, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		input = new AutoCompleteTextView(getContext());
		input.setTypeface(WPFonts.getFontSet().getRegular());
		input.setVerticalScrollBarEnabled(false);
		input.setHorizontalScrollBarEnabled(false);
		input.setBackgroundColor(Color.WHITE);
		input.setBackgroundDrawable(WPDrawables.getTBDrawable(WPDrawables.TB_FOCUSED));
		input.setTextColor(Color.BLACK);
		input.setSingleLine();
		input.setOnItemClickListener(this);
		// The input gets zero height, so only the label and display take up space; the input holds
		// the adapter and owns the dropdown.
		addView(input, new LayoutParams(LayoutParams.FILL_PARENT, 0));
		
		// This runs last because setState reads input.isEnabled(), so input must already exist.
		setState(false);
	}
	
	/** 
	 * Sets the text for the display TextView.
	 */
	private void setText(final String text) {
		// Set the text if it isn't null or empty.
		if(text == null || "".equals(text)) {
			// Set the text to the current text.
			display.setText(currentText);
		} else {
			display.setText(text);
			currentText = text;
		}
	}
	
	/** 
	 * Handles overall view state.
	 */
	private void setState(final boolean focusMode) {
		// The enabled state is read from input, which setEnabled keeps in step with display. When
		// enabled, unfocused gives the plain listPickerRest color and focused gives the focused
		// drawable.
		if(input.isEnabled()) {
			// Handle the focus state if the view is enabled.
			if(focusMode)
				display.setBackgroundDrawable(WPDrawables.getTBDrawable(WPDrawables.TB_FOCUSED));
			else
				display.setBackgroundColor(WPTheme.listPickerRest);
			display.setTextColor(Color.BLACK);
		} else {
			// Handle the disabled state if the view is disabled.
			display.setBackgroundDrawable(WPDrawables.getTBDrawable(WPDrawables.TB_DISABLED));
		}
	}

	@Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("superstate", superState);
        // The key is named index, but the value stored is currentText, the displayed string.
        state.putString("index" , currentText);
        return state;
    }
	
	@Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle savedState = (Bundle) state;
        Parcelable superState = savedState.getParcelable("superstate");
        super.onRestoreInstanceState(superState);
        // A null or empty saved string leaves currentText as it was, because setText falls back to
        // it.
        setText(savedState.getString("index"));
    }
	
	public void setEmptyText(String helper) {
		if(emptyText != null) {
			// The display is changed only when it matched the old empty text before the swap;
			// currentText is not touched.
			final boolean isCurrentHelper = emptyText.equals(display.getText());
			
			emptyText = helper;
			
			if(isCurrentHelper)
				display.setText(emptyText);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		input.setEnabled(enabled);
		display.setEnabled(enabled);
	}
	
	public void setSuggestionSource(final String[] source) {
		suggestions = source;
		// The array is kept in suggestions because onItemClick reads from it by position.
		input.setAdapter(new ContextMenuAdapter(getContext(), suggestions));
	}
	
	public void setSuggestionSource(final int resId) {
		// 0 counts as no resource, which is the default that setAttrs passes when the entries
		// attribute is missing.
		if(resId != 0)
			setSuggestionSource(getContext().getResources().getStringArray(resId));
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}
	
	public void setLabel(String text) {
		labelText = text;
		labelView.setText(labelText);
	}
	
	public String getLabel() {
		return labelText;
	}
	
	public String getText() {
		return input.getText().toString();
	}
	
	/**
	 * dropDownShown records which branch ran last. The first call opens the dropdown with the
	 * focused look, and the next call closes it and restores the rest look.
	 */
	public void toggleDropDown() {
		if(dropDownShown) {
			input.dismissDropDown();
			dropDownShown = false;
			setState(false);
		} else {
			input.showDropDown();
			dropDownShown = true;
			setState(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		toggleDropDown();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long index) {
		// The clicked position indexes the stored suggestions array, and setText makes that entry
		// the new currentText unless it is empty.
		setText(suggestions[pos]);
		// Clearing the flag means the next display click opens the dropdown instead of trying to
		// dismiss it.
		dropDownShown = false;
		setState(false);
		
		if(itemSelectedListener != null)
			itemSelectedListener.onItemSelected(parent, v, pos, index);
	}
}
