/*
 * Robolectric tests that inflate the status bar layout into a fresh activity and feed it system
 * broadcasts, telephony shadow state and touch events. Each test checks public fields, the text of
 * child views, and pixels rendered from the views. Time only passes through idle, which moves the
 * paused main looper's clock and runs the work that came due, so delayed updates and animations
 * happen at known moments. Before each test, the reset step clears the static field of each of the
 * four listener classes by reflection.
 */
package com.taltelio.android.wp7ui.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusBarTest {

	/** The listeners are process-wide singletons: each test starts with a new application. */
	@Before
	public void newListeners() throws Exception {
		for (Class<?> c : new Class<?>[] { BatteryListener.class, BluetoothListener.class,
				PhoneListener.class, TimeListener.class }) {
			// getDeclaredField throws if a class lacks a field with this name, so setup fails
			// instead of skipping that class.
			final Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			// A null receiver is how Field.set writes a static field.
			instance.set(null, null);
		}
	}

	private static StatusBarView showBar(Activity activity) {
		activity.setContentView(Layout2.statusbar);
		// Runs the work that inflation and attaching queued on the main looper before the bar is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return (StatusBarView) activity.findViewById(Id.wp7Statusbar);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Bitmap draw(View view) {
		// The bitmap takes the laid-out size of the view, so the view must already have a nonzero
		// width and height, or createBitmap throws.
		final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static int pixel(View view, int x, int y) {
		// Renders the whole view again to read one pixel; x and y are in the view's own
		// coordinates.
		return draw(view).getPixel(x, y);
	}

	/** Whether the view draws any pixel. */
	private static boolean drawsSomething(View view) {
		final Bitmap bitmap = draw(view);
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) != 0) return true;
		return false;
	}

	private static String now(Activity activity) {
		// Reads the 12/24-hour setting at each call, so a call made after the setting changes uses
		// the new pattern.
		return new SimpleDateFormat(DateFormat.is24HourFormat(activity) ? "H:mm" : "h:mm").format(new Date());
	}

	@Test
	public void barShowsWhatTheBroadcastsSay() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final StatusBarView bar = showBar(activity);
		final BatteryView battery = (BatteryView) bar.findViewById(Id.statusbar_battery);
		final View bluetooth = bar.findViewById(Id.statusbar_bluetooth);
		final WPDigitalClock clock = (WPDigitalClock) bar.findViewById(Id.statusbar_clock);

		// Level 21 out of scale 50 is 42 percent, which the first assert checks.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 21).putExtra("scale", 50).putExtra("plugged", 1));
		// The intent carries no state extra, so the adapter's shadow is set first for the bar to
		// read.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		idle(100);
		assertEquals(42, battery.percent);
		assertTrue(drawsSomething(bluetooth));
		// Charging: once drawn, the fill climbs from the level.
		assertTrue(drawsSomething(battery));
		// Another 300 ms of animation brings the drawn fill to 52, ten points above the real 42.
		idle(300);
		assertEquals(52, battery.displayPercent);

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		idle(100);
		assertFalse(drawsSomething(bluetooth));

		// Blanking the clock first means the text checked below must have been written after the
		// tick.
		clock.setText("");
		String before = now(activity);
		activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle(10);
		String shown = clock.getText().toString();
		// The time before and the time after the broadcast are both accepted, so crossing a minute
		// boundary during the check does not fail the test.
		assertTrue(shown, shown.equals(before) || shown.equals(now(activity)));

		// A zone where it is now 15:xx or 16:xx, which the 12-hour clock shows as 3 or 4.
		final TimeZone zone = TimeZone.getDefault();
		// Target 16 if the local hour is already 15, else 15, so the zone change alters the shown
		// hour.
		final int target = new SimpleDateFormat("H").format(new Date()).equals("15") ? 16 : 15;
		// Example: UTC hour 9 and target 15 give offset 6, which becomes GMT+06:00. Offset 20 is
		// over 12, becomes -4 and gives GMT-04:00, so offsets stay within -11 to +12.
		int offset = (target - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
		// TimeZone.setDefault changes the whole JVM, so the finally block puts the old zone back
		// even when an assert fails.
		try {
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
			before = now(activity);
			activity.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
			idle(10);
			shown = clock.getText().toString();
			assertTrue(shown, shown.equals(before) || shown.equals(now(activity)));

			// Flips the setting to the opposite of what the activity reports now. No broadcast
			// follows, and before is taken after the flip, so either accepted text uses the new
			// format.
			Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24,
					DateFormat.is24HourFormat(activity) ? "12" : "24");
			before = now(activity);
			idle(10);
			shown = clock.getText().toString();
			assertTrue(shown, shown.equals(before) || shown.equals(now(activity)));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void barShowsSignalDataTypeAndRoamingFromTheTelephonyCallbacks() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final StatusBarView bar = showBar(activity);
		final TextView data = (TextView) bar.findViewById(Id.statusbar_data);
		final View roaming = bar.findViewById(Id.statusbar_roaming);
		final View signal = bar.findViewById(Id.statusbar_signal);
		idle(100);
		assertFalse(drawsSomething(roaming));
		// No signal yet: the slashed circle leaves the top right corner empty.
		assertEquals(0, Color.alpha(pixel(signal, 13, 1)));

		// The shadow manager's setters stand in for the phone state. The bar's reaction is checked
		// only after the idle that follows.
		final org.robolectric.shadows.ShadowTelephonyManager phone =
				shadowOf((TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE));
		phone.setNetworkType(TelephonyManager.NETWORK_TYPE_HSDPA);
		phone.setDataState(TelephonyManager.DATA_CONNECTED);
		phone.setIsNetworkRoaming(true);
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// An LTE RSRP of -80 is expected to light the tallest bar, as the assert below checks.
		phone.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).build())).build());
		idle(100);
		assertEquals("H", data.getText().toString());
		assertTrue(drawsSomething(roaming));
		// Full strength: the last, tallest bar is lit.
		assertEquals(255, Color.alpha(pixel(signal, 13, 1)));

		// Disconnecting data and ending the call is expected to leave the data type text empty.
		phone.setDataState(TelephonyManager.DATA_DISCONNECTED);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(100);
		assertEquals("", data.getText().toString());
	}

	@Test
	public void tapDropsThenCollapsesAfterTheDropDuration() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final StatusBarView bar = showBar(activity);
		// The checks at 2.5 s and 4 s after the tap put the collapse between them, which fits a
		// duration of 3 seconds.
		bar.setDropDuration(3);

		final long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap at (50, 10).
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 10, 0));
		idle(1000);
		assertTrue(bar.expanded);

		idle(1500);
		assertTrue(bar.expanded);
		idle(1500);
		assertFalse(bar.expanded);
	}
}
