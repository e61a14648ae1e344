/*
 * One row of the application selector. It holds the label, a weakly held icon, a selected flag and
 * the component, all copied from an AppInfo, and starts unselected.
 */
package info.wellavan.launcher7;

import android.content.ComponentName;
import android.graphics.Bitmap;

import info.wellavan.launcher7.database.AppInfo;

import java.lang.ref.WeakReference;

/**
 * Entry in the application list.
 */
public class SelectedAppEntry {
    public CharSequence label;
    /**
     * The bitmap can be collected while the row exists, so get() may return null.
     */
    public WeakReference<Bitmap> icon;
    public boolean selected;
    public ComponentName componentName;

    public SelectedAppEntry(AppInfo app) {
        this.label = app.title;
        this.icon = new WeakReference<Bitmap>(app.icon);
        selected = false;
        this.componentName = app.componentName;
    }
}
