package info.wellavan.launcher7;

/**
 * Entry for storing children (shortcuts)
 */
public class AppShortcutEntry {
    public CharSequence label;
    public String packageName;
    /**
     * This may be null; ChildClickListener substitutes an empty string for it.
     */
    public String className;
    public int iconResourceId;
}
