/*
 * Holds a ComponentName together with an enabled flag as a plain mutable record.
 */
package info.wellavan.launcher7.tiles;

import android.content.ComponentName;

public class ComponentEntry {
    public ComponentName componentName;
    public boolean enabled;
}
