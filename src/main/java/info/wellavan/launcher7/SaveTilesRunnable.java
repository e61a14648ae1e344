/*
 * Writes the positions of the tiles in the static TestView.tiles list to the TileDatabase instance
 * for the view's context.
 */
package info.wellavan.launcher7;

import java.util.List;

import info.wellavan.launcher7.database.TileDatabase;

class SaveTilesRunnable implements Runnable {
    final TestView view;

    SaveTilesRunnable(TestView view) {
        this.view = view;
    }

    @Override
    public void run() {
        TileDatabase.getInstance(view.getContext()).updateTilePositions(
                (List) TestView.tiles);
    }
}
