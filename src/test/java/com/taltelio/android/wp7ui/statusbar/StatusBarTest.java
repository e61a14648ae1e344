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
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusBarTest {

	/** Whether the view draws anything at 20 by 40 pixels. */
	private static boolean drawsSomething(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
		view.layout(0, 0, 20, 40);
		final Bitmap bitmap = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 40; y++)
				if (bitmap.getPixel(x, y) != 0) return true;
		return false;
	}

	@Test
	public void barShowsBatteryAndBluetoothBroadcasts() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final LinearLayout bar = new LinearLayout(activity);
		final BatteryView battery = new BatteryView(activity);
		final BluetoothView bluetooth = new BluetoothView(activity);
		bar.addView(battery);
		bar.addView(bluetooth);
		activity.setContentView(bar);

		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 21).putExtra("scale", 50).putExtra("plugged", 1));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		assertEquals(42, battery.percent);
		assertTrue(drawsSomething(bluetooth));

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(drawsSomething(bluetooth));
	}
}
