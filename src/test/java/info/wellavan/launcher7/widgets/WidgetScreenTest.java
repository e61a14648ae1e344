/*
 * Walks one clock widget through WidgetScreen: it is added by a long press and the pick result,
 * dragged to a new cell, restored after a restart, dropped on the delete zone, and found gone
 * after a further restart. start opens a fresh WidgetScreen, binds the clock under the current id
 * in the shadow AppWidgetManager and runs 200 ms of looper time. touch sends events through the
 * window the way a finger would. The clock and id fields carry over between starts so each new
 * activity can rebind the saved id; the first start runs before id is set, so it binds id 0.
 */
package info.wellavan.launcher7.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.views.CellLayout;
import info.wellavan.launcher7.views.CellLayoutParams;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WidgetScreenTest {
	private final AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
	private int id;

	/**
	 * A long press on an empty cell picks a widget that lands in a free cell and is saved; a drag
	 * moves it, the next start restores it there, and a drop on the delete zone removes it for
	 * good.
	 */
	@Test
	public void addsMovesRestoresAndDeletesWidgets() {
		clock.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
		// With these minimum sizes the widget is expected to take 2 by 1 cells.
		clock.minWidth = 140;
		clock.minHeight = 60;

		WidgetScreen screen = start();
		CellLayout page = (CellLayout) screen.workspace.getChildAt(0);
		// A down 60 pixels below the page's top records where the press is, clear of the action
		// bar, before the long click fires.
		touch(screen, MotionEvent.ACTION_DOWN, page, 5, 60);
		page.performLongClick();
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
		// The id WidgetScreen allocated and put in the pick intent; -1 means it was missing.
		id = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		// The id is bound before the result arrives, so WidgetScreen can read the provider's info
		// when it handles it.
		shadowOf(screen.appWidgetManager).addBoundWidget(id, clock);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		shadowOf(Looper.getMainLooper()).idle();

		View widget = page.getChildAt(0);
		assertEquals(id, widget.getTag());
		assertCell(widget, 0, 0, 2, 1);

		// drag it one row down and two cells right (the action bar lies over the top of the page)
		touch(screen, MotionEvent.ACTION_DOWN, widget, 5, 60);
		widget.performLongClick();
		// A small first move starts the drag before the jump to the target.
		touch(screen, MotionEvent.ACTION_MOVE, widget, 15, 70);
		// Half the page width right and a quarter of its height down. The expected cell (2,1)
		// matches the page being four cells each way: two cells right, one row down.
		touch(screen, MotionEvent.ACTION_MOVE, widget, 5 + 2 * page.getWidth() / 4, 60 + page.getHeight() / 4);
		touch(screen, MotionEvent.ACTION_UP, widget, 5 + 2 * page.getWidth() / 4, 60 + page.getHeight() / 4);
		assertCell(widget, 2, 1, 2, 1);

		// A new activity proves the move was saved, not just shown.
		screen = start();
		page = (CellLayout) screen.workspace.getChildAt(0);
		widget = page.getChildAt(0);
		assertEquals(id, widget.getTag());
		assertCell(widget, 2, 1, 2, 1);

		View deleteZone = screen.findViewById(Id.delete_zone);
		touch(screen, MotionEvent.ACTION_DOWN, widget, 5, 60);
		widget.performLongClick();
		touch(screen, MotionEvent.ACTION_MOVE, widget, 15, 70);
		// Releasing over the delete zone removes the widget; the restart below shows it is gone
		// from storage too.
		touch(screen, MotionEvent.ACTION_MOVE, deleteZone, 5, 5);
		touch(screen, MotionEvent.ACTION_UP, deleteZone, 5, 5);
		assertEquals(0, page.getChildCount());

		screen = start();
		assertEquals(0, ((CellLayout) screen.workspace.getChildAt(0)).getChildCount());
	}

	private WidgetScreen start() {
		WidgetScreen screen = Robolectric.buildActivity(WidgetScreen.class).setup().get();
		shadowOf(screen.appWidgetManager).addBoundWidget(id, clock);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return screen;
	}

	/** A touch at (x, y) inside view, sent through the window as the finger would. */
	private static void touch(Activity screen, int action, View view, int x, int y) {
		int[] at = new int[2];
		// Events go to the decor view, so view-relative points are shifted by the view's place in
		// the window.
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
		screen.getWindow().getDecorView().dispatchTouchEvent(ev);
		ev.recycle();
		// Runs work posted by the event before the next step reads the layout.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertCell(View widget, int x, int y, int spanX, int spanY) {
		CellLayoutParams lp = (CellLayoutParams) widget.getLayoutParams();
		// One string, so a failure shows all four values at once.
		assertEquals(x + "," + y + " " + spanX + "x" + spanY, lp.cellX + "," + lp.cellY + " " + lp.cellHSpan + "x" + lp.cellVSpan);
	}
}
