/*
 * Draws a calendar tile showing one upcoming event, the tile title, and today's short weekday name
 * and day number. tick drives hasLaunchData, a fade state machine. It cross-fades through
 * todayEvents and, outside fades, rebuilds that list from CalendarEvent.loadEvents at most every
 * 5000 ms. buildIcon reads the shared currentEvent, eventAlpha and endOfDay to repaint the reused
 * buffer. Each state change sets hidden and invalidates the tile's bounds so the view redraws it.
 */
package info.wellavan.launcher7.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.anim.TileListener;
import info.wellavan.launcher7.database.CalendarEvent;
import info.wellavan.launcher7.database.TileDatabase;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicInteger;

public class CalendarTile extends AppTile implements TileListener {

    /**
     * Time of the last event reload in ms. snapBack sets it to 0 so the next tick reloads at once.
     */
    private long lastCheck;
    /**
     * Subset of allEvents that is kept: all-day events, plus timed events whose end is not yet
     * past.
     */
    private ArrayList<CalendarEvent> todayEvents = new ArrayList();
    private ArrayList<CalendarEvent> allEvents = new ArrayList();
    /**
     * Event that buildIcon draws. When it is null, only the title and date are drawn.
     */
    private CalendarEvent currentEvent;
    /**
     * Reused Date objects, set from event times before formatting, so no Date is created per
     * frame.
     */
    private Date startDate, endDate;
    private FadeState animState;
    private long stateStart;
    private DateFormat timeFormat;
    /**
     * Alpha from 0 to 255 applied to the event text. tick sets it and buildIcon reads it.
     */
    private int eventAlpha;
    /**
     * Position of currentEvent in todayEvents. It wraps to 0 when it passes the end.
     */
    private int eventIndex;
    private Bitmap buffer;
    private Canvas canvas;
    private String allDayText;
    private String tomorrowText;
    /**
     * Last computed end of the local day. buildIcon compares all-day event starts against it to
     * add the tomorrow label.
     */
    private long endOfDay;
    private boolean firstLoad;
    /**
     * Starts empty, so the first date check in hasLaunchData always differs and forces an icon
     * rebuild.
     */
    private String lastDayName;
    private String lastDayNumber;
    private Paint textPaint;

    /**
     * Unlike the TestView constructor, this one does not call snapBack. textPaint, buffer and view
     * stay unset until initialize runs.
     */
    public CalendarTile(int tileId, int row, int column, String tileTitle, String intentUri, String intentClass, String intentPackage, int textColor) {
        super(tileId, row, column, 0, tileTitle, intentUri, intentClass, intentPackage, false, textColor);
        this.startDate = new Date();
        this.endDate = new Date();
        this.eventAlpha = 0;
        this.eventIndex = 0;
        this.allDayText = null;
        this.tomorrowText = null;
        this.endOfDay = -1;
        this.firstLoad = true;
        this.lastDayName = "";
        this.lastDayNumber = "";
    }

    public CalendarTile(TestView view, int tileId, int row, int column, String tileTitle, String intentUri, String intentClass, String intentPackage, int textColor) {
        super(view, tileId, row, column, 0, tileTitle, intentUri, intentClass, intentPackage, textColor);
        this.startDate = new Date();
        this.endDate = new Date();
        this.eventAlpha = 0;
        this.eventIndex = 0;
        this.allDayText = null;
        this.tomorrowText = null;
        this.endOfDay = -1;
        this.firstLoad = true;
        this.lastDayName = "";
        this.lastDayNumber = "";
        snapBack();
    }

    @Override
    public void initialize(Context context, TestView view) {
        loadTileColor(context);
        loadVisuals(context);
        this.view = view;
        snapBack();
    }

    /**
     * Clears the buffer to the tile color and resets the paint to 24 dp. lastCheck = 0 forces a
     * reload on the next tick, timeFormat is fetched again lazily, and a fade-in restarts from
     * now.
     */
    private void snapBack() {
        buildJumpAnimation();
        this.textPaint = createPaint();
        this.textPaint.setTextSize(dp(24.0f));
        this.lastCheck = 0;
        this.timeFormat = null;
        this.stateStart = System.currentTimeMillis();
        this.animState = FadeState.FADE_IN;
    }

    @Override
    protected Bitmap buildIcon() {
        buildJumpAnimation();
        if (this.timeFormat == null) {
            this.timeFormat = android.text.format.DateFormat.getTimeFormat(this.view.getContext());
        }
        if (this.view.largeTiles) {
            this.textPaint.setTextSize(dp(20.0f));
        } else {
            this.textPaint.setTextSize(dp(22.0f));
        }
        if (this.currentEvent != null) {
            this.textPaint.setColor(this.textColor);
            this.textPaint.setAlpha(this.eventAlpha);
            // The first event line has its baseline 28 dp from the top, and each drawn line moves
            // the baseline down 32 dp.
            int currentY = (int) dp(28.0f);
            if (this.currentEvent.title != null) {
                String title = this.currentEvent.title.toString();
                if (title != null) {
                    this.canvas.save();
                    float pad = dp(8.0f);
                    // The clip is the tile inset by 8 dp on each side, so a long title is cut off
                    // at the tile edge.
                    this.canvas.clipRect(pad, pad, getItemSize() - pad, getTileSize() - pad);
                    this.canvas.drawText(title, dp(8.0f), (float) currentY, this.textPaint);
                    this.canvas.restore();
                    currentY = (int) (((float) currentY) + dp(32.0f));
                }
            }
            // A location that is null or empty takes no line.
            if (this.currentEvent.location != null && this.currentEvent.location.length() > 0) {
                this.canvas.drawText(this.currentEvent.location.toString(), dp(8.0f), (float) currentY, this.textPaint);
                currentY = (int) (((float) currentY) + dp(32.0f));
            }
            if (this.currentEvent.allDay) {
                if (this.allDayText == null) {
                    this.allDayText = this.view.getResources().getString(StringResources.allDay);
                }
                if (this.tomorrowText == null) {
                    this.tomorrowText = this.view.getResources().getString(StringResources.tomorrow);
                }
                // An all-day event that starts at or after endOfDay belongs to a later day. For
                // example, with endOfDay at today 23:59:59.999, an event starting at tomorrow
                // 00:00 gets "tomorrow" followed by the all-day text.
                if (this.currentEvent.startTime >= this.endOfDay) {
                    this.canvas.drawText(new StringBuilder(String.valueOf(this.tomorrowText)).append(" ").append(this.allDayText).toString(), dp(8.0f), (float) currentY, this.textPaint);
                } else {
                    this.canvas.drawText(this.allDayText, dp(8.0f), (float) currentY, this.textPaint);
                }
            } else {
                this.startDate.setTime(this.currentEvent.startTime);
                this.endDate.setTime(this.currentEvent.endTime);
                String startDateStr = this.timeFormat.format(this.startDate).toString();
                String endDateStr = this.timeFormat.format(this.endDate).toString();
                // EEEE is the full weekday of the start date. The line becomes that name, a comma,
                // then start and end time in the device's time format.
                String name = android.text.format.DateFormat.format("EEEE", this.startDate).toString();
                this.canvas.drawText(new StringBuilder(String.valueOf(name)).append(", ").append(startDateStr).append(" - ").append(endDateStr).toString(), dp(8.0f), (float) currentY, this.textPaint);
                currentY = (int) (((float) currentY) + dp(32.0f));
            }
        }
        // Full alpha is restored so the title and date stay opaque whatever the event fade level
        // is.
        this.textPaint.setAlpha(255);
        this.textPaint.setColor(this.textColor);
        if (this.view.largeTiles) {
            this.textPaint.setTextSize(dp(20.0f));
        } else {
            this.textPaint.setTextSize(dp(22.0f));
        }
        this.canvas.drawText(this.title, dp(8.0f), ((float) this.tileSize) - dp(8.0f), this.textPaint);
        long now = System.currentTimeMillis();
        // E gives the abbreviated weekday and d the day of month without a leading zero, for both
        // the bottom corner and the later change check.
        String dayName = android.text.format.DateFormat.format("E", now).toString();
        String dayNumber = android.text.format.DateFormat.format("d", now).toString();
        this.textPaint.setTextSize(dp(64.0f));
        this.textPaint.setFakeBoldText(true);
        // Glyph widths are summed to get the string width. For "14" at 64 dp, the two digit widths
        // add up to totalWidth, and x = itemSize - 8 dp - totalWidth puts the right edge 8 dp from
        // the tile edge.
        float[] widths = new float[dayNumber.length()];
        this.textPaint.getTextWidths(dayNumber, widths);
        float totalWidth = 0.0f;
        for (float charWidth : widths) {
            totalWidth += charWidth;
        }
        // Day number is right-aligned in the bottom corner
        this.canvas.drawText(dayNumber, getItemSize() - dp(8.0f) - totalWidth, ((float) this.tileSize) - dp(8.0f), this.textPaint);
        // Fake bold is turned off so the day name and any later text are drawn in the normal
        // weight.
        this.textPaint.setFakeBoldText(false);
        if (this.view.largeTiles) {
            this.textPaint.setTextSize(dp(20.0f));
        } else {
            this.textPaint.setTextSize(dp(22.0f));
        }
        widths = new float[dayName.length()];
        this.textPaint.getTextWidths(dayName, widths);
        float dayNameWidth = 0.0f;
        for (float charWidth : widths) {
            dayNameWidth += charWidth;
        }
        // Day name sits to the left of the day number
        this.canvas.drawText(dayName, getItemSize() - dp(8.0f) - totalWidth - dp(8.0f) - dayNameWidth, ((float) this.tileSize) - dp(8.0f), this.textPaint);
        return this.buffer;
    }

    /**
     * Allocates the buffer on first use or after it was recycled. It then clears to transparent
     * before filling, so a translucent tile color does not blend over the previous frame.
     */
    private void buildJumpAnimation() {
        if (this.buffer == null || this.buffer.isRecycled()) {
            this.buffer = BitmapUtil.createBitmapSafe(getItemSize(), this.tileSize, Bitmap.Config.ARGB_8888, this);
            this.canvas = new Canvas(this.buffer);
        }
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.canvas.drawColor(this.tileColor);
    }

    @Override
    public void deleteFiles() {
        super.deleteFiles();
        TileDatabase.getInstance(this.view.getContext()).deleteCalendarEvents(this.tileId);
    }

    // Cross-fades between upcoming events and reloads the event list every five seconds.
    private void hasLaunchData() {
        long now = System.currentTimeMillis();
        if (this.todayEvents.size() < 2) {
            this.eventAlpha = 255;
            this.animState = FadeState.HOLD;
        } else if (this.animState == FadeState.FADE_IN) {
            long elapsed = now - this.stateStart;
            if (elapsed >= 750) {
                this.animState = FadeState.HOLD;
                this.eventAlpha = 255;
                this.stateStart = now;
                this.view.postInvalidateDelayed(10001);
            } else {
                // The alpha rises linearly over 750 ms. At elapsed 375 it is 255 * 375 / 750 =
                // 127.
                this.eventAlpha = (int) ((255 * elapsed) / 750);
            }
            this.hidden = true;
            Rect bounds = getBoundsOffset();
            this.view.invalidateRegion(bounds.left, bounds.top, bounds.right, bounds.bottom);
            return;
        } else if (this.animState == FadeState.HOLD) {
            // After more than 10000 ms at full alpha, the fade-out starts.
            if (now - this.stateStart > 10000) {
                this.animState = FadeState.FADE_OUT;
                this.stateStart = now;
                Rect bounds = getBoundsOffset();
                this.view.invalidateRegion(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
        } else if (this.animState == FadeState.FADE_OUT) {
            long elapsed = now - this.stateStart;
            if (elapsed >= 750) {
                this.animState = FadeState.FADE_IN;
                this.eventAlpha = 0;
                this.stateStart = now;
                // Advances to the next event and wraps. With 3 events the index goes 2 to 3, then
                // resets to 0.
                this.eventIndex++;
                if (this.eventIndex >= this.todayEvents.size()) {
                    this.eventIndex = 0;
                }
                if (this.todayEvents.size() > 0) {
                    this.currentEvent = this.todayEvents.get(this.eventIndex);
                    this.endOfDay = endOfToday();
                }
            } else {
                // The alpha falls linearly. At elapsed 250 it is 255 * 500 / 750 = 170.
                this.eventAlpha = (int) ((255 * (750 - elapsed)) / 750);
            }
            this.hidden = true;
            Rect bounds = getBoundsOffset();
            this.view.invalidateRegion(bounds.left, bounds.top, bounds.right, bounds.bottom);
            return;
        }
        if (now - this.lastCheck >= 5000) {
            this.lastCheck = now;
            // Keeps endOfDay current even when no fade cycle runs.
            this.endOfDay = endOfToday();
            CalendarEvent.loadEvents(this.view.getContext(), this.allEvents, now, 1, 1, new AtomicInteger(1));
            this.todayEvents.clear();
            // All-day events are kept regardless of end time. Timed events are kept only while
            // endTime >= now.
            for (CalendarEvent event : this.allEvents) {
                if (event.allDay) {
                    this.todayEvents.add(event);
                } else if (event.endTime >= now) {
                    this.todayEvents.add(event);
                }
            }
            if (this.todayEvents.size() > 0) {
                // The first non-empty load shows the first event and requests a full redraw.
                if (this.firstLoad) {
                    this.firstLoad = false;
                    this.currentEvent = this.todayEvents.get(0);
                    this.hidden = true;
                    this.view.postInvalidate();
                }
                // If currentEvent no longer matches any kept event by compareTo, the index steps
                // forward and wraps. That event is shown instead; with 2 events and index 1, it
                // becomes index 0.
                if (this.currentEvent != null) {
                    boolean currentExists = false;
                    for (CalendarEvent event : this.todayEvents) {
                        if (event.compareTo(this.currentEvent) == 0) {
                            currentExists = true;
                            break;
                        }
                    }
                    if (!currentExists) {
                        this.eventIndex++;
                        if (this.eventIndex >= this.todayEvents.size()) {
                            this.eventIndex = 0;
                        }
                        this.currentEvent = this.todayEvents.get(this.eventIndex);
                        this.hidden = true;
                        this.view.postInvalidate();
                        return;
                    }
                    return;
                }
                return;
            }
            // The list became empty while an event was shown, so the event block is cleared.
            if (this.currentEvent != null) {
                this.currentEvent = null;
                this.hidden = true;
                Rect bounds = getBoundsOffset();
                this.view.invalidateRegion(bounds.left, bounds.top, bounds.right, bounds.bottom);
                return;
            }
            // Reached only when no events are kept and none is shown. When the weekday or day
            // number changes, icon is dropped so the date is rebuilt.
            String dayName = android.text.format.DateFormat.format("E", now).toString();
            String dayNumber = android.text.format.DateFormat.format("d", now).toString();
            if (!this.lastDayName.equals(dayName) || !this.lastDayNumber.equals(dayNumber)) {
                this.lastDayName = dayName;
                this.lastDayNumber = dayNumber;
                this.icon = null;
                Rect bounds = getBoundsOffset();
                this.view.invalidateRegion(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
        }
    }

    /** 23:59:59.999 local time today. */
    private static long endOfToday() {
        // A fresh calendar per call, so the result follows the current date and default time zone.
        Calendar endOfDayCal = new GregorianCalendar();
        endOfDayCal.set(Calendar.HOUR_OF_DAY, 23);
        endOfDayCal.set(Calendar.MINUTE, 59);
        endOfDayCal.set(Calendar.SECOND, 59);
        endOfDayCal.set(Calendar.MILLISECOND, 999);
        return endOfDayCal.getTimeInMillis();
    }

    @Override
    public void recycleIconAndNull() {
        super.recycleIconAndNull();
        if (this.buffer != null) {
            BitmapUtil.recycleBitmap(this.buffer);
            this.buffer = null;
        }
    }

    @Override
    protected void addEditorExtras(Bundle extras) {
        extras.putBoolean("isCalendar", true);
    }

    @Override
    public void tick(boolean dimmed) {
        hasLaunchData();
    }
}
