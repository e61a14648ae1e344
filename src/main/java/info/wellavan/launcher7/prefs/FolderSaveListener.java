/*
 * Saves the folder tile settings on click, refusing with a toast until a folder is selected. It
 * collects the shared tile extras, writes edits back to an existing tile in the database, and adds
 * folder, content, animation and theme choices to the result intent. It then returns OK and closes
 * the screen.
 */
package info.wellavan.launcher7.prefs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.TileDatabase;

class FolderSaveListener implements View.OnClickListener {

	final FolderTileSettings owner;

	FolderSaveListener(FolderTileSettings owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v) {
		
		if(owner.selectedFolder == null) {
			
			String title = owner.getResources().getString(StringResources.selectFolder);
			WPToast.makeText(owner, title, Toast.LENGTH_SHORT).show();
			
		} else {

			// create return value and close activity
			Intent intent = new Intent();
			owner.putTileExtras(intent);
	
			if(owner.tile != null) {
				
				intent.putExtra("id", owner.tile.getTileId());
	
				owner.tile.title = owner.titleBox.getText().toString();
				if(owner.iconCheckBox.isChecked())
					owner.tile.setShortcutLabel(owner.iconUrl);
				else
					owner.tile.setShortcutLabel((String)null);
				owner.tile.setTileColor(owner.tileColor);
					
				// True when the new shortcut label differs from savedTitle; e.g. savedTitle null
				// with the icon box unchecked gives a null label, so false.
				boolean hasLabelChanged;
				if(owner.savedTitle == null) {
					hasLabelChanged = owner.tile.getShortcutLabel() != null;
				} else {
					hasLabelChanged = !owner.savedTitle.equals(owner.tile.getShortcutLabel());
				}
	
				// write to db
				TileDatabase.getInstance(owner).updateTile(owner.tile, 255, hasLabelChanged);
			}
	
			intent.putExtra("showContent", owner.contentCheck.isChecked());
			// Animation only counts when content is shown; otherwise animate is always sent as
			// false.
			if(owner.contentCheck.isChecked()) {
				intent.putExtra("animate", owner.animateCheck.isChecked());
			} else {
				intent.putExtra("animate", false);
			}
							
			if(owner.selectedFolder != null) {
				intent.putExtra("folderId", owner.selectedFolder.id);
			}
			
			if(owner.selectedTheme != null) {
				intent.putExtra("themeProvider", owner.selectedTheme);
			}
			
			owner.setResult(Activity.RESULT_OK, intent);
			// Closes any child activity started with request code 900 before this screen finishes.
			owner.finishActivity(900);
			owner.finish();
		}
	}
}
