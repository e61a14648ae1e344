/*
 * Settings page for a tile's look: title, tile color, text color, icon, background image and a
 * barless hub option, each kept as a flag plus a value in plain fields. newInstance fills the
 * fields with defaults for a new tile or from the stored tile; onCreateView restores any saved
 * bundle over them, and onViewCreated copies them into the switches, wires the listener classes
 * and draws the previews. Switch and picker listeners write straight back into the same fields.
 * Icon and background share one context menu, so menuMode records which of them the next asset,
 * file or stock pick applies to.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.WelvoVik.HoloEverywhere.HoloSwitch;
import com.att.preference.colorpicker.ColorPickerDialog;
import com.taltelio.android.wp7ui.WPTheme;

import info.wellavan.launcher7.AccentPicker;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.Menu2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.prefs.GenericTileEditor;
import info.wellavan.launcher7.tiles.AppTile;
import info.wellavan.launcher7.ui.ShortcutFragment;
import info.wellavan.launcher7.ui.ViewTag;

public class VisualTileSettingsFragment extends ShortcutFragment {

		@ViewTag("titleText")
		EditText titleField;
		
		// Tile color
		@ViewTag("enableColorSwitch")
		HoloSwitch colorSwitch;
		@ViewTag("changeColorButton")
		Button colorButton;
		@ViewTag("resetColorButton")
		Button resetColorButton;
		@ViewTag("tileColorContainer")
		ViewGroup tileColorContainer;
		@ViewTag("tileColor")
		ImageView tileColorPreview;

		// Text color
		@ViewTag("tileTextContainer")
		ViewGroup tileTextContainer;
		@ViewTag("enableTextColorSwitch")
		HoloSwitch textColorSwitch;
		@ViewTag("changeTextColorButton")
		Button textColorButton;
		@ViewTag("textColor")
		ImageView textColorPreview;

		// icon
		@ViewTag("changeIconButton")
		Button iconButton;
		@ViewTag("iconContainer")
		ViewGroup iconContainer;
		@ViewTag("enableIconSwitch")
		HoloSwitch iconSwitch;
		@ViewTag("iconPreview")
		ImageView iconPreview;

		// background image
		@ViewTag("enableBkgSwitch")
		HoloSwitch backgroundSwitch;
		@ViewTag("changeBkgButton")
		Button backgroundButton;
		@ViewTag("bkgContainer")
		ViewGroup backgroundContainer;
		@ViewTag("bkgPreview")
		ImageView backgroundPreview;
		
		@ViewTag("barlessHubSwitch")
		HoloSwitch barlessHubSwitch;

		/**
		 * Set from its switch and saved under "v_hub_bar".
		 */
		boolean barlessHubEnabled;

		/**
		 * Each has-flag says whether its value is in use; tileColor is kept even while hasColor is
		 * false, and showAdvancedDialog then returns the theme color instead.
		 */
		boolean hasColor;
		int tileColor;
		boolean hasTextColor;
		int textColor;
		boolean hasIcon;
		/**
		 * A null or empty iconUri means no custom icon, so refreshImagePreviews falls back to the
		 * shortcut or activity icon.
		 */
		String iconUri;
		boolean hasBackground;
		/**
		 * newInstance and loadFromTile set this to an empty string when there is no background.
		 */
		String backgroundUri;

		/**
		 * Shown in titleField; read back from the field when state is saved.
		 */
		String title;

		/**
		 * Root of the inflated layout; listeners and visibility methods call requestLayout on it
		 * after showing or hiding containers.
		 */
		View rootView;
		Context context;

		/**
		 * Which button opened the image menu; null until a menu has been shown, and saved as 0, 1
		 * or 2.
		 */
		MenuMode menuMode;
		/**
		 * For tileId 0 or less, sets new-tile defaults: theme color with hasColor off, white text,
		 * icon on unless the editor is a calendar or contacts tile, no background, barless hub
		 * off. Otherwise loads the stored tile and copies its settings. The context is cast to
		 * GenericTileEditor on the new-tile path, so it must be one there.
		 */
		public static VisualTileSettingsFragment newInstance(Context c, Bundle b) {
			VisualTileSettingsFragment f = new VisualTileSettingsFragment();
			f.context = c;

			ComponentName helperApp = (ComponentName) b.get("component");
			int tileId = b.getInt("tileId");

			if (tileId <= 0) {
				f.tileColor = WPTheme.getThemeColor();
				f.textColor = Color.WHITE;
				f.hasColor = false;
				f.hasIcon = true;
				f.hasBackground = false;
				f.backgroundUri = "";
				f.barlessHubEnabled = false;
				
				GenericTileEditor gte = (GenericTileEditor) c;

				if (gte.isCalendar()) {
					f.hasIcon = false;
				}

				if (gte.isContacts()) {
					f.hasIcon = false;
				}

				// The helper app's title becomes the default title; if the app or its title is not
				// found, title stays null and the field keeps what the layout gives it.
				if (helperApp != null) {
					Launcher7App la = (Launcher7App) c
							.getApplicationContext();
					AppInfo app = la.appLoader.findApp(helperApp);
					if (app != null) {
						if (app.title != null)
							f.title = app.title.toString();
					}
				}
			} else {
				f.loadShortcut(c, tileId);
				f.loadFromTile();
			}

			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Saved values override those set by newInstance; this runs before inflation because
			// onViewCreated reads the fields.
			if (savedInstanceState != null) {
				restoreState(savedInstanceState);
			}

			// Kept in rootView so listeners and refresh methods can request layout later.
			rootView = inflater.inflate(Layout2.tilesettings_visuals, container,
					false);
			return rootView;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			// Listeners are attached before the setChecked calls below, so any setChecked that
			// changes a switch also runs its listener, which writes back the same flag and sets
			// the container visibility again.
			colorSwitch
					.setOnCheckedChangeListener(new TileColorSwitchListener(this));
			textColorSwitch
					.setOnCheckedChangeListener(new TextColorSwitchListener(this));
			iconSwitch.setOnCheckedChangeListener(new IconSwitchListener(this));
			backgroundSwitch
					.setOnCheckedChangeListener(new BackgroundSwitchListener(this));
			barlessHubSwitch.setOnCheckedChangeListener(new BarlessHubSwitchListener(this));

			// color stuff
			colorSwitch.setChecked(hasColor);
			tileColorContainer.setVisibility(hasColor ? View.VISIBLE : View.GONE);
			// The color button opens a context menu, so it must be registered; showColorMenu then
			// opens that menu on a plain click.
			registerForContextMenu(colorButton);
			resetColorButton
					.setOnClickListener(new ResetColorClickListener(this));
			colorButton.setOnClickListener(new ChangeColorClickListener(this));

			// text stuff
			textColorSwitch.setChecked(hasTextColor);
			tileTextContainer.setVisibility(hasTextColor ? View.VISIBLE : View.GONE);
			textColorButton
					.setOnClickListener(new TextColorClickListener(this));

			// icon stuff
			iconSwitch.setChecked(hasIcon);
			iconContainer.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
			iconButton.setOnClickListener(new IconMenuClickListener(this));
			registerForContextMenu(iconButton);

			// background image stuff
			backgroundSwitch.setChecked(hasBackground);
			backgroundContainer.setVisibility(hasBackground ? View.VISIBLE : View.GONE);
			backgroundButton
					.setOnClickListener(new BackgroundMenuClickListener(this));
			registerForContextMenu(backgroundButton);

			if (title != null) {
				titleField.setText(title);
			}

			// The barless hub switch stays hidden unless the editor is not general valid but is
			// visuals valid; in that case the background option is hidden and the icon switch is
			// relabelled as the background image.
			barlessHubSwitch.setVisibility(View.GONE);
			GenericTileEditor te = (GenericTileEditor) getActivity();
			if (!te.isGeneralValid()) {
				backgroundSwitch.setVisibility(View.GONE);
				backgroundContainer.setVisibility(View.GONE);
				iconSwitch.setText(StringResources.background_image);

				if (te.isVisualsValid()) {
					barlessHubSwitch.setVisibility(View.VISIBLE);
				}
			}
			// Set after its listener is attached, so a change here also runs
			// BarlessHubSwitchListener.
			barlessHubSwitch.setChecked(barlessHubEnabled);

			// Previews are drawn from the fields, then updateVisibility applies the calendar and
			// contacts overrides last so they win over the settings above.
			refreshColorPreviews();
			refreshImagePreviews();
			updateVisibility();
			rootView.requestLayout();
		}

		/**
		 * Returns the color the tile will use: tileColor when hasColor is on, else the current
		 * theme color; for example hasColor false with a red tileColor still returns the theme
		 * color.
		 */
		public int showAdvancedDialog() {
			return (hasColor ? tileColor : WPTheme.getThemeColor());
		}

		/**
		 * Mode 0 shows the background option, labels the icon switch as an icon and reopens the
		 * background container only if its switch is checked. Any other mode hides the background
		 * option, labels the icon switch as the background image and shows the barless hub switch
		 * only when the editor is visuals valid. Calendar and contacts overrides are applied again
		 * afterwards.
		 */
		public void applyIconMode(int mode) {
			if (mode == 0) { // icon mode
				backgroundSwitch.setVisibility(View.VISIBLE);
				iconSwitch.setText(StringResources.display_icon);

				if (backgroundSwitch.isChecked()) {
					backgroundContainer.setVisibility(View.VISIBLE);
				}
				barlessHubSwitch.setVisibility(View.GONE);
			} else {
				backgroundSwitch.setVisibility(View.GONE);
				iconSwitch.setText(StringResources.background_image);
				backgroundContainer.setVisibility(View.GONE);
				barlessHubSwitch.setVisibility(View.GONE);

				GenericTileEditor te = (GenericTileEditor) getActivity();
				if (te.isVisualsValid()) {
					barlessHubSwitch.setVisibility(View.VISIBLE);
				}
			}

			updateVisibility();
			rootView.requestLayout();

		}

		/**
		 * Hides options that do not apply: calendar tiles lose the background, barless hub and
		 * icon controls, and contact tiles lose the background, color and icon switches. It only
		 * ever hides, so callers must set the normal visibility first.
		 */
		void updateVisibility() {
			GenericTileEditor te = (GenericTileEditor) getActivity();

			if (te.isCalendar()) {
				backgroundSwitch.setVisibility(View.GONE);
				barlessHubSwitch.setVisibility(View.GONE);
				iconSwitch.setVisibility(View.GONE);
				backgroundContainer.setVisibility(View.GONE);
				iconContainer.setVisibility(View.GONE);
			}

			if (te.isContacts()) {
				backgroundSwitch.setVisibility(View.GONE);
				colorSwitch.setVisibility(View.GONE);
				iconSwitch.setVisibility(View.GONE);
			}
		}

		/**
		 * Updates both the stored title and the field, then redraws image previews; the view must
		 * already exist because titleField is used.
		 */
		public void setTitle(String title) {
			this.title = title;
			titleField.setText(title);
			refreshImagePreviews();
		}

		/**
		 * Sets tileColor to the theme color without touching hasColor, then redraws the swatches.
		 */
		void resetTileColor() {
			tileColor = WPTheme.getThemeColor();
			refreshColorPreviews();
		}

		/**
		 * Reads "selectedColor" from the accent picker result; a missing key gives 0.
		 */
		void onAccentSelected(Intent data) {
			Log.i("TileSettings", "accent selected " + data.getExtras());
			Bundle b = data.getExtras();
			tileColor = b.getInt("selectedColor");
			refreshColorPreviews();
		}

		/**
		 * Opens the context menu registered for colorButton; onCreateContextMenu fills it with the
		 * color menu.
		 */
		void showColorMenu() {
			getActivity().openContextMenu(colorButton);
		}

		/**
		 * menuMode is set before the menu opens, and onCreateContextMenu sets it again for this
		 * button.
		 */
		void showIconMenu() {
			menuMode = MenuMode.IconMenu;
			getActivity().openContextMenu(iconButton);
		}

		void showBackgroundMenu() {
			menuMode = MenuMode.BackgroundMenu;
			getActivity().openContextMenu(backgroundButton);
		}

		/**
		 * Clearing iconUri makes refreshImagePreviews fall back to the shortcut or activity icon.
		 */
		void selectAppIcon() {
			hasIcon = true;
			iconUri = null;
			refreshImagePreviews();
		}

		/**
		 * Offers a chooser for any image source; the result returns to onImagePicked under request
		 * code 919, and menuMode at that moment decides whether it becomes the icon or the
		 * background.
		 */
		void pickImageFile() {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			
			startActivityForResult(Intent.createChooser(intent, getResources().getString(StringResources.selectbitmap)), 919);
		}

		void selectStockIcon() {
			showAssetPicker();
		}

		void selectExtras() {

		}

		/**
		 * Opens the picker at the current text color with an alpha slider; each change goes
		 * through TextColorPickListener into textColor.
		 */
		void showTextColorPicker() {
			ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), textColor);
			dialog.setAlphaSliderVisible(true);
			dialog.setOnColorChangedListener(new TextColorPickListener(this));

			dialog.show();
		}

		/**
		 * Stores the asset URI as the icon or the background according to menuMode and turns that
		 * option on.
		 */
		@Override
		protected void onAssetSelected(String uri) {
			switch (menuMode) {
			case IconMenu:
				hasIcon = true;
				iconUri = uri;
				break;
			case BackgroundMenu:
				hasBackground = true;
				backgroundUri = uri;
				break;
			}
			refreshImagePreviews();
		}

		void onImagePicked(Intent data) {
			if (data.getData() != null) {
				String path = data.getData().getPath();
				String n = getPathFromUri(data.getData());

				switch (menuMode) {
				case IconMenu:
					if (n != null) {
						hasIcon = true;
						iconUri = "file://" + n;
					} else {
						hasIcon = true;
						iconUri = "file://" + path;
					}
					break;
				case BackgroundMenu:
					if (n != null) {
						hasBackground = true;
						backgroundUri = "file://" + n;
					} else {
						hasBackground = true;
						backgroundUri = "file://" + path;
					}
					break;
				}
				refreshImagePreviews();
			}
		}

		/**
		 * Each swatch is a placeholder icon filled with its color, drawn whether or not that color
		 * is enabled.
		 */
		void refreshColorPreviews() {
			tileColorPreview.setImageBitmap(createPlaceholderIcon(tileColor));
			textColorPreview.setImageBitmap(createPlaceholderIcon(textColor));
		}

		/**
		 * For the icon, a non-empty iconUri is loaded as a bitmap; otherwise a live-valid editor
		 * supplies its shortcut icon; otherwise the first two general items go to
		 * loadActivityIcon, only when the first is not null, leaving the old preview in place if
		 * it is. A turned-off icon or background clears its preview.
		 */
		void refreshImagePreviews() {
			if (hasIcon) {
				if (iconUri != null && !"".equals(iconUri)) {
					iconPreview.setImageBitmap(loadBitmap(iconUri));
				} else {
					GenericTileEditor te = (GenericTileEditor) getActivity();
					if (te.isLiveValid()) {
						iconPreview.setImageBitmap(loadShortcutResourceIcon(
								getActivity(), te.getShortcutIcon()));
					} else {
						String[] generalItems = ((GenericTileEditor) getActivity())
								.getGeneralItems();
						if (generalItems[0] != null) {
							iconPreview.setImageBitmap(loadActivityIcon(
									generalItems[0], generalItems[1]));
						}
					}
				}
			} else {
				iconPreview.setImageBitmap(null);
			}
			if (hasBackground) {
				backgroundPreview.setImageBitmap(loadBitmap(backgroundUri));
			} else {
				backgroundPreview.setImageBitmap(null);
			}
		}

		/**
		 * Opens the picker at the current tile color with an alpha slider; each change goes
		 * through TileColorPickListener into tileColor.
		 */
		void showTileColorPicker() {
			ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), tileColor);
			dialog.setAlphaSliderVisible(true);
			dialog.setOnColorChangedListener(new TileColorPickListener(this));

			dialog.show();
		}

		/**
		 * Picks the menu by the clicked view's tag: the color button gets the color menu, the icon
		 * button gets the image menu with the app icon entry enabled only for general valid
		 * editors, and the background button gets the same menu with that entry hidden. Setting
		 * menuMode here also covers long presses, which open the menu without going through
		 * showIconMenu or showBackgroundMenu.
		 */
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);

			MenuInflater inflater = getActivity().getMenuInflater();

			if ("changeColorButton".equals(v.getTag())) {
				inflater.inflate(Menu2.colormenu, menu);
			} else if ("changeIconButton".equals(v.getTag())) {
				menuMode = MenuMode.IconMenu;
				inflater.inflate(Menu2.iconmenu, menu);
				MenuItem mi = menu.findItem(Id.selectappicon);

				if (!((GenericTileEditor) getActivity()).isGeneralValid()) {
					mi.setEnabled(false);
				} else {
					mi.setEnabled(true);
				}
			} else if ("changeBkgButton".equals(v.getTag())) {
				menuMode = MenuMode.BackgroundMenu;
				inflater.inflate(Menu2.iconmenu, menu);
				MenuItem mi = menu.findItem(Id.selectappicon);
				mi.setVisible(false);
			}
		}

		/**
		 * Reads the title from the field first so typed text is kept; null URIs are saved as empty
		 * strings and menuMode as 0 for null, 1 for icon and 2 for background, matching
		 * restoreState.
		 */
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			setRetainInstance(true);

			title = titleField.getText().toString();
			outState.putString("v_title", title);
			outState.putBoolean("v_hasColor", hasColor);
			outState.putInt("v_tilecolor", tileColor);
			outState.putBoolean("v_hasText", hasTextColor);
			outState.putInt("v_textColor", textColor);
			outState.putBoolean("v_hasicon", hasIcon);
			outState.putString("v_iconuri", iconUri == null ? "" : iconUri);
			outState.putBoolean("v_hasbkg", hasBackground);
			outState.putString("v_bkguri", backgroundUri == null ? ""
					: backgroundUri);
			outState.putBoolean("v_hub_bar", barlessHubEnabled);
			outState.putInt("v_menuMode",
					menuMode == null ? 0
							: (menuMode == MenuMode.IconMenu ? 1 : 2));
		}

		/**
		 * Derives the has-flags by comparing with the defaults: a tile color equal to the current
		 * theme color reads as no custom color, and white text as no custom text color, so a
		 * white-text tile opens with its text color switch off. A null or empty bitmap URL means
		 * no background.
		 */
		void loadFromTile() {
			title = tile.title;
			tileColor = tile.getTileColor();
			hasColor = (tileColor != WPTheme.getThemeColor());

			textColor = tile.textColor;
			hasTextColor = (textColor != Color.WHITE);

			hasIcon = tile.needsRecache;

			iconUri = tile.getShortcutLabel();

			if (tile.bitmapUrl != null
					&& !"".equals(tile.bitmapUrl)) {
				backgroundUri = tile.bitmapUrl;
				hasBackground = true;
			} else {
				hasBackground = false;
				backgroundUri = "";
			}

			// Tiles that are not AppTile instances always start with the barless hub off.
			barlessHubEnabled = false;
			if (tile instanceof AppTile) {
				barlessHubEnabled = !(((AppTile)tile).initMatrices());
			}

		}

		/**
		 * Reverse of onSaveInstanceState; a saved mode of 0, or a missing key, gives a null
		 * menuMode.
		 */
		void restoreState(Bundle state) {
			title = state.getString("v_title");
			hasColor = state.getBoolean("v_hasColor");
			tileColor = state.getInt("v_tilecolor");
			textColor = state.getInt("v_textColor");
			hasTextColor = state.getBoolean("v_hasText");
			hasIcon = state.getBoolean("v_hasicon");
			iconUri = state.getString("v_iconuri");
			hasBackground = state.getBoolean("v_hasbkg");
			backgroundUri = state.getString("v_bkguri");
			barlessHubEnabled = state.getBoolean("v_hub_bar");
			int mode = state.getInt("v_menuMode");
			menuMode = (mode == 0 ? null
					: (mode == 1 ? MenuMode.IconMenu : MenuMode.BackgroundMenu));
		}

		/**
		 * Handles items from both the color and the image menus; stock accents open the accent
		 * picker under request code 917, and unknown items go to the superclass, whose answer is
		 * returned.
		 */
		@Override
		public boolean onContextItemSelected(MenuItem item) {
			if (item.getItemId() == Id.stockaccents) {
				// start the accent picker
				Intent in = new Intent(getActivity(), AccentPicker.class);
				in.putExtra("itemPos", 0);
				in.putExtra("globalColor", false);
				startActivityForResult(in, 917);
			} else if (item.getItemId() == Id.customcolor) {
				showTileColorPicker();
			} else if (item.getItemId() == Id.selectappicon) {
				selectAppIcon();
			} else if (item.getItemId() == Id.selectsd) {
				pickImageFile();
			} else if (item.getItemId() == Id.selectstock) {
				selectStockIcon();
			} else if (item.getItemId() == Id.selectextras) {
				selectExtras();
			} else {
				return super.onContextItemSelected(item);
			}

			return true;
		}

		/**
		 * Only successful results are handled: 917 sets the tile color from the accent picker and
		 * 919 applies a picked image, while anything else goes to the superclass.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode != Activity.RESULT_OK) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}

			switch (requestCode) {
			case 917:
				onAccentSelected(data);
				break;
			case 919:
				onImagePicked(data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
			}

		}
	}
