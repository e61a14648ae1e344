/*
 * Shows the user's picked pictures as a slideshow on a 2x1 tile. writeUriList saves the picked Uri
 * list and a tile-sized PNG copy of each readable picture, numbered from 0 with no gaps. buildIcon
 * draws the PNG at index current, with the title on top. tick advances current every SLIDE_TIME
 * while the tile is on screen and wraps to 0 at the first missing file. deleteFiles removes the
 * same numbered run.
 */
package info.wellavan.launcher7.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.anim.TileListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The picture hub (kind 24): a 2x1 slideshow of the pictures the user picked, with the title in
 * the tile's text colour. The pictures are imported once (writeUriList) into the tile's own files.
 */
public class PictureTile extends AppTile implements TileListener {

	/**
	 * Each picture stays this long before the next one is shown.
	 */
	private static final long SLIDE_TIME = 5000L;
	/**
	 * Index of the stored picture file being shown. It is reset to 0 after each import.
	 */
	private int current;
	/**
	 * The time of the last switch. It starts at 0, so the first on-screen tick already moves on to
	 * picture 1 if it exists.
	 */
	private long shownAt;

	public PictureTile(TestView view, int id, int x, int y, String title, String activity, String pkg, int type) {
		super(view, id, x, y, 0, title, activity, pkg, null, false, type);
	}

	public PictureTile(int id, int x, int y, String title, String activity, String pkg, int type) {
		super(id, x, y, 0, title, activity, pkg, null, false, type);
	}

	private String uriListFileName() {
		return "tile_" + tileId + "_uris";
	}

	private String pictureFileName(int index) {
		return "tile_" + tileId + "_pic" + index + ".png";
	}

	/**
	 * Stores the list and a copy of each picture, scaled to the tile; pictures that can't be read
	 * are left out. Runs off the UI thread.
	 */
	public void writeUriList(Context context, ArrayList<Uri> uris) {
		// Deletes pic0, pic1 and so on until the first file that is missing. This works only
		// because the stored pictures are numbered without gaps.
		for (int i = 0; context.deleteFile(pictureFileName(i)); i++);
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new BufferedOutputStream(context.openFileOutput(uriListFileName(), Context.MODE_PRIVATE)));
			out.writeInt(uris.size());
			for (Uri uri : uris) {
				out.writeUTF(uri.toString());
			}
		} catch (Exception e) {
			Log.e("gllauncher", "Failed to write picture list", e);
		} finally {
			if (out != null) try { out.close(); } catch (Exception e) {}
		}
		// index counts stored files, not list entries. For three Uris where the second can't be
		// read, the files are pic0 and pic1.
		int index = 0;
		for (Uri uri : uris) {
			Bitmap picture = loadFromUriWithoutCache(context, uri, tileId, true, transform);
			if (picture == null || picture.isRecycled()) {
				continue;
			}
			// Scaled to the tile's item width by tileSize, so that buildIcon only needs to stretch
			// it into the blank icon.
			Bitmap scaled = Bitmap.createScaledBitmap(picture, getItemSize(), tileSize, true);
			OutputStream os = null;
			try {
				os = new BufferedOutputStream(context.openFileOutput(pictureFileName(index), Context.MODE_PRIVATE));
				scaled.compress(Bitmap.CompressFormat.PNG, 100, os);
				// Incremented only after a successful compress, so a failed write does not leave a
				// gap in the numbering.
				index++;
			} catch (Exception e) {
				Log.e("gllauncher", "Failed to store picture " + uri, e);
			} finally {
				if (os != null) try { os.close(); } catch (Exception e) {}
			}
			// createScaledBitmap may return the source itself, so the scaled copy is recycled
			// separately only when it is a different bitmap.
			if (scaled != picture) BitmapUtil.recycleBitmap(scaled);
			// The application's default icon is never recycled here.
			if (picture != ((Launcher7App) context.getApplicationContext()).getDefaultIcon()) BitmapUtil.recycleBitmap(picture);
		}
		current = 0;
	}

	/**
	 * The pictures as picked; empty when none are stored.
	 */
	public ArrayList<Uri> readUriList(Context context) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new BufferedInputStream(context.openFileInput(uriListFileName())));
			// On a read failure, the Uris read so far stay in the returned list.
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				uris.add(Uri.parse(in.readUTF()));
			}
		} catch (Exception e) {
			Log.w("gllauncher", "No picture list for " + tileId);
		} finally {
			if (in != null) try { in.close(); } catch (Exception e) {}
		}
		return uris;
	}

	@Override
	public void deleteFiles() {
		super.deleteFiles();
		for (int i = 0; view.getContext().deleteFile(pictureFileName(i)); i++);
		view.getContext().deleteFile(uriListFileName());
	}

	@Override
	protected Bitmap buildIcon() {
		Bitmap bitmap = blankIcon();
		if (bitmap == null) return null;
		Canvas canvas = new Canvas(bitmap);
		Paint paint = createPaint();
		Bitmap picture = null;
		// When the file is missing, the icon is left as the blank background with the title.
		if (view.getContext().getFileStreamPath(pictureFileName(current)).exists()) {
			BufferedInputStream in = null;
			try {
				in = new BufferedInputStream(view.getContext().openFileInput(pictureFileName(current)));
				picture = BitmapUtil.decodeStream(in);
			} catch (Exception e) {
				Log.w("gllauncher", "Failed to read picture " + current, e);
			} finally {
				if (in != null) try { in.close(); } catch (Exception e) {}
			}
		}
		if (picture != null) {
			canvas.drawBitmap(picture, new Rect(0, 0, picture.getWidth(), picture.getHeight()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
			// The picture is decoded again on every build and freed right after it is drawn.
			BitmapUtil.recycleBitmap(picture);
		}
		if (title != null) {
			paint.setColor(textColor);
			paint.setTextSize(view.largeTiles ? dp(20) : dp(22));
			canvas.drawText(title, dp(8), tileSize - dp(8), paint);
		}
		return bitmap;
	}

	/**
	 * Moves to the next stored picture once the current one has been shown long enough.
	 */
	@Override
	public void tick(boolean onScreen) {
		long now = System.currentTimeMillis();
		// Off-screen ticks neither advance the picture nor reset the timer.
		if (!onScreen || now - shownAt < SLIDE_TIME) {
			return;
		}
		shownAt = now;
		int next = current + 1;
		// Wraps around: with three pictures and current 2, pic3 is missing, so next becomes 0.
		if (!view.getContext().getFileStreamPath(pictureFileName(next)).exists()) {
			next = 0;
		}
		// With one stored picture or none, next equals current, so the icon is not rebuilt.
		if (next != current) {
			current = next;
			recycleIconAndNull();
			view.postInvalidate();
		}
	}
}
