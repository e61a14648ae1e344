/*
 * Shows a fixed About dialog when its preference is clicked, using the LauncherPrefs activity held
 * in prefs as the dialog's context.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.preference.Preference;

class AboutPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final LauncherPrefs prefs;
    AboutPreferenceClickListener(LauncherPrefs prefs) {
        this.prefs = prefs;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The dialog is built on the LauncherPrefs activity, so prefs must be a live activity when
        // the preference is clicked.
        AlertDialog about = new AlertDialog.Builder(this.prefs).create();
        about.setTitle("About Launcher 7");
        about.setMessage("(C) 2011, Sample Author\n" +
        	"\n" + 
        	"Icons made by IconMaker\n" +
        	"\nTranslations:\nFrench: Translator01\nGerman: Max Beispiel\n" +
        	"Korean: Min Sample\nPolish: Jan Przyklad\nRussian: [sample_user]\n" +
        	"Spanish: Juan Ejemplo\nSwedish: Sven Exempel");
        about.show();
        // Returning true marks the click as handled.
        return true;
    }
}
