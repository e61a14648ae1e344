/*
 * Color preference row whose summary is the color in hex; setColor updates both fields together,
 * while writing color directly leaves the summary stale.
 */
package info.wellavan.launcher7.prefs;

/** Color picker item */
class ColorItem extends PrefItem {
    public ColorItem(NewLauncherSettings settings, String tag, int titleId, int color) {
        super(settings, tag);
        this.settings5 = settings;
        this.title = settings.getResources().getString(titleId);
        this.color = color;
        // Integer.toHexString drops leading zeros, e.g. 0xFFFF0000 gives "#ffff0000" but
        // 0x000000FF gives "#ff".
        this.summary = "#" + Integer.toHexString(this.color);
    }

    public void setColor(int value) {
        color = value;
        summary = "#" + Integer.toHexString(color);
    }

    public int color;

    final NewLauncherSettings settings5;
}
