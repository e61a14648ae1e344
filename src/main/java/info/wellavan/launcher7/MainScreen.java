/*
 * Runs the launcher's home activity. It builds a swipe container whose first screen is the tile
 * view and whose second is the app list picked by the drawer setting, then applies the theme,
 * orientation and status bar settings read from TileDatabase. The app loader calls back through
 * the listener methods here. These collect tiles into pendingTiles, hand them to the tile view,
 * wake waiting loader threads through cookie objects, and keep launcherApp.allApps and the visible
 * lists in step. onActivityResult dispatches request codes for multi-step flows such as picking,
 * configuring and placing a widget, or adding web, mail, folder, contact and pichub tiles.
 * Insertions that arrive before the tile view is systemReady are parked in pendingInsertion and
 * run once loading finishes.
 */
package info.wellavan.launcher7;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.statusbar.StatusBarView;
import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.apppicker.AppGrid;
import info.wellavan.launcher7.apppicker.AppListCallbacks;
import info.wellavan.launcher7.apppicker.AppListLoader;
import info.wellavan.launcher7.apppicker.AppPickerView;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.DbBindListener;
import info.wellavan.launcher7.database.DbChangeListener;
import info.wellavan.launcher7.database.DbLoadListener;
import info.wellavan.launcher7.database.DbTileListener;
import info.wellavan.launcher7.database.DesktopLayout;
import info.wellavan.launcher7.database.DropSettings;
import info.wellavan.launcher7.database.GridCell;
import info.wellavan.launcher7.database.HiddenAppsStore;
import info.wellavan.launcher7.database.ParcelableIndexList;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.database.ValueHolder;
import info.wellavan.launcher7.mail.MailListener;
import info.wellavan.launcher7.mail.MailServiceClient;
import info.wellavan.launcher7.prefs.ContactTileSettings;
import info.wellavan.launcher7.prefs.FolderTileSettings;
import info.wellavan.launcher7.prefs.GenericTileEditor;
import info.wellavan.launcher7.prefs.MailTileSettings;
import info.wellavan.launcher7.prefs.NewLauncherSettings;
import info.wellavan.launcher7.prefs.PichubSettings;
import info.wellavan.launcher7.prefs.WebtileSettings;
import info.wellavan.launcher7.prefs.WidgetOptions;
import info.wellavan.launcher7.tiles.MailTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.ArrowView;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.views.ScreenContainer;
import info.wellavan.launcher7.widgets.LauncherWidgetHost;
import info.wellavan.launcher7.widgets.WidgetHelper;
import info.wellavan.launcher7.widgets.WidgetHelper2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.popup.FolderPopup;

/**
 * The activity implements the loader, database and mail listener interfaces itself, so their
 * callbacks land directly in this class. Many of them reach the tile view through the static
 * LauncherState.mainView and do nothing while it is null.
 */
@SuppressLint("NewApi")
public class MainScreen extends FragmentActivity 
    implements AppListCallbacks, DbLoadListener, DbChangeListener, 
               DbBindListener, DbTileListener, MailListener  {

    /**
     * Single slot for a tile or widget insertion that arrived before the tile view was
     * systemReady. finishLoad and setBusy call its onAccept and reset it to null. Only the most
     * recently parked insertion is held.
     */
    ActionCallback pendingInsertion = null;
    
    /**
     * Guards onLoadFinished so TileWizard (request 913) is started at most once until
     * finishTileWizard clears the flag.
     */
    private boolean tileWizardRunning = false;
    /**
     * Created only when the rotation setting is on. applyOrientation drops it when landscape is
     * enabled, onPause disables it, and resumeTiles enables or disables it again from the current
     * settings.
     */
    private OrientationEventListener orientationListener;
    private Launcher7App launcherApp;    
    
    /**
     * Copied from settings.landscapeEnabled in onCreate; refreshSettings does not update it.
     */
    boolean rotationAllowed = false;
    /**
     * Set by onNewIntent when the intent was not a plain bring-to-front. onResume reads it once to
     * lay out tiles and call onHomePressed, then resets it to false.
     */
    private boolean fromHomeIntent = false;
    /**
     * Checked in onResume together with systemReady to start the app loader if it has not loaded
     * yet, and cleared after that check.
     */
    private boolean needsLoad;
    /**
     * Tiles collected by addTiles during a load. It is created in onLoadStarted, handed to the
     * tile view in onTilesBound, and set to null by setBusy(false). addTiles iterates it, so
     * onLoadStarted has to run first.
     */
    private ArrayList<Tile> pendingTiles;

    public StatusBarView statusBar;
    public AppPickerView appList;

    /**
     * Feature settings from loadSettings2. Bit 0 of its flags controls the widgets menu item, and
     * the object is passed to swipeView.addItem together with the regular settings.
     */
    DesktopLayout features;
    /**
     * Container whose child 0 is the tile view and child 1 the app list. Screen index 0 is home,
     * and any index above 0 is treated as the apps side.
     */
    ScreenContainer swipeView;    
    
    public static boolean sidebarShown;
    /**
     * Configuration orientation captured in openNewSettings just before the settings screen opens,
     * so it can be compared after the settings return.
     */
    private int lastOrientation;
    
    /**
     * The setup order matters. Theme colour and darkness are set before setTheme. Window features
     * are requested before setContentView, since Android rejects requestFeature after content is
     * set. The tile view is given to swipeView before the app list is added, which puts the list
     * at child index 1, the index switchHomeView removes. Any exception is logged and swallowed,
     * leaving the activity with whatever was set up before the failure.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("gllauncher", "onCreate(" + savedInstanceState + ")");
        try {
            launcherApp = (Launcher7App) getApplication();
            launcherApp.attachLauncher(this);
            // Clears any picker left in the static LauncherState by an earlier instance; the
            // binder callbacks only update it while it is non-null.
            LauncherState.appPicker = null;
            // The display density becomes the text scale, for example 1.5 on a 240 dpi screen.
            LauncherState.textScale = getResources().getDisplayMetrics().density;
            // Two settings objects are read: the main Settings2 drives theme, layout and drawer
            // here, and the second is kept in the features field for menus and the container.
            Settings2 settings = TileDatabase.getInstance(this).loadSettings();
            features = TileDatabase.getInstance(this).loadSettings2();            
            
            applyOrientation(settings);
            WPTheme.setThemeColor(settings.themeColor);
            applyThemeDarkness(settings);

            // The dark or light placeholder style follows the darkness applyThemeDarkness just
            // computed, so that call has to come first.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                if (WPTheme.isDark()) {
                    setTheme(R.style.Theme_Placeholder);
                } else {
                    setTheme(R.style.Theme_Placeholder_Light);
                }
            }
            
            rotationAllowed = settings.landscapeEnabled;
            LauncherState.useWpFont = !settings.systemFont;
            WidgetHelper.clearCache();
            // The widget host and manager are kept in static WidgetHelper2 fields shared with
            // other launcher code. An OutOfMemoryError from startListening is logged after a gc
            // request, and startup continues.
            WidgetHelper2.widgetHost = new LauncherWidgetHost(this, 1026);
            WidgetHelper2.appWidgetManager = AppWidgetManager.getInstance(this);
            try {
                WidgetHelper2.widgetHost.startListening();
            } catch (OutOfMemoryError e) {
                System.gc();
                Log.w("gllauncher", "OOM while starting widget host.");
            }

            // turns off title bar
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else {
                // On Honeycomb and later the action bar overlays the content instead of taking
                // space; it is hidden further down.
                getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
                getWindow().requestFeature(Window.FEATURE_CONTEXT_MENU);
            }
                        
            
            setContentView(R.layout.main);
            // The tile view is published through LauncherState.mainView, which most methods below
            // use rather than a field of this class.
            LauncherState.mainView = (TestView) findViewById(R.id.testview);
            
            WidgetHelper2.widgetLayout = (AbsoluteLayout) findViewById(R.id.mainrelative);
            swipeView = (ScreenContainer) findViewById(R.id.swipeView);
            statusBar = (StatusBarView) findViewById(R.id.wp7Statusbar);

            // swipeview must be given the first screen
            swipeView.setTileView(LauncherState.mainView);
            
            // drawerType 0 builds the list-style AppPickerView in code and wires it to the tile
            // view and this launcher. Type 1 inflates the grid layout, adds the whole inflated
            // view, and calls fadeTo(1.0F, false) on the grid inside it. The chosen view becomes
            // appList.
            if (settings.drawerType == 0) {
                info.wellavan.launcher7.views.AppPickerView picker = new info.wellavan.launcher7.views.AppPickerView(this);
                swipeView.addView(picker);
                picker.setMainScreen(LauncherState.mainView);
                picker.setLauncher(this);
                this.appList = picker;
            } else if (settings.drawerType == 1) {
                View view = getLayoutInflater().inflate(R.layout.app_2d, null, false);
                    swipeView.addView(view);
                AppGrid grid = (AppGrid)view.findViewById(R.id.all_apps_view);
                grid.setLauncher(this);
                grid.fadeTo(1.0F, false);
                this.appList = grid;
            }
            
                        
            // The list starts empty and is filled later by the loader's setItems and addItems
            // callbacks.
            appList.clear();             
            LauncherState.mainView.applySettings(settings);
            LauncherState.mainView.setViewSwitcher(swipeView);            
            // Starts the app loader; its results come back through setItems, addItems and the tile
            // callbacks further down.
            launcherApp.appLoader.startLoader(launcherApp, true);
            
            Log.d("gllauncher", "CURRENT CONFIG SAYS: " + getResources().getConfiguration().orientation + " 2 1");
            ArrowView arrow = (ArrowView)findViewById(R.id.arrow);
            if (arrow != null)
                arrow.loadBackground(settings);

            applyStatusBar(settings);   

            
            
            swipeView.addItem(settings, features);
            
            // The action bar is set up with no title, home icon or up arrow and then hidden;
            // hideActionBar and showActionBar toggle it later.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                ActionBar actionBar = getActionBar();
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.hide();
            }
            
        } catch (Exception e) {
            Log.e("gllauncher", "error at startup", e);
        }
    }
    
    
    
    /**
     * Request 891 (the settings screen) is handled whatever the result code; every other code acts
     * only on RESULT_OK or RESULT_CANCELED. Several codes share a case because an add step routed
     * through OrientationPicker returns with the code of its insert step. For example, addWebTile
     * sends 907, and both 896 and 907 go to insertWebTile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 891) {
            appList.setLoading(true);
            refreshSettings();
        } else if (resultCode == Activity.RESULT_OK) {
            
            switch (requestCode) {
            // 121 lets the tile view build a tile directly from the returned intent and result
            // code.
            case 121:
                LauncherState.mainView.createTileFromIntent(resultCode, data);
                break;
            case 225:
                addAppShortcut(data);
                break;
            // This starts the widget chain. The 888 picker result opens the widget's configuration
            // or skips it, 889 opens WidgetOptions, and 890 places the widget, possibly through
            // the orientation picker returning 906. Each step raises animationsEnabled for the
            // next resume.
            case 888:
                LauncherState.animationsEnabled = true; // allow animations
                startWidgetConfigure(data);
                break;
            case 889:
                LauncherState.animationsEnabled = true; // allow animations
                onWidgetOptionsResult(data);
                break;
            case 890:
                LauncherState.animationsEnabled = true; // allow animations
                placeWidget(data);
                break;
            // 892 comes from the letter index screen; the chosen letter moves to and filters the
            // app list.
            case 892:
                if (data != null && data.getExtras() != null) {
                    String selected = data.getExtras().getString("selectedChar");
                    scrollToLetter(selected);
                }
                break;
            case 893:
                reloadTile(data);
                break;
            case 895:
                addWebTile(data);
                break;
            case 896:
            case 907:
                insertWebTile(data);
                break;
            case 897:
                addMailTile(data);
                break;
            case 898:
            case 908:
                insertMailTile(data);
                break;
            // 899 ends a folder popup round trip: the object in LauncherState.cachedAnimation is
            // cast to FolderPopup, refreshed and released. Only a FolderPopup may be stored there
            // before this request starts.
            case 899:
                if (LauncherState.cachedAnimation != null)
                    ((FolderPopup)LauncherState.cachedAnimation).refresh();
                LauncherState.cachedAnimation = null;
                break;
            case 900:
                addFolderTile(data);
                break;
            case 901:
            case 909:
                insertFolderTile(data);
                break;
            case 902:
                launchFolderItem(data);
                break;
            case 903:
                addContactTile(data);
                break;
            case 904:
            case 910:
                insertContactTile(data);
                break;
            case 905:
                insertAppShortcut(data);
                break;
            case 906:
                LauncherState.animationsEnabled = true;
                insertWidget(data);
                break;
            case 911:
                addPichubTile(data);
                break;
            case 912:
                addTile(data);
                break;
            // 913 is TileWizard finishing: apps are reloaded and the guard is cleared so the
            // wizard can start again on a later onLoadFinished.
            case 913:
                finishTileWizard();
                break;
            // 918 comes back from GenericTileEditor, which is opened by pinning an app and by the
            // phone, SMS, contacts and calendar tile entries.
            case 918:
                handleTileEdit(data);
                break;
            // 921 returns from the filter settings page; the app cache and list are emptied and
            // the loader rebuilds them.
            case 921:
                clearApps();
                break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
            // A cancel anywhere in the widget chain frees the widget id allocated in
            // openWidgetPicker when the result carries it; -1 stands for no id.
            case 888:
            case 889:
            case 890:
                LauncherState.animationsEnabled = true; // allow animations
                if (data != null && data.getExtras() != null) {
                    int appWidgetId = data.getExtras().getInt(
                            AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    if (appWidgetId != -1) {
                        WidgetHelper2.widgetHost.deleteAppWidgetId(appWidgetId);
                    }
                }
                break;
            // Cancelling a tile reload leaves selection mode, passing the current tile count.
            case 893:
                if (LauncherState.mainView != null)
                    LauncherState.mainView.endSelectionMode(LauncherState.mainView.getTiles().size());
                break;
            case 899:
                if (LauncherState.cachedAnimation != null)
                    ((FolderPopup)LauncherState.cachedAnimation).refresh();
                LauncherState.cachedAnimation = null;
                break;
            }
        }
    }

    /**
     * Empties the shared app cache and shows an empty list before reloading, so the loader
     * rebuilds both from nothing.
     */
    void clearApps() {
        ((Launcher7App) getApplication()).allApps.clear();
        appList.setApps(new ArrayList<AppInfo>());                  
        ((Launcher7App) getApplication()).appLoader.reload();
                
    }




    
    /** sets values if needed **/
    private void handleTileEdit(Intent data) {
        // A positive tileId in the result means an existing tile was edited: its row is updated
        // from the extras and the tile is shown. Zero or a missing extra means a new tile created
        // from the whole intent.
        if (data.getIntExtra("tileId", 0) > 0) {
            TileDatabase.getInstance(this).updateTileFromBundle(this, data.getExtras());
            LauncherState.mainView.showTile(data.getIntExtra("tileId", 0), true);      
        } else {
            // create
            GridCell targetCell = TileDatabase.getInstance(this).createTilesFromIntent(this, data);
            // The returned cell holds the new rows' ids (row: portrait, column: landscape): the
            // view loads the tile of its own orientation.
            if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (targetCell.row > 0) {
                    LauncherState.mainView.showTile(targetCell.row, true);
                }                
            } else {
                if (targetCell.column > 0) {
                    LauncherState.mainView.showTile(targetCell.column, true);                    
                }
            }
        }
    }

    /**
     * Reloads apps and clears the guard so onLoadFinished may start the wizard again.
     */
    private void finishTileWizard() {
        ((Launcher7App) getApplication()).appLoader.reload();
        tileWizardRunning = false;
    }

    
    /**
     * result from folder popup window
     * @param data
     */
    private void launchFolderItem(Intent data) {
        // Launches the component picked in a folder popup (request 902) as a MAIN/LAUNCHER intent
        // in a new task. A missing component is ignored, and a failed launch is only logged.
        if (data != null) {             
            ComponentName component = (ComponentName) data.getExtras().get("component");
            if (component != null) {
                    
                try {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");                     
                    intent.setComponent(component);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    
                } catch (Exception e) {
                    Log.e("gllauncher", "Failed to launch folder item", e);
                }
                                    
            }   

        }
    }


    /**
     * Replaces the edited tile with a freshly loaded copy from the database
     * @param data
     */
    private void reloadTile(Intent data) {
        // Swaps the tile with the returned id. The old instance is removed from the view's list
        // and its icon recycled, then the row is re-read, initialised and appended at the end of
        // the list. A missing id extra reads as 0. If no row matches, the old tile is still
        // removed and nothing is added.
        if (data.getExtras() != null && LauncherState.mainView != null) {
            int id = data.getExtras().getInt("id");
            List<Tile> tiles = LauncherState.mainView.getTiles();
            Tile rem = null;
            for (Tile tile : tiles) {
                if (tile.getTileId() == id) {
                    rem = tile;
                    break;
                }
            }
            
            if (rem != null) {
                LauncherState.mainView.getTiles().remove(rem);
                rem.recycleIconOnly();
            }
            
            Cursor tileCursor = TileDatabase.getInstance(this).queryTile(id);
            if (tileCursor != null) {
                
                if (tileCursor.moveToFirst()) {
                    // found tile.
                    Log.i("gllauncher", "*************** NEW TILE LOADING START ****");
                    Tile tile = TileDatabase.getInstance(this).readTile(tileCursor);
                    tile.initialize(this, LauncherState.mainView);
                    LauncherState.mainView.getTiles().add(tile);
                    Log.i("gllauncher", "*************** NEW TILE LOADING END ****");
                }
                // The cursor is closed whether or not a row was found.
                tileCursor.close();
            }
        }
    }



    /**
     * Only a new pichub goes through OrientationPicker when landscape is on; new means no id
     * extra, so getInt returns -1. One with an id of 0 or more goes straight to addTile. The
     * picker returns 912, which also ends in addTile. The result must carry extras.
     */
    private void addPichubTile(Intent data) {
        Settings2 settings = TileDatabase.getInstance(this).loadSettings();
        if (settings.landscapeEnabled && data.getExtras().getInt("id", -1) < 0) {
            Log.w("gllauncher", "DEBUG: " + data.getExtras());
            
            // ask for the orientation
            Intent intent = new Intent(this, OrientationPicker.class);
            intent.putExtras(data.getExtras());
            intent.putExtra("reqCode", 912);
            startActivityForResult(intent, 912);
            
            
        } else {
            addTile(data);
        }    
    }

    /**
     * Asks the tile adder code to try to add this shortcut
     * If launcher is not ready, will try a little bit later
     * @param data
     */
    private void addTile(Intent data) {
        // When the view is ready, this path runs the task 75 ms later through postDelayed instead
        // of accepting it immediately like the other insert methods. When not ready, onReject is
        // called first and the task is parked for the load callbacks.
        ActionCallback tci = new ShortcutLoadTask(this, data);
        if (!LauncherState.mainView.systemReady) {
            // attempt to run later
            tci.onReject();
            pendingInsertion = tci;
        } else {
            LauncherState.mainView.postDelayed(new TaskRunnable(this, tci), 75);            
        }
    }
    

    private void addContactTile(Intent data) {
        // With landscape enabled, the result goes through OrientationPicker, which gets the
        // original extras plus reqCode 910 and returns with that code to insertContactTile.
        // Otherwise the tile is inserted at once. addWebTile, addFolderTile, addMailTile,
        // addAppShortcut and placeWidget follow the same pattern with 907, 909, 908, 905 and 906.
        Settings2 settings = TileDatabase.getInstance(this).loadSettings();
        if (settings.landscapeEnabled) {
            // ask for the orientation
            Intent intent = new Intent(this, OrientationPicker.class);
            intent.putExtras(data.getExtras());
            intent.putExtra("reqCode", 910);       
            startActivityForResult(intent, 910);
        } else {
            insertContactTile(data);
        }
    }
    
    private void insertContactTile(Intent data) {
        // Insert steps share one pattern: build the task, then accept it now if the tile view is
        // systemReady. If not, reject it and park it in pendingInsertion until finishLoad or
        // setBusy accepts it.
        ActionCallback tci = new ContactTileLoadTask(this, data);
        if (!LauncherState.mainView.systemReady) {
            // attempt to run later
            tci.onReject();
            pendingInsertion = tci;
        } else {
            tci.onAccept();
        }
    }
    
    private void addWebTile(Intent data) {
        Settings2 settings = TileDatabase.getInstance(this).loadSettings();
        if (settings.landscapeEnabled) {
            Intent intent = new Intent(this, OrientationPicker.class);
            intent.putExtras(data.getExtras());
            intent.putExtra("reqCode", 907);
            startActivityForResult(intent, 907);
        } else {
            insertWebTile(data);
        }    
    }

    private void insertWebTile(Intent data) {
        // Web tiles are built by WebTileLoadTask under the same readiness rule.
        ActionCallback tci = new WebTileLoadTask(this, data);
        if (!LauncherState.mainView.systemReady) {
            // attempt to run later
            tci.onReject();
            pendingInsertion = tci;
        } else {
            tci.onAccept();
        }
    }
    
    private void addFolderTile(Intent data) {
        Settings2 settings = TileDatabase.getInstance(this).loadSettings();
        if (settings.landscapeEnabled) {
            Intent intent = new Intent(this, OrientationPicker.class);
            intent.putExtras(data.getExtras());
            intent.putExtra("reqCode", 909);
            startActivityForResult(intent, 909);
        } else {
            insertFolderTile(data);
        }    
    }

    private void insertFolderTile(Intent data) {
        // Folder tiles are built by FolderTileLoadTask under the same readiness rule.
        ActionCallback tci = new FolderTileLoadTask(this, data);
        if (!LauncherState.mainView.systemReady) {
            // attempt to run later
            tci.onReject();
            pendingInsertion = tci;
        } else {
            tci.onAccept();
        }
    }
    
    private void addMailTile(Intent data) {
        Settings2 settings = TileDatabase.getInstance(this).loadSettings();
        if (settings.landscapeEnabled) {
            Intent intent = new Intent(this, OrientationPicker.class);
            intent.putExtras(data.getExtras());
            intent.putExtra("reqCode", 908);
            startActivityForResult(intent, 908);
        } else {
            insertMailTile(data);
        }
    }

    private void insertMailTile(Intent data) {
        // Mail tiles are built by an AppTileLoadTask, not a mail-specific task.
        ActionCallback tci = new AppTileLoadTask(this, data);
        if (!LauncherState.mainView.systemReady) {
            // attempt to run later
            tci.onReject();
            pendingInsertion = tci;
        } else {
            tci.onAccept();
        }
    }

    private void scrollToLetter(String selected) {
        // Moves the container to screen 1 and filters the list by the letter chosen in the index
        // screen. A null letter or a missing list does nothing, and a missing container only skips
        // the scroll.
        if (selected != null) {
            if (appList != null) {
                if (swipeView != null)
                    swipeView.scrollToScreen(1);                
                appList.setFilter(selected);
                
            }
        }
    }
    
    
    private void insertAppShortcut(Intent data) {
        // Handles 905, reached from addAppShortcut directly or through the orientation picker;
        // IconPickerResultTask does the insertion.
        ActionCallback tci = new IconPickerResultTask(this, data);
        if (!LauncherState.mainView.systemReady) {
            // attempt to run later
            Log.i("gllauncher", "SYSTEM NOT READY: Scheduling insertion at a later time...");
            tci.onReject();
            pendingInsertion = tci;
        } else {
            // just finish it
            tci.onAccept();
        }    
    }



    private void addAppShortcut(Intent data) {
        // Entry point for request 225, the result of SearchAppsActivity opened by openAppSearch.
        Settings2 settings = TileDatabase.getInstance(this).loadSettings();
        if (settings.landscapeEnabled) {
            Intent intent = new Intent(this, OrientationPicker.class);
            intent.putExtras(data.getExtras());
            intent.putExtra("reqCode", 905);
            startActivityForResult(intent, 905);
        } else {
            insertAppShortcut(data);
        }
        
    }




    /**
     * Returning from the settings screen?
     */
    private void refreshSettings() {
        // Reapplies the settings after the settings screen returns. switchHomeView runs before the
        // orientation, darkness, tile view, status bar and container updates, and the theme colour
        // is set last. Unlike onCreate, setTheme is not called again. Nothing happens while the
        // tile view is absent.
        if (LauncherState.mainView != null) {
            Settings2 settings = TileDatabase.getInstance(this).loadSettings();
            features = TileDatabase.getInstance(this).loadSettings2();            
            
            switchHomeView();
            
            applyOrientation(settings);
            applyThemeDarkness(settings);   
            LauncherState.mainView.onSettingsChanged(settings, features);
            LauncherState.useWpFont = !settings.systemFont;
            
            applyStatusBar(settings);
            
            swipeView.addItem(settings, features);
            
            // If the arrow id is bound to another class, the error is logged instead of stopping
            // the refresh.
            try {
                ArrowView arrow = (ArrowView)findViewById(R.id.arrow);
                if (arrow != null)
                    arrow.loadBackground(settings);
            } catch (ClassCastException e) {
                Log.e("gllauncher", "Fatal error, incorrect class", e);
            }
            WPTheme.setThemeColor(settings.themeColor);
            
        }        
    }
    
    
    /**
     * @param settings
     */
    private void applyOrientation(Settings2 settings) {
        // With landscape enabled, the system chooses the orientation, the sensor listener is
        // disabled and dropped, and the tile view's rotation is reset. Otherwise portrait is
        // forced. When the rotation setting is also on, a RotationListener at normal sensor rate
        // is created and enabled.
        if (settings.landscapeEnabled) {
            Log.w("gllauncher", "allow orientation");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (orientationListener != null) {                   
                Log.w("gllauncher", "Disabling listener");
                orientationListener.disable();
                if (LauncherState.mainView != null)
                    LauncherState.mainView.resetRotation();

                orientationListener = null;
            }
        } else {            
             Log.w("gllauncher", "Forcing portrait");
             setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);                     
             if (settings.rotation) {
                 Log.w("gllauncher", "Instantiating listener");
                 // listener needed.
                 orientationListener = new RotationListener(this, this, 
                         SensorManager.SENSOR_DELAY_NORMAL);                
                 Log.d("gllauncher", "SETTINGS.ROTATION=" + settings.rotation );
                 
                 Log.d("gllauncher", "!!!!!!!!!!!!!!!!!!!!! starting ORIENTATION LISTENER !!!!!!!!!!!!!!!!!!");
                 orientationListener.enable();     
                 Log.d("gllauncher", "!!!!!!!!!!!!!! orientation listener has been enabled!!!!!!!!!!!!!!!!!!!!!");
             }

        }
    }

    /**
     * @param settings
     */
    private void applyStatusBar(Settings2 settings) {
        // The custom bar shows only when wp7Statusbar is on and fullScreen is off; otherwise it is
        // hidden. The drop duration is divided by 1000 and truncated to int, so 3500 gives 3. A
        // negative duration also schedules ViewDropRunnable 250 ms later.
        if (settings.wp7Statusbar && ! settings.fullScreen) {
            DropSettings dropSettings = TileDatabase.getInstance(this).loadStatusbarPolicy();
            statusBar.setDropDuration((int) (dropSettings.dropDuration / 1000));
            statusBar.hideChildren();
            if (dropSettings.dropDuration < 0) {
                statusBar.postDelayed(new ViewDropRunnable(this), 250);
            }
            statusBar.setVisibility(View.VISIBLE);

            if (settings.showCharge)
                statusBar.findViewById(R.id.statusbar_battery_perc).setVisibility(View.VISIBLE);
            else
                statusBar.findViewById(R.id.statusbar_battery_perc).setVisibility(View.GONE);            
            
            // A forced transparent bar gets background 0 and black or white icons from blackIcons.
            // A wallpaper background gets an opaque bar in the opposite shade to the icons. Any
            // other background string is parsed: exact white gives a white bar with black icons,
            // and every other colour, or a string that fails to parse, gives black with white
            // icons.
            if (settings.transparentBar) {
                // FORCED TRANSPARENT
                statusBar.setBackgroundColor(0);
                if (settings.blackIcons) {
                    statusBar.setAllColors(Color.BLACK);
                } else {
                    statusBar.setAllColors(Color.WHITE);    
                }                
            } else if ("wallpaper".equals(settings.background)) {
                // TEXT FOLLOWS WALLPAPER
                if (settings.blackIcons) {
                    statusBar.setBackgroundColor(Color.WHITE);
                    statusBar.setAllColors(Color.BLACK);
                } else {
                    statusBar.setBackgroundColor(Color.BLACK);
                    statusBar.setAllColors(Color.WHITE);    
                }
            } else {
                try {
                    if (Color.parseColor(settings.background) == Color.WHITE) {
                        statusBar.setBackgroundColor(Color.WHITE);
                        statusBar.setAllColors(Color.BLACK);
                    } else {
                        statusBar.setBackgroundColor(Color.BLACK);
                        statusBar.setAllColors(Color.WHITE);    
                    }                
                } catch (Exception e) {
                    // failed to parse!
                    statusBar.setBackgroundColor(Color.BLACK);
                    statusBar.setAllColors(Color.WHITE);
                }
            }
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the app list screen when the configured list type has changed
     */
    private void switchHomeView() {
        // Replaces the app list only when the drawerType setting no longer matches the list's
        // class. The container first switches to screen 0 if it was further along. Child 1 is
        // removed and the new list added after the tile view, then apps are reloaded, and screen 1
        // is restored if it had been showing. drawerType values other than 0 and 1 keep the
        // current list.
        boolean restore = false;
        boolean recreate = false;
        Settings2 s = TileDatabase.getInstance(this).loadSettings();
        
        if (s.drawerType == 0) {    
            if (! (appList instanceof info.wellavan.launcher7.views.AppPickerView)) {
                recreate = true;
                restore = false;
                if (swipeView.getCurrentScreen() > 0) {
                    // switch to 0, move 0 to 1, replace
                    swipeView.setCurrentScreen(0);
                    restore = true;
                }    
                
                // always replace 1
                swipeView.removeViewAt(1);
                appList = new info.wellavan.launcher7.views.AppPickerView(this);
                swipeView.addView((View)appList);
                appList.setLauncher(this);
                appList.clear();
                swipeView.addItem(s, features);
                ((Launcher7App) getApplication()).appLoader.reload();
                
                if (restore) {
                    // must restore!
                    swipeView.setCurrentScreen(1);
                }
            }                                
        } else if (s.drawerType == 1) {
            if (! (appList instanceof AppGrid)) {
                recreate = true;
                restore = false;
                if (swipeView.getCurrentScreen() > 0) {
                    // switch to 0, move 0 to 1, replace
                    swipeView.setCurrentScreen(0);
                    restore = true;
                }    
                
                // always replace 1
                swipeView.removeViewAt(1);            
                
                View view = getLayoutInflater().inflate(R.layout.app_2d, null, false);
                AppGrid grid = (AppGrid)view.findViewById(R.id.all_apps_view);
                grid.setLauncher(this);
                grid.fadeTo(1.0F, false);    
                appList = grid;
                swipeView.addView(view);
                appList.clear();
                swipeView.addItem(s, features);
                ((Launcher7App) getApplication()).appLoader.reload();
                
                if (restore) {
                    // must restore!
                    swipeView.setCurrentScreen(1);
                }
                
            }
                            
        }
        
        if (lastOrientation != getResources().getConfiguration().orientation
            && ! recreate) {
            Launcher7App app = (Launcher7App) getApplication();
            
        }
    }

    private void placeWidget(Intent data) {
        // Result of WidgetOptions (890); it follows the orientation picker pattern and returns as
        // 906.
        Settings2 settings = TileDatabase.getInstance(this).loadSettings();
        if (settings.landscapeEnabled) {
            // ask for the orientation
            Intent intent = new Intent(this, OrientationPicker.class);
            intent.putExtras(data.getExtras());
            intent.putExtra("reqCode", 906);
            startActivityForResult(intent, 906);
        } else {
            insertWidget(data);
        }
    }

    /**
     * SHOULD ONLY BE CALLED BY 
     * ACTIVITY RESULT HANDLER
     * @param data
     */
    private void insertWidget(final Intent data) {
        // WidgetTileAdder performs the insertion; the readiness check and parking match the other
        // insert methods.
        ActionCallback tci = new WidgetTileAdder(this, data);
        if (!LauncherState.mainView.systemReady) {
            // attempt to run later
            Log.i("gllauncher", "SYSTEM NOT READY: Scheduling widget insertion at a later time...");
            tci.onReject();
            pendingInsertion = tci;
        } else {
            // just finish it
            tci.onAccept();
        }
        
    }



    private void onWidgetOptionsResult(Intent data) {
        // Reads the widget id from the extras (-1 when absent) and opens WidgetOptions for it;
        // that screen returns 890. The result intent must carry extras.
        int appWidgetId = data.getExtras().getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        Intent intent = new Intent(this, WidgetOptions.class);
        intent.putExtra("appWidgetId", appWidgetId);
        LauncherState.animationsEnabled = true;
        startActivityForResult(intent, 890);
    }


    /**
     * Opens the configuration activity of the picked widget, if it has one
     * @param data
     */
    private void startWidgetConfigure(Intent data) {
        // Reads the id that was handed to the picker and looks up its provider. If the provider
        // has a configuration activity, the chain continues when that activity returns 889; launch
        // failures are logged and shown in a toast. Without one, onActivityResult is called
        // directly with 889 and RESULT_OK, passing the same intent on.
        int appWidgetId = data.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        AppWidgetProviderInfo appWidget = WidgetHelper2.appWidgetManager
                .getAppWidgetInfo(appWidgetId);
        AppWidgetProviderInfo appWidgetInfo = appWidget;                
        if (appWidgetInfo.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidgetInfo.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            
            // allow animations
            LauncherState.animationsEnabled = true;
            try {
                startActivityForResult(intent, 889);
            } catch (SecurityException e) {
                Log.e("gllauncher", "Failed to launch widget config.", e);
                Toast.makeText(this, "Failed to launch widget configuration.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e("gllauncher", "Failed to launch widget config.", e);
                Toast.makeText(this, "Failed to launch widget configuration.", Toast.LENGTH_SHORT).show();                
            }
        } else {
            // no configuration activity, continue as if it had succeeded
            onActivityResult(889, 
                                  Activity.RESULT_OK, data);
        }        
    }



    @Override
    public void onBackPressed() {
        // Back never reaches super, so it does not close the launcher. On the apps side it clears
        // the container back toward home; on home it only ends tile selection when a tile is
        // selected.
        if (swipeView != null && swipeView.getCurrentScreen() > 0) {
            swipeView.clear();
        } else { 
            if (LauncherState.mainView != null && LauncherState.mainView.selectedTile != null)
                LauncherState.mainView.endSelectionMode(LauncherState.mainView.getTiles().size());
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            // fromHome is true when FLAG_ACTIVITY_BROUGHT_TO_FRONT is absent; flags of 0 give
            // true. Any open apps screen is closed, animations are allowed only when labels are
            // hidden, and the tiles are reset. Exceptions are logged and swallowed.
            boolean fromHome = (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) 
                                != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;        
            
            if (swipeView != null && swipeView.getCurrentScreen() > 0) {
                // close apps view when home pressed.
                swipeView.clear();
            }
            
            if (fromHome) {
                fromHomeIntent = true;   
            } else {
                fromHomeIntent = false;
            }

            if (LauncherState.mainView != null) {
                LauncherState.animationsEnabled = !LauncherState.showLabels ? true : false;   
                LauncherState.mainView.resetTiles();                
            }
        } catch (Exception e) {
            Log.e("gllauncher", "error on newintent", e);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // the home key is consumed on both down and up
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Home key down and up events are both consumed; every other key goes to the default
            // dispatch.
            if (event.getKeyCode() != KeyEvent.KEYCODE_HOME) {
               return super.dispatchKeyEvent(event);
            }
            return true; //Consume
        } else {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                return true; //Consume        
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    
    /**
     * search on home
     */    
    @Override
    public boolean onSearchRequested() {
        // On the apps side with the list-style picker, the search key opens the letter index.
        // Elsewhere the system search starts with its global-search argument set to true. The
        // method always returns false.
        if (swipeView.getCurrentScreen() > 0 
                && appList instanceof info.wellavan.launcher7.views.AppPickerView) {
            onJumplistPressed();
        } else {
            startSearch(null, false, null, true);
        }
        
        return false;
    }
    
    public void onJumplistPressed() {
        // Sends the letter table to IndexActivity, whose choice returns as 892. The window is made
        // fullscreen first when the custom status bar or fullscreen mode is set, and the
        // transition animation is suppressed.
        ParcelableIndexList indexList = buildIndexList(); 
        Intent intent = new Intent(this, IndexActivity.class);
        intent.putExtra("indexdata", (Parcelable)indexList);
        Settings2 s = TileDatabase.getInstance(this).loadSettings();                 
        if (s.wp7Statusbar || s.fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        startActivityForResult(intent, 892);
        overridePendingTransition(0, 0);
    }
    
    private ParcelableIndexList buildIndexList() {
        // Maps each letter a to z to 0, then sets 1 for the lower-cased first character of each
        // filtered app title, with digits folded into '#'. Characters outside a to z add keys,
        // which makes the table larger than 26. Only then are empty letters counted, and if more
        // than 19 of 26 are empty (26*3/4 with integer division), all empty letters are removed.
        // Titles starting with 3, a and b leave 24 letters empty, so only '#', a and b remain.
        ParcelableIndexList result = new ParcelableIndexList();
        HashMap<Character, Integer> table = new HashMap<Character, Integer>();
        
        // setup defaults
        int letters = 0;
        for (char c = 'a'; c <= 'z'; c++, letters++) {
            table.put(c, 0);
        }
        
        List<AppInfo> apps = appList.getFilteredApps();       
        
        for (AppInfo app : apps) {
            if (app.title != null) {
                if (app.title.length() > 0) {
                    char c = Character.toLowerCase(app.title.charAt(0));
                    if (Character.isDigit(c)) {
                        c = '#';
                    }
                    table.put(c, 1);
                }
                
            }
        }
        
        if (table.size() > letters) {
            // fix and trim            
            int sparseSlots = 0;
            for (char c = 'a'; c <= 'z'; c++) {
                if (table.get(c) == 0) {
                    sparseSlots++;
                }
            }

            // more than three quarters of the slots empty?
            if (sparseSlots > ((letters * 3) / 4)) {
                for (char c = 'a'; c <= 'z'; c++) {
                    if (table.get(c) == 0) {
                        table.remove(c);
                    }
                }            
            }            
        }        

                
        // Each key becomes a ValueHolder whose count is 1 when an app starts with it and 0
        // otherwise. The list is then ordered with AppListLoader.labelComparator, since HashMap
        // iteration order is arbitrary.
        for (Character c : table.keySet()) {
            ValueHolder value = new ValueHolder();
            value.setName(c.toString());
            value.setCount(table.get(c));
            result.add(value);
        }
        Collections.sort(result, AppListLoader.labelComparator);
        return result;
    }




    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Stops the widget host and closes the database, each in its own try so a failure in the
        // first does not skip the second; failures are ignored.
        super.onDestroy();

        try {
            WidgetHelper2.widgetHost.stopListening();
        } catch (Exception e) {
        }

        try {
            
            TileDatabase.getInstance(this).closeDatabase();

        } catch (Exception e) {
        }
    }

    

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() { 
        // Pending tile animations are cleared, the mail service is asked to refresh while the tile
        // view exists, and the sensor listener is disabled until resumeTiles enables it again.
        super.onPause();
        
        pauseTiles();

        Log.i("gllauncher", "onPause() " + LauncherState.animationsEnabled);
        if (LauncherState.mainView != null)
            refreshApps();
        
        if (orientationListener != null) {
            Log.d("gllauncher", "************ DISABLING ORIENTATION LISTENER (onpause)");
            orientationListener.disable();        
        }        
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // All steps run before super.onResume. The fullscreen flag is set when the custom status
        // bar or fullscreen mode is on and cleared otherwise, using setFlags with 0 and the mask.
        // After a home intent, tiles are laid out and onHomePressed runs. Otherwise refreshTiles
        // gets the animation flag, forced on when labels are hidden, the apps side is showing, or
        // the view is not ready. Resetting animationsEnabled at the end means a flag raised before
        // leaving lasts one resume.
        if (needsLoad && LauncherState.mainView != null &&
                LauncherState.mainView.systemReady) {
            Log.d("gllauncher", "onResume needs load!!! systemReady=" + LauncherState.mainView.systemReady);
            if (!launcherApp.appLoader.isLoaded()) {
                ((Launcher7App) getApplication()).appLoader.startLoader(this, true);
            } else {
                Log.d("gllauncher", "Already running.. let's skip loader");
            }
            needsLoad = false;
        }
        resumeTiles();
        try {
            Settings2 s = TileDatabase.getInstance(this).loadSettings();
            if (s.wp7Statusbar || s.fullScreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            
            if (swipeView.getCurrentScreen() > 0)
                LauncherState.animationsEnabled = true;
            
            if (fromHomeIntent) {
                LauncherState.mainView.layoutTiles();
                LauncherState.mainView.onHomePressed();                
            } else {
                if (! LauncherState.showLabels) 
                    LauncherState.animationsEnabled = true;
                
                if (LauncherState.mainView != null && ! LauncherState.mainView.systemReady) {
                    LauncherState.animationsEnabled = true;
                }
                LauncherState.mainView.refreshTiles(LauncherState.animationsEnabled);
                 
            }
            fromHomeIntent = false;
            LauncherState.animationsEnabled = false;
            
        } catch (Exception e) {
            Log.e("gllauncher", "Error at resume", e);
            
        }
        super.onResume();
        Log.i("gllauncher", "****onResume has completed!!!");
    }


    
    /**
     * Clears the tile view's pending animations if it exists.
     */
    private void pauseTiles() {
        if (LauncherState.mainView != null) {
            LauncherState.mainView.clearPendingAnims();                    
        }
    }

    /**
     * Animations are registered only once the tile view is systemReady, while call and message
     * counters are refreshed on every resume. The rotation listener follows the current rotation
     * setting and is created lazily; when rotation is off, the view's rotation is reset. All tile
     * states are then reset and mailboxes refreshed.
     */
    private void resumeTiles() {
        if (LauncherState.mainView != null && LauncherState.mainView.systemReady) {
            LauncherState.mainView.registerAllAnims();
        }
        
        launcherApp.refreshCounters(getContentResolver());
        launcherApp.refreshMessageCounters(getContentResolver());
        try {
            Settings2 s = TileDatabase.getInstance(this).loadSettings();
            if (s.rotation) {
                if (orientationListener == null) {
                    orientationListener = new RotationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
                }
                orientationListener.enable();
            } else {                 
                if (orientationListener != null) {
                    orientationListener.disable();
                }
                LauncherState.mainView.resetRotation();                
            }
        } catch (Exception e) {
            Log.e("gllauncher", "Failure at startup", e);
        }
        
        if (LauncherState.mainView != null) {
            LauncherState.mainView.resetAllStates();         
            LauncherState.mainView.refreshMailboxes();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        Log.i("gllauncher", "onStart()");
        super.onStart();
        // Requests a garbage collection on every start, after the framework's own start handling.
        System.gc();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the tile view's vertical scroll together with the orientation it was taken in.
        // onRestoreInstanceState reapplies the scroll only when the saved orientation, defaulting
        // to portrait, equals the current one. A scroll saved in portrait is therefore dropped
        // after turning to landscape.
        super.onSaveInstanceState(outState);
        if (outState != null && LauncherState.mainView != null) {
            outState.putFloat("yOffset", LauncherState.mainView.scrollY);
            outState.putInt("savedOrientation", TestView.orientation);
            Log.d("gllauncher", "stored " + LauncherState.mainView.scrollY + " ori " + TestView.orientation);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            int savedOrientation = savedInstanceState.getInt("savedOrientation", Configuration.ORIENTATION_PORTRAIT);
            if (savedOrientation == TestView.orientation) {
                LauncherState.mainView.scrollY = savedInstanceState.getFloat("yOffset", 0);                
                Log.d("gllauncher", "Retrieved " + LauncherState.mainView.scrollY);
            } else {
                Log.d("gllauncher", "Orientation didn't match.. ignoring offset");
            }
        }
    }

    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new configuration; no layout is rebuilt here.
        super.onConfigurationChanged(newConfig);
        Log.d("gllauncher", "Configuration changing to " + newConfig);
        
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optmenu, menu);        
        return true;
    }
    
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The filter items are shown only away from screen 0. The caching title says enabled when
        // the private file turbo.boost exists, which disableCache deletes. The widgets item shows
        // only when bit 0 of features.flags is set: flags 3 gives 3 & 1 = 1 and it is visible,
        // while flags 2 gives 0 and it is hidden.
        MenuItem filter = menu.findItem(R.id.filterApps);
        MenuItem unfilter = menu.findItem(R.id.unfilterApps);
        
        if (filter != null && swipeView != null) {
            // only shown in the apps view
            if (swipeView.getCurrentScreen() == 0) {
                filter.setVisible(false);
                unfilter.setVisible(false);
            } else {
                filter.setVisible(true);
                unfilter.setVisible(true);
            }
        }
        
        MenuItem caching = menu.findItem(R.id.caching);
        if (caching != null) {
            File boost = getFileStreamPath("turbo.boost");
            String enabled = boost.exists() ? 
                    getResources().getString(R.string.cachingEnabled) :
                    getResources().getString(R.string.cachingDisabled);
            
            caching.setTitle(getResources().getString(R.string.menuitemCaching, enabled));
        }
    
        MenuItem widgets = menu.findItem(R.id.widgets);
        if ((features.flags & 1) == 1) {
            widgets.setVisible(true);
        } else {
            widgets.setVisible(false);
        }        
        
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for each handled item and false otherwise. The filterApps item only
        // refreshes the list, while unfilterApps opens the filter settings page. Both settings
        // entries raise animationsEnabled first, and onResume passes that flag to refreshTiles on
        // return.
        boolean result = true;
        switch (item.getItemId()) {
        case R.id.widgets:
            showWidgetsMenu();            
            break;
        case R.id.syssettings:
            LauncherState.animationsEnabled = true;
            openSystemSettings();
            break;
        case R.id.mysettings:
            LauncherState.animationsEnabled = true;
            openNewSettings();
            break;
        case R.id.addSpecials:
            showSpecialTileMenu();
            break;
        case R.id.filterApps:
            appList.refresh();
            break;
        case R.id.unfilterApps:
            openFilterSettings();
            break;
        case R.id.caching:
            showCacheDialog();
            break;
        case R.id.animdebug:
            showAnimDebugDialog();
            break;
        case R.id.animdebugundo:
            LauncherState.mainView.clearPendingAnims();
            break;
        default:
            result = false;
        }
        
        return result;
    }


    
    void showAnimDebugDialog() {
        DebugInfoDialog.newInstance().show(getSupportFragmentManager(), "dlg");
    }


    /**
     * opens the page where user can choose
     * app filters
     */
    void openFilterSettings() {
        // Opens NewLauncherSettings at the page given by getFilterPage; its result 921 clears and
        // reloads the apps.
        Intent intent = new Intent(this, NewLauncherSettings.class);
        intent.putExtra("page", getFilterPage());        
        startActivityForResult(intent, 921);
    }
    
    int getFilterPage() {
        // Finds the static getFilterPageIndex on SharedMethods by reflection and invokes it with a
        // null receiver. Any failure, such as a missing method, leaves page 0.
        int result = 0;
        try {
            result = (Integer) SharedMethods.class.getMethod("getFilterPageIndex").invoke(null);
        } catch (Exception e) {
            
        }
        return result;
    }
    
    void showWidgetsMenu() { 
        LauncherState.openWidgetScreen(this);
        
    }

    private void showCacheDialog() {
        // Removes any dialog already tagged cachedialog in the same transaction before showing a
        // new one, so repeated taps show a single dialog. The transaction is added to the back
        // stack.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("cachedialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment df = CacheDialogFragment.newInstance();
        df.show(ft, "cachedialog");        
    }
 
    final void startCacheUpdate() {
        // Shows a non-cancelable horizontal progress dialog with a maximum of 100 and hands it to
        // TurboBoostTask, which is started with a null Void argument.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMax(100);
        pd.setTitle(R.string.cacheUpdating);
        pd.setCancelable(false);
        pd.setIndeterminate(false);
        pd.show();
        new TurboBoostTask(this, pd).execute((Void)null);
    }
    
    final void disableCache() {
        // Deleting turbo.boost is what makes onPrepareOptionsMenu report caching as disabled.
        deleteFile("turbo.boost");
        WPToast.makeText(this, R.string.cacheIsDisabled, Toast.LENGTH_LONG).show();        
    }

    
    final void showCacheHelp() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.cacheHelpTitle);
        ad.setMessage(R.string.cacheHelpText);
        ad.setPositiveButton(R.string.buttonOk, new DismissClickListener(this));
        ad.show();
    }

    void showTileChooser(List<Setting> regularList,
            SelectionListener listener) {
        // Builds a dialog whose rows come from an ItemAdapter over the given list.
        // ItemClickListener passes the clicked item on to the supplied listener, and the title
        // view comes from createDialogTitle.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        ItemAdapter adapter = new ItemAdapter(this, this, R.layout.select_dialog_item_holo, regularList, inflater);
        builder.setAdapter(adapter, new ItemClickListener(this, adapter, listener));
        builder.setCustomTitle(createDialogTitle());
        builder.show();
    }

    View createDialogTitle() {        
        View title = View.inflate(this, R.layout.alert_dialog_title, null);
        ((TextView)title.findViewById(R.id.alertTitle)).setText(R.string.addSpecialTile);
        return title;
    }


    private void showSpecialTileMenu() {
        // Display names from the two string arrays are paired by position with fixed keys, so
        // specialTileEntries needs at least six entries and newSpecialTiles at least four, in
        // matching order. The 1x1 group gets widget, folder, webpage, email, contact, phone, sms
        // and contacts. The 2x1 group gets widget, webpage, pichub and calendar with third
        // argument 1, and the 1x2 group gets webpage with 2. The first two groups are sorted, and
        // TileTypeListener receives the pick.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        // add custom tiles to the same submenu
        String[] indexes = getResources().getStringArray(R.array.specialTileEntries);
        String[] indexSettings = new String[]{"widget", "folder", "webpage", "email", "contact", "pichub"};
        
        String[] newTileIndexes = getResources().getStringArray(R.array.newSpecialTiles);
        String[] newTileOptions = new String[]{"phone", "sms", "contacts", "calendar", "cube"};
        
        
        SettingGroup newItem = new SettingGroup("1x1");
        newItem.children.add(new Setting(indexes[0], indexSettings[0]));
        newItem.children.add(new Setting(indexes[1], indexSettings[1]));        
        newItem.children.add(new Setting(indexes[2], indexSettings[2]));
        newItem.children.add(new Setting(indexes[3], indexSettings[3]));
        newItem.children.add(new Setting(indexes[4], indexSettings[4]));
        
        newItem.children.add(new Setting(newTileIndexes[0], newTileOptions[0]));
        newItem.children.add(new Setting(newTileIndexes[1], newTileOptions[1]));
        newItem.children.add(new Setting(newTileIndexes[2], newTileOptions[2]));
        
        Collections.sort(newItem.children, new TileTitleComparator(this));
        
        SettingGroup mediumItem = new SettingGroup("2x1");
        mediumItem.children.add(new Setting(indexes[0], indexSettings[0], 1));
        mediumItem.children.add(new Setting(indexes[2], indexSettings[2], 1));
        mediumItem.children.add(new Setting(indexes[5], indexSettings[5], 1));
        
        mediumItem.children.add(new Setting(newTileIndexes[3], newTileOptions[3], 1));
        Collections.sort(mediumItem.children, new TileTitleComparator(this));

        SettingGroup bigItem = new SettingGroup("1x2");
        bigItem.children.add(new Setting(indexes[2], indexSettings[2], 2));
    
        SettingGroup top = new SettingGroup("root");
        top.children.add(newItem);
        top.children.add(mediumItem);
        top.children.add(bigItem);
        
        showTileChooser(top.children, new TileTypeListener(this));
            
    }

    final void placeholderAction() {
        
    }

    final void addPhoneTile() {
        // Phone, SMS, contacts and calendar entries all open GenericTileEditor with one boolean
        // extra, and calendar also sends sizeHint 1. Each returns as 918 to handleTileEdit.
        Intent intent = new Intent(this, GenericTileEditor.class);
        intent.putExtra("isPhone", true);
        startActivityForResult(intent, 918);
    }

    final void addSmsTile() {
        Intent intent = new Intent(this, GenericTileEditor.class);
        intent.putExtra("isSms", true);
        startActivityForResult(intent, 918);
    }

    final void addContactsTile() {
        Intent intent = new Intent(this, GenericTileEditor.class);
        intent.putExtra("isContacts", true);
        startActivityForResult(intent, 918);
    }

    final void addCalendarTile() {
        Intent intent = new Intent(this, GenericTileEditor.class);
        intent.putExtra("isCalendar", true);
        intent.putExtra("sizeHint", 1);
        startActivityForResult(intent, 918);
    }

    /**
     * Shows pichub settings screen
     */
    final void openPichubSettings() {
        // Pichub settings return as 911, handled by addPichubTile.
        Intent intent = new Intent(this, PichubSettings.class);
        startActivityForResult(intent, 911);                
    }

    /**
     * Shows mail tile settings
     */
    final void openMailSettings() {
        // Mail tile settings return as 897, handled by addMailTile.
        Intent intent = new Intent(this, MailTileSettings.class);
        startActivityForResult(intent, 897);        
    }

    /**
     * Shows webtile settings screen
     */
    final void openWebtileSettings() {
        // Web tile settings return as 895, handled by addWebTile.
        Intent intent = new Intent(this, WebtileSettings.class);
        startActivityForResult(intent, 895);
    }
    
    final void openContactSettings() {
        // Contact tile settings return as 903, handled by addContactTile.
        Intent intent = new Intent(this, ContactTileSettings.class);
        startActivityForResult(intent, 903);
        
    }

    /**
     * Tries to open the widget picker
     */
    final void openWidgetPicker() {
        // This widget id is allocated before the picker opens. If the picker or the later config or
        // options step is cancelled (888/889/890), onActivityResult deletes it again.
        int widgetId = WidgetHelper2.widgetHost.allocateAppWidgetId();
        // The empty EXTRA_CUSTOM_INFO list adds no custom entries to the picker. animationsEnabled
        // is raised before leaving so the next resume animates.
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO,
                new ArrayList<AppWidgetProviderInfo>());
        LauncherState.animationsEnabled = true;
        startActivityForResult(pickIntent, 888);            
    }

    /**
     * Tries to open the system settings menu.
     */
    private void openSystemSettings() {
        // A failure to open system settings is logged and reported in a short toast.
        try {
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            Log.w("gllauncher", "Failed to launch settings.", e);
            Toast.makeText(
                    this,
                    "Failed to launch system settings (actually this should not happen, is  your phone ok?)",
                    Toast.LENGTH_SHORT).show();   
            
            
        }                
    }


    private void openNewSettings() {
        // Records the current orientation, then opens the settings screen; its return (891)
        // triggers refreshSettings whatever the result code.
        lastOrientation = getResources().getConfiguration().orientation;
        
        startActivityForResult(new Intent(this, NewLauncherSettings.class), 891);
    }
    
    /* ************
     * Implementations for db listener things
     * ************
     */
    public boolean needsCheck() {
        // Only logs and returns false; each app binder callback calls it first.
        Log.e("tiku", "************** NEEDS TO BE CHECKED");
        return false;
    }

    @Override
    public void addWidget(Tile tile) {
        // Appends an initialised tile directly to the view's live list, first creating and
        // installing an empty list if the view has none. Nothing is laid out here.
        if (LauncherState.mainView != null) {
            List<Tile> tiles = LauncherState.mainView.getTiles();            
            if (tiles == null) {
                tiles = new ArrayList<Tile>();
                LauncherState.mainView.setTiles((ArrayList<Tile>) tiles);
            }            
            
            tile.initialize(this, LauncherState.mainView);
            tiles.add(tile);             
            Log.i("gllauncher", "TURBO BIND AT " + tiles.size());
        }
    }




    @Override
    public void setSearching(boolean needsLock) {    
        // Clears the view's tiles. With needsLock, a fresh empty list is also installed, giving
        // later addWidget calls a list to append to.
        if (LauncherState.mainView != null) {                                    
            LauncherState.mainView.clearTiles();
            if (needsLock) {
                LauncherState.mainView.setTiles(new ArrayList<Tile>());
            }
        }
            
    }

    
    
    void finishLoad() {
        // Marks the tile view ready and refreshes it with animation, refreshes counters, and asks
        // the mail service to mark each mail tile's id read. Any parked insertion runs last, after
        // onSystemReady, and the slot is cleared.
        if (LauncherState.mainView != null) { 
            LauncherState.mainView.onSystemReady();           
            LauncherState.mainView.refreshTiles(true);
            launcherApp.refreshCounters(getContentResolver());
            launcherApp.refreshMessageCounters(getContentResolver());
            MailServiceClient mailer = ((info.wellavan.launcher7.Launcher7App) getApplication()).getMailService();
            for (Tile t : LauncherState.mainView.getTiles()) {
                if (t instanceof MailTile) {
                    Log.d("gllauncher", "Starting mailbox " + t.getTileId());
                    mailer.markRead(t.getTileId());                    
                }
            }
            if (pendingInsertion != null) {
                Log.i("gllauncher", "Executing scheduled insertion now!");
                pendingInsertion.onAccept();
                pendingInsertion = null;
            }

        }    

        
    }
    
    @Override
    public void setBusy(boolean reloading) {                
        // lastUpdateTime is stamped only once, while it is still 0. reloading true delegates to
        // finishLoad. false does the same work inline, but also drops pendingTiles and registers
        // each tile's animation.
        if (LauncherState.lastUpdateTime == 0) {
            LauncherState.lastUpdateTime = System.currentTimeMillis();
        }
        if (reloading) {            
            finishLoad();            
        } else {
            if (LauncherState.mainView != null) {
                
                pendingTiles = null;
                LauncherState.mainView.onSystemReady();           
                LauncherState.mainView.refreshTiles(true);
                launcherApp.refreshCounters(getContentResolver());
                launcherApp.refreshMessageCounters(getContentResolver());
                MailServiceClient mailer = ((info.wellavan.launcher7.Launcher7App) getApplication()).getMailService();
                for (Tile t : LauncherState.mainView.getTiles()) {
                    if (t instanceof MailTile) {
                        Log.d("gllauncher", "Starting mailbox " + t.getTileId());
                        mailer.markRead(t.getTileId());                    
                    }
                    Log.d("gllauncher", "Starting animations for " + t.getTileId());
                    t.registerAnimation();                    
                }
                if (pendingInsertion != null) {
                    Log.i("gllauncher", "Executing scheduled insertion now!");
                    pendingInsertion.onAccept();
                    pendingInsertion = null;
                }
            
            }    
        }         
    }
    
    @Override
    public void onLoadStarted() {
        // Starts a fresh collection list for addTiles and cancels pending animations. Without a
        // tile view, pendingTiles keeps its previous value.
        if (LauncherState.mainView != null) {
            pendingTiles = new ArrayList<Tile>();
            LauncherState.mainView.clearPendingAnims();
        } 
    }



    /**
     * Milliseconds each tile's initialize call took, keyed by tile id; a repeated id overwrites
     * the earlier time.
     */
    private HashMap<Integer,Long> tileLoadTimes = new HashMap<Integer, Long>();
    @Override
    public void addTiles(Tile tile) {
        // The first tile at a given column and row wins. A later tile at the same coordinates is
        // logged and dropped before initialisation; for example, a pending tile at 0,1 makes a new
        // tile at 0,1 return early. Accepted tiles are initialised against the tile view, timed,
        // and appended to pendingTiles, which must already exist from onLoadStarted.
        if (tile != null && LauncherState.mainView != null) {
            // if colliding with another tile, skip it
            for (Tile t : pendingTiles) {
                if (t != null) {
                    if (t.column == tile.column && t.row == tile.row) {
                        Log.w("gllauncher", "*** tile " + tile.title + " duplicated by " + t 
                                + " " + t.column + "," +t.row + " " + tile.column + " " + tile.row);
                        return;
                    }
                }
            }            
            
            long start = System.currentTimeMillis();
            tile.initialize(this, LauncherState.mainView);
            long end = System.currentTimeMillis();
            tileLoadTimes.put(tile.getTileId(), end - start);
            
            pendingTiles.add(tile);
        }
    }


    @Override
    public void onTilesLoaded(Object cookie) {                
        // Lays out the current tiles, then wakes a thread waiting on the cookie. notify requires
        // holding the cookie's monitor, hence the synchronized block; calling it without the lock
        // throws IllegalMonitorStateException.
        if (LauncherState.mainView != null) {
            LauncherState.mainView.layoutTiles();
            Log.i("gllauncher", "TURBO LOADED " + LauncherState.mainView.getTiles().size() + " TILES");                
        }
        
        if (cookie != null) {
            // begin process to finish load
            synchronized (cookie) {
                cookie.notify();
            }
        }
    }
    @Override
    public void onTilesBound(Object proceedWhenStartedCookie) { 
        // Installs the pendingTiles list object itself as the view's tiles, lays them out and
        // requests a redraw. It then wakes the waiter on the cookie the same way onTilesLoaded
        // does.
        if (LauncherState.mainView != null) {
            LauncherState.mainView.setTiles(pendingTiles);
            if (LauncherState.showLabels) {
            }
            LauncherState.mainView.layoutTiles();               
            LauncherState.mainView.invalidate();                
        }
        if (proceedWhenStartedCookie != null) {
            synchronized (proceedWhenStartedCookie) {
                proceedWhenStartedCookie.notify();
            }
        }
    }






    @Override
    public void setItems(ArrayList<AppInfo> apps) {
        // Replaces the whole shared app list with the given apps, then pushes the same list to
        // LauncherState.appPicker when one exists and to appList.
        needsCheck();
        launcherApp.allApps.clear();
        launcherApp.allApps.addAll(apps);
        Log.d("gllauncher", "BINDER: bind All: " + apps.size() + " " + launcherApp.allApps.size());
        if (LauncherState.appPicker != null) {
            LauncherState.appPicker.setApps(apps);
        }
        
        appList.setApps(apps);
    }
    
    @Override
    public void addItems(ArrayList<AppInfo> apps) {
        needsCheck();
        // Keeps allApps ordered by AppListLoader.appComparator. binarySearch returns either a
        // match index or -(insertion point) - 1, which is turned back into the insertion point; a
        // result of -3 means insert at 2. This relies on allApps already being sorted by that
        // comparator. A found match gets the new entry inserted beside it, not replaced.
        int count = apps.size();
        int oldsize = launcherApp.allApps.size();
        
        for (int i = 0; i < count; i++) {
            AppInfo info = apps.get(i);
            
            int index = Collections.binarySearch(launcherApp.allApps, info,
                    AppListLoader.appComparator);
            if (index < 0) {
                index = -(index + 1);
            }
            launcherApp.allApps.add(index, info);
        }
        
        Log.d("gllauncher", "BINDER: bind Added: " + apps.size() + " " + oldsize + " " + launcherApp.allApps.size());
        if (LauncherState.appPicker != null) {
            LauncherState.appPicker.addApps(apps);
            Log.d("gllauncher", "BINDER: added them to " + LauncherState.appPicker);
            
        }
        appList.addApps(apps);
    }
    
    @Override
    public void updateItems(ArrayList<AppInfo> apps) {
        // An update is a removal by component name followed by a sorted re-insert, so changed
        // entries move to their new position. Through those two calls the views get removeApps and
        // addApps, and then updateApps as well.
        needsCheck();
        setItemsAnimated(apps, false);
        addItems(apps);
        Log.d("gllauncher", "BINDER: bind updated: " + apps.size() + " " + launcherApp.allApps.size());
        if (LauncherState.appPicker != null) {
            LauncherState.appPicker.updateApps(apps);
        }
        appList.updateApps(apps);
    }




    @Override
    public void setItemsAnimated(ArrayList<AppInfo> apps, boolean isDelete) {
        needsCheck();
        // Removes from allApps the first entry with each app's component; an app with no match is
        // logged and skipped. The full list is then passed to removeApps on both pickers, whether
        // or not it matched.
        int count = apps.size();
        int oldsize = launcherApp.allApps.size();
        for (int i = 0; i < count; i++) {
            AppInfo info = apps.get(i);
            int index = indexOfApp(launcherApp.allApps, info);
            if (index >= 0) {
                launcherApp.allApps.remove(index);
            } else { 
                Log.w("gllauncher", "couldn't find a match for item \""
                        + info + "\"");
            }
        }
        Log.d("gllauncher", "BINDER: bind removed: " + apps.size() + " " + oldsize + " " + launcherApp.allApps.size());
        if (LauncherState.appPicker != null) {
            LauncherState.appPicker.removeApps(apps);
        }        
        appList.removeApps(apps);
    }
    
    
    private static int indexOfApp(ArrayList<AppInfo> list, AppInfo info) {                    
        // Linear scan comparing component names with equals; it returns the first match or -1.
        // With entries A, B, B and component B the result is 1.
        ComponentName component = info.componentName;
        int length = list.size();
        for (int i = 0; i < length; i++) {
            if (list.get(i).componentName.equals(component)) {
                return i;
            }
        }
        return -1;    
    }

    
    public void onMissedCallCount(int count) {
        // Missed call and SMS counts are forwarded to the tile view only while it exists.
        if (LauncherState.mainView != null)
            LauncherState.mainView.setMissedCallCount(count);
    }

    public void onMissedSmsCount(int count) {
        if (LauncherState.mainView != null)
            LauncherState.mainView.setMissedSMSCount(count);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.appmenu, menu);
    
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        // The menu info is cast to AdapterContextMenuInfo, so these items expect a context menu
        // opened from an AdapterView. Its id is used as the index for appList.getApp, and unknown
        // items go to super.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        switch (item.getItemId()) {
        case R.id.pinToStart:
            pinAppToStart(info);
            break;    
        case R.id.removeFromThis:
            removeAppFromFolder(info);
            break;
        case R.id.uninstall:
            uninstallApp(info);
            break;
            
        
        default:
            result = super.onContextItemSelected(item);
            break;
        }
        return result;
    }
    

    private void pinAppToStart(AdapterView.AdapterContextMenuInfo info) {
        // Opens GenericTileEditor with the app's component; the result returns as 918 to
        // handleTileEdit.
        AppInfo app = appList.getApp((int)info.id);
        if (app != null) {
            
            Intent intent = new Intent(this, GenericTileEditor.class);
            
            intent.putExtra("component", app.componentName);
            startActivityForResult(intent, 918);            
        }        
    }


    private void uninstallApp(AdapterView.AdapterContextMenuInfo info) {
        // Tries three ways to reach the app's settings, in order. First the application details
        // screen for the package URI, then the InstalledAppDetails activity with the package under
        // two extra names, then the general manage-applications screen. Each step runs only if the
        // previous launch threw, and a failure of the last is only logged.
        AppInfo app = appList.getApp((int)info.id);
        if (app != null && app.componentName != null) {    
        
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + app.componentName.getPackageName()));
            
            try {
                startActivity(intent);
            } catch (Exception e) {
                // not found, use more generic
                Log.e("gllauncher", "application details not available.. trying next trick", e);
                
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", app.componentName.getPackageName());
                intent.putExtra("pkg", app.componentName.getPackageName());
                try {
                    startActivity(intent);
                } catch (Exception e2) {
                    Log.e("gllauncher", "Installed details not found.. using generic", e2);
                    Intent manageIntent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    try {
                        startActivity(manageIntent);
                    } catch (Exception e3) {
                        Log.e("gllauncher", "Failed to launch app settings", e3);
                    }    
                }
                
            }        
        } 
    }

    private void removeAppFromFolder(AdapterView.AdapterContextMenuInfo menuInfo) {
        // Appends the app's component to the stored hidden list and saves it, then puts the list
        // into its loading state. The hidden list is not checked for the component before adding.
        AppInfo app = appList.getApp((int)menuInfo.id);
        if (app != null) {
            List<ComponentName> list = HiddenAppsStore.load(this);
            list.add(app.componentName);
            HiddenAppsStore.save(this, list);
            appList.setLoading(true);                        
            
        }
    }

    final void openFolderSettings() {
        // Folder tile settings return as 900, handled by addFolderTile.
        Intent intent = new Intent(this, FolderTileSettings.class);
        startActivityForResult(intent, 900);
        
    }

    @Override
    public void notifyUnreadCount(int id, int unreadCount) {
        if (LauncherState.mainView != null)
            LauncherState.mainView.notifyUnreadCount(id, unreadCount);        
    }

    @Override
    public void notifyMessage(int id, String message, String subject) {
        if (LauncherState.mainView != null)
            LauncherState.mainView.notifyMessage(id, message, subject);        
    }

    @Override
    public Object reloadIfEnabled() {
        
        // Acts only when landscape is enabled: it reloads apps, resets tiles and asks the mail
        // service to refresh. Boolean.TRUE is returned in every case.
        Settings2 s = TileDatabase.getInstance(this).loadSettings();
        if (s.landscapeEnabled) {
            launcherApp.appLoader.reload();
            LauncherState.mainView.resetTiles();
            refreshApps();
        }
        return Boolean.TRUE;
    }

    /**
     * Only asks the mail service to refresh; the app list is left untouched.
     */
    public void refreshApps() {
        ((Launcher7App)getApplication()).getMailService().refresh();        
    }


    void applyThemeDarkness(Settings2 settings) {
        // Dark is the default. A wallpaper background keeps it dark, a background that parses to
        // exactly white such as #FFFFFF makes it light, and any other colour or a parse failure
        // keeps it dark.
        WPTheme.setThemeDark(true);                        
        if ("wallpaper".equals(settings.background)) {
        } else {
            try {
                if (Color.parseColor(settings.background) == Color.WHITE) {
                    WPTheme.setThemeDark(false);
                }
            } catch (Exception e) {
                WPTheme.setThemeDark(true);
            }
        }
    }



    @Override
    public void onLoadFinished() {
        // Starts TileWizard after a load unless it is already running; its 913 result reloads apps
        // and clears the guard.
        if (!tileWizardRunning) {
            Log.w("gllauncher", "**** STARTING TILE WIZARD");
            tileWizardRunning = true;
            startActivityForResult(new Intent(this, TileWizard.class), 913);            
        } else {
            Log.w("gllauncher", "*** SKIPPING TILE WIZARD, RUNNING ALREADY");            
        }
        
    }

    @Override
    public View getStatusBar() {
        return statusBar;
    }

    @Override
    public AppPickerView getAppList() {
        return appList;
    }


    @Override
    public void onSettingsChanged(Settings2 ns) {
        // Passes the new settings to appList.addShortcut when a list exists.
        if (appList != null) {
            appList.addShortcut(ns);
        }
    }

    /**
     * Pops up the app search screen
     */
    @Override
    public void openAppSearch() {
        // The app search result returns as 225 and goes to addAppShortcut.
        startActivityForResult(new Intent(this, SearchAppsActivity.class), 225);
    }



    @Override
    public void onOverlayChanged(boolean overlayEnabled) {
        
    }



    @Override
    public void hideActionBar() {
        // Action bar calls are limited to Honeycomb and later, the first release where
        // getActionBar exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().hide();
        }
    }


    @SuppressLint("NewApi")
    @Override
    public void showActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().show();
        }
    }


}
