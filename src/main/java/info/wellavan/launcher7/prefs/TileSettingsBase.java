/*
 * Base activity for tile settings screens: it wires the shared color, icon and background controls
 * to small listener objects that call back into its protected methods, and holds the chosen tile
 * color, text color, icon URL and background URL. Pickers are started for a result with distinct
 * request codes (7583 and 8423 for the icon, 7683 and 8523 for the background, 333 for stock
 * accents), and onActivityResult folds each result back into that state and its labels. Subclasses
 * set tile when editing, call initViews, and later use putTileExtras to pack the state into their
 * result intent.
 */
package info.wellavan.launcher7.prefs;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.att.preference.colorpicker.ColorPickerDialog;
import com.att.preference.colorpicker.OnColorChangedListener;
import com.att.preference.colorpicker.AlphaPatternDrawable;
import com.taltelio.android.wp7ui.widget.WPCheckBox;
import com.taltelio.android.wp7ui.widget.WPTextBox;

import info.wellavan.launcher7.AccentPicker;
import info.wellavan.launcher7.BaseActivity;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Menu2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.tiles.Tile;

public abstract class TileSettingsBase extends BaseActivity {

	protected ImageView colorPreview;
	protected ImageView textColorPreview;
	protected TextView iconLabel;
	protected Button changeColorButton;
	protected WPTextBox titleBox;
	/**
	 * ARGB tile color; starts at TestView.backgroundColor and is replaced by picks, resets or the
	 * edited tile's color.
	 */
	protected int tileColor;
	/**
	 * ARGB text color; -1 is opaque white (0xFFFFFFFF), the default.
	 */
	protected int textColor;
	/**
	 * Icon location as a URI string; written to the result only while the icon checkbox is
	 * checked.
	 */
	protected String iconUrl;
	
	protected TextView backgroundText;
	
	/**
	 * Tile being edited, or null for a new one; initViews reads it, so it must be set before that
	 * call.
	 */
	protected Tile tile = null;
	/**
	 * Background image URI string; null or empty means no background.
	 */
	protected String bitmapUrl = null;
	protected boolean iconChosen = false;
	
	protected WPCheckBox iconCheckBox = null;
	protected CheckBox backgroundCheckBox = null;
	protected LinearLayout iconOptions = null;
	protected TextView backgroundSummary = null;
	protected LinearLayout backgroundOptions = null;
	
	protected void initViews(View root) {
		
		colorPreview = (ImageView)root.findViewById(Id.colorpicker);
		textColorPreview = (ImageView)root.findViewById(Id.textcolorpicker);
		iconLabel = (TextView)root.findViewById(Id.tileIconText);
		titleBox = (WPTextBox)root.findViewById(Id.tileTitle);
		backgroundText = (TextView)root.findViewById(Id.tileBackground);
	
		// Pattern backdrop behind the swatch image, sized 5dp in pixels (10 px at density 2).
		AlphaPatternDrawable sd = new AlphaPatternDrawable((int)(5*getResources().getDisplayMetrics().density));
		colorPreview.setBackgroundDrawable(sd);
		colorPreview.setImageBitmap(createSwatch(TestView.backgroundColor));
		tileColor = TestView.backgroundColor;

		sd = new AlphaPatternDrawable((int)(5*getResources().getDisplayMetrics().density));
		textColorPreview.setBackgroundDrawable(sd);
		textColorPreview.setImageBitmap(createSwatch(-1));
		textColor = -1;
		
		backgroundCheckBox = (CheckBox)root.findViewById(Id.useBkgImage);
		View optionsContainer = root.findViewById(Id.bmapoptionscontainer);
		// Background options start hidden; they reappear when the checkbox is checked or the
		// edited tile already has a background.
		optionsContainer.setVisibility(View.GONE);
		backgroundSummary = (TextView)root.findViewById(Id.tileBackground);
		backgroundOptions = (LinearLayout)root.findViewById(Id.tilebkgOptions);
		
		backgroundCheckBox.setOnCheckedChangeListener(new BackgroundToggleListener(this, optionsContainer));
		
		/**
		 * Icon options
		 */
		iconCheckBox = (WPCheckBox)root.findViewById(Id.useIcon);
		iconOptions = (LinearLayout)root.findViewById(Id.iconOptions);
		// Icon options start checked and visible before the listener is attached, so no toggle
		// callback fires for this initial state.
		iconCheckBox.setChecked(true);
		iconOptions.setVisibility(View.VISIBLE);
		
		iconCheckBox.setOnCheckedChangeListener(new IconToggleListener(this));
		
		Button resetButton = (Button)root.findViewById(Id.resetColor);
		resetButton.setOnClickListener(new ResetColorListener(this));
		
		changeColorButton = (Button)root.findViewById(Id.changeColor);
		// Registering lets openColorMenu open this button's context menu; a long press on it opens
		// the same menu.
		this.registerForContextMenu(changeColorButton);
		changeColorButton.setOnClickListener(new ChangeColorListener(this));
	
		Button textColorButton = (Button)root.findViewById(Id.changeTextColor);
		textColorButton.setOnClickListener(new ChangeTextColorListener(this));
		
		Button button = (Button)root.findViewById(Id.selectStock);
		button.setOnClickListener(new StockIconListener(this));
		
		button = (Button)root.findViewById(Id.selectBonus);
		button.setOnClickListener(new BonusIconListener(this));
		
		button = (Button)root.findViewById(Id.selectSd);
		button.setOnClickListener(new IconImagePickListener(this));
		
		// background handlers
		
		button = (Button)root.findViewById(Id.selectStock2);
		button.setOnClickListener(new StockBackgroundListener(this));
		
		button = (Button)root.findViewById(Id.selectBonus2);
		button.setOnClickListener(new BackgroundBonusIconListener(this));
		
		button = (Button)root.findViewById(Id.selectSd2);
		button.setOnClickListener(new BackgroundImagePickListener(this));

		// Editing an existing tile overwrites the defaults set above with its stored values and
		// refreshes both labels and swatches.
		if(tile != null) {
			
			tileColor = tile.getTileColor();
			textColor = tile.textColor;
			bitmapUrl = tile.bitmapUrl;
			iconUrl = tile.getShortcutLabel();
			iconChosen = true;
			updateIconLabel();
			updateBackgroundLabel();
			colorPreview.setImageBitmap(createSwatch(tileColor));
			textColorPreview.setImageBitmap(createSwatch(textColor));
			
			titleBox.setText(tile.title);
			if(bitmapUrl != null) {
				backgroundCheckBox.setChecked(true);
				optionsContainer.setVisibility(View.VISIBLE);
			}
		} else {
			// For a new tile the label only changes if iconUrl was already set, since
			// updateIconLabel ignores null.
			updateIconLabel();
		}
	}
	
	/**
	 * Builds a square swatch of the given color with a gray border.
	 */
	protected Bitmap createSwatch(int color) {
		
		// Side length is 31dp in pixels; at density 2, w = 62, so indices 0-1 and 60-61 on each
		// edge are gray and the inner 58x58 square takes the color.
		int w = (int)(31*getResources().getDisplayMetrics().density);
		Bitmap bmp = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
		
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		
		for(int i=0;i<width;i++) {
			// Only the triangle j >= i is visited and each pixel is mirrored to (j, i); this is
			// valid because the border test is symmetric in i and j, and diagonal pixels are set
			// once.
			for(int j=i;j<height;j++) {
				
				int pixel = i > 1 && j > 1 && i < width-2 && j < height-2 ? color : 0xff888888;
				bmp.setPixel(i, j, pixel);
				if(i != j) bmp.setPixel(j, i, pixel);
			}
		}
		
		return bmp;
	}
	
	/**
	 * Opens StockIconBrowser on the bundled myicons asset folder; the choice comes back as the
	 * filename extra under requestCode.
	 */
	protected void browseMyIcons(int requestCode) {

		Intent newIntent = new Intent(this, StockIconBrowser.class);
		newIntent.putExtra("uri", "file:///android_asset/myicons");
		newIntent.putExtra("name", "myicons");
		startActivityForResult(newIntent, requestCode);
	}
	
	/**
	 * Same as browseMyIcons but over the bundled bonus asset folder.
	 */
	protected void browseBonusIcons(int requestCode) {

		Intent newIntent = new Intent(this, StockIconBrowser.class);
		newIntent.putExtra("uri", "file:///android_asset/bonus");
		newIntent.putExtra("name", "bonus");
		startActivityForResult(newIntent, requestCode);
	}

	/**
	 * Lets any app offering images return one; its URI is read from the result data in
	 * onActivityResult.
	 */
	protected void pickImage(int requestCode) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(i, requestCode);
	}	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenu.ContextMenuInfo menuInfo) {
		
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		
		// Only the change-color button gets the color menu; other registered views get only what
		// super adds.
		if(v.getId() == Id.changeColor) {			
			inflater.inflate(Menu2.colormenu, menu);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Stock accents start AccentPicker, whose selectedColor comes back under request 333;
		// custom color opens a dialog that reports through TileColorCallback. Returning true marks
		// the item handled.
		if(item.getItemId() == Id.stockaccents) {
			
			Intent intent = new Intent(this, AccentPicker.class);
			intent.putExtra("itemPos", 0);
			intent.putExtra("globalColor", false);
			startActivityForResult(intent, 333);
		} else if(item.getItemId() == Id.customcolor) {
			showCustomColorPicker();
		} else {
			return super.onContextItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Reads selectedColor from the accent picker result; a missing key reads as 0 by
	 * Bundle.getInt's default.
	 */
	private void applyPickedColor(Intent values) {
		Bundle b = values.getExtras();
		tileColor = b.getInt("selectedColor");
		colorPreview.setImageBitmap(createSwatch(tileColor));
	}
	
	protected void openColorMenu() {
		openContextMenu(changeColorButton);
	}
	
	private void showCustomColorPicker() {
		
		ColorPickerDialog d = new ColorPickerDialog(this, tileColor);
		d.setAlphaSliderVisible(true);
		d.setOnColorChangedListener(new TileColorCallback(this));
		d.show();
	}
	
	/**
	 * Same dialog as showCustomColorPicker, starting from tileColor, but the caller chooses who
	 * receives the picks.
	 */
	protected void showColorPicker(OnColorChangedListener callback) {
		
		ColorPickerDialog d = new ColorPickerDialog(this, tileColor);
		d.setAlphaSliderVisible(true);
		d.setOnColorChangedListener(callback);
		d.show();
	}	

	
	protected void showTextColorPicker() {

		ColorPickerDialog d = new ColorPickerDialog(this, textColor);
		d.setAlphaSliderVisible(true);
		d.setOnColorChangedListener(new TextColorCallback(this));
		d.show();		
	}	
	
	protected void setTextColor(int color) {
		
		this.textColor = color;
		textColorPreview.setImageBitmap(createSwatch(color));
	}	
	
	/**
	 * Packs the shared state into a result intent; iconUrl is left out while the icon box is
	 * unchecked, and bitmapUrl is always put, null when there is no background.
	 */
	protected void putTileExtras(Intent intent) {
		intent.putExtra("tileColor", tileColor);
		if(this.iconCheckBox.isChecked()) {
			intent.putExtra("iconUrl", iconUrl);
		}
		intent.putExtra("tileTitle", titleBox.getText().toString());
		intent.putExtra("bitmapUrl", bitmapUrl);
		intent.putExtra("textColor", textColor);
	}
	
	protected void updateIconLabel() {
		if(iconUrl != null) {
			Uri uri = Uri.parse(iconUrl);
		
			String str = uri.getLastPathSegment();
			String prefix = getResources().getString(StringResources.tileIcon);
			prefix += " (" + str + ")";
		
			iconLabel.setText(prefix);
		}
	}
	
	protected void updateBackgroundLabel() {
	
		String prefix = getResources().getString(StringResources.tileBackground);
		// Null and empty both show the bare prefix, so a cleared background reads the same as
		// none.
		if(bitmapUrl == null || "".equals(bitmapUrl)) {
			backgroundText.setText(prefix);
			return;
		}
		
		Uri uri = Uri.parse(bitmapUrl);
	
		String str = uri.getLastPathSegment();
		prefix += " (" + str + ")";
	
		backgroundText.setText(prefix);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed pickers leave all state unchanged.
		if(resultCode == RESULT_OK) {
			Uri uri;
			String str;
			String prefix;
			
			switch(requestCode) {
			// Browser results carry the chosen asset's URI string in the filename extra.
			case 7583:
				iconUrl = data.getExtras().getString("filename");
				iconChosen = true;
				updateIconLabel();
				break;
			case 7683:
				bitmapUrl = data.getExtras().getString("filename");
				updateBackgroundLabel();
				break;
			// File URIs carry their own name, so the label uses the last path segment; other URIs
			// are looked up in MediaStore, where column 1 of the projection is DISPLAY_NAME. If no
			// row comes back, iconUrl is still updated but the label keeps its old text.
			case 8423:
				uri = data.getData();
				if(uri != null) {
				
					iconUrl = uri.toString();
					iconChosen = true;
				
					if(uri.toString().startsWith("file://")) {
						updateIconLabel();
						// Returning here is enough because nothing runs after the switch.
						return;
					}
					
					String [] proj={MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if(cursor != null && cursor.moveToFirst()) {
						str = cursor.getString(1);
						
						prefix = getResources().getString(StringResources.tileIcon);
						prefix += " (" + str + ")";
						
						iconLabel.setText(prefix);				
					}
				}
				break;
			// Same flow as 8423, applied to bitmapUrl and the background label.
			case 8523:
				if(data != null) {
					uri = null;
					if(data.getData()!=null){
						uri=data.getData();
					}
					
					if(uri != null) {
					
						bitmapUrl = uri.toString();
					
						if(uri.toString().startsWith("file://")) {
							updateBackgroundLabel();
							return;
						}
						
						String [] proj={MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
						Cursor cursor = managedQuery(uri, proj, null, null, null);
						if(cursor != null && cursor.moveToFirst()) {
							str = cursor.getString(1);
							
							prefix = getResources().getString(StringResources.tileBackground);
							prefix += " (" + str + ")";
							
							backgroundText.setText(prefix);
						}
					}
				}
				break;
			// Result of the AccentPicker started from the stock accents menu item.
			case 333:
				if(resultCode == RESULT_OK) {
					applyPickedColor(data);
				}
				break;
			}
		}
	}
}
