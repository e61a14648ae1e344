/*
 * Forwards a click on the attached view to PichubSettings.startAppPicker and ignores the view
 * itself.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class PichubReloadClickListener implements View.OnClickListener
{
    final PichubSettings settings;

    PichubReloadClickListener(PichubSettings pichubSettings)
    {
        this.settings = pichubSettings;
    }

    @Override
    public void onClick(View v)
    {
        settings.startAppPicker();
    }
}
