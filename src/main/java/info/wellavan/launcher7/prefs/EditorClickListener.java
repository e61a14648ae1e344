/*
 * Forwards a view click to the tile editor, which then saves through saveResult.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class EditorClickListener implements View.OnClickListener {
    final GenericTileEditor editor;
    EditorClickListener(GenericTileEditor editor) {
        this.editor = editor;
    }
    @Override
    public void onClick(View v) {
        this.editor.saveResult();
    }
}
