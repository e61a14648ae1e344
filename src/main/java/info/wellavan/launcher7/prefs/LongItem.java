/*
 * Preference row with a long value whose tap opens the drop duration dialog through
 * DropDownOpener; the summary text is passed in directly.
 */
package info.wellavan.launcher7.prefs;

/** Long value item */
class LongItem extends PrefItem {
    public LongItem(NewLauncherSettings settings, String tag, int titleId, String summary, long value) {
        // A summary id of 0 skips the resource lookup in PrefItem.
        super(settings, tag, titleId, 0);
        this.settings6 = settings;
        this.value = value;
        this.summary = summary;
        this.listener = new DropDownOpener(this);
    }

    public long value;

    final NewLauncherSettings settings6;
}
