package info.wellavan.launcher7.tiles;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;

import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.AesCrypto;
import info.wellavan.launcher7.database.EncryptionKey;
import info.wellavan.launcher7.database.ShortcutRecord;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The mail tile (kind 21), also used for shortcut cubes: up to four faces, each with its own
 * shortcut, colour, icon and background. Face 1 (the one in front at rest) shows the mailbox's
 * unread count, face 2 the latest message. The shortcut-named methods are the cube's face methods
 * as the mail settings screen calls them.
 */
public class MailTile extends CubeView {

	private int unreadCount;
	private String latestSender;
	private String latestSubject;

	public MailTile(TestView view, int id, int x, int y, String title, String activity, String pkg, String iconUri, int type) {
		super(view, id, x, y, 0, title, activity, pkg, iconUri, type);
	}

	public MailTile(int id, int x, int y, String title, String activity, String pkg, String iconUri, int type) {
		super(id, x, y, 0, title, activity, pkg, iconUri, type);
	}

	/**
	 * Stores the mailbox's face settings: the last unread count, then flip and cube as ints (1 =
	 * on), as the mail settings screen reads them back.
	 */
	public static String mailboxStoreName(int id) {
		return "tile_" + id + ".mailstore";
	}

	public MailTile setup(Context context, int color) {
		return (MailTile) saveTileColor(context, color);
	}

	/**
	 * Takes the flip and cube options of the settings screen's result and stores them, and the
	 * account, when the result has one, as MailService.loadMailbox reads it back.
	 */
	public MailTile applyIntent(Context context, Intent data) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(context.openFileOutput(mailboxStoreName(tileId), Context.MODE_PRIVATE));
			out.writeInt(unreadCount);
			out.writeInt(data.getBooleanExtra("enableFlip", false) ? 1 : 0);
			out.writeInt(data.getBooleanExtra("enableCube", false) ? 1 : 0);
			if (data.getStringExtra("mailboxType") != null) {
				saveMailbox(context, data);
			}
		} catch (Exception e) {
			Log.e("gllauncher", "Failed to write mailbox store", e);
		} finally {
			if (out != null) try { out.close(); } catch (Exception e) {}
		}
		return this;
	}

	/**
	 * Writes "tile_<id>.mailbox": type, user, the password encrypted with the application's key,
	 * then the IMAP or the Exchange fields.
	 */
	private void saveMailbox(Context context, Intent data) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("tile_" + tileId + ".mailbox", Context.MODE_PRIVATE));
		try {
			String type = data.getStringExtra("mailboxType");
			byte[] password = AesCrypto.encrypt2((EncryptionKey) context.getApplicationContext(), data.getStringExtra("password"));
			out.writeUTF(type);
			out.writeUTF(data.getStringExtra("userName"));
			out.writeInt(password.length);
			out.write(password);
			if ("EXCHANGE".equals(type)) {
				out.writeUTF(data.getStringExtra("serverName"));
				out.writeUTF(data.getStringExtra("domainName"));
				out.writeInt(data.getIntExtra("pollingInterval", 1));
				out.writeUTF(data.getStringExtra("serviceUrl"));
			} else {
				out.writeUTF(data.getStringExtra("imapPath"));
				out.writeUTF(data.getStringExtra("serverName"));
				out.writeInt(data.getIntExtra("serverPort", 143));
				out.writeBoolean(data.getBooleanExtra("useSSL", false));
				out.writeInt(data.getIntExtra("pollingInterval", 1));
			}
		} finally {
			out.close();
		}
	}

	@Override
	public void initialize(Context c, TestView v) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(c.openFileInput(mailboxStoreName(tileId)));
			unreadCount = in.readInt();
		} catch (Exception e) {
			unreadCount = 0;
		} finally {
			if (in != null) try { in.close(); } catch (Exception e) {}
		}
		super.initialize(c, v);
	}

	/**
	 * Reads the tile's files again and rebuilds its faces.
	 */
	public void reload(Context context) {
		initialize(context, view);
	}

	public void setUnreadCount(int count) {
		unreadCount = count;
		refreshFaces();
	}

	public void setLatestMessage(String sender, String subject) {
		latestSender = sender;
		latestSubject = subject;
		refreshFaces();
	}

	/**
	 * Has the mail service follow this tile's mailbox; one that it follows already keeps its
	 * polling interval and has its unread count sent again.
	 */
	public void wakeMailbox() {
		((Launcher7App) view.getContext().getApplicationContext()).getMailService().markRead(tileId);
	}

	public void loadShortcuts(Context context) {
		loadCounter(context);
	}

	public ShortcutRecord getShortcut(int position) {
		return getFaceInfo(position);
	}

	public void setShortcut(int position, Intent.ShortcutIconResource icon, Intent intent, String title, String faceTitle) {
		setFaceLaunch(position, icon, intent, title, faceTitle);
	}

	public void setFaceColor(int position, boolean set, int color) {
		setFaceFlags(position, set, color);
	}

	public void setFaceIcon(int position, boolean set, String path) {
		setFaceIconPath(position, set, path);
	}

	public void setFaceBackground(int position, boolean set, String path) {
		setFaceBackPath(position, set, path);
	}

	/**
	 * Saves the faces; their cached pictures are dropped, so changed icons or backgrounds show.
	 */
	public void saveShortcuts(Context context) {
		for (int i = 0; i < faceInfos.length; i++) {
			context.deleteFile(faceCacheName(i, false));
			context.deleteFile(faceCacheName(i, true));
		}
		saveLaunchInfo(context);
	}

	private String faceCacheName(int face, boolean back) {
		return "tile_" + tileId + (back ? "_faceback" : "_face") + face + ".png";
	}

	private void refreshFaces() {
		for (int i = 0; i < faceCanvases.length; i++) {
			if (faceCanvases[i] != null) {
				prepareFace(i);
			}
		}
		if (view != null) {
			view.postInvalidate();
		}
	}

	/**
	 * Unlike the plain cube, each face gets its own picture: the face colour (or the tile's), its
	 * background and icon, the title, and the mailbox data on faces 1 and 2.
	 */
	@Override
	protected void prepareFace(int index) {
		if (view == null || faceBitmaps[index] == null || faceBitmaps[index].isRecycled()) {
			super.prepareFace(index);
			return;
		}
		Canvas canvas = new Canvas(faceBitmaps[index]);
		faceCanvases[index] = canvas;
		ShortcutRecord face = faceInfos[index];
		Context context = view.getContext();
		int size = tileTileWidthHeight;
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		canvas.drawColor(face.faceHasColor ? face.faceColor : tileColor);
		Paint paint = createPaint();
		Bitmap back = loadBackFaceBitmap(context, index, faceCacheName(index, true));
		if (back != null && !back.isRecycled()) {
			canvas.drawBitmap(back, new Rect(0, 0, back.getWidth(), back.getHeight()), new Rect(0, 0, size, size), paint);
		}
		Bitmap faceIcon = loadFaceBitmap(context, index, faceCacheName(index, false));
		if (faceIcon != null && !faceIcon.isRecycled()) {
			Rect r = new Rect(0, 0, size / 2, size / 2);
			r.offset(size / 4, (int) (size / 4 - dp(8)));
			canvas.drawBitmap(faceIcon, new Rect(0, 0, faceIcon.getWidth(), faceIcon.getHeight()), r, paint);
		}
		paint.setColor(textColor);
		if (index == 1 && unreadCount > 0) {
			paint.setTextSize(dp(60));
			String count = Integer.toString(unreadCount);
			canvas.drawText(count, size - dp(8) - paint.measureText(count), size / 2f + dp(20), paint);
		} else if (index == 2 && latestSender != null) {
			paint.setTextSize(dp(22));
			canvas.drawText(latestSender, dp(8), dp(30), paint);
			if (latestSubject != null) {
				paint.setTextSize(dp(18));
				canvas.drawText(latestSubject, dp(8), dp(56), paint);
			}
		}
		String faceTitle = face.className != null && face.className.length() > 0 ? face.className : title;
		if (faceTitle != null) {
			paint.setTextSize(dp(22));
			canvas.drawText(faceTitle, dp(8), size - dp(8), paint);
		}
	}
}
