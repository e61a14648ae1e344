/*
 * Context-menu payload for one grid cell on a screen: its view, origin, span and span limits. It
 * also holds a list of pooled VacantCell rectangles that findCell searches to place an item of a
 * given size.
 */
package info.wellavan.launcher7.views;

import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.View;

import java.util.ArrayList;

public final class CellInfo implements ContextMenu.ContextMenuInfo {

    public View view;
    int cellX;
    int cellY;
    public int screen;
    public boolean valid;
    public boolean canAddWidget;
    int spanX;
    int spanY;
    int minSpanX;
    int minSpanY;
    int maxSpanX;
    int maxSpanY;

    /**
     * Entries come from the VacantCell pool and go back to it through clearCells.
     */
    final ArrayList<VacantCell> cells = new ArrayList<VacantCell>(100);
    final Rect bounds = new Rect();

    void clearCells() {
    	final ArrayList<VacantCell> cells = this.cells;
        for (int i = 0, count = cells.size(); i < count; i++) {
            cells.get(i).recycle();
        }
        cells.clear();
    }

    public boolean findVacantCell(int[] xy, int spanX, int spanY) {
        return findCell(xy, spanX, spanY, true);
    }

    /**
     * The three checks run in order, and each later hit overwrites xy: first this cell's own
     * origin if its span fits, then the first exact-size vacant cell, then the first vacant cell
     * at least as large. For a 1x1 cell with vacant cells (0,0) spanning 4x2 and (3,1) spanning
     * 2x1, a 2x1 request gets (3,1) from the exact loop and ends at (0,0). xy must hold two ints
     * and is left unchanged when nothing fits.
     */
    boolean findCell(int[] xy, int spanX, int spanY, boolean ignoreOccupied) {
        boolean found = false;

        final ArrayList<VacantCell> cells = this.cells;
        final int count = cells.size();

        if (this.spanX >= spanX && this.spanY >= spanY) {
            xy[0] = cellX;
            xy[1] = cellY;
            found = true;
        }

        for (int i = 0; i < count; i++) {
            final VacantCell cell = cells.get(i);
            if (cell.spanX == spanX && cell.spanY == spanY) {
                xy[0] = cell.x;
                xy[1] = cell.y;
                found = true;
                break;
            }
        }

        // The first vacant cell large enough takes precedence
        for (int i = 0; i < count; i++) {
            final VacantCell cell = cells.get(i);
            if (cell.spanX >= spanX && cell.spanY >= spanY) {
                xy[0] = cell.x;
                xy[1] = cell.y;
                found = true;
                break;
            }
        }

        // findVacantCell passes true, so one search recycles and empties the list, and a repeated
        // search can only match this cell's own span.
        if (ignoreOccupied) {
            clearCells();
        }

        return found;
    }

    @Override
    public String toString() {
        return "Cell[view=" + (view == null ? "null" : view.getClass())
                + ", x=" + cellX + ", y=" + cellY + "]";
    }
}
