/*
 * Turns a page change reported by a view into a smooth move of the editor's ViewPager.
 */
package info.wellavan.launcher7.prefs;

import info.wellavan.launcher7.views.PageChangeListener;

class SizeSelectionListener implements PageChangeListener {

    final GenericTileEditor editor;

    SizeSelectionListener(GenericTileEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onPageChanged(int index) {
        // Only indexes 0 to 2 move the pager; any other value is ignored.
        if (index < 0 || index >= 3) {
            return;
        }
        this.editor.viewPager.setCurrentItem(index, true);
    }

}
