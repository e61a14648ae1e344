package info.wellavan.launcher7.tiles;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.database.FolderContent;
import info.wellavan.launcher7.database.IconCache;
import info.wellavan.launcher7.views.LauncherState;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the folder tile's content pictures from the icons of the folder's apps (at most one per
 * slotUsed entry, each scaled to one cell of the 3-column grid), rebuilds the icon, starts the fade
 * animation when the tile animates, and redraws.
 */
class FolderIconStarter implements Runnable {
    final FolderTile owner;

    FolderIconStarter(FolderTile owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.folderItem == null || owner.folderItem.contents == null || owner.view == null) {
            return;
        }
        IconCache cache = ((Launcher7App) owner.view.getContext().getApplicationContext()).getIconCache();
        int inset = (int) (LauncherState.textScale * 4.0f / 1.5f);
        int cell = Math.max(1, Math.round(Tile.tileSize / 3.0f) - 2 * inset);
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (FolderContent content : owner.folderItem.contents) {
            if (bitmaps.size() >= owner.slotUsed.length) {
                break;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(content.pkgName, content.appName));
            Bitmap icon = cache.getIconForIntent(intent);
            if (icon != null && !icon.isRecycled()) {
                // The tile recycles its pictures, so the cache's own icon is never handed over.
                Bitmap scaled = Bitmap.createScaledBitmap(icon, cell, cell, true);
                bitmaps.add(scaled == icon ? icon.copy(icon.getConfig(), false) : scaled);
            }
        }
        owner.tileBitmaps = bitmaps;
        owner.buildIcon();
        if (owner.animate) {
            owner.registerAnimation();
        }
        owner.view.postInvalidate();
    }
}
