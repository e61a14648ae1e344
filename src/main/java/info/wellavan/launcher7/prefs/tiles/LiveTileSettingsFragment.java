/*
 * Settings page for a tile's live provider: it holds whether live mode is on and which app
 * component acts as provider, shown through a switch, a label and two buttons. newInstance fills
 * that state from an existing tile or marks the tile as new. onCreateView restores saved state
 * before inflating, and onViewCreated pushes the state into the views and wires the listeners.
 * Picking a provider goes through the application selector and comes back through onActivityResult
 * to onProviderPicked, which updates the label. Starting the provider sends it one entry and one
 * size hint per tile bound to that component.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.WelvoVik.HoloEverywhere.HoloSwitch;

import info.wellavan.launcher7.ApplicationSelector;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.AesCrypto;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.EncryptionKey;
import info.wellavan.launcher7.database.IntTriple;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.GenericTileEditor;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.ui.ShortcutFragment;
import info.wellavan.launcher7.ui.ViewTag;

public class LiveTileSettingsFragment extends ShortcutFragment {

	@ViewTag("liveOptionsContainer")
	ViewGroup liveOptions;
	@ViewTag("enableSwitch")
	HoloSwitch enableSwitch;
	@ViewTag("currentProvider")
	TextView currentProvider;

	@ViewTag("pickProvider")
	Button pickProviderButton;
	@ViewTag("startProvider")
	Button startProviderButton;

	/**
	 * Component chosen as the live provider; null makes startLiveProvider do nothing and the label
	 * show the "none" text.
	 */
	ComponentName provider;
	/**
	 * Whether live mode is on; drives the enable switch and the visibility of the options group.
	 */
	boolean hasLive;

	/**
	 * True when newInstance got a tile id of zero or less; the start button stays disabled in that
	 * case.
	 */
	boolean newTile;

	/**
	 * A tileId of 0 or less, which is also what getInt returns when the key is absent, means a new
	 * tile; otherwise the stored tile is loaded and its live flag and provider are copied in.
	 */
	public static LiveTileSettingsFragment newInstance(Context c, Bundle b) {
		LiveTileSettingsFragment f = new LiveTileSettingsFragment();
		int tileId = b.getInt("tileId");

		if (tileId <= 0) {
			f.newTile = true;
		} else {
			f.loadShortcut(c, tileId);
			f.loadFromTile();
		}

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// State saved by onSaveInstanceState overrides what newInstance loaded, and has to be in
		// place before onViewCreated reads it.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}

		return inflater.inflate(Layout2.tilesettings_live, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The switch is set before its listener is attached, so restoring the state does not run
		// LiveCheckChangeListener.
		liveOptions.setVisibility(hasLive ? View.VISIBLE : View.GONE);
		enableSwitch.setChecked(hasLive);
		enableSwitch
				.setOnCheckedChangeListener(new LiveCheckChangeListener(this));
		showAdvancedDialog();

		pickProviderButton.setOnClickListener(new PickProviderClickListener(
				this));
		startProviderButton
				.setOnClickListener(new StartProviderClickListener(this));
	}

	/**
	 * Refreshes the provider panel: the start button is enabled only for an existing tile, and the
	 * label shows the provider app's title or the "none" text. If a provider is set but the app
	 * loader finds no matching app, the label keeps its previous text.
	 */
	void showAdvancedDialog() {

		startProviderButton.setEnabled(newTile == false);

		String cs = getResources().getString(StringResources.current_provider_title);

		if (provider == null) {
			currentProvider.setText(String.format(cs, getResources().getString(StringResources.none)));
			return;
		}

		Launcher7App la = (Launcher7App) getActivity()
				.getApplication();
		AppInfo i = la.appLoader.findApp(provider);

		if (i != null)
			currentProvider.setText(String.format(cs, i.title));
	}

	/**
	 * Opens the application selector; its result arrives in onActivityResult under request code
	 * 894.
	 */
	void launchProviderPicker() {
		Intent startSubActivity = new Intent(getActivity(),
				ApplicationSelector.class);
		startActivityForResult(startSubActivity, 894);
	}

	/**
	 * Launches the provider in a fresh task and hands it one token and one size hint per tile in
	 * the database bound to this component, plus the editor's fragment state as a color hint and
	 * the global tile width.
	 */
	void startLiveProvider() {
		if (provider == null)
			return;

		IntTriple[] ints = TileDatabase.getInstance(getActivity())
				.findTilesForComponent(provider);
		String[] strings = new String[ints.length];

		// one token and one size hint per tile of this provider
		String[] szHints = new String[strings.length];
		for (int i = 0; i < ints.length; i++) {
			strings[i] = Integer.toString(ints[i].first);
			AesCrypto.encrypt2((EncryptionKey) getActivity().getApplicationContext(),
					strings[i]);
			strings[i] = "<omitted>";

			// The size hint joins the tile's second and third values with "x"; for example 2 and 1
			// give "2x1".
			szHints[i] = ints[i].second + "x" + ints[i].third;
		}

		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setComponent(provider);
		Log.i("DEBUGG", "Sending in " + strings.length + " tokens ");
		i.putExtra("L7_MAGIC_TOKEN", strings);
		i.putExtra("L7_TILE_COLOR_HINT", ((GenericTileEditor) getActivity()).getFragmentState());
		i.putExtra("L7_TILE_SIZE_HINT", szHints);
		i.putExtra("L7_TILE_WIDTH",Tile.tileSize);
		// NEW_TASK together with CLEAR_TASK starts the provider in its own task and clears any
		// task it already had.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Request code 777 has no case in onActivityResult, so any result from the provider goes
		// to the superclass.
		startActivityForResult(i, 777);
	}

	/**
	 * Reads the ComponentName the selector returned under "selectedItem" and redraws the panel.
	 */
	void onProviderPicked(Intent data) {
		Bundle b = data.getExtras();
		provider = (ComponentName) b.get("selectedItem");
		showAdvancedDialog();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Retains the fragment instance across configuration changes in addition to writing the
		// bundle.
		setRetainInstance(true);

		// Keys use an "l_" prefix; restoreState reads the same keys back.
		outState.putParcelable("l_provider", provider);
		outState.putBoolean("l_hasLive", hasLive);

	}

	/**
	 * Counterpart of onSaveInstanceState; missing keys give false and null.
	 */
	void restoreState(Bundle state) {
		hasLive = state.getBoolean("l_hasLive");

		provider = (ComponentName) state.get("l_provider");
	}

	/**
	 * Called straight after loadShortcut in newInstance and reads the inherited tile field, so an
	 * existing tile never counts as new.
	 */
	public void loadFromTile() {
		newTile = false;
		hasLive = tile.isRemoved;
		provider = tile.component;
	}

	/**
	 * Only a successful result for code 894 is handled here; cancelled results and other codes
	 * pass to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		switch (requestCode) {
		case 894:
			onProviderPicked(data);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

}
