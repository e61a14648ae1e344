/*
 * Opens a menu dialog titled pickShortcutMenuTitle whose single row is the pickShortcut string.
 * The choice goes to PickShortcutItemClickListener, which reaches the screen through this
 * listener's settings field.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import info.wellavan.launcher7.StringResources;

class PickShortcutClickListener implements View.OnClickListener
{
    final PichubSettings settings;

    PickShortcutClickListener(PichubSettings pichubSettings)
    {
        this.settings = pichubSettings;
    }

    @Override
    public void onClick(View v)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.settings);
        alertDialog.setTitle(StringResources.pickShortcutMenuTitle);

        // Row order matters here, because the item listener acts only on index 0, which is this
        // row.
        String [] items = {this.settings.getResources().getString(StringResources.pickShortcut)};   
  
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.settings, android.R.layout.select_dialog_item,items);
        alertDialog.setAdapter(adapter, new PickShortcutItemClickListener(this));
        alertDialog.show();
    }
}
