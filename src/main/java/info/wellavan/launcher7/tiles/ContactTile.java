/*
 * Draws a contact tile whose photo periodically rolls down to show the contact's name over the
 * tile background, then rolls back up. tick steps a six-state cycle. Hold states wait (seedDelay
 * first, then 5000 ms), and roll states ease offsetY over 1000 ms. Each state change nulls icon so
 * buildIcon repaints the reused tileBitmap. The contact id, title and PNG photo persist in
 * "contacttile_<tileId>.prop", written by onDestroy and read by loadCounter in the same field
 * order. launch opens the contact with a VIEW intent.
 */
package info.wellavan.launcher7.tiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.anim.EaseInterpolator;
import info.wellavan.launcher7.anim.EaseType;
import info.wellavan.launcher7.anim.TileListener;
import info.wellavan.launcher7.prefs.ContactTileSettings;
import info.wellavan.launcher7.views.LauncherState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ContactTile extends ShortcutTile implements TileListener {

    public Bitmap photo;
    /**
     * Contact row id. 0 means no contact, and launch then does nothing.
     */
    public int contactId;
    private Bitmap tileBitmap;
    private Paint tilePaint;
    private Paint fillPaint;
    private Rect srcRect;
    private Rect dstRect;
    /**
     * Vertical offset in px of the photo's top edge: 0 when the photo fills the tile, tileSize
     * when it is pushed fully out. The names are drawn with their baseline here.
     */
    private float offsetY;
    private EaseInterpolator easer;
    /**
     * Wait in ms in HOLD_TOP before the first roll. It stays 0 unless initMatrices runs, in which
     * case the first roll starts on the first tick.
     */
    private int seedDelay;
    private Canvas tileCanvas;
    private ContactScrollState scrollState;
    /**
     * 0 means the cycle has not started. The first tick stamps the current time.
     */
    private long stateStart;
    private Rect textBounds;
    private Rect clipBounds;
    /**
     * Set by flipBack from title. firstName is non-null only together with lastName.
     */
    private String firstName;
    private String lastName;
    private Rect firstNameBounds;
    private Rect lastNameBounds;

    /**
     * Passes an empty intent class and a null package, since launch builds its own contact intent.
     */
    public ContactTile(int tileId, int row, int column, String tileTitle, String intentUri, int textColor) {
        super(tileId, row, column, 0, tileTitle, intentUri, "", null, textColor);
        this.scrollState = ContactScrollState.HOLD_TOP;
        this.seedDelay = 0;
        this.stateStart = 0;
        this.textBounds = new Rect();
        this.clipBounds = new Rect();
        buildJumpAnimation();
    }

    public ContactTile(TestView view, int tileId, int row, int column, String tileTitle, String intentUri, int textColor) {
        super(view, tileId, row, column, 0, tileTitle, intentUri, "", null, textColor);
        this.scrollState = ContactScrollState.HOLD_TOP;
        this.seedDelay = 0;
        this.stateStart = 0;
        this.textBounds = new Rect();
        this.clipBounds = new Rect();
        buildJumpAnimation();
    }

    @Override
    public Tile saveTileColor(Context context, int tileColor) {
        return tintTile(context, tileColor);
    }

    /**
     * Runs from the constructors, so tileSize must already be set by the superclass constructor.
     * The easer uses factor 6 with ease-out.
     */
    private void buildJumpAnimation() {
        this.tilePaint = createPaint();
        // Name text scales with LauncherState.textScale rather than with dp.
        this.tilePaint.setTextSize(18.0f * LauncherState.textScale);
        this.fillPaint = createPaint();
        this.fillPaint.setTextSize(dp(24.0f));
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.tileBitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        this.tileCanvas = new Canvas(this.tileBitmap);
        this.srcRect = new Rect(0, 0, 0, 0);
        this.dstRect = new Rect(0, 0, tileSize, tileSize);
        this.easer = new EaseInterpolator(6.0f, EaseType.EaseOut);
    }

    public void initMatrices() {
        // Math.random() * 4250 truncates to 0..4249, so the delay is 5750..9999 ms and varies per
        // tile.
        this.seedDelay = ((int) (Math.random() * 4250.0d)) + 5750;
        Log.i("ContactTile", "seed set to " + this.seedDelay);
    }

    public ContactTile tintTile(Context context, int tileColor) {
        this.fillPaint.setColor(tileColor);
        // The cast requires the returned Tile to be this ContactTile.
        return (ContactTile) super.saveTileColor(context, tileColor);
    }

    /**
     * flipBack and the paint color read title and textColor after applyVisuals has run with the
     * extras. The photo is then scaled by launchFromData. view must already be set.
     */
    public ContactTile setContact(int id, Bitmap photo, String name, Bundle extras) {
        this.photo = photo;
        this.contactId = id;
        applyVisuals(view.getContext(), extras);
        this.tilePaint.setColor(this.textColor);
        flipBack();
        launchFromData();
        return this;
    }

    @Override
    public void initialize(Context context, TestView view) {
        super.initialize(context, view);
        this.fillPaint.setColor(getTileColor());
        this.tilePaint.setColor(this.textColor);
        loadCounter(context);
    }

    // Reads the contact id, the stored name and the PNG-encoded photo from the tile's settings file.
    void loadCounter(Context context) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new BufferedInputStream(context.openFileInput("contacttile_" + this.tileId + ".prop")));
            this.contactId = in.readInt();
            in.readUTF();
            int length = in.readInt();
            // The bytes are decoded only when some were saved and no usable photo is held.
            // Otherwise they stay unread, which is harmless because nothing follows them.
            if (length > 0 && (this.photo == null || this.photo.isRecycled())) {
                byte[] bytes = new byte[length];
                in.readFully(bytes, 0, length);
                this.photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Dropping icon forces a redraw with the decoded photo.
                this.icon = null;
            }
            flipBack();
            launchFromData();
            hasLaunchData();
        } catch (Exception ex) {
            Log.e("ContactTile", "Failed to read contact tile settings", ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private void hasLaunchData() {
        if (this.backgroundBitmap != null) {
            this.backgroundBitmap = fitToTile(this.backgroundBitmap);
        }
    }

    private void launchFromData() {
        if (this.photo != null) {
            this.photo = fitToTile(this.photo);
        }
    }

    /**
     * Splits title at the first space, so "Ada Lovelace King" gives first "Ada" and last "Lovelace
     * King". A title without a space becomes lastName alone, and a null title leaves both null.
     * Bounds are measured for drawNames.
     */
    private void flipBack() {
        this.firstName = null;
        this.lastName = null;
        if (this.title != null) {
            if (this.title.indexOf(' ') >= 0) {
                String[] parts = this.title.split(" ", 2);
                this.firstName = parts[0].trim();
                this.lastName = parts[1].trim();
                this.firstNameBounds = new Rect();
                this.tilePaint.getTextBounds(this.firstName, 0, this.firstName.length(), this.firstNameBounds);
                this.lastNameBounds = new Rect();
                this.tilePaint.getTextBounds(this.lastName, 0, this.lastName.length(), this.lastNameBounds);
                return;
            }
            this.lastName = this.title.trim();
            this.lastNameBounds = new Rect();
            this.tilePaint.getTextBounds(this.lastName, 0, this.lastName.length(), this.lastNameBounds);
        }
    }

    @Override
    protected Bitmap buildIcon() {
        // After recycleIconOnly, the canvas bitmap is recreated and visuals reloaded, and a
        // recycled photo is read back from the file.
        if (this.tileBitmap == null || this.tileBitmap.isRecycled()) {
            this.tileBitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
            this.tileCanvas = new Canvas(this.tileBitmap);
            loadVisuals(this.view.getContext());
        }
        if (this.photo == null || this.photo.isRecycled()) {
            loadCounter(this.view.getContext());
        }
        this.tileCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        boolean hasPhoto = this.photo != null && !this.photo.isRecycled();
        if (hasPhoto) {
            this.srcRect.right = this.photo.getWidth();
            this.srcRect.bottom = this.photo.getHeight();
        }
        switch (this.scrollState) {
            // The photo alone at the origin. Without a photo the tile stays transparent.
            case HOLD_TOP:
                if (hasPhoto) {
                    this.dstRect.top = 0;
                    this.dstRect.bottom = tileSize;
                    this.tileCanvas.drawBitmap(this.photo, 0.0f, 0.0f, this.tilePaint);
                    break;
                }
                break;
            case ROLL_MIDDLE:
            case ROLL_UP:
            case ROLL_DOWN:
                if (this.backgroundBitmap != null) {
                    // The background is shifted up by tileSize - offsetY so its lower edge meets
                    // the photo's top. With tileSize 200 and offsetY 100, it is drawn at y = -100,
                    // and its lower half fills the top 100 px.
                    this.tileCanvas.drawBitmap(this.backgroundBitmap, 0.0f, ((float) (-tileSize)) + this.offsetY, this.tilePaint);
                } else {
                    // Without a background, the uncovered band from 0 to offsetY is filled with
                    // the tile color.
                    this.tileCanvas.drawRect(0.0f, 0.0f, (float) tileSize, this.offsetY, this.fillPaint);
                }
                drawNames(this.offsetY);
                this.dstRect.top = (int) this.offsetY;
                this.dstRect.bottom = (int) this.offsetY + tileSize;
                if (hasPhoto) {
                    this.tileCanvas.drawBitmap(this.photo, 0.0f, (int) this.offsetY, this.tilePaint);
                    break;
                }
                break;
            case HOLD_MIDDLE:
                if (this.backgroundBitmap != null) {
                    this.tileCanvas.drawBitmap(this.backgroundBitmap, 0.0f, -tileSize / 2.0f, this.tilePaint);
                } else {
                    this.tileCanvas.drawRect(0.0f, 0.0f, (float) tileSize, tileSize / 2.0f, this.fillPaint);
                }
                drawNames(tileSize / 2.0f);
                this.dstRect.top = (int) (tileSize / 2.0f);
                this.dstRect.bottom = (int) (tileSize / 2.0f + tileSize);
                if (hasPhoto) {
                    this.tileCanvas.drawBitmap(this.photo, 0.0f, (int) (tileSize / 2.0f), this.tilePaint);
                    break;
                }
                break;
            // The photo is fully out of view, so only the background or fill is drawn, with the
            // names at the bottom edge.
            case HOLD_DOWN:
                if (this.backgroundBitmap != null) {
                    this.tileCanvas.drawBitmap(this.backgroundBitmap, 0.0f, 0.0f, this.tilePaint);
                } else {
                    this.tileCanvas.drawRect(0.0f, 0.0f, (float) tileSize, (float) tileSize, this.fillPaint);
                }
                drawNames((float) tileSize);
                break;
            default:
                break;
        }
        return this.tileBitmap;
    }

    /**
     * The last name's lowest pixel sits 8 dp above baseline. The first name sits a further 16 dp
     * plus its own height above it. Subtracting bounds.left makes the ink start exactly 8 dp from
     * the left.
     */
    private void drawNames(float baseline) {
        if (!(this.firstName == null && this.lastName == null)) {
            if (this.firstName != null) {
                this.tileCanvas.drawText(this.firstName, ((float) (-this.firstNameBounds.left)) + dp(8.0f), (((((baseline - dp(16.0f)) - ((float) this.firstNameBounds.height())) - ((float) this.lastNameBounds.bottom)) - ((float) this.firstNameBounds.bottom)) - ((float) 0)), this.tilePaint);
            }
            if (this.lastName != null) {
                this.tileCanvas.drawText(this.lastName, ((float) (-this.lastNameBounds.left)) + dp(8.0f), (baseline - dp(8.0f)) - ((float) this.lastNameBounds.bottom), this.tilePaint);
            }
        }
    }

    @Override
    public void deleteFiles() {
        // The settings file is removed before the superclass cleanup.
        this.view.getContext().deleteFile("contacttile_" + this.tileId + ".prop");
        super.deleteFiles();
    }

    @Override
    public void recycleIconOnly() {
        super.recycleIconOnly();
        if (this.photo != null && !this.photo.isRecycled()) {
            BitmapUtil.recycleBitmap(this.photo);
        }
        if (this.tileBitmap != null && !this.tileBitmap.isRecycled()) {
            BitmapUtil.recycleBitmap(this.tileBitmap);
        }
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            BitmapUtil.recycleBitmap(this.backgroundBitmap);
        }
    }

    // Cycles photo -> half-rolled name -> fully rolled background -> back to photo.
    @Override
    public void tick(boolean dimmed) {
        if (this.stateStart == 0) {
            this.stateStart = System.currentTimeMillis();
        }
        switch (this.scrollState) {
            case HOLD_TOP:
                rollMiddle();
                break;
            case HOLD_MIDDLE:
                rollDown();
                break;
            case HOLD_DOWN:
                rollUp();
                break;
            case ROLL_MIDDLE:
                holdMiddle();
                break;
            case ROLL_DOWN:
                holdDown();
                break;
            case ROLL_UP:
                holdTop();
                break;
            default:
                break;
        }
    }

    private void rollMiddle() {
        long now = System.currentTimeMillis();
        if (now - this.stateStart >= ((long) this.seedDelay)) {
            // The roll starts from the photo fully in place.
            this.offsetY = 0.0f;
            this.stateStart = now;
            this.scrollState = ContactScrollState.ROLL_MIDDLE;
            invalidateTile();
        }
    }

    private void holdMiddle() {
        long elapsed = System.currentTimeMillis() - this.stateStart;
        if (elapsed > 1000) {
            this.stateStart = System.currentTimeMillis();
            // The offset snaps to the exact end value, since the last eased frame may stop short
            // of it.
            this.offsetY = tileSize / 2.0f;
            this.scrollState = ContactScrollState.HOLD_MIDDLE;
            invalidateTile();
            return;
        }
        // The offset goes from 0 toward tileSize / 2 as elapsed/1000 runs through the easer.
        // postInvalidate keeps frames coming during the roll.
        this.offsetY = this.easer.ease(((float) elapsed) / 1000.0f) * (tileSize / 2.0f);
        invalidateTile();
        this.view.postInvalidate();
    }

    private void rollDown() {
        long now = System.currentTimeMillis();
        if (now - this.stateStart >= 5000) {
            this.stateStart = now;
            this.scrollState = ContactScrollState.ROLL_DOWN;
            invalidateTile();
        }
    }

    private void holdDown() {
        long elapsed = System.currentTimeMillis() - this.stateStart;
        if (elapsed > 1000) {
            this.offsetY = (float) tileSize;
            this.stateStart = System.currentTimeMillis();
            this.scrollState = ContactScrollState.HOLD_DOWN;
            invalidateTile();
            return;
        }
        // The second roll continues from the half position toward tileSize.
        this.offsetY = (this.easer.ease(((float) elapsed) / 1000.0f) * (tileSize / 2.0f)) + ((float) (tileSize / 2));
        invalidateTile();
        this.view.postInvalidate();
    }

    private void rollUp() {
        long now = System.currentTimeMillis();
        if (now - this.stateStart >= 5000) {
            this.stateStart = now;
            this.scrollState = ContactScrollState.ROLL_UP;
            invalidateTile();
        }
    }

    private void holdTop() {
        long elapsed = System.currentTimeMillis() - this.stateStart;
        if (elapsed > 1000) {
            this.offsetY = 0.0f;
            this.stateStart = System.currentTimeMillis();
            this.scrollState = ContactScrollState.HOLD_TOP;
            invalidateTile();
            return;
        }
        // The roll back moves from tileSize toward 0 as the eased value grows.
        this.offsetY = ((float) tileSize) - (this.easer.ease(((float) elapsed) / 1000.0f) * ((float) tileSize));
        invalidateTile();
        this.view.postInvalidate();
    }

    private void invalidateTile() {
        // Drops the cached icon so it is built again from the new state.
        this.icon = null;
    }

    @Override
    public void launch() {
        if (this.contactId != 0) {
            // The URI is the Contacts content URI with the id appended. If no activity can start
            // it, the error is logged and a short toast is shown.
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, Integer.toString(this.contactId));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            try {
                this.view.getContext().startActivity(intent);
            } catch (Exception e) {
                Log.e("gllauncher", "Failed to launch contact.", e);
                WPToast.makeText(this.view.getContext(), "Failed to start contact :(", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        ObjectOutputStream out = null;
        // The photo is reloaded only when it was recycled, so that it can be encoded again below.
        if (this.photo != null && this.photo.isRecycled()) {
            // recycleIconOnly dropped the photo: it is read back from the file, and the contact
            // id chosen since then stays.
            int id = this.contactId;
            loadCounter(context);
            this.contactId = id;
        }
        try {
            // The file is replaced. The write order must match
            // loadCounter. Any exception is logged and not rethrown.
            out = new ObjectOutputStream(new BufferedOutputStream(context.openFileOutput("contacttile_" + this.tileId + ".prop", Context.MODE_PRIVATE)));
            out.writeInt(this.contactId);
            out.writeUTF(this.title);
            byte[] bytes = null;
            if (this.photo != null && !this.photo.isRecycled()) {
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the bytes.
                this.photo.compress(Bitmap.CompressFormat.PNG, 100, bs);
                bs.flush();
                bs.close();
                bytes = bs.toByteArray();
            }
            if (bytes != null) {
                out.writeInt(bytes.length);
                out.write(bytes, 0, bytes.length);
            } else {
                // A zero length makes loadCounter skip decoding.
                out.writeInt(0);
            }
        } catch (Exception ex) {
            Log.e("ContactTile", "Failed to save contact tile settings.", ex);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public void restoreState(Context context, Bundle extras) {
        applyVisuals(context, extras);
    }

    @Override
    public void rebuildIcon2() {
    }

    @Override
    public void openEditor() {
        // The view's context must be an Activity. The result returns with request code 904,
        // carrying this tile's id as "id".
        Activity activity = (Activity) this.view.getContext();
        Intent intent = new Intent(activity, ContactTileSettings.class);
        intent.putExtra("id", getTileId());
        activity.startActivityForResult(intent, 904);
    }
}
