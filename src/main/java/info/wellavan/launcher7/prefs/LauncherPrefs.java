/*
 * Shows the launcher settings as a preference screen and keeps it in step with the Settings2
 * record held by TileDatabase. onCreate seeds SharedPreferences from the stored record. onResume
 * pushes stored values into the list and checkbox widgets and sets their summaries. onPause reads
 * the widgets and preferences back into a freshly loaded record and saves it.
 * onSharedPreferenceChanged refreshes a list's summary whenever its value changes. The change
 * listener is registered in onCreate and onResume and removed in onPause.
 */
package info.wellavan.launcher7.prefs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.att.preference.colorpicker.ColorPickerPreference;

import info.wellavan.launcher7.PrefIds;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;

/**
 * Launcher preferences
 */
public class LauncherPrefs extends PreferenceActivity implements OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(PrefIds.prefs);

        SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
        // Registered before the seeding below, so every value committed there reaches
        // onSharedPreferenceChanged and gets its summary set right away.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Copy the stored settings into the preferences
        Settings2 settings = TileDatabase.getInstance(this).loadSettings();
        // List preferences hold strings, so the status bar flag becomes "on"/"off" and drawerType
        // is written as its decimal text. onPause parses that text back. The status bar list is
        // reset from fullScreen in onResume.
        Editor edt = sharedPreferences.edit();
        edt.putString("background", settings.background);
        edt.putInt("theme", settings.themeColor);
        edt.putString("show_notifys", settings.showNotifys);
        edt.putString("layout_anim", settings.animStyle);
        edt.putString("show_statusbar", settings.wp7Statusbar ? "on" : "off");
        edt.putString("drawer_type", Integer.toString(settings.drawerType));
        // commit() writes synchronously, so the values are in place before findPreference and
        // onResume read them.
        edt.commit();

        ((ColorPickerPreference) findPreference("theme")).setAlphaSliderEnabled(true);

        // Show the system wallpaper
        Preference systemWallpaper = findPreference("system_wallpaper");
        systemWallpaper.setOnPreferenceClickListener(new WallpaperClickListener(this));

        // Show the about box
        Preference infoButton = findPreference("aboutbox");
        infoButton.setOnPreferenceClickListener(new AboutPreferenceClickListener(this));

        // Do backup
        Preference doBackupButton = findPreference("dobackup");
        doBackupButton.setOnPreferenceClickListener(new BackupPreferenceClickListener(this));

        // Do restore
        Preference doRestoreButton = findPreference("dorestore");
        doRestoreButton.setOnPreferenceClickListener(new RestorePreferenceClickListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 9341) {
                TestView.needsRedraw = true;
            }
        }
    }

    @Override
    protected void onPause() {
        // Settings are saved on every pause, including the one that follows finish() in
        // onBackPressed.
        super.onPause();
        // Store the preferences
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        // the settings this screen does not show keep their stored values
        Settings2 settings = TileDatabase.getInstance(this).loadSettings();
        // The defaults below apply only when the key is absent from SharedPreferences, for example
        // "theme" after onResume has removed a non-int value.
        settings.background = prefs.getString("background", "#FF000000");
        settings.themeColor = prefs.getInt("theme", 0xFF76C333);
        settings.showNotifys = prefs.getString("show_notifys", "yes");
        settings.animStyle = prefs.getString("layout_anim", "fly");
        String dt = prefs.getString("drawer_type", "0");
        // A non-numeric drawer value such as "abc" falls back to drawer type 0 instead of failing
        // the save.
        try {
            settings.drawerType = Integer.parseInt(dt);
        } catch (Exception e) {
            settings.drawerType = 0;
        }
        // The list's "on" means a visible status bar, so fullScreen is its inverse. Any other
        // value, including "off", turns full screen on.
        if ("on".equals(prefs.getString("show_statusbar", "on"))) {
            settings.fullScreen = false;
        } else {
            settings.fullScreen = true;
        }

        // Checkbox and icon-colour values are read from the widgets themselves, not from
        // SharedPreferences, so these preferences must exist in the loaded resource or the cast
        // call fails.
        settings.wp7Statusbar = ((CheckBoxPreference) findPreference("wp7_statusbar")).isChecked();
        settings.transparentBar = ((CheckBoxPreference) findPreference("wp7_statustransparent")).isChecked();

        String iconColor = ((ListPreference) findPreference("wp7_iconcolor")).getValue();
        // Only the exact value "black" selects black icons; "white", any other value or null gives
        // white.
        if ("black".equals(iconColor)) {
            settings.blackIcons = true;
        } else {
            settings.blackIcons = false;
        }
        settings.overscroll = ((CheckBoxPreference) findPreference("bounce_scroll")).isChecked();
        settings.appDrawerStatusbar = ((CheckBoxPreference) findPreference("appdrawerStatusbar")).isChecked();
        settings.lockLayout = ((CheckBoxPreference) findPreference("tile_lock")).isChecked();
        settings.showCharge = ((CheckBoxPreference) findPreference("wp7_statuscharge")).isChecked();
        settings.animateWhileScrolling = ((CheckBoxPreference) findPreference("persistAnim")).isChecked();
        settings.lightWallpaper = ((CheckBoxPreference) findPreference("drawer_textcolor")).isChecked();
        settings.staticBackground = ((CheckBoxPreference) findPreference("staticBackground")).isChecked();
        String homeKeyAnimation = ((ListPreference) findPreference("homeKeyAnimation")).getValue();
        // Likewise, only "on" enables the home key animation.
        if ("on".equals(homeKeyAnimation)) {
            settings.homeKeyAnimation = true;
        } else {
            settings.homeKeyAnimation = false;
        }
        TileDatabase.getInstance(this).saveSettings(settings);

        // Unregistered after the save, so nothing done while paused updates summaries; onResume
        // registers again.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered before the theme check, so removing a bad "theme" value below also triggers
        // onSharedPreferenceChanged, which sets the picker's summary from its own value.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        Settings2 settings = TileDatabase.getInstance(this).loadSettings();
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        try {
            // The value read is discarded. The call only tests whether "theme" is stored as an
            // int; getInt throws when it holds another type.
            prefs.getInt("theme", 0x12345678);
        } catch (Exception e) {
            // the stored theme value is not an int, drop it
            Editor editor = prefs.edit();
            editor.remove("theme");
            editor.commit();
        }

        String backgroundColor = settings.background;
        // map the legacy "tapeta" value to "wallpaper"
        if ("tapeta".equals(backgroundColor)) {
            backgroundColor = "wallpaper";
        }
        ListPreference lp = (ListPreference) findPreference("background");
        // The stored background must be one of the list's entry values. Otherwise findIndexOfValue
        // returns -1 and the summary lookup fails.
        int index = lp.findIndexOfValue(backgroundColor);
        lp.setValue(backgroundColor);
        lp.setSummary(lp.getEntries()[index]);

        ColorPickerPreference cpp = (ColorPickerPreference) findPreference("theme");
        // The summary and the picker colour are taken from TestView.backgroundColor, not from
        // settings.themeColor.
        cpp.setSummary(ColorPickerPreference.convertToARGB(TestView.backgroundColor));
        cpp.onColorChanged(TestView.backgroundColor);

        // These two lists are filled from SharedPreferences, which onCreate seeded from the stored
        // record, instead of from settings directly.
        String notify = getPreferenceScreen().getSharedPreferences().getString("show_notifys", "yes");
        ListPreference nt = (ListPreference) findPreference("show_notifys");
        nt.setValue(notify);
        nt.setSummary(nt.getEntries()[nt.findIndexOfValue(notify)]);
        String layoutAnim = getPreferenceScreen().getSharedPreferences().getString("layout_anim", "yes");
        ListPreference la = (ListPreference) findPreference("layout_anim");
        la.setValue(layoutAnim);
        la.setSummary(la.getEntries()[la.findIndexOfValue(layoutAnim)]);

        String drawerType = Integer.toString(settings.drawerType);
        ListPreference dt = (ListPreference) findPreference("drawer_type");
        // The drawer type's decimal text must match an entry value; its index gives both the
        // summary label and the value that is set.
        dt.setSummary(dt.getEntries()[dt.findIndexOfValue(drawerType)]);
        dt.setValue(dt.getEntryValues()[dt.findIndexOfValue(drawerType)].toString());

        ListPreference homeKeyAnim = (ListPreference) findPreference("homeKeyAnimation");
        if (settings.homeKeyAnimation) {
            homeKeyAnim.setValue("on");
        } else {
            homeKeyAnim.setValue("off");
        }
        // Uses the value set just above, so the summary always matches the stored flag.
        homeKeyAnim.setSummary(homeKeyAnim.getEntries()[homeKeyAnim.findIndexOfValue(homeKeyAnim.getValue())]);

        CheckBoxPreference tileRot = (CheckBoxPreference) findPreference("tile_rotation");
        CheckBoxPreference bounceScroll = (CheckBoxPreference) findPreference("bounce_scroll");
        bounceScroll.setChecked(settings.overscroll);

        CheckBoxPreference appDrawerStatusbar = (CheckBoxPreference) findPreference("appdrawerStatusbar");
        appDrawerStatusbar.setChecked(settings.appDrawerStatusbar);

        CheckBoxPreference drawer_textcolor = (CheckBoxPreference) findPreference("drawer_textcolor");
        drawer_textcolor.setChecked(settings.lightWallpaper);

        CheckBoxPreference staticBackground = (CheckBoxPreference) findPreference("staticBackground");
        staticBackground.setChecked(settings.staticBackground);

        // This reverses the onPause mapping: fullScreen true shows "off", false shows "on".
        String statusbarVisible = "on";
        if (settings.fullScreen) {
            statusbarVisible = "off";
        }

        ListPreference stat = (ListPreference) findPreference("show_statusbar");
        stat.setValue(statusbarVisible);
        stat.setSummary(stat.getEntries()[stat.findIndexOfValue(statusbarVisible)]);

        CheckBoxPreference wp7status = (CheckBoxPreference) findPreference("wp7_statusbar");
        wp7status.setChecked(settings.wp7Statusbar);

        CheckBoxPreference wp7Transparent = (CheckBoxPreference) findPreference("wp7_statustransparent");
        wp7Transparent.setChecked(settings.transparentBar);

        CheckBoxPreference tileLock = (CheckBoxPreference) findPreference("tile_lock");
        tileLock.setChecked(settings.lockLayout);

        CheckBoxPreference wp7Charge = (CheckBoxPreference) findPreference("wp7_statuscharge");
        wp7Charge.setChecked(settings.showCharge);

        CheckBoxPreference persistAnim = (CheckBoxPreference) findPreference("persistAnim");
        persistAnim.setChecked(settings.animateWhileScrolling);

        ListPreference iconcolor = (ListPreference) findPreference("wp7_iconcolor");
        // blackIcons picks "black" and anything else "white"; both must be entry values of the
        // list.
        if (settings.blackIcons) {
            iconcolor.setValue("black");
            iconcolor.setSummary(iconcolor.getEntries()[iconcolor.findIndexOfValue("black")]);
        } else {
            iconcolor.setValue("white");
            iconcolor.setSummary(iconcolor.getEntries()[iconcolor.findIndexOfValue("white")]);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("background".equals(key)) {
            String picture = sharedPreferences.getString(key, "#FF000000");
            ListPreference lp = (ListPreference) findPreference(key);
            int index = lp.findIndexOfValue(picture);
            lp.setSummary(lp.getEntries()[index]);
        } else if ("theme".equals(key)) {
            ColorPickerPreference pref = (ColorPickerPreference) findPreference(key);
            // Reads the colour from the picker itself, so a removed "theme" key still gets a
            // summary.
            pref.setSummary(ColorPickerPreference.convertToARGB(pref.getValue()));
        } else if ("show_notifys".equals(key)) {
            String notify = sharedPreferences.getString(key, "yes");
            ListPreference nt = (ListPreference) findPreference(key);
            int index = nt.findIndexOfValue(notify);
            nt.setSummary(nt.getEntries()[index]);
        } else if ("layout_anim".equals(key)) {
            String layoutAnim = sharedPreferences.getString(key, "fly");
            ListPreference la = (ListPreference) findPreference(key);
            int index = la.findIndexOfValue(layoutAnim);
            la.setSummary(la.getEntries()[index]);
        } else if ("show_statusbar".equals(key)) {
            String statusBar = sharedPreferences.getString(key, "on");
            ListPreference sb = (ListPreference) findPreference(key);
            int index = sb.findIndexOfValue(statusBar);
            sb.setSummary(sb.getEntries()[index]);
        } else if ("drawer_type".equals(key)) {
            String drawerType = sharedPreferences.getString(key, "0");
            ListPreference dt = (ListPreference) findPreference(key);
            int index = dt.findIndexOfValue(drawerType);
            dt.setSummary(dt.getEntries()[index]);
        } else if ("wp7_iconcolor".equals(key)) {
            String iconColor = sharedPreferences.getString(key, "black");
            ListPreference ls = (ListPreference) findPreference(key);
            int index = ls.findIndexOfValue(iconColor);
            ls.setSummary(ls.getEntries()[index]);
        } else if ("homeKeyAnimation".equals(key)) {
            String homeKeyAnimation = sharedPreferences.getString(key, "off");
            ListPreference ls = (ListPreference) findPreference(key);
            int index = ls.findIndexOfValue(homeKeyAnimation);
            ls.setSummary(ls.getEntries()[index]);
        }

    }

    @Override
    public void onBackPressed() {
        // Ends any child activity this one started with request code 891, then closes this screen.
        // onPause still runs and saves the settings.
        this.finishActivity(891);
        this.finish();
    }
}
