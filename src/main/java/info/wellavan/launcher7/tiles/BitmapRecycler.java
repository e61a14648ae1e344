package info.wellavan.launcher7.tiles;

import info.wellavan.launcher7.BitmapUtil;

/**
 * Frees the folder tile's icon and asks for a redraw. The icon is left null, so buildIcon creates
 * a new one when next called.
 */
class BitmapRecycler implements Runnable {
    final FolderTile owner;

    BitmapRecycler(FolderTile owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.icon && !owner.icon.isRecycled()) {
            BitmapUtil.recycleBitmap(owner.icon);
        }
        owner.icon = null;
        owner.view.postInvalidate();
    }

}
