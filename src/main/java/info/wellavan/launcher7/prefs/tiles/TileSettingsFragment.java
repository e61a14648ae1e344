/*
 * Edits the general settings of one launcher tile: what it launches, its size, and which
 * orientations it shows in. newInstance fills the fields either from a stored tile or from
 * defaults and a given component; onCreateView and onViewCreated then bind the views, listeners
 * and current values. Picking runs through activity results. Request 894 returns an app. Request
 * 915 returns the activity chosen to make a shortcut, which is started again as 916 to get the
 * shortcut itself. The fields hold the unsaved choices, so onSaveInstanceState and restoreState
 * carry them across recreation, and the public accessors expose them to other classes.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import info.wellavan.launcher7.ApplicationSelector;
import info.wellavan.launcher7.ArrayRes;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.prefs.GenericTileEditor;
import info.wellavan.launcher7.ui.ViewTag;
import info.wellavan.launcher7.views.AutoTextView;

import java.util.ArrayList;

public class TileSettingsFragment extends info.wellavan.launcher7.ui.ShortcutFragment {
    /**
     * onViewCreated and updateLaunchViews use these view fields directly, so each must be bound to
     * its view by then.
     */
    @ViewTag(value="tileSizeOptions")
    Spinner sizeSpinner;
    @ViewTag(value="launchTitle")
    TextView launchTitleView;
    @ViewTag(value="launchedText")
    AutoTextView launchedTextView;
    @ViewTag(value="pickAppButton")
    Button pickAppButton;
    @ViewTag(value="pickShortcutButton")
    Button pickShortcutButton;
    @ViewTag(value="iconView")
    ImageView iconView;
    @ViewTag(value="useLandscape")
    CheckBox landscapeCheck;
    @ViewTag(value="usePortrait")
    CheckBox portraitCheck;
    @ViewTag(value="addOptionsContainer")
    ViewGroup addOptionsContainer;
    
    static final String[] sizeOptions = { "1x1", "2x1", "1x2" };

    /**
     * shortcut decides which fields describe the target: shortcutIntent and iconResource when
     * true, packageName and className when false.
     */
    String targetTitle;
    Bitmap icon;
    Intent shortcutIntent;
    Intent.ShortcutIconResource iconResource;
    /**
     * tileSize is the size spinner's index; newInstance, loadFromEditor, restoreState and
     * TileSizeSelectedListener set it.
     */
    int tileSize;
    String className;
    String packageName;
    boolean portrait;
    boolean landscape;
    boolean shortcut;

    /**
     * These texts are read from resources in onCreateView for use by updateLaunchViews.
     */
    String launchShortcutText;
    String launchApplicationText;
    String launchesTitleFormat;
    String errorNoAppText;
    

    public static TileSettingsFragment newInstance(Context context, Bundle arguments) {
        TileSettingsFragment tileSettings = new TileSettingsFragment();
        // When the bundle has no component, get returns null and a new tile starts without a
        // target.
        ComponentName component = (ComponentName) arguments.get("component");
        int tileId = arguments.getInt("tileId");
        int sizeHint = arguments.getInt("sizeHint", -1);
        // A positive tileId edits a stored tile; loadShortcut runs before loadFromEditor because
        // loadFromEditor reads its settings from tile.
        if (tileId > 0) {
            tileSettings.loadShortcut(context, tileId);
            tileSettings.loadFromEditor(context);
        } else {
            // Example: a hint of 2 gives tileSize 2, while no hint (-1) gives 0.
            tileSettings.tileSize = sizeHint >= 0 ? sizeHint : 0;
            tileSettings.shortcut = false;
            tileSettings.landscape = true;
            tileSettings.portrait = true;
            // The app's title and icon come from the app loader; if the loader knows no such app,
            // targetTitle stays null and the launch views show the error text.
            if (component != null) {
                tileSettings.className = component.getClassName();
                tileSettings.packageName = component.getPackageName();
                // This branch goes through getApplicationContext, so it accepts any Context,
                // unlike loadFromEditor, which casts the context to an Activity.
                AppInfo appInfo = ((Launcher7App)context.getApplicationContext())
                        .appLoader.findApp(component);
                if ( appInfo != null ) {
                    if ( appInfo.title != null ) {
                        tileSettings.targetTitle = appInfo.title.toString();
                    }
                    tileSettings.icon = appInfo.icon;
                }
            }
        }
        return tileSettings;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
        // The texts are read here, once the fragment is attached and getResources works;
        // newInstance runs before that point and cannot read them.
        this.launchApplicationText = getResources().getString(StringResources.launchApplication);
        this.launchShortcutText = getResources().getString(StringResources.launchShortcut);
        this.launchesTitleFormat = getResources().getString(StringResources.launchesTitle);
        this.errorNoAppText = getResources().getString(StringResources.errorNoApp);
        // A saved state replaces the values newInstance set, so unsaved edits survive recreation.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        return inflater.inflate(Layout2.tilesettings_generic, containerView, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(
                getActivity(), ArrayRes.tilesize, android.R.layout.simple_spinner_item);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sizeSpinner.setAdapter(spinnerArrayAdapter);
        // Listeners are attached before the initial values are applied, so the spinner's initial
        // selection also passes through TileSizeSelectedListener to the editor's size hint.
        sizeSpinner.setOnItemSelectedListener(
                new TileSizeSelectedListener(this));
        
        landscapeCheck.setOnCheckedChangeListener( new LandscapeCheckListener(this) );
        portraitCheck.setOnCheckedChangeListener( new PortraitCheckListener(this) );
        
        // The extra add options apply only when adding a tile; for an existing tile they are
        // hidden.
        if (tile != null) {
            this.addOptionsContainer.setVisibility(View.GONE);
        } else {
            this.addOptionsContainer.setVisibility(View.VISIBLE);
        }
        applySizeSelection();
        updateLaunchViews();
        // setChecked may call the check listeners, which just write back the same values they are
        // given.
        this.landscapeCheck.setChecked(this.landscape);
        this.portraitCheck.setChecked(this.portrait);
        this.pickAppButton.setOnClickListener(
                new PickAppClickListener(this));
        this.pickShortcutButton.setOnClickListener(
                new PickShortcutClickListener(this));
        this.showAdvancedDialog();
    }

    // The size can only be chosen for new tiles, never in restricted mode.
    void showAdvancedDialog() {
        // The spinner starts disabled and is enabled for a new tile; the restricted check comes
        // last and overrides that, so a new tile in restricted mode ends up disabled.
        final GenericTileEditor editor = (GenericTileEditor)getActivity();
        this.sizeSpinner.setEnabled(false);
        if ( tile == null ) {
            this.sizeSpinner.setEnabled(true);
        }
        
        if ( editor.isRestricted() ) {
            this.sizeSpinner.setEnabled(false);
        }
    }
    
    /**
     * A tileSize of 2 makes both checks false; that is how the 1x2 size shows through these
     * accessors.
     */
    public boolean isSize1x1() { return this.tileSize == 0; }
    public boolean isSize2x1() { return this.tileSize == 1; }
    
    public boolean isShortcut() { return this.shortcut; }
    /**
     * The package comes first, then the class; a shortcut yields two empty strings, and a new tile
     * without a component yields nulls.
     */
    public String[] getComponentNames() { return new String[] {this.packageName, this.className}; }
    public Intent.ShortcutIconResource getIconResource() { return this.iconResource; }
    
    void applySizeSelection() {
        // tileSize is used directly as the spinner position, so it must stay within the entries of
        // the tilesize array.
        this.sizeSpinner.setSelection(this.tileSize);
    }
    
    void loadFromEditor(Context context) {
        // Orientation is stored as one flag, so exactly one of landscape and portrait ends up true
        // for a stored tile, whereas a new tile starts with both true.
        if (this.tile.landscape) {
            landscape = true;
            portrait = false;
        } else {
            landscape = false;
            portrait = true;
        }
        this.shortcut = this.tile.hasLaunchFile(context);
        // For a shortcut, the label, icon resource and intent are read from the tile's launch
        // file, and the component names are blanked.
        if (this.shortcut) {
            this.targetTitle = this.tile.readLaunchLabel(context);
            this.iconResource = this.tile.readShortcutIconResource(context);
            if (this.iconResource != null) {
                this.icon = loadShortcutResourceIcon(
                        context, this.iconResource);
            } else {
                // Without an icon resource, the icon is cleared instead of keeping an earlier
                // value.
                this.icon = null;
            }
            this.shortcutIntent = this.tile.readLaunchIntent(context);
            this.className = "";
            this.packageName = "";
        } else {
            // context must be an Activity here; the app is looked up by the tile's stored package
            // and activity names.
            AppInfo appInfo = ((Launcher7App)((Activity)context).getApplication())
                    .appLoader.findApp(new ComponentName(
                            this.tile.getPackageName(), this.tile.getActivityName()));
            if ( appInfo != null ) {
                this.targetTitle = appInfo.title != null ? appInfo.title.toString() : null;
                this.icon = appInfo.icon;
            } else {
                // An app the loader no longer finds leaves targetTitle null, so updateLaunchViews
                // shows the error text; the icon keeps whatever value it held.
                this.targetTitle = null;
            }
            this.className = this.tile.getActivityName();
            this.packageName = this.tile.getPackageName();
        }
        // Spinner index: 0 = 1x1, 1 = 2x1, 2 = 1x2
        switch ( this.tile.getColumnSpan() ) {
            // Example: a column span of 1 with a row span of 2 gives 2, and a column span of 2
            // gives 1 whatever the row span; any span not listed leaves tileSize unchanged.
            case 1:
                switch ( this.tile.getRowSpan() ) {
                    case 1:
                        this.tileSize = 0;
                        break;
                    case 2:
                        this.tileSize = 2;
                        break;
                }
                break;
            case 2:
                this.tileSize = 1;
                break;
        }
    }

    void updateLaunchViews() {
        // The format receives either the shortcut word or the application word, so one format
        // string covers both kinds of target.
        String launch = shortcut ? 
                this.launchShortcutText : this.launchApplicationText;
        this.launchTitleView.setText( String.format(
                this.launchesTitleFormat, launch ) );
        // A missing title shows the error text in opaque red; resetTextColor restores the normal
        // color once a title exists.
        if ( this.targetTitle == null ) {
            this.launchedTextView.setText( 
                    this.errorNoAppText );
            this.launchedTextView.setTextColor2( 
                    0xFFFF0000 );
        } else {
            this.launchedTextView.resetTextColor();
            this.launchedTextView.setText( this.targetTitle );
        }
        if ( this.icon != null ) {
            this.iconView.setImageBitmap( this.icon );
        } else {
            // Passing null clears any earlier icon from the view.
            this.iconView.setImageBitmap( null );
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // setRetainInstance(true) keeps this fragment instance across configuration changes, so
        // the fields survive as well as the bundle.
        setRetainInstance(true);
        out.putInt("g_tilesize", this.tileSize);
        // A new tile saves 0, which restoreState's positive check treats as nothing to reload.
        out.putInt("g_tileid", tile == null ? 0 : tile.getTileId());
        out.putParcelable("g_icon", icon);
        out.putString("g_targetTitle", this.targetTitle);
        // The optional parcelables are put only when present; restoreState then reads null for a
        // missing key.
        if (this.iconResource != null) {
            out.putParcelable("g_iconres", this.iconResource);
        }
        if (this.shortcutIntent != null) {
            out.putParcelable("g_shortIntent", this.shortcutIntent);
        }
        // Null names are saved as empty strings, so after a restore they read back as "" instead
        // of null.
        out.putString("g_clsname", this.className != null ? this.className : "");
        out.putString("g_pkgname", this.packageName != null ? this.packageName : "");
        out.putBoolean("g_landscape", this.landscape);
        out.putBoolean("g_portrait", this.portrait);
        out.putBoolean("g_isshortcut", this.shortcut);
    }

    void restoreState(Bundle state) {
        int tileId = state.getInt("g_tileid");
        // The stored tile is loaded first and the saved values are applied after it, so the user's
        // unsaved edits override what the tile holds; getActivity is available because this runs
        // from onCreateView.
        if (tileId > 0) {
            this.loadShortcut(getActivity(), tileId);
            this.loadFromEditor(getActivity());
        }
        this.tileSize = state.getInt("g_tilesize");
        this.icon = (Bitmap)state.getParcelable("g_icon");
        this.targetTitle = state.getString("g_targetTitle");
        this.iconResource = (Intent.ShortcutIconResource)state.getParcelable("g_iconres");
        this.shortcutIntent = (Intent)state.getParcelable("g_shortIntent");
        this.className = state.getString("g_clsname");
        this.packageName = state.getString("g_pkgname");
        this.landscape = state.getBoolean("g_landscape");
        this.portrait = state.getBoolean("g_portrait");
        this.shortcut = state.getBoolean("g_isshortcut");
    }

    void pickApp() {
        Intent selectApplicationIntent = new Intent(
                getActivity(), ApplicationSelector.class);
        // Request code 894 routes the chosen app back through onActivityResult to onAppPicked.
        this.startActivityForResult(selectApplicationIntent, 894);
    }
    
    void pickShortcut() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Any dialog still registered under the same tag is removed in this transaction, so only
        // one picker exists; the back stack entry lets Back close it.
        Fragment prev = getFragmentManager().findFragmentByTag("shortcutpicker");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack((String) null);
        PickMethodDialogFragment picker = PickMethodDialogFragment.newInstance();
        picker.show(ft, "shortcutpicker");
   }
    
    public void launchShortcutPicker() {
        Bundle args = new Bundle();
        ArrayList<String> shortcutNames = new ArrayList<String>();
        shortcutNames.add("[shortcut]");
        args.putStringArrayList(
                Intent.EXTRA_SHORTCUT_NAME, shortcutNames);
        args.putParcelableArrayList(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE, 
                new ArrayList<Intent.ShortcutIconResource>());
        // ACTION_PICK_ACTIVITY with an ACTION_CREATE_SHORTCUT intent asks the system to list the
        // activities that create shortcuts; request 915 brings the chosen one back.
        Intent shortcutIntent = new Intent(
                Intent.ACTION_PICK_ACTIVITY);
        shortcutIntent.putExtra(Intent.EXTRA_INTENT, 
                new Intent(Intent.ACTION_CREATE_SHORTCUT));
        shortcutIntent.putExtra(Intent.EXTRA_TITLE, 
                getResources().getString(StringResources.pickShortcutMenuTitle));
        shortcutIntent.putExtras(args);
        startActivityForResult(shortcutIntent, 915);
    }

    public void refreshTile() {
        showAppPicker();
    }
    
    void onAppPicked(Intent data) {
        Bundle extras = data.getExtras();
        // The picker returns the component under the selectedItem extra; data and its extras must
        // not be null here.
        ComponentName cname = 
            (ComponentName)extras.get("selectedItem");
        AppInfo appInfo = ((Launcher7App)getActivity().getApplication())
                .appLoader.findApp(cname);
        // An app the loader cannot find changes no field, but the editor title and the launch
        // views are still refreshed with the current values.
        if ( appInfo != null ) {
            CharSequence title = appInfo.title;
         
            // A null title keeps the current title and shortcut flag, while the icon and component
            // names are still replaced.
            if (title != null) {
               this.shortcut = false;
               this.targetTitle = title.toString();
            }
            this.icon = appInfo.icon;
            this.className = cname.getClassName();
            this.packageName = cname.getPackageName();
        }
        ((GenericTileEditor)getActivity()).setTitle(this.targetTitle);
        this.updateLaunchViews();
    }
    
    // The chosen activity is started to create the actual shortcut.
    void startShortcutCreation(Intent data) {
        // Request 916 delivers the created shortcut to onShortcutCreated.
        startActivityForResult(data, 916);
    }

    void onShortcutCreated(Intent data) {
        // A null result leaves every field as it was.
        if (data != null) {
            this.shortcut = true;
            Bundle extras = data.getExtras();
            Intent.ShortcutIconResource iconResource = 
                (Intent.ShortcutIconResource)extras
                .get(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            String title = extras.getString(Intent.EXTRA_SHORTCUT_NAME);
            Intent targetIntent = 
                (Intent)extras.get(Intent.EXTRA_SHORTCUT_INTENT);
         
            // The icon is reloaded only together with a title; without a title, both keep their
            // earlier values.
            if (title != null) {
                this.icon = 
                    this.loadShortcutResourceIcon(
                            getActivity(), iconResource);
                this.targetTitle = title;
            }
            // updateLaunchViews reads only shortcut, targetTitle, icon and the texts, so it can
            // run before the intent, icon resource and names are stored.
            this.updateLaunchViews();
            this.shortcutIntent = targetIntent;
            this.iconResource = iconResource;
            // Blank component names mark the shortcut intent as the target, as loadFromEditor does
            // for stored shortcuts.
            this.className = "";
            this.packageName = "";
            ((GenericTileEditor)getActivity()).setTitle(this.targetTitle);
        }
    }

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Only a successful result is handled here; a cancelled pick, or any unknown request code,
		// goes to the superclass.
		if (resultCode == Activity.RESULT_OK ) {
            switch (requestCode) {
                case 894:
                    this.onAppPicked(data);
                    break;
                case 915:
                    // 915 does not finish picking: the chosen activity is started, and its result
                    // comes back as 916.
                    this.startShortcutCreation(data);
                    break;
                case 916:
                    this.onShortcutCreated(data);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
	}
}
