/*
 * Base row for the settings list, holding the key, title, summary and an optional DialogOpener
 * that SettingsAdapter and the openers read.
 */
package info.wellavan.launcher7.prefs;

import android.content.res.Resources;

/** Base preference item */
class PrefItem {
    public PrefItem(NewLauncherSettings settings, String tag, int titleId, int summaryId) {
        this.settings = settings;
        this.tag = tag;
        final Resources r = settings.getResources();
        this.title = r.getString(titleId);
        divider = false;
        // Only positive ids are looked up, so 0 or -1 leaves summary null, and SettingsAdapter
        // then hides the summary line.
        if (summaryId > 0) {
            summary = r.getString(summaryId);
        }
    }

    public PrefItem(NewLauncherSettings settings, String tag) {
        this.settings = settings;
        this.tag = tag;
        divider = false;
    }

    public String tag, title, summary;
    public DialogOpener listener;
    public int priority;
    public boolean divider;

    final NewLauncherSettings settings;
}
