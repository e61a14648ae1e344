/*
 * Reports size choices from the spinner: the chosen position becomes the fragment's tileSize and
 * is passed to the editor as its size hint.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.view.View;
import android.widget.AdapterView;

import info.wellavan.launcher7.prefs.GenericTileEditor;

class TileSizeSelectedListener implements AdapterView.OnItemSelectedListener {
    final TileSettingsFragment fragment;
    
    TileSizeSelectedListener(TileSettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        // position is the same spinner index that TileSettingsFragment uses as tileSize; clearing
        // the selection leaves the size unchanged.
        this.fragment.tileSize = position;
        ((GenericTileEditor)this.fragment.getActivity()).setSizeHint(position);
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
