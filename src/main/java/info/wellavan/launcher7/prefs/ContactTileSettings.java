/*
 * Edits a contact tile on a two-page pivot, with a contact page and a visuals page. When the
 * intent carries a positive "id", onCreate loads the stored tile. A contact picked through request
 * 450 goes through loadContactCursor, which sets contactId, displayName and the photo. An image
 * picked through request 451 is scaled into a tile-sized bitmap by setTileBitmap. saveTile needs
 * both a contact and a photo. It puts them into the result intent, updates the stored tile when
 * one is being edited, and finishes. contactId, contactBitmap and displayName are the state these
 * steps share.
 */
package info.wellavan.launcher7.prefs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.drawables.ButtonDrawable;
import com.taltelio.android.wp7ui.widget.WPButtonView;
import com.taltelio.android.wp7ui.widget.WPTextBox;
import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.ContactTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.AutoTextView;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.views.PivotControl;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Tile editor for a contact tile, which allows user to select a contact to display.
 * Subclassed from {@link TileSettingsBase} to inherit some of the tile editing
 * capabilities and UI.
 * 
 */
public class ContactTileSettings extends TileSettingsBase {

	private WPButtonView selectPhotoButton;

	/**
	 * The photo that is shown and saved. When it is null at startup, both photo buttons are
	 * disabled, and saveTile refuses to save while it stays null.
	 */
	private Bitmap contactBitmap = null;
	private ImageView contactImage;
	private AutoTextView contactFiller;
	private AutoTextView contactNameView;
	/**
	 * 0 means no contact is selected, and saveTile refuses to save while it is 0.
	 */
	int contactId = 0;

	private WPButtonView selectBitmapButton;

	private WPTextBox visualsTitleBox;

	/**
	 * Set only when loadContactCursor reads a contact row, so it stays null if no contact was
	 * loaded; saveTile sends it as the "displayName" extra.
	 */
	private String displayName;
	/**
	 * Read at creation and at every pause, then reapplied on resume, so the theme in effect when
	 * the editor was left is restored on return.
	 */
	private boolean darkTheme=false;

	/**
	 * Shortcut label of the tile when it was loaded; saveTile compares the new label against it to
	 * decide needResize.
	 */
	String savedTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Android only accepts window features before content is added, so this must come ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(Layout2.contacttilesettings);

		setupStatusBar();
		darkTheme=WPTheme.isDark();

		PivotControl pivot=(PivotControl)findViewById(Id.pivot);
		String[] titles=new String[2];
		titles[0]=getResources().getString(
				StringResources.contactText);
		titles[1]=getResources().getString(
				StringResources.visuals);

		View pageOne=getLayoutInflater().inflate(Layout2.contacttilepage1,
												 null);
		View visualsPage=getLayoutInflater().inflate(Layout2.visualspage, null);

		pivot.addPage(pageOne);
		pivot.addPage(visualsPage);

		pivot.setTitles(titles);
		pivot.setActivePage(0);

		LinearLayout imagePanel=(LinearLayout)findViewById(Id.imagecontainer);
		// The border and fill colours swap with the theme: black then white on a dark theme, white
		// then black on a light one.
		imagePanel.setBackgroundDrawable(new ButtonDrawable(
				WPTheme.isDark() ? Color.BLACK : Color.WHITE, !WPTheme.isDark()
						? Color.BLACK : Color.WHITE));

		contactImage=(ImageView)findViewById(Id.contactimage);
		contactFiller=(AutoTextView)findViewById(Id.contactfiller);
		selectPhotoButton=(WPButtonView)findViewById(Id.selectContactPhoto);
		selectBitmapButton=(WPButtonView)findViewById(Id.selectContactBitmap);
		contactNameView=(AutoTextView)findViewById(Id.contactName);
		// Taken from the inflated visuals page view itself rather than looked up through the
		// activity.
		visualsTitleBox=(WPTextBox)visualsPage.findViewById(Id.tileTitle);

		Bundle extras=getIntent().getExtras();
		if (extras!=null) {
			int tileId=extras.getInt("id", 0);
			// Only a positive id loads an existing tile; with 0 or no extras the editor starts
			// empty.
			if (tileId>0) {
				TileDatabase database=TileDatabase
						.getInstance(ContactTileSettings.this);
				Cursor c=database.queryTile(tileId);
				if (c!=null) {
					if (c.moveToFirst()) {
						tile=database.readTile(c);
						tile.initialize(ContactTileSettings.this,
							LauncherState.mainView);
						// The cast assumes the stored tile is a ContactTile; its contact id is
						// used to query the contacts provider for the name.
						contactId=((ContactTile)tile).contactId;
						loadContactCursor(managedQuery(Uri.withAppendedPath(
								ContactsContract.Contacts.CONTENT_URI,
								Integer.toString(contactId)), null, null,
								null, null));
						// This replaces the contact-provider photo that loadContactCursor just
						// decoded, so the tile's own saved picture is what the branch below
						// displays.
						contactBitmap=((ContactTile)tile).photo;
						savedTitle=tile.getShortcutLabel();
					}
					c.close();

				}

			}
		}
		// With no photo, the filler text shows and both photo buttons stay disabled;
		// loadContactCursor enables them once a contact is read.
		if (contactBitmap==null) {
			contactImage.setVisibility(View.GONE);
			contactFiller.setVisibility(View.VISIBLE);
			selectPhotoButton.setEnabled(false);
			selectBitmapButton.setEnabled(false);

		}
		else {
			contactImage.setImageBitmap(contactBitmap);
			contactImage.setVisibility(View.VISIBLE);
			contactFiller.setVisibility(View.GONE);
			selectPhotoButton.setEnabled(true);
			selectBitmapButton.setEnabled(true);

		}
		initViews(visualsPage);
		hideIconOptions(visualsPage);
		WPButtonView selectContact=(WPButtonView)findViewById(Id.selectContact);
		selectContact
				.setOnClickListener(new ContactPickerClickListener(this));

		WPButtonView contactTileButton=(WPButtonView)findViewById(Id.contacttilebutton);
		contactTileButton.setOnClickListener(new ContactSaveClickListener(this));

		selectPhotoButton.setOnClickListener(new ContactClickListener(this));
		selectBitmapButton.setOnClickListener(new ContactTileClickListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only successful results with request code 450 (a picked contact) or 451 (a picked image)
		// are handled here; everything else goes to the base class.
		if (resultCode==Activity.RESULT_OK) {
			if (requestCode==450) {
				handleContactIntent(intent);
			}
			else if (requestCode==451) {
				applyPickedColor(intent);
			}
			else {
				super.onActivityResult(requestCode, resultCode, intent);
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	private void applyPickedColor(Intent intent) {
		if (intent!=null&&intent.getData()!=null) {
			Uri imageUri=intent.getData();
			if (imageUri!=null) {
				if (imageUri.toString().startsWith("file://")) {
					loadBitmapFromFile(imageUri);
				}
				else {
					loadBitmapFromUri(imageUri);
				}
			}
		}
	}

	private void handleContactIntent(Intent intent) {
		Uri contactUri=intent.getData();
		if (contactUri!=null) {
			// The managed cursor is closed and unmanaged by loadContactCursor itself.
			loadContactCursor(managedQuery(contactUri, null, null, null, null));

		}
	}

	private void loadBitmapFromFile(Uri imageUri) {
		InputStream in=null;

		try {
			// The path of a file URI is absolute, so it is opened directly
			in=new BufferedInputStream(new FileInputStream(imageUri.getPath()));

			// If decoding fails this is null; setTileBitmap then throws on getWidth, and the
			// exception is caught and logged below.
			Bitmap bitmap=BitmapFactory.decodeStream(in);

			setTileBitmap(bitmap);
		}
		catch (Exception ex) {
			Log.e("gllauncher", "Failed to read bitmap", ex);
		}
		finally {
			if (in!=null) {
				try {
					in.close();
				}
				catch (Exception ex) {

				}
			}
		}
	}

	private void loadBitmapFromUri(Uri imageUri) {
		try {
			Bitmap bitmap=android.provider.MediaStore.Images.Media
					.getBitmap(getContentResolver(), imageUri);
			setTileBitmap(bitmap);
		}
		catch (OutOfMemoryError ex) {
			Log.e("gllauncher", "No more memory", ex);

			WPToast
					.makeText(ContactTileSettings.this,
							"OUT OF MEMORY!\nUnable to load bitmap, no more memory available.",
							Toast.LENGTH_LONG).show();

		}
		catch (Exception ex) {
			Log.e("gllauncher", "Failed to read from image store", ex);

		}
	}

	/**
	 * Scales the whole source into a square of Tile.tileSize, without keeping the aspect ratio; a
	 * 400x200 picture is stretched to fill the square. The new bitmap is put on the image view
	 * before the source and the previous photo are recycled, so the view never draws a recycled
	 * bitmap.
	 */
	private void setTileBitmap(Bitmap bitmap) {

		Bitmap finalBitmap=Bitmap.createBitmap(Tile.tileSize, Tile.tileSize,
				Config.ARGB_8888);
		Canvas c=new Canvas(finalBitmap);

		Rect src=new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		Rect dest=new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());
		Paint p=new Paint();
		// Filtering smooths the scaled pixels and dithering reduces banding in the copy.
		p.setFlags(Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG);
		c.drawBitmap(bitmap, src, dest, p);

		contactImage.setImageBitmap(finalBitmap);

		// The old photo is kept aside until contactBitmap points at the new one; only then is it
		// recycled, and only if it is not recycled already.
		Bitmap toBeRecycled=contactBitmap;
		contactBitmap=finalBitmap;
		BitmapUtil.recycleBitmap(bitmap);

		if (toBeRecycled!=null&&!toBeRecycled.isRecycled()) {
			BitmapUtil.recycleBitmap(toBeRecycled);
		}

		contactFiller.setVisibility(View.GONE);
		contactImage.setVisibility(View.VISIBLE);

	}

	/**
	 * Reads _ID and DISPLAY_NAME from the first row. A cursor that is null or empty changes
	 * nothing except being closed.
	 */
	void loadContactCursor(Cursor cursor) {
		if (cursor!=null) {
			if (cursor.moveToFirst()) {
				String id=cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				String displayName=cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				try {
					// On a non-numeric id, contactId keeps its previous value and the failure is
					// logged.
					contactId=Integer.parseInt(id);
				}
				catch (Exception ex) {
					Log.w("gllauncher", "Failed to parse contact id " + id, ex);
				}

				InputStream stream=null;
				try {
					Uri contactUri=Uri.withAppendedPath(
							ContactsContract.Contacts.CONTENT_URI, id);
					stream=ContactsContract.Contacts
							.openContactPhotoInputStream(
							getContentResolver(), contactUri);
					if (stream!=null) {
						// A null decode leaves contactBitmap null while the image view keeps its
						// previous picture.
						contactBitmap=BitmapFactory
								.decodeStream(stream);
						if (contactBitmap!=null) {
							contactImage.setImageBitmap(contactBitmap);
							contactImage.setVisibility(View.VISIBLE);
							contactFiller.setVisibility(View.GONE);
						}
					}
					else {
						contactBitmap=null;
						contactImage.setImageBitmap(null);
					}
					// This runs whether or not a photo was found. A contact without a photo still
					// enables the buttons, and saveTile rejects it until a picture is chosen.
					selectPhotoButton.setEnabled(true);
					selectBitmapButton.setEnabled(true);
					contactNameView.setText(displayName);
					visualsTitleBox.setText(displayName);
					this.displayName=displayName;
				}
				catch (Exception ex) {
					Log.e("gllauncher", "Failed to load photo ", ex);
				}
				finally {
					if (stream!=null) {
						try {
							stream.close();
						} catch (Exception ex) {
							// ignore
						}
					}
				}
			}
		}

		// The cursor came from managedQuery, so the activity stops managing it before closing it;
		// otherwise the activity would keep handling a closed cursor.
		if (cursor!=null) {
			stopManagingCursor(cursor);
			cursor.close();

		}
	}

	/**
	 * Redraws contactBitmap into a fresh tile-sized bitmap for the "bitmap" extra and adds
	 * contactId, displayName and the base-class tile extras. When a tile is being edited, it also
	 * copies title, shortcut label, colour, contact id and photo into that tile and writes it
	 * back.
	 */
	final void saveTile() {
		if (contactId==0) {
			WPToast.makeText(this,
					StringResources.errorNoContactSelected,
					Toast.LENGTH_SHORT)
					.show();
		}
		else if (contactBitmap==null) {
			WPToast
					.makeText(this, StringResources.errorNoContactBitmap,
							Toast.LENGTH_SHORT)
					.show();
		}
		else {
			Bitmap finalBitmap=Bitmap.createBitmap(Tile.tileSize, Tile.tileSize,
					Config.ARGB_8888);
			Canvas c=new Canvas(finalBitmap);
			Rect src=new Rect(0, 0, contactBitmap.getWidth(),
					contactBitmap.getHeight());

			Rect dest=new Rect(0, 0, finalBitmap.getWidth(),
					finalBitmap.getHeight());
			Paint p=new Paint();
			p.setFlags(Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG);
			c.drawBitmap(contactBitmap, src, dest, p);

			Intent intent=new Intent();
			putTileExtras(intent);

			intent.putExtra("contactId", contactId);
			intent.putExtra("bitmap", finalBitmap);
			intent.putExtra("displayName", displayName);
			if (tile!=null) {
				intent.putExtra("id", tile.getTileId());
				tile.title=titleBox.getText().toString();
				// The shortcut label becomes iconUrl when the icon box is checked and null
				// otherwise.
				if (iconCheckBox.isChecked()) {
					tile.setShortcutLabel(iconUrl);
				}
				else {
					tile.setShortcutLabel((String)null);
				}

				tile.setTileColor(tileColor);

				boolean needResize=false;
				// needResize is true when the label changes: from null to a value, from a value to
				// null, or between two different values. It stays false when both are null or both
				// are equal.
				if (savedTitle==null) {
					if (tile.getShortcutLabel()!=null) {
						needResize=true;
					}
				}
				else if (!savedTitle.equals(tile.getShortcutLabel())) {
					needResize=true;
				}

				((ContactTile)tile).contactId=ContactTileSettings.this.contactId;
				((ContactTile)tile).photo=contactBitmap;

				TileDatabase.getInstance(ContactTileSettings.this).updateTile(
						tile, 255, needResize);
			}
			contactImage.setImageBitmap(null);
			BitmapUtil.recycleBitmap(contactBitmap);
			setResult(Activity.RESULT_OK, intent);
			// Closes any activity this one started with request code 903 before this editor
			// finishes with its result.
			finishActivity(903);
			finish();
		}
	}

	private void hideIconOptions(View parent) {
		View wallpaperOption=parent.findViewById(Id.useIcon);
		wallpaperOption.setVisibility(View.GONE);
		View wallpaperDescription=parent.findViewById(Id.iconOptions);
		wallpaperDescription.setVisibility(View.GONE);

	}

	@Override
	protected void onPause() {
		// The flag is captured here and set again in onResume.
		super.onPause();
		darkTheme=WPTheme.isDark();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WPTheme.setThemeDark(darkTheme);

	}

}
