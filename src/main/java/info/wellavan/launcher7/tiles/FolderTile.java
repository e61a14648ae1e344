/*
 * Folder tile that paints its own icon from several layers: the tile colour, an optional
 * background, an image loaded from the URI kept in shortcutLabel, the folder's contents, and the
 * title or folder name. Contents appear either as a fixed grid of tileBitmaps or, when animate is
 * set, through nine cache slots. tick() cycles those slots through fade-in, show, fade-out and
 * empty, rebuilding the icon each time. The showContent, animate and themeProvider settings and
 * the folder id live in per-tile private files, which applyIntent and saveFolderId write and
 * initialize reads back before resolving the folder. Launching opens FolderActivity or a
 * FolderPopup, depending on stored launcher settings.
 */
package info.wellavan.launcher7.tiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import app.popup.FolderPopup;
import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.FolderActivity;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.anim.TileListener;
import info.wellavan.launcher7.database.FolderItem;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.FolderTileSettings;
import info.wellavan.launcher7.views.LauncherState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FolderTile extends BaseTile implements TileListener {

    public String themeProvider;
    private Canvas canvas;
    FolderItem folderItem;
    List<Bitmap> tileBitmaps;
    private Paint tilePaint;
    private WeakReference<Bitmap> cachedBitmap;

    /**
     * Created lazily by hasLaunchData on the first animated tick; null before that.
     */
    private CacheSlot[] slots = null;

    /**
     * Indexed by position in tileBitmaps: set when a slot takes that bitmap, cleared when the slot
     * is reassigned.
     */
    boolean[] slotUsed = new boolean[13];
    private long folderId;
    public boolean animate = true;
    public boolean showContent = true;


    /**
     * Delegates to withContext, which casts the base result back to FolderTile.
     */
    @Override
    public Tile saveTileColor(Context c, int color) {
        return withContext(c, color);
    }

    public FolderTile(int tileId2, int x1, int y1, int width, String text, String contactId, String packageName,
                      String uri, int tileColor2) {
        super(tileId2, x1, y1, width, text, contactId, packageName, uri, tileColor2);
    }

    /**
     * The folder id is written to its file before the folder is resolved, so a later initialize
     * can restore it.
     */
    public FolderTile(TestView view, int tileId2, int x1, int y1, String text, String contactId, String packageName,
                      String uri, int tileColor2, long folderId) {
        super(view, tileId2, x1, y1, 0, text, contactId, packageName, uri, tileColor2);
        this.folderId = folderId;
        saveFolderId(view.getContext());
        setAlpha(255);
        updateFolderItem();

    }

    @Override
    public void initialize(Context c, TestView view) {
        super.initialize(c, view);
        loadCounter(c);
        loadFolderId(c);
        if (null != icon && !icon.isRecycled()) {
            BitmapUtil.recycleBitmap(icon);
        }
        icon = null;
        if (null != shortcutLabel) {
            cachedBitmap = new WeakReference<Bitmap>(loadFromUri(c, Uri.parse(shortcutLabel), tileId));
        } else {
            cachedBitmap = new WeakReference<Bitmap>(null);
        }
        updateFolderItem();
    }

    public void loadCounter(final Context c) {
        ObjectInputStream ois = null;
        try {
            // Both flags are set to true before the file is opened, so a missing or unreadable
            // file leaves content shown and animated.
            animate = true;
            showContent = true;
            ois = new ObjectInputStream(new BufferedInputStream(c.openFileInput("tile_" + tileId + "_foldersettings")));
            showContent = ois.readBoolean();
            animate = ois.readBoolean();
            // The theme is read in its own try, so a file ending after the two booleans keeps
            // them. applyIntent saves a null theme as an empty string, so it reads back as empty
            // rather than null.
            try {
                themeProvider = ois.readUTF();
            } catch (Exception e) {
                themeProvider = null;
            }

        } catch (Exception e) {
            Log.e("gllauncher", "Failed to load folder settings", e);
        } finally {
            if (null != ois)
                try {
                    ois.close();
                } catch (Exception e) {
                }
        }
    }

    @Override
    protected Bitmap buildIcon() {
        // The icon and its Canvas are reused unless missing or recycled, so the CLEAR fill is
        // needed to wipe the previous frame before the tile colour is painted.
        if (null == icon || icon.isRecycled()) {
            icon = BitmapUtil.createBitmapSafe(tileSize, tileSize, Bitmap.Config.ARGB_8888, this);
            canvas = new Canvas(icon);
        }
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        canvas.drawColor(tileColor);
        if (null == tilePaint) {
            tilePaint = createPaint();
            tilePaint.setTextSize(dp(24));
        }
        if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
            canvas.drawBitmap(
                    backgroundBitmap,
                    new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()),
                    new Rect(0, 0, tileSize, tileSize),
                    tilePaint);
        }
        if (null != shortcutLabel && shortcutLabel.length() > 0) {
            Bitmap bitmap = null;
            if (null != cachedBitmap) {
                bitmap = cachedBitmap.get();
            }

            // The weak reference may have been cleared; the image is then reloaded from the URI
            // and cached again.
            if (null == bitmap || bitmap.isRecycled()) {
                bitmap = loadFromUri(view.getContext(), Uri.parse(shortcutLabel), tileId);
                cachedBitmap = new WeakReference<Bitmap>(bitmap);
            }
            if (null != bitmap && !bitmap.isRecycled()) {
                final int w = iconSize;
                final int h = iconSize;
                final Rect r = new Rect(0, 0, w, h);
                // Centres the image horizontally and lifts it dp(8) above centre; with tileSize
                // 180 and iconSize 64 the left edge is 90 - 32 = 58.
                r.offset((tileSize / 2) - (w / 2), (int) ((tileSize / 2) - (h / 2) - dp(8)));
                canvas.drawBitmap(
                        bitmap,
                        new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        r,
                        tilePaint);
            }
        }

        if (showContent) {
            if (animate) {
                if (null != slots) {
                    // Each live slot bitmap is drawn at the slot's fixed position with an opacity
                    // taken from its fade state.
                    for (int i = 0; i < 9; i++) {
                        if (null != slots[i].bitmap) {
                            final Bitmap bitmap = slots[i].bitmap.get();
                            if (null != bitmap && !bitmap.isRecycled()) {
                                final long currentTimeMillis = System.currentTimeMillis();
                                if (slots[i].state == FadeState2.FADE_IN) {
                                    // startTime was set 500 ms ahead when the bitmap was assigned,
                                    // so the remaining time counts down to 0 while opacity rises
                                    // to 255; 200 ms left gives 255 - 102 = 153.
                                    int alpha = (int) (slots[i].startTime - currentTimeMillis);
                                    if (alpha < 0) {
                                        alpha = 0;
                                    }
                                    tilePaint.setAlpha(255 - (alpha * 255 / 500));
                                } else if (slots[i].state == FadeState2.SHOW) {
                                    tilePaint.setAlpha(255);
                                } else if (slots[i].state == FadeState2.FADE_OUT) {
                                    // Uses the same 500 ms countdown, but opacity falls with it:
                                    // 100 ms left gives 51, and past the deadline it clamps to 0.
                                    int alpha = (int) (slots[i].startTime - currentTimeMillis);
                                    if (alpha < 0) {
                                        alpha = 0;
                                    }
                                    tilePaint.setAlpha(alpha * 255 / 500);
                                } else if (slots[i].state == FadeState2.NONE) {
                                    // A NONE slot that still holds a live bitmap is not drawn.
                                    continue;
                                }
                                canvas.drawBitmap(bitmap, slots[i].targetX, slots[i].targetY, tilePaint);
                            }
                        }
                    }
                }
            } else {
                // Static layout: start inset textScale * 4 / 1.5, step round(tileSize / 3), wrap
                // once x reaches tileSize - 8. With textScale 1.5 and tileSize 180, x runs 4,
                // 64, 124, then wraps to the next row.
                int x = (int) (LauncherState.textScale * 4.0f / 1.5f);
                int y = (int) (LauncherState.textScale * 4.0f / 1.5f);
                float step = Math.round(tileSize / 3.0f);
                if (tileBitmaps != null)
                    for (int i = 0; i < tileBitmaps.size(); i++) {
                        canvas.drawBitmap(tileBitmaps.get(i), x, y, tilePaint);
                        x += step;
                        if (x >= tileSize - 8) {
                            x = (int) (LauncherState.textScale * 4.0f / 1.5f);
                            y += step;
                        }
                    }
            }
        }
        // An explicit title wins; otherwise the resolved folder's name is used, and with neither
        // no text is drawn.
        String localText = title;
        if (null == localText) {
            if (null != folderItem) {
                if (null != folderItem.name) {
                    localText = folderItem.name;
                }
            }
        }
        if (null != localText) {
            // Alpha is reset because the slot loop leaves the paint at the last slot's fade alpha.
            tilePaint.setAlpha(255);
            tilePaint.setColor(textColor);
            if(view.largeTiles) {
                tilePaint.setTextSize(dp(20));
            } else {
                tilePaint.setTextSize(dp(22));
            }
            // Baseline 8 px above the bottom edge, 8 px from the left.
            canvas.drawText(localText, 8, tileSize - 8, tilePaint);
        }
        return icon;
    }

    @Override
    public void launch() {
        LauncherState.animationsEnabled = true;
        final Settings2 settings = TileDatabase.getInstance(view.getContext()).loadSettings();
        if (!settings.disableActionFolder) {
            Intent intent = new Intent(view.getContext(), FolderActivity.class);
            intent.putExtra("id", folderId);
            if (null != themeProvider) {
                intent.putExtra("themeProvider", themeProvider);
            }
            if (!settings.closeFolders) {
                view.getContext().startActivity(intent);
            } else {
                ((Activity) view.getContext()).startActivityForResult(intent, 902);
            }
        } else {
            final FolderPopup popup = new FolderPopup(view.getContext(), folderId);
            final int[] pos = new int[2];
            final Rect b = getBoundsScaled();
            b.top = b.top + view.getTop();
            b.bottom = b.bottom + view.getTop();
            pos[0] = b.left;
            pos[1] = b.top;
            final Rect r = new Rect(pos[0], pos[1], pos[0] + b.width(), pos[1] + (b.height()));
            popup.showAt(view, r, this);
            popup.setAnimationMode(4);
        }
    }

    private void buildJumpAnimation() {
        // Needs both flags and loaded tileBitmaps; otherwise it returns without rebuilding the
        // icon.
        if (showContent) {
            if (animate) {
                hasLaunchData();
                if (null != tileBitmaps) {
                    if (null != slotUsed) {
                        final int length = slots.length;
                        final long currentTimeMillis = System.currentTimeMillis();
                        // A slot changes state only after its startTime has passed. It cycles NONE
                        // to FADE_IN (500 ms), SHOW (2.5 to 6 s), FADE_OUT (500 ms), and back to
                        // NONE for 0.25 to 0.9 s.
                        for (int i = 0; i < length; i++) {
                            if (slots[i].startTime < currentTimeMillis) {
                                if (slots[i].state == FadeState2.NONE) {
                                    if (null != slots[i].bitmap) {
                                        slots[i].bitmap.clear();
                                    }
                                    // The alpha field holds the slot's bitmap index, -1 when
                                    // empty. It is read before assignSlotBitmap overwrites it, so
                                    // the old index's flag can be cleared.
                                    final int alpha = slots[i].alpha;
                                    assignSlotBitmap(slots[i]);
                                    if (alpha >= 0 && alpha < slotUsed.length) {
                                        slotUsed[alpha] = false;
                                    }
                                    // Enters FADE_IN even when no bitmap was assigned; the draw
                                    // loop then skips the slot until its next turn.
                                    slots[i].state = FadeState2.FADE_IN;
                                } else if (slots[i].state == FadeState2.FADE_IN) {
                                    slots[i].startTime = System.currentTimeMillis() + 2500 + (int) (Math.random() * 3500);
                                    slots[i].state = FadeState2.SHOW;
                                } else if (slots[i].state == FadeState2.SHOW) {
                                    slots[i].startTime = System.currentTimeMillis() + 500;
                                    slots[i].state = FadeState2.FADE_OUT;
                                } else if (slots[i].state == FadeState2.FADE_OUT) {
                                    slots[i].state = FadeState2.NONE;
                                    slots[i].startTime = System.currentTimeMillis() + 250 + (int) (Math.random() * 650);
                                }
                            }
                        }
                        // Rebuilt on each tick so the fade opacities follow the clock.
                        buildIcon();
                    }
                }
            }
        }
    }

    /**
     * With an empty list the slot is cleared. Otherwise about 60 % of calls pick a bitmap and the
     * rest leave the slot blank for a cycle. Indices held by other slots are rejected, so once
     * every bitmap is taken, as with three bitmaps and nine slots, the extra slots stay empty.
     */
    private void assignSlotBitmap(final CacheSlot slot) {
        if (tileBitmaps.size() < 1) {
            slot.bitmap = null;
            slot.alpha = -1;
        } else {
            slot.startTime = System.currentTimeMillis() + 500;
            if (Math.random() > 0.4) {
                // pick a random bitmap not shown by another slot, giving up after 10 collisions
                int count = 0;
                while (true) {
                    final int x = (int) (Math.random() * tileBitmaps.size());
                    boolean taken = false;
                    for (int otherSlot = 0; otherSlot < 9; otherSlot++) {
                        if (slots[otherSlot] != slot) {
                            if (slots[otherSlot].alpha == x) {
                                taken = true;
                                break;
                            }
                        }
                    }
                    if (!taken) {
                        slot.alpha = x;
                        slot.bitmap = new WeakReference<Bitmap>(tileBitmaps.get(x));
                        slotUsed[x] = true;
                        return;
                    }
                    ++count;
                    if (count >= 10) {
                        slot.bitmap = null;
                        slot.alpha = -1;
                        return;
                    }
                }
            } else {
                slot.bitmap = null;
                slot.alpha = -1;
            }
        }
    }

    /**
     * Builds the nine slots once, laid out like the static grid: with textScale 1.5 and tileSize
     * 180, x and y each take 4, 64 and 124. First changes are staggered by up to 5.5 s.
     */
    private void hasLaunchData() {
        final float step = Math.round(tileSize / 3.0f);
        if (null == slots) {
            slots = new CacheSlot[9];
            int x = (int) (LauncherState.textScale * 4.0f / 1.5f);
            int y = (int) (LauncherState.textScale * 4.0f / 1.5f);
            for (int i = 0; i < slots.length; i++) {

                final CacheSlot slot = new CacheSlot(this);
                slot.targetX = x;
                slot.targetY = y;
                slot.state = FadeState2.NONE;
                slot.alpha = -1;


                x += step;
                if (x >= tileSize - 8) {
                    x = (int) (LauncherState.textScale * 4.0f / 1.5f);
                    y += step;
                }

                slot.startTime = System.currentTimeMillis() + ((long) ((Math.random() * 5500.0)));
                slots[i] = slot;

            }
        }
    }

    /**
     * Stores the id as one long in foldertile_<tileId>; write failures are ignored.
     */
    public void saveFolderId(final Context context) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new BufferedOutputStream(
                    context.openFileOutput("foldertile_" + tileId, Context.MODE_PRIVATE)));
            oos.writeLong(folderId);
            Log.i("gllauncher", "wrote " + folderId);
        } catch (Exception e) {
        } finally {
            if (null != oos)
                try {
                    oos.close();
                } catch (Exception e) {
                }
        }

    }

    /**
     * If the file is missing or unreadable, folderId keeps its previous value.
     */
    public void loadFolderId(final Context context) {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new BufferedInputStream(
                    context.openFileInput("foldertile_" + tileId)));
            folderId = ois.readLong();
            Log.i("gllauncher", "read " + folderId);
        } catch (Exception e) {
        } finally {
            if (null != ois)
                try {
                    ois.close();
                } catch (Exception e) {
                }
        }

    }

    /**
     * A folderId of 0 or less never matches, leaving folderItem null. With content hidden the icon
     * is recycled after 500 ms; otherwise a found folder posts a FolderIconStarter after 2750 ms.
     * Each call posts a new runnable.
     */
    private void updateFolderItem() {
        folderItem = null;
        if (folderId > 0) {
            List<FolderItem> folders = TileDatabase.getInstance(view.getContext()).loadFolders(view.getContext());
            for (FolderItem f : folders) {
                if (f.id == folderId) {
                    folderItem = f;
                    break;
                }
            }
        }
        if (!showContent) {
            view.postDelayed(new BitmapRecycler(this), 500);
        } else if (null != folderItem) {
            view.postDelayed(new FolderIconStarter(this), 2750);
        }
    }

    /**
     * Recycles and drops the content bitmaps, then resolves the folder again. Slots may still hold
     * weak references to the recycled bitmaps, which the draw loop skips.
     */
    public void initMatrices() {
        if (null != tileBitmaps) {
            for (Bitmap b : tileBitmaps) {
                BitmapUtil.recycleBitmap(b);
            }
            tileBitmaps.clear();
            tileBitmaps = null;
        }
        updateFolderItem();
    }

    @Override
    public void deleteFiles() {
        super.deleteFiles();
        List<Bitmap> bitmaps = tileBitmaps;
        // The field is swapped for an empty list before the old bitmaps are recycled, so later
        // ticks find nothing to show.
        tileBitmaps = new ArrayList<Bitmap>();
        if (null != bitmaps) {
            for (Bitmap bitmap : bitmaps)
                if (null != bitmap && !bitmap.isRecycled()) {
                    BitmapUtil.recycleBitmap(bitmap);
                }
            bitmaps.clear();
        }
        view.getContext().deleteFile("foldertile_" + tileId);
        view.getContext().deleteFile("tile_" + tileId + "_foldersettings");
    }

    /**
     * The int reaches the base saveTileColor as the colour.
     */
    public FolderTile withContext(final Context context, final int size) {
        return (FolderTile) super.saveTileColor(context, size);
    }

    /**
     * Takes the three settings from the extras, where a missing boolean reads as false. They are
     * written in the order loadCounter reads them, and the fields change even if the write fails.
     */
    public FolderTile applyIntent(final Context context, final Intent intent) {
        applyVisuals(context, intent.getExtras());
        ObjectOutputStream oos = null;
        try {
            showContent = intent.getExtras().getBoolean("showContent");
            animate = intent.getExtras().getBoolean("animate");
            themeProvider = intent.getExtras().getString("themeProvider");
            oos = new ObjectOutputStream(new BufferedOutputStream(context.openFileOutput("tile_" + tileId + "_foldersettings",
                    Context.MODE_PRIVATE)));
            oos.writeBoolean(showContent);
            oos.writeBoolean(animate);
            oos.writeUTF(themeProvider == null ? "" : themeProvider);
        } catch (Exception e) {
            Log.e("gllauncher", "Failed to write folder settings.", e);
        } finally {
            if (null != oos) {
                try {
                    oos.close();
                } catch (Exception e) {
                }
            }
        }
        return this;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    @Override
    public void openEditor() {
        // The settings screen returns under request code 901; the context must be an Activity.
        final Activity c = (Activity) view.getContext();
        final Intent intent = new Intent(c, FolderTileSettings.class);
        intent.putExtra("id", getTileId());
        c.startActivityForResult(intent, 901);
    }

    @Override
    public void tick(boolean animationsEnabled) {
        buildJumpAnimation();
    }

}
