/*
 * Preference row that SettingsAdapter draws as a standalone button instead of a title and summary.
 */
package info.wellavan.launcher7.prefs;

/** Button item */
class ButtonItem extends ActionItem {
    public ButtonItem(NewLauncherSettings settings, int titleId) {
        super(settings, titleId, -1);
        this.settings4 = settings;
    }

    final NewLauncherSettings settings4;
}
