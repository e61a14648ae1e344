/*
 * Draws a one-row status strip onto a canvas that a host view passes in. The strip has a filled
 * background unless the bar is transparent, the signal icon with either a text network tag or a
 * wifi icon on the left, a right-aligned clock, and the battery, charger and optional charge
 * percentage laid out leftward from the clock. The caller supplies drawables and state on every
 * draw; this class keeps only the paint, the measured text widths and the last clock string.
 * Settings must be set before draw runs, because draw reads them on every call. The clock keeps
 * itself current by posting a runnable to the parent view that clears the throttle timestamp and
 * invalidates the bar area.
 */
package info.wellavan.launcher7.statusbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import info.wellavan.launcher7.MainScreen;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.tiles.BaseTile;

import java.text.DateFormat;
import java.util.Date;

public class Wp7Statusbar {
	private Rect statusBarRect = null;
	private Paint statusBarPaint = null;
	private Settings2 settings = null;
	private Date statusBarDate = new Date();
	/**
	 * Time of the last clock evaluation; zero forces a re-evaluation on the next draw, which is
	 * how the posted runnable triggers a clock update.
	 */
	private long statusBarClock = 0;
	private String prevClock = "";
	private int clockX = 0;
	private View parentView;
	private Context context;
	private Runnable clockRunnable = null;
	private String oldCharge="";
	private String oldNetworkTag="";
	private float chargeWidth=0;
	private float networkWidth=0;
	private DateFormat timeFormatter;
	
	public Wp7Statusbar(Context context,View parentView) {
		this.context = context;
		this.parentView=parentView;
		timeFormatter = android.text.format.DateFormat.getTimeFormat(context);
		updateSettings(TileDatabase.getInstance(context).loadSettings());
	}
	
	public void draw(Canvas canvas,Drawable cellBar,Drawable wifiBar,Drawable battery,Drawable charger,String networkTag,boolean usingBattery,int batteryLevel,int width) {	
		int currentHeight = 8;
		int currentWidth = 8;
		
		// Created on the first draw with the width given then; later draws with another width do
		// not resize the background rectangle.
		if (statusBarRect == null) {
			statusBarRect = new Rect(0, 0,width,BaseTile.MARGIN + 21);
			statusBarPaint = new Paint();
			statusBarPaint.setTextSize(21f);
			statusBarPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		}
		// With a wallpaper the fill is white when black icons are chosen and black otherwise;
		// without one it follows the launcher's current background colour.
		if (!settings.transparentBar) {
			if (settings.useWallpaper) {
				if (settings.blackIcons) {
					statusBarPaint.setColor(Color.WHITE);
				} else {
					statusBarPaint.setColor(Color.BLACK);
				}
			} else {
				statusBarPaint.setColor(TestView.currentBackgroundColor);
			}
			canvas.drawRect(statusBarRect, statusBarPaint);
		}
		
		if (cellBar != null) {
			cellBar.setBounds(10, currentHeight, 39, currentHeight + 19);
			cellBar.draw(canvas);
			currentWidth += 38;
		}
		// text colour contrasts with the bar background
		if (settings.transparentBar) {			
			if (settings.blackIcons) {
				statusBarPaint.setColor(Color.BLACK);
			} else {
				statusBarPaint.setColor(Color.WHITE);
			}
		} else {
			// Text contrasts with the fill: a white fill gives black text, and any other fill
			// colour gives white text.
			if (statusBarPaint.getColor() == Color.WHITE) {
				statusBarPaint.setColor(Color.BLACK);
			} else {
				statusBarPaint.setColor(Color.WHITE);
			}
		}
		// The tag shows only when there is no wifi icon and the tag is non-empty; its width is
		// measured at 18px bold once per distinct tag and then reused.
		if (wifiBar == null && networkTag!=null && networkTag.length()>0) {
			statusBarPaint.setTextSize(18f);
			statusBarPaint.setFakeBoldText(true);
			if(!oldNetworkTag.equals(networkTag)) {
				oldNetworkTag=networkTag;
				float[] w=new float[networkTag.length()];
				float wtot=0;
				statusBarPaint.getTextWidths(networkTag, w);
				for(float xw:w) {
					wtot+=xw;
				}
				networkWidth=wtot;
			}			
			canvas.drawText(networkTag, currentWidth, 24, statusBarPaint);
			statusBarPaint.setFakeBoldText(false);
			statusBarPaint.setTextSize(21f);
			currentWidth+=networkWidth;
		}
		if (wifiBar != null) {
			wifiBar.setBounds(currentWidth + 8, 8, currentWidth + 8 + 19, 27);
			wifiBar.draw(canvas);
			currentWidth += 19;
		}
		
		// The right-hand group is laid out leftward, starting 8px in from the right edge.
		currentWidth = width - 8;
		long now = System.currentTimeMillis();
		
		// The clock is recomputed at most once a second, unless the runnable has reset
		// statusBarClock to zero.
		if (now - statusBarClock > 1000) {
			statusBarClock = now;
			final int theWidth=width;
			// The runnable is built only once, so it keeps the width from the first draw that
			// created it.
			if (clockRunnable == null) {
				clockRunnable = new Runnable() {
					@Override
					public void run() {
						statusBarClock = 0;
						parentView.invalidate(0, 0, theWidth, BaseTile.MARGIN + 21);
					}
				};
			}

			statusBarDate.setTime(statusBarClock);
			String clockTime = timeFormatter.format(statusBarDate);
			if (!clockTime.equals(prevClock)) {
				float[] w=new float[clockTime.length()];
				float wtot=0;
				statusBarPaint.getTextWidths(clockTime, w);
				for(float xw:w) {
					wtot+=xw;
				}
			
				// Right-aligns the clock; for example width 480 gives 472, and a 60px-wide text
				// gives clockX 412.
				clockX = (int) (currentWidth - wtot);
				prevClock = clockTime;
				long secsOff = (statusBarClock / 1000) % 60;
				
				// refresh just after the next minute begins
				long next = (0 + (60 - secsOff)) + 1;
				if (next <= 0) {
					next = 1;
				}
				// A refresh is posted only when the text changed and the activity is running;
				// while paused, the clock only advances when something else redraws the bar.
				if (!MainScreen.activityPaused.get()) {
					Log.i("gllauncher", "scheduling next clock refresh in " + next + " secs.");
					parentView.postDelayed(clockRunnable, next * 1000);
				} else {
					Log.i("gllauncher", "No schedule needed, the activity is paused.");
				}
			}
		}
		// The cached string and position are drawn on every frame, even when the clock was not
		// recomputed.
		int x = clockX;
		canvas.drawText(prevClock, x, 24, statusBarPaint);
		
		currentWidth = x;
		if (battery != null) {
			battery.setFilterBitmap(false);
			// The battery icon is 32px wide and ends 12px left of the clock.
			battery.setBounds(currentWidth - 32 - 12, 9, currentWidth - 12, 23);
			battery.draw(canvas);			
			if (!usingBattery && charger != null) {
				charger.setFilterBitmap(false);
				charger.setBounds(currentWidth - 32 - 4, 5, currentWidth - 32 + 13 - 4, 26);
				charger.draw(canvas);
			}
			
			// 44 is the 32px icon plus its 12px gap, so currentWidth now sits at the battery's
			// left edge.
			currentWidth -= 44;
			if (settings.showCharge) {
				statusBarPaint.setTextSize(16f);				
				String charge = Integer.toString(batteryLevel) + "%";
				if(!oldCharge.equals(charge)) {
					oldCharge=charge;
					float[] w=new float[charge.length()];
					float wtot=0;
					statusBarPaint.getTextWidths(charge, w);
					for(float wx:w) {
						wtot+=wx;
					}
					chargeWidth=wtot;
				}
				// The percentage sits 4px left of the battery and is measured at 16px; its width
				// is cached per distinct string.
				x = (int) (currentWidth - chargeWidth-4);
				canvas.drawText(charge, x, 22, statusBarPaint);
				statusBarPaint.setTextSize(21f);
			}
		}	
	}

	/**
	 * Only swaps the settings object; no redraw is triggered here.
	 */
	public void updateSettings(Settings2 settings) {
		this.settings=settings;
	}
	
}
