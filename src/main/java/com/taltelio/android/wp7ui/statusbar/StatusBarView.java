package com.taltelio.android.wp7ui.statusbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelio.android.wp7ui.view.VelocityTracker;
import android.view.ViewConfiguration;
import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A layout holding status bar items, which drop down when the bar is touched
 * and are raised again after a delay.
 */
@SuppressLint("NewApi") public class StatusBarView extends RelativeLayout {

    public static final String TAG = StatusBarView.class.getSimpleName();
    
    /**
     * Zero means the resource does not exist. statusBarHeight then stays -1.
     */
    private static final int STATUS_BAR_HEIGHT_ID;
    private static int statusBarHeight = -1;
    static {
        // Height of the system status bar, if the resource exists.
        STATUS_BAR_HEIGHT_ID = Resources.getSystem()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (STATUS_BAR_HEIGHT_ID != 0) {
            try {
                statusBarHeight = Resources.getSystem()
                        .getDimensionPixelSize(STATUS_BAR_HEIGHT_ID);
            } catch (Resources.NotFoundException nfe) {
                ;
            }
        }
    }
    
    // Reflections shenanigans -- reflecting the STATUS_BAR_SERVICE field
    private static Field statusBarServiceField;
    
    static {
        try {
            // We want to reflect the status bar service field
            // for grabbing the status bar service by its appropriate name.
            statusBarServiceField = Context.class.getDeclaredField("STATUS_BAR_SERVICE");
            // If the field lookup fails it stays null, and getStatusBarServiceName falls back to
            // "statusbar".
            if (statusBarServiceField != null) statusBarServiceField.setAccessible(true);
        } catch (Exception e) {
            Log.e(TAG, "The status bar service field could not be found in Context.", e);
        }
    }
    
    // Reflected status bar service methods.
    private static Class <?> serviceClass = null;
    /**
     * Static, so the methods are shared by all instances and looked up from the first service's
     * class only.
     */
    private static Method expandMethod = null, collapseMethod = null, disableMethod = null;
    
    /**
     * The name (possibly mangled) of the status bar service,
     * read from Context.STATUS_BAR_SERVICE by reflection.
     * @param context The context for accessing the field.
     * @return The name (possibly mangled) of the status bar service.
     */
    public final String getStatusBarServiceName(Context context) {
        // Used whenever the field is missing, unreadable or null.
        String result = "statusbar";
        // Unfortunately, it cannot be assumed that the STATUS_BAR_SERVICE
        // field has not changed, so it's necessary to find out what its value is.
        try {
            if (statusBarServiceField != null) {
                 final Object obj = statusBarServiceField.get(context);
                 if (obj != null) {
                     result = obj.toString();
                 }
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not retrieve the statusbar service name from Context.", e);
        }
        return result;
    }
     
    /**
     * Null in edit mode. getMethods then returns early, the methods stay null, and expand()
     * returns false.
     */
    private final Object statusBarService;
    
    private float downX, downY;
    /**
     * Placeholder until the first ACTION_DOWN records a real pointer id.
     */
    private int activePointerId = 255;
    private int maxFlingVelocity, minFlingVelocity;
    private int touchSlop;
    /**
     * In seconds. scheduleAutoCollapse multiplies by 1000, so 8 becomes 8000 ms.
     */
    private int dropDuration = 8; // Number of seconds until autocollapse.
    private VelocityTracker velocityTracker;
    
    // Cached dropped flags, one per child.
    private boolean[] droppedFlags;
    
    private int backgroundColor = 0;
        
    boolean expanded = false;
    private boolean dropAllowed = true;
    private boolean expandedByReflection = false;
    private boolean expandAllowed = true;
    private boolean laidOut = false;
    boolean dropping = false;
    boolean collapsing = false;
    private boolean indexable = false;

    /**
     * This handler is used for scheduling collapsing
     * the status bar layout after the drop duration has expired.
     * @see #scheduleAutoCollapse()
     */
    private final Handler handler = new Handler();
    
    /**
     * A task for collapsing the status bar after the drop duration.
     * @see #dropDuration
     */
    private Runnable dropTask = new AutoCollapseTask(this);
    
    private boolean drawnOnce = false;
    
    // Callbacks
    StatusCallback onDropListener;
    
    public final void setOnDropListener(StatusCallback callback) {
        onDropListener = callback;
    }
    
    private void setAttrs(AttributeSet set) {
        // Defaults determined at run-time.
        setExpand(
                set.getAttributeBooleanValue(
                        "http://schema.wp7ui.example/wp7ui", "expand", expandAllowed)
                        );
        
        dropAllowed =
                set.getAttributeBooleanValue(
                        "http://schema.wp7ui.example/wp7ui", "drop", dropAllowed);
        setIndexable(set.getAttributeBooleanValue(
                "http://schema.wp7ui.example/wp7ui", "indexable", indexable));
        
        // Color the bar according to the given theme.
        final int color = set.getAttributeIntValue(
                "http://schema.wp7ui.example/wp7ui", "color", Integer.MAX_VALUE);
        // Integer.MAX_VALUE marks a missing attribute, so that exact value cannot be set as a
        // color from XML.
        if (color != Integer.MAX_VALUE) {
            setAllColors(color);
        }
    }
    
    public StatusBarView(Context context) {
        super(context);
        if (!isInEditMode()) {
            // Resolved before initConfig, because getMethods needs the service object.
            statusBarService = context.getSystemService(getStatusBarServiceName(context));
        } else {
            statusBarService = null;
        }
        initConfig();
    }
    
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            statusBarService = context.getSystemService(getStatusBarServiceName(context));
        } else {
            statusBarService = null;
        }
        setAttrs(attrs);
        initConfig();
    }
    
    private void initConfig() {
        ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        getMethods();
    }
    
    /**
     * Runs only if the service class has an expand method, then calls expand through the
     * ServiceManager binder instead. Any exception returns false and leaves expandedByReflection
     * unchanged.
     */
    public final boolean expand() {
        
        boolean success = false;
        
        if (expandMethod != null) {
            try {
                
                // Get the status bar binder from the hidden ServiceManager.
                Class <?> serviceManagerClass = Class.forName("android.os.ServiceManager");
                Method getService = serviceManagerClass.getMethod("getService", String.class);
                IBinder iBinder = (IBinder) getService.invoke(serviceManagerClass, "statusbar"); 
              
                Class <?> statusBarClass = Class.forName(iBinder.getInterfaceDescriptor()); 
                // Takes the first nested class of the interface as the class providing
                // asInterface.
                Class <?> stubClass = statusBarClass.getClasses()[0]; 
                Method asInterface = stubClass.getMethod("asInterface", IBinder.class);
                Object statusBarObj = asInterface.invoke(null, new Object[] { iBinder });
                Method expand = statusBarClass.getMethod("expand");
                expand.setAccessible(true);
                expand.invoke(statusBarObj);
            } catch (Exception e) {
                Log.i("trii-traa", "Magnificent failure", e);
                return false;
            }

            expandedByReflection = true;
            success = true;

        }
        
        return success;

    }
    
    /**
     * When indexable, finds the child whose Indexed index matches and returns null if none does.
     * Otherwise the index is a child position.
     */
    public final View findChildByIndex(int index) {
        if (indexable) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child != null
                        && child instanceof Indexed
                        && ((Indexed) child).getIndex() == index) {
                    return child; 
                } // End if.
            } // End for.
            
            // Just in case...
            return null;

        } else {
            return getChildAt(index);
        } // End if.
        
    }
    
    public final void setIndexable(boolean indexable) {
        this.indexable = indexable;
    } // End indexable.
    
    /**
     * Each method missing from the service class stays null. Lookups already done are not
     * repeated.
     */
    private final void getMethods() {
        
        if (statusBarService == null) return;
        
        if (serviceClass == null) {
            serviceClass = statusBarService.getClass();
        }
        
        if (expandMethod == null) {
            try { expandMethod = serviceClass.getMethod("expand");
            } catch (NoSuchMethodException e) {  }
        }
        
        if (collapseMethod == null) {
            try { collapseMethod = serviceClass.getMethod("collapse");
            } catch (NoSuchMethodException e) {  }
        }
        
        if (disableMethod == null) {
            try { disableMethod = serviceClass.getMethod("disable", int.class);
            } catch (NoSuchMethodException e) {  }
        }
        
    }
    
    /**
     * Sets all of the colors to the given color.
     * @param color
     */
    public final void setAllColors(int color) {
            setChildrenColor(this, color);
    }
    
    /**
     * Sets the children colors to the given color.
     * @param vg the parent of the views
     * @param color the color to set the children colors
     */
    private final void setChildrenColor(ViewGroup vg, int color) {
        // Recurses into ViewGroups. A ViewGroup that is itself a ColoredView is recursed into, not
        // colored.
        final int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                setChildrenColor((ViewGroup) child, color);
            } else if (child instanceof ColoredView) {
                ((ColoredView) child).setColor(color);
            } else if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
        
    }
    
    public final void setAllLive(boolean live) {
        setChildrenLive(this, live);
    }
    
    private final void setChildrenLive(ViewGroup vg, boolean live) {
        final int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = vg.getChildAt(i);
            // Children implementing ColoredView must also implement Colorable, or this cast
            // throws.
            if (child instanceof ViewGroup) {
                setChildrenLive((ViewGroup) child, live);
            } else if (child instanceof ColoredView) {
                ((Colorable) child).setLive(live);
            }
        }
    }
    
    /**
     * Note: This method doesn't change any graphics colors of a particular view.
     * 
     * @param color Sets the background color of the status bar.
     * 
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }
    
    public final int getBackgroundColor() {
        return backgroundColor;
    }
    
    public final int getDropDuration() {
        return dropDuration;
    }
    
    public final void setDropDuration(int duration) {
        dropDuration = duration;
    }
    
    public final void setExpand(boolean allow) {
        this.expandAllowed = allow;
    }
    
    public final void setBatteryIncrementDuration(int duration) {
        // Only direct children are checked. Nested BatteryViews are not reached.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child instanceof BatteryView) {
                ((BatteryView) child).setIncrementDuration(duration);
            }
        }
    }
    
    public final void setDropAllowed(boolean allow) {
        // The animation and the flag updates use the old dropAllowed value. The new value is
        // stored only afterwards.
        if (this.dropAllowed != allow) { 
            if (droppedFlags != null) {
                final int height = getMeasuredHeight();
                final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 
                        this.dropAllowed ? 0 : -height);
                anim.setDuration(0);
                anim.setFillEnabled(true);
                anim.setFillAfter(true);
                
                // Lift up or drop down every visible child.
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View view = findChildByIndex(i);
                    if (view == null) continue;
                    else if (view.getVisibility() != View.VISIBLE) continue;
                    if (this.dropAllowed && !droppedFlags[i]) {
                        // Show and drop down
                        view.startAnimation(anim);
                        droppedFlags[i] = true;
                    } else if (!this.dropAllowed && droppedFlags[i]) {
                        // Raise and hide
                        view.startAnimation(anim);
                        droppedFlags[i] = false;
                    }
                } // End for.
            }
            
            this.dropAllowed = allow;
        }
    }
    
    @Override
    public void removeView(View view) {
        
        if (view != null) {
            final int count = getChildCount();
            int index = 0; // For resetting the dropped flags.
            
            // Copies the flags of every child except the removed one, so positions stay aligned
            // after removal. The index guard stops overflow when the view is not a child. With no
            // children the count - 1 allocation throws.
            final boolean[] newDropped = droppedFlags;
            droppedFlags = new boolean[count - 1];
            
            for (int i = 0; i < count; i++) {
                final View v = getChildAt(i);
                if (view.equals(v) == false
                        && index < count - 1) {
                    droppedFlags[index] = newDropped != null && newDropped[i];
                    index++;
                }
            }

            super.removeView(view);
      }
        
    }

    /**
     * Drops down the status bar, simply showing the top segment of the status bar
     * with high visibility immediate items such as battery level and connection type.
     * This method is the most graceful way to show the status bar -- the other way is, of
     * course, to expand the status bar.
     */
    public void drop() {

        // Dropping again while dropped or expanded just restarts the auto-collapse timer.
        if (expanded || dropping) {
            cancelAutoCollapse();
            scheduleAutoCollapse();
        } else {
            dropping = true;
            animateChildren(true);
            scheduleAutoCollapse();
        } // End if.

    }
    
    /**
     * Animates all children, either lowering or raising them.
     * This animation is an integral part of the status bar dropping and collapsing animation.
     * @param drop whether the items should be dropped or raised.
     */
    private final synchronized void animateChildren(final boolean drop) {

        final int childCount = getChildCount();
        // In case this method is called before onLayout was called.
        if (droppedFlags == null) droppedFlags = new boolean[childCount];
        final BarAnimationHandler animationHandler = new BarAnimationHandler(this);
        for (int i = 0; i < childCount; i++) {
            final View view = findChildByIndex(i);
            if (view == null) continue;
            // Skip invisible views, the clock, and views already dropped
            // unless they are battery views.
            boolean batteryView = view instanceof BatteryView;
            // The clock and already-dropped children are skipped, but battery views are animated
            // again.
            if (view.getVisibility() != View.VISIBLE
                    || (view instanceof WPDigitalClock)
                    || (droppedFlags[i] && !batteryView)) {
                continue;
            } else {
                final Message message = new Message();
                // The view to drop.
                message.obj = view;
                // Flag whether to drop or to raise.
                message.arg1 = drop ? 1 : 0;
                // Whether this is the first child.
                message.arg2 = i == 0 ? 1 : 0;
                
                // Dropping starts from the last child and raising from the first. With 4 children
                // dropping, child 3 moves at 50 ms and child 0 at 200 ms. When raising, child 0
                // moves at 0 ms and child 3 at 150 ms.
                final int layer = drop ? childCount - i : i;
                
                // Send message based on what layer the animation
                // is currently on -- cascade effect.
                animationHandler.sendMessageDelayed(message, 50 * (layer));
            }
        }
    }
    
    /**
     * Raises the dropped status bar items with a cascading animation,
     * hiding them. Does nothing unless the bar is expanded.
     */
    final void collapse() {
        // Does nothing unless expanded.
        if (expanded) {
            collapsing = true;
            animateChildren(false);
        }
    }
    
    private void scheduleAutoCollapse() {
        handler.postDelayed(dropTask, dropDuration * 1000);
    }
    
    private void cancelAutoCollapse() {
        handler.removeCallbacks(dropTask);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e) {
                    
        if (dropAllowed) invalidate();
        
        // Synchronizes on the event object, not on this view.
        synchronized(e) {
            
            if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(e);
            
            // The mask strips the pointer index bits, so secondary pointers map to their base
            // actions.
            switch (e.getAction() & MotionEvent.ACTION_MASK) {
            
                // Start tracking the first touch point
                // of this stream of pointers.
                case MotionEvent.ACTION_DOWN:
                    activePointerId = e.getPointerId(0);
                    final int pointerIndex = e.findPointerIndex(activePointerId);
                    downX = e.getX(pointerIndex);
                    downY = e.getY(pointerIndex);
                    break;
            
                // On release, expand on a fast long swipe or drop on a slow short touch.
                case MotionEvent.ACTION_UP:
                    // Pixels per second, capped at the maximum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int velocityY = (int) velocityTracker.getYVelocity(activePointerId);
                    boolean isMovingAtAll = false;
                    
                    float y = 0;
                    try {
                        y = e.getY(e.findPointerIndex(activePointerId));
                    } catch(ArrayIndexOutOfBoundsException ae) {
                        // Fall back to the first pointer.
                        y = e.getY();
                    }
                    
                    // True only when the finger moved vertically further than the bar's own
                    // height.
                    isMovingAtAll = Math.abs(downY - y) > getHeight();
                    
                    // A fast long swipe expands and a slow short touch drops. Fast-short,
                    // slow-long or exactly 350 do nothing.
                    if (velocityY > 350 && isMovingAtAll && expandAllowed) {
                        expand();
                    } else if (velocityY < 350 && !isMovingAtAll && dropAllowed) {
                        drop();
                    } // End if.
                    break;
                    
                default: break;
                    
            } // End switch;
            
            // Always consumed, so this view keeps receiving the rest of the gesture, including
            // ACTION_UP.
            return true;
        }

    }
    
    public final boolean dropChild(int childIndex) {
        if ( !dropAllowed || expanded ||  dropping) {
            return false;
        }
        final int childCount = getChildCount();
        if (childIndex >= childCount || childIndex < 0) return false;
        
        if (droppedFlags == null) droppedFlags = new boolean[childCount];
        
        if (droppedFlags[childIndex]) return false;
        
        // Dropdown.
        final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
        anim.setDuration(0);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        final View view = getChildAt(childIndex);
        if (view != null) {
            view.startAnimation(anim);
            droppedFlags[childIndex] = true;
            return true;
        } else {
            return false;
        }
        
    }
    
    public final boolean dropView(View view) {
        // A convenience method for dropping a view
        // based on whether or not it has been "dropped" already.
        if ( !dropAllowed || view == null || expanded || dropping) {
            return false;
        }
        final int childCount = getChildCount();
        // In case this method is called before onLayout was called.
        if (droppedFlags == null) droppedFlags = new boolean[childCount];
        
        for (int i = 0; i < childCount; i++) {
            final View v = getChildAt(i);
             if (view != null && view.equals(v) && !droppedFlags[i]) {
                return dropChild(i);
            } // End if.
        }
            
        return false;
        
    }
        
    public final boolean raiseChild(int childIndex) {
        final int childCount = getChildCount();
        if (childIndex >= childCount || childIndex < 0) return false;

        if (droppedFlags == null) droppedFlags = new boolean[childCount];

        if (!dropAllowed) return false;

        // While collapsing, only the flag is cleared and no animation is started.
        if (collapsing) {
            droppedFlags[childIndex] = false;
            return false; // No animation.
        }

        if ( droppedFlags[childIndex] == false ) return false;

        // Raise up.
        final int height = getHeight();
        // Moving the child up by the full bar height places it above the bar's visible area.
        final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -height);
        anim.setDuration(0);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        final View view = getChildAt(childIndex);
        if (view != null) {
            view.startAnimation(anim);
            droppedFlags[childIndex] = false;
            return true;
        } else {
            return false;
        }
        
        
    }
    
    public final boolean raiseView(View view) {
        if ( !dropAllowed || view == null || collapsing) return false;
        
        final int childCount = getChildCount();
        // In case this method is called before onLayout was called.
        if (droppedFlags == null) droppedFlags = new boolean[childCount];
        
        for (int i = 0; i < childCount; i++) {
            final View v = getChildAt(i);
             if (view != null && view.equals(v) && droppedFlags[i]) {
                return raiseChild(i);
             }
        } // End for.
        
        return false;
    } // End raise.
    
    // On the first layout, raise every child except the clock when dropping is allowed.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only on the first layout while dropping is allowed. The flags are sized to the
        // child count here.
        if ( !laidOut && dropAllowed) {
            final int childCount = getChildCount();
            droppedFlags = new boolean[childCount];
            final int height = getMeasuredHeight();
            // Dematerialize.
            final TranslateAnimation anim = new TranslateAnimation(0, 0,
                    0, -height);
            anim.setDuration(0);
            anim.setFillEnabled(true);
            anim.setFillAfter(true);
            for (int i = 0; i < childCount; i++) {
                final View view = getChildAt(i);
                // Invisible children keep a false flag and are not moved.
                if (view.getVisibility() != View.VISIBLE) continue;
                if (view instanceof WPDigitalClock) {
                    
                    // Keep clock up.
                    droppedFlags[i] = true;
                    
                } else {
                    view.startAnimation(anim);
                    droppedFlags[i] = false;
                }
            }
            laidOut = true;
            postInvalidate();
        } else if (laidOut && droppedFlags.length < getChildCount()) {
            droppedFlags = Arrays.copyOf(droppedFlags, getChildCount());
        }
        
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (dropAllowed) {

            final long drawTime = getDrawingTime();
            
            final int childCount = getChildCount();
            for ( int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                
                // Draw the clock always, the others after the first pass.
                if ((child instanceof WPDigitalClock
                        || drawnOnce)
                        && child.getVisibility() != View.GONE) {
                    drawChild(canvas, child, drawTime);
                }
                
            }
            
            drawnOnce = true;
            
        } else {
        
            super.dispatchDraw(canvas);
        }
    }
    
    /**
     * Moves every non-GONE child except the clock up. It does not update droppedFlags.
     */
    public void hideChildren() {
        final int childCount = getChildCount();
        final int height = getMeasuredHeight();
        // Dematerialize.
        final TranslateAnimation anim = new TranslateAnimation(0, 0,
                0, -height);
        anim.setDuration(0);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        for (int i = 0; i < childCount; i++) {
            final View view = getChildAt(i);
            if (view.getVisibility() != View.GONE
                    && !(view instanceof WPDigitalClock)) {
                view.startAnimation(anim);
            }

        }
        expanded = false;
    } // End hide children.
    
}
