/*
 * Closes up the first empty row found in the TestView tile grid. Later rows shift back by one, or
 * by two when the next row is empty as well. The run stops after that single gap.
 */
package info.wellavan.launcher7;

class ReorderTilesRunnable implements Runnable {
    final TestView view;

    ReorderTilesRunnable(TestView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int maxCol = view.getMaxRow();
        if (maxCol >= 0) {
            // close up the first empty column found
            for (int i = 0; i <= maxCol; ++i) {
                if (view.countTilesInRow(i) == 0) {
                    // maxCol is lowered before the look-ahead check. For example, with maxCol 3
                    // and row 1 empty, it becomes 2; since 1 < 2, row 2 is checked and decides a
                    // shift of -2 or -1.
                    maxCol--;
                    if (i < maxCol) {
                        if (view.countTilesInRow(i + 1) == 0) {
                            view.shiftRowsAfter(i, -2);
                        } else {
                            view.shiftRowsAfter(i, -1);
                        }
                    } else {
                        view.shiftRowsAfter(i, -1);
                    }
                    return;
                }
            }
        }
    }
}
