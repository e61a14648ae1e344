/*
 * Puts a picker with three suggestions on an activity, with a listener that writes the chosen
 * position into an array. A click on the display opens the input, the second entry is highlighted,
 * and completion commits it. Child 1 is the shown text and child 2 the input. Idling the main
 * looper after each step lets the drop-down show and the choice apply before the next step.
 */
package com.taltelio.android.wp7ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list picker shows the item picked from its drop-down, gives it back and tells its listener. */
@RunWith(RobolectricTestRunner.class)
public class WPListPickerTest {
    @Test
    public void returnsTheChosenItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WPListPicker picker = new WPListPicker(activity);
        picker.setSuggestionSource(new String[] {"IMAP", "Exchange", "POP"});
        // The array lets the anonymous listener write the position back; -1 means it never ran.
        final int[] selected = {-1};
        picker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selected[0] = pos;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        activity.setContentView(picker);
        shadowOf(Looper.getMainLooper()).idle();

        TextView display = (TextView) picker.getChildAt(1);
        assertEquals("None", display.getText().toString());
        display.performClick();
        AutoCompleteTextView input = (AutoCompleteTextView) picker.getChildAt(2);
        shadowOf(Looper.getMainLooper()).idle();
        // performCompletion takes the highlighted entry, so the listener should see position 1,
        // and the text should read Exchange.
        input.setListSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        input.performCompletion();

        assertEquals(1, selected[0]);
        assertEquals("Exchange", picker.getText());
        assertEquals("Exchange", display.getText().toString());
    }
}
