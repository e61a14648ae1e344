/*
 * Forwards a click on the attached view to PichubSettings.showWarning and ignores the view itself.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class PichubAddClickListener implements View.OnClickListener
{
    final PichubSettings settings;

    PichubAddClickListener(PichubSettings pichubSettings)
    {
        this.settings = pichubSettings;
    }

    @Override
    public void onClick(View v)
    {
        this.settings.showWarning();
    }
}
