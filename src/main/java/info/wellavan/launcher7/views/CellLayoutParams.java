/*
 * Layout parameters that place a child on a cell grid by cell origin and span; setCellPosition
 * turns them into a pixel size and a top-left pixel position inside the margins.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

public class CellLayoutParams extends ViewGroup.MarginLayoutParams {

    @ViewDebug.ExportedProperty
    public int cellX;
    @ViewDebug.ExportedProperty
    public int cellY;
    @ViewDebug.ExportedProperty
    public int cellHSpan;
    @ViewDebug.ExportedProperty
    public int cellVSpan;
    @ViewDebug.ExportedProperty
    int pixelX;
    @ViewDebug.ExportedProperty
    int pixelY;

    boolean lockedX, lockedY;

    public boolean isDragged;

    /**
     * Inflated or converted params span one cell each way, with the origin left at 0,0.
     */
    public CellLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellHSpan = 1;
        cellVSpan = 1;
    }

    public CellLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        cellHSpan = 1;
        cellVSpan = 1;
    }

    public CellLayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
        super(MATCH_PARENT, MATCH_PARENT);

        this.cellX = cellX;
        this.cellY = cellY;
        this.cellHSpan = cellHSpan;
        this.cellVSpan = cellVSpan;
    }

    /**
     * Width covers the spanned cells plus the gaps between them, minus margins, and the position
     * skips all earlier cells with their gaps. With cellHSpan 2, rowWidth 100, xSpacing 10 and no
     * margins, width is 2*100+1*10 = 210. With leftPadding 5 and cellX 3, pixelX is 5+3*110 = 335.
     */
    public void setCellPosition(int rowWidth, int colHeight, int xSpacing, int ySpacing, int leftPadding,
            int topPadding) {
        final int myCellHSpan = cellHSpan;
        final int myCellVSpan = cellVSpan;
        final int myCellX = cellX;
        final int myCellY = cellY;

        width = myCellHSpan * rowWidth + ((myCellHSpan - 1) * xSpacing) - leftMargin - rightMargin;
        height = myCellVSpan * colHeight + ((myCellVSpan - 1) * ySpacing) - topMargin - bottomMargin;

        pixelX = leftPadding + myCellX * (rowWidth + xSpacing) + leftMargin;
        pixelY = topPadding + myCellY * (colHeight + ySpacing) + topMargin;
    }

}
