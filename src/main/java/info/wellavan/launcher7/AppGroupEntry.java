/*
 * One installed application in the expandable picker. AppLoaderTask fills the label, info,
 * activities and icon id, and GroupExpandListener fills the children the first time the group
 * expands.
 */
package info.wellavan.launcher7;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry for storing groups (applications)
 */
public class AppGroupEntry {
    public CharSequence label;
    public ApplicationInfo applicationInfo;
    public ActivityInfo[] activities; 
    /**
     * Starts empty and is held only weakly, so AppTreeAdapter builds the bitmap on the first draw
     * and builds it again after it is collected.
     */
    public WeakReference<Bitmap> icon = new WeakReference<Bitmap>(null);
    public int iconResourceId;
    public List<AppShortcutEntry> children = new ArrayList<AppShortcutEntry>();
}
