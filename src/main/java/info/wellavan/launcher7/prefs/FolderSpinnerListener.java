/*
 * Tracks the folder spinner choice, mapping each position to the owner's folders list, which must
 * be in the same order as the adapter.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.AdapterView;

class FolderSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FolderTileSettings owner;

	FolderSpinnerListener(FolderTileSettings owner_) {
		this.owner = owner_;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        owner.selectedFolder = owner.folders.get(pos);
        // While suppressChange is set, only the selection is recorded; otherwise the change is
        // flagged and the visuals title takes the item's text, which must be a String.
        if(!owner.suppressChange) {
        	owner.folderChanged = true;
    		owner.visualsTitleBox.setText((String)parent.getAdapter().getItem(pos));
        }
    }

    @Override
	public void onNothingSelected(AdapterView<?> parent) {
    	owner.selectedFolder = null;
    }	
}
