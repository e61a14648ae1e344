/*
 * Runs a three-page tile editor whose pages (general, visuals, live) come from a TilePagerAdapter
 * built from the "component", "tileId" and "sizeHint" extras of the launching intent. The pivot
 * title and the pager are linked by listeners, and the confirm button's EditorClickListener calls
 * back into this activity. The public helpers look up the fragment at page 0 or 1 and forward the
 * call only if it has the expected type, otherwise they return a fixed default. saveResult merges
 * the state of all three pages with the original extras and returns it as the result.
 */
package info.wellavan.launcher7.prefs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import info.wellavan.launcher7.BaseActivity;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.prefs.tiles.LiveTileSettingsFragment;
import info.wellavan.launcher7.prefs.tiles.TileSettingsFragment;
import info.wellavan.launcher7.prefs.tiles.VisualTileSettingsFragment;
import info.wellavan.launcher7.ui.ViewTag;
import info.wellavan.launcher7.views.PivotTitleControl;

public class GenericTileEditor extends BaseActivity {

    static final String[] tabNames = new String[]{"generic", "visuals", "live"};
    TilePagerAdapter adapter;
    int tileId;
    int sizeHint;
    @ViewTag(value = "viewPager")
    ViewPager viewPager;
    @ViewTag(value = "pivotTitle")
    PivotTitleControl pivotTitle;
    @ViewTag(value = "confirmButton")
    Button confirmButton;
    ComponentName component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout2.generictileeditor);
        setupStatusBar();
        // The launching intent must carry extras, because getExtras() is dereferenced here without
        // a check.
        component = (ComponentName) getIntent().getExtras().get("component");
        tileId = getIntent().getExtras().getInt("tileId", 0);
        // A missing hint becomes -1, and a missing tileId becomes 0; both go to the adapter
        // unchanged.
        sizeHint = getIntent().getExtras().getInt("sizeHint", -1);
        Log.i("GenericPageEditor", "Tile size hint at this point=" + sizeHint);
        adapter = new TilePagerAdapter(this, getSupportFragmentManager(), tileId, sizeHint, component);
        viewPager.setAdapter(adapter);
        // With three pages and a limit of 2, every page stays instantiated while page 0 is shown,
        // so getFragment can reach pages 1 and 2 without the user visiting them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PivotPageChangeListener(pivotTitle, viewPager));
        pivotTitle.setTitles(new String[]{"general", "visuals", "live"});

        pivotTitle.setOnPageChangeListener(new SizeSelectionListener(this));
        confirmButton.setOnClickListener(new EditorClickListener(this));
        // A tileId of 0 picks modifyTileButtonText2 as the format argument, and any other id picks
        // modifyTileButtonText1.
        confirmButton.setText(
                String.format(getResources().getString(StringResources.modifyTileButtonTitle),
                        getResources().getString(tileId == 0 ? StringResources.modifyTileButtonText2 : StringResources.modifyTileButtonText1)));
    }

    /**
     * Pages 0, 1 and 2 must hold the three settings fragment types, since each cast here is
     * unchecked.
     */
    void saveResult() {
        Intent data = new Intent();
        TileSettingsFragment tileSettingsFragment = (TileSettingsFragment) adapter.getFragment(viewPager, 0);
        VisualTileSettingsFragment visualTileSettingsFragment = (VisualTileSettingsFragment) adapter.getFragment(viewPager, 1);
        LiveTileSettingsFragment liveTileSettingsFragment = (LiveTileSettingsFragment) adapter.getFragment(viewPager, 2);
        Bundle extrasBundle = new Bundle();
        tileSettingsFragment.onSaveInstanceState(extrasBundle);
        visualTileSettingsFragment.onSaveInstanceState(extrasBundle);
        liveTileSettingsFragment.onSaveInstanceState(extrasBundle);
        // Order matters: the three fragments write into one bundle, so a later fragment overwrites
        // an earlier one's key, and the intent extras copied last overwrite both. For example, if
        // a fragment stored "tileId", the caller's original value is what gets returned.
        extrasBundle.putAll(getIntent().getExtras());
        data.putExtras(extrasBundle);
        setResult(Activity.RESULT_OK, data);
        // Ends any child activity this one started with request code 918 before this activity
        // finishes.
        finishActivity(918);
        finish();
    }

    public boolean isCalendar() {
        return getIntent().getBooleanExtra("isCalendar", false);
    }

    public boolean isContacts() {
        return getIntent().getBooleanExtra("isContacts", false);
    }

    /**
     * True when at least one of the calendar, contacts, phone or SMS flags is set in the intent;
     * all four default to false.
     */
    @Override
    public boolean isRestricted() {
        Intent i = getIntent();
        boolean isCalendar = i.getBooleanExtra("isCalendar", false) == true;
        boolean isContacts = i.getBooleanExtra("isContacts", false) == true;
        boolean isPhone = i.getBooleanExtra("isPhone", false) == true;
        boolean isSms = i.getBooleanExtra("isSms", false) == true;

        return isCalendar || isContacts || isPhone || isSms;
    }

    /**
     * The hint goes to the visuals page's applyIconMode and is dropped when page 1 is not a
     * VisualTileSettingsFragment, for example when it cannot be found.
     */
    public void setSizeHint(int sizeHint) {
        Fragment f = (Fragment) adapter.getFragment(viewPager, 1);
        if (f instanceof VisualTileSettingsFragment) {
            ((VisualTileSettingsFragment) f).applyIconMode(sizeHint);
        }
    }

    public void setTitle(String title) {
        Fragment f = (Fragment) adapter.getFragment(viewPager, 1);
        if (f instanceof VisualTileSettingsFragment) {
            ((VisualTileSettingsFragment) f).setTitle(title);
        }
    }

    /**
     * Each of the three checks below asks the page-0 fragment a different question (1x1 size, 2x1
     * size, shortcut) and reports true when that fragment is unavailable.
     */
    public boolean isGeneralValid() {
        Fragment f = (Fragment) adapter.getFragment(viewPager, 0);
        if (f instanceof TileSettingsFragment)
            return ((TileSettingsFragment) f).isSize1x1();
        return true;
    }

    public boolean isVisualsValid() {
        Fragment f = (Fragment) adapter.getFragment(viewPager, 0);
        if (f instanceof TileSettingsFragment)
            return ((TileSettingsFragment) f).isSize2x1();
        return true;
    }

    public boolean isLiveValid() {
        Fragment f = (Fragment) adapter.getFragment(viewPager, 0);
        if (f instanceof TileSettingsFragment)
            return ((TileSettingsFragment) f).isShortcut();
        return true;

    }

    public void saveGeneral() {
        Fragment f = (Fragment) adapter.getFragment(viewPager, 0);
        if (f instanceof TileSettingsFragment)
            ((TileSettingsFragment) f).launchShortcutPicker();
    }

    public void saveVisuals() {
        Fragment f = (Fragment) adapter.getFragment(viewPager, 0);
        if (f instanceof TileSettingsFragment)
            ((TileSettingsFragment) f).refreshTile();
    }

    public String[] getGeneralItems() {
        Fragment f = (Fragment) adapter.getFragment(viewPager, 0);
        if (f instanceof TileSettingsFragment)
            return ((TileSettingsFragment) f).getComponentNames();
        // The fallback is a two-element array whose entries are both null.
        return new String[2];
    }

    /**
     * Returns the visuals page's showAdvancedDialog result, or 0 when page 1 is unavailable.
     */
    public int getFragmentState() {
        Fragment f = (Fragment) adapter.getFragment(viewPager, 1);
        if (f instanceof VisualTileSettingsFragment)
            return ((VisualTileSettingsFragment) f).showAdvancedDialog();
        return 0;
    }

    public ShortcutIconResource getShortcutIcon() {
        Fragment f = (Fragment) adapter.getFragment(viewPager, 0);
        if (f instanceof TileSettingsFragment)
            return ((TileSettingsFragment) f).getIconResource();
        // The fallback is an empty ShortcutIconResource whose fields are unset.
        return new ShortcutIconResource();
    }

}
