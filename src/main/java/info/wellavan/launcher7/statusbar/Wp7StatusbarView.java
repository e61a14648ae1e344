/*
 * Custom view that hosts the status strip. It holds the current signal, wifi, battery, charger and
 * network values and turns them into drawables inside draw, then hands the actual painting to
 * Wp7Statusbar. Each setter stores its value, raises the matching flag in notifications and
 * invalidates the view. Draw rebuilds only the flagged drawables and then clears those flags, so
 * resources are fetched only after a change. updateSettings reloads visibility and icon colour,
 * drops all cached icons and raises their flags, so the next draw rebuilds them in the new colour.
 * A vertical fling expands the system notification shade through reflection.
 */
package info.wellavan.launcher7.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import info.wellavan.launcher7.MainScreen;
import info.wellavan.launcher7.R;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.database.Settings2;

import java.lang.reflect.Method;

public class Wp7StatusbarView extends View implements View.OnTouchListener {
	/**
	 * Indices into notifications; MAX_NOTIFICATIONS is the array length.
	 */
	private static final int NETWORK_NOTIFICATION = 0;
	private static final int CELLBAR_NOTIFICATION = 1;
	private static final int WIFIBAR_NOTIFICATION = 2;
	private static final int BATTERY_NOTIFICATION = 3;
	private static final int CHARGER_NOTIFICATION = 4;
	private static final int MAX_NOTIFICATIONS = 5;
	private int SCREEN_WIDTH;
	private Wp7Statusbar statusbar;
	/**
	 * A true flag means that icon's drawable must be rebuilt on the next draw; init sets all of
	 * them to true.
	 */
	private boolean[] notifications = new boolean[MAX_NOTIFICATIONS];
	private boolean useBlackIcons;
	private boolean useBattery;
	private Drawable cellBar;
	private Drawable wifiBar;
	private Drawable battery;
	private Drawable charger;
	private int nCellBars;
	private int nWifiBars;
	/**
	 * Battery percentage, used both to pick the icon and for the text shown by Wp7Statusbar.
	 */
	private int nBatteryLevel;
	private String networkTag;
	private TestView tileView;	
	private GestureDetector mDetector;

	public Wp7StatusbarView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init(context);		
	}

	public Wp7StatusbarView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * The display width is kept as the fallback for onMeasure, and this view becomes the parent
	 * that Wp7Statusbar invalidates.
	 */
	private void init(Context context) {
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		SCREEN_WIDTH=display.getWidth();
		statusbar = new Wp7Statusbar(context, this);
		for (int i = 0; i < MAX_NOTIFICATIONS; i++) {
			notifications[i] = true;
		}

		mDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						boolean handled = false;
						// Only flings that are more vertical than horizontal and faster than the
						// platform minimum count, in either direction.
						if (Math.abs(velocityY) > Math.abs(velocityX)) {
							if (Math.abs(velocityY) > ViewConfiguration.getMinimumFlingVelocity()) {
								// a vertical fling expands the system status bar via the hidden StatusBarManager API
								try {
									Object service = getContext().getSystemService("statusbar");
									Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
									Method expand = statusBarManager.getMethod("expand");									
									expand.invoke(service, new Object[0]);
									// When the launcher bar is hidden, it is shown and
									// focusHideStatusbar is set on the tile view. If setTileView
									// was never called, the resulting NullPointerException is
									// caught and logged below.
									if (!MainScreen.statusBarVisible) {
										tileView.toggleStatusbar(true);
										tileView.focusHideStatusbar=true;
									}
								} catch (Exception e) {
									Log.e("gllauncher", "error expanding statusbar", e);
								}
								// Set even when expansion failed, so every qualifying fling is
								// reported as handled.
								handled = true;
							}
						}
						return handled;
					}
				}, getHandler());

		setOnTouchListener(this);		
	}
	
	@Override
	public void draw(Canvas canvas) {
		Resources res = getResources();
		if (notifications[BATTERY_NOTIFICATION]) {
			// Rounds to the nearest tenth and clamps to 0..10; for example 74 gives 7 (the 70%
			// icon), 95 gives 10, and -20 gives -1, clamped to 0.
			int icon = (nBatteryLevel + 5) / 10;
			if (icon < 0)
				icon = 0;
			if (icon > 10)
				icon = 10;

			if (useBlackIcons) {
				switch (icon) {
				case 0:
					battery = res.getDrawable(R.drawable.bbattery0);
					break;
				case 1:
					battery = res.getDrawable(R.drawable.bbattery10);
					break;
				case 2:
					battery = res.getDrawable(R.drawable.bbattery20);
					break;
				case 3:
					battery = res.getDrawable(R.drawable.bbattery30);
					break;
				case 4:
					battery = res.getDrawable(R.drawable.bbattery40);
					break;
				case 5:
					battery = res.getDrawable(R.drawable.bbattery50);
					break;
				case 6:
					battery = res.getDrawable(R.drawable.bbattery60);
					break;
				case 7:
					battery = res.getDrawable(R.drawable.bbattery70);
					break;
				case 8:
					battery = res.getDrawable(R.drawable.bbattery80);
					break;
				case 9:
					battery = res.getDrawable(R.drawable.bbattery90);
					break;
				case 10:
					battery = res.getDrawable(R.drawable.bbattery100);
					break;
				}
			} else {
				switch (icon) {
				case 0:
					battery = res.getDrawable(R.drawable.battery0);
					break;
				case 1:
					battery = res.getDrawable(R.drawable.battery10);
					break;
				case 2:
					battery = res.getDrawable(R.drawable.battery20);
					break;
				case 3:
					battery = res.getDrawable(R.drawable.battery30);
					break;
				case 4:
					battery = res.getDrawable(R.drawable.battery40);
					break;
				case 5:
					battery = res.getDrawable(R.drawable.battery50);
					break;
				case 6:
					battery = res.getDrawable(R.drawable.battery60);
					break;
				case 7:
					battery = res.getDrawable(R.drawable.battery70);
					break;
				case 8:
					battery = res.getDrawable(R.drawable.battery80);
					break;
				case 9:
					battery = res.getDrawable(R.drawable.battery90);
					break;
				case 10:
					battery = res.getDrawable(R.drawable.battery100);
					break;
				}
			}
			notifications[BATTERY_NOTIFICATION] = false;
		}
		if (notifications[CELLBAR_NOTIFICATION]) {
			Log.i("gllauncher", "cellbar_notification:" + useBlackIcons);
			if (useBlackIcons) {
				// Bar counts outside 0..5 match no case, so the previous drawable stays; after
				// updateSettings that is null, and no signal icon is drawn.
				switch (nCellBars) {
				case 0:
					cellBar = res.getDrawable(R.drawable.bbars0);
					break;
				case 1:
					cellBar = res.getDrawable(R.drawable.bbars1);
					break;
				case 2:
					cellBar = res.getDrawable(R.drawable.bbars2);
					break;
				case 3:
					cellBar = res.getDrawable(R.drawable.bbars3);
					break;
				case 4:
					cellBar = res.getDrawable(R.drawable.bbars4);
					break;
				case 5:
					cellBar = res.getDrawable(R.drawable.bbars5);
					break;
				}
			} else {
				switch (nCellBars) {
				case 0:
					cellBar = res.getDrawable(R.drawable.wbars0);
					break;
				case 1:
					cellBar = res.getDrawable(R.drawable.wbars1);
					break;
				case 2:
					cellBar = res.getDrawable(R.drawable.wbars2);
					break;
				case 3:
					cellBar = res.getDrawable(R.drawable.wbars3);
					break;
				case 4:
					cellBar = res.getDrawable(R.drawable.wbars4);
					break;
				case 5:
					cellBar = res.getDrawable(R.drawable.wbars5);
					break;
				}
			}
			notifications[CELLBAR_NOTIFICATION] = false;
		}

		// Loaded whether or not the device is charging; Wp7Statusbar decides whether to show it
		// from usingBattery.
		if (notifications[CHARGER_NOTIFICATION]) {
			if (useBlackIcons) {
				charger = getResources().getDrawable(R.drawable.bcharg);
			} else {
				charger = getResources().getDrawable(R.drawable.wcharg);
			}
			notifications[CHARGER_NOTIFICATION] = false;
		}

		if (notifications[WIFIBAR_NOTIFICATION]) {
			if (useBlackIcons) {
				switch (nWifiBars) {
				case 0:
					// No wifi icon here makes Wp7Statusbar draw the network tag in its place.
					wifiBar = null;
					break;
				case 1:
					wifiBar = res.getDrawable(R.drawable.bwifi1);
					break;
				case 2:
					wifiBar = res.getDrawable(R.drawable.bwifi2);
					break;
				case 3:
					wifiBar = res.getDrawable(R.drawable.bwifi3);
					break;
				case 4:
					wifiBar = res.getDrawable(R.drawable.bwifi4);
					break;
				case 5:
					wifiBar = res.getDrawable(R.drawable.bwifi5);
					break;
				}
			} else {
				switch (nWifiBars) {
				case 0:
					wifiBar = null;
					break;
				case 1:
					wifiBar = res.getDrawable(R.drawable.wifi1);
					break;
				case 2:
					wifiBar = res.getDrawable(R.drawable.wifi2);
					break;
				case 3:
					wifiBar = res.getDrawable(R.drawable.wifi3);
					break;
				case 4:
					wifiBar = res.getDrawable(R.drawable.wifi4);
					break;
				case 5:
					wifiBar = res.getDrawable(R.drawable.wifi5);
					break;
				}
			}
			notifications[WIFIBAR_NOTIFICATION] = false;
		}

		// Uses the laid-out width, not SCREEN_WIDTH, so the clock is aligned to the view's real
		// right edge.
		statusbar.draw(canvas, cellBar, wifiBar, battery, charger, networkTag,
				useBattery, nBatteryLevel, getWidth());
	}	

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int w;
    // An exact width from the parent is honoured; otherwise the view takes the full display width.
    // The height is always 34px.
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
    	w=MeasureSpec.getSize(widthMeasureSpec);
    } else {
    	w=SCREEN_WIDTH;
    }
    int h=34;
    setMeasuredDimension(w, h);
  }

	public void updateSettings() {
		Settings2 settings = TileDatabase.getInstance(getContext()).loadSettings();

		// Visible only when the custom bar is enabled and the launcher is not fullscreen.
		if (settings.wp7Statusbar) {
			if(!settings.fullScreen) {
				setVisibility(View.VISIBLE);
			} else {
				setVisibility(View.GONE);
			}
		} else {
			setVisibility(View.GONE);
		}
		// A transparent bar follows the blackIcons setting. An opaque bar uses black icons only
		// when its background string parses to pure white, and an unparsable colour falls back to
		// blackIcons.
		if (settings.transparentBar) {
			useBlackIcons = settings.blackIcons;
		} else {
			try {
				if (Color.parseColor(settings.background) == Color.WHITE) {
					useBlackIcons = true;
				} else {
					useBlackIcons = false;
				}
			} catch (Exception e) {
				useBlackIcons = settings.blackIcons;
			}
		}

		statusbar.updateSettings(settings);
		// Dropping the drawables and raising the flags makes the next draw reload every icon in
		// the new colour; the network tag is kept.
		cellBar = null;
		battery = null;
		wifiBar = null;
		charger = null;
		notifications[CELLBAR_NOTIFICATION] = true;
		notifications[BATTERY_NOTIFICATION] = true;
		notifications[WIFIBAR_NOTIFICATION] = true;
		notifications[CHARGER_NOTIFICATION] = true;
		Log.i("gllauncher", "processed settings:" + useBlackIcons);
		invalidate();
	}

	public void setNetworkTag(String tag) {
		this.networkTag = tag;
		notifications[NETWORK_NOTIFICATION] = true;
		invalidate();
	}
	public void setCellBars(int nBars,boolean force) {
		this.nCellBars = nBars;
		notifications[CELLBAR_NOTIFICATION] = true;
		invalidate();
	}

	public void setBatteryLevel(int batteryLevel) {
		this.nBatteryLevel = batteryLevel;
		notifications[BATTERY_NOTIFICATION] = true;
		invalidate();
	}

	public void setUsingBattery(boolean usingBattery) {
		this.useBattery = usingBattery;
		notifications[CHARGER_NOTIFICATION] = true;
		invalidate();
	}

	public void setWifiBars(int nWifiBars) {
		this.nWifiBars = nWifiBars;
		notifications[WIFIBAR_NOTIFICATION] = true;
		invalidate();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {		
		// Returns true, consuming the event, when the detector did not handle it, and false when
		// it did, so a handled fling falls through to the view's own onTouchEvent.
		return !mDetector.onTouchEvent(motionEvent);
	}

	/**
	 * Must be called before a vertical fling for the launcher bar to be shown when the shade
	 * expands.
	 */
	public void setTileView(TestView tileView) {
		this.tileView=tileView;
	}
	
}
