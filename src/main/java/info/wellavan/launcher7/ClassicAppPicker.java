/*
 * Shows the app drawer grid and lets the user pin apps to start, open an app's settings, hide apps
 * or reload the list. onCreate fills the AppGrid from Launcher7App.allApps, publishes it as
 * LauncherState.appPicker and sends touches on the grid view through a fling gesture detector.
 * onResume and onPause set and clear that shared reference, so it points at the grid only while
 * this activity is in the foreground. Pinning starts TileOptionsNew with request code 225, and
 * onActivityResult copies its extras into this activity's own result before finishing.
 */
package info.wellavan.launcher7;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import info.wellavan.launcher7.apppicker.AppGrid;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.HiddenAppsStore;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.TileOptionsNew;
import info.wellavan.launcher7.views.LauncherState;

import java.util.ArrayList;
import java.util.List;

public class ClassicAppPicker extends Activity {

    /** app list */
    private AppGrid appGrid;

    /** operating mode settings */
    private Settings2 settings;

    /** launcher application */
    private Launcher7App launcherApp;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout2.app_2d);

        // Loaded once; the fullscreen decision below uses this snapshot.
        settings = TileDatabase.getInstance(this).loadSettings();

        launcherApp = (Launcher7App) getApplication();

        appGrid = (AppGrid) findViewById(Id.all_apps_view);

        GridView dragLayer = (GridView) findViewById(Id.all_apps_2d_grid);
        // Raw cast: allApps must be an ArrayList at runtime, otherwise this throws
        // ClassCastException.
        appGrid.addApps((ArrayList) launcherApp.allApps);
        LauncherState.appPicker = appGrid;
        appGrid.fadeTo(1f, false);

        // Gesture callbacks run on the grid's handler; PickerFlingListener receives this activity.
        GestureDetector mGesture = new GestureDetector(this, new PickerFlingListener(this), appGrid.getHandler());

        dragLayer.setOnTouchListener(new DetectorTouchListener(this, mGesture));

        // Fullscreen is set only when fullScreen or wp7Statusbar is on and appDrawerStatusbar is
        // off. For example, fullScreen=true with appDrawerStatusbar=true clears the flag, so the
        // system status bar shows.
        if ((settings.fullScreen) || (settings.wp7Statusbar)) {
            if (!settings.appDrawerStatusbar) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                this.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            this.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * cancel requested by user
     */
    final void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
        // Called after finish so the slide-right animation applies to this exit.
        overridePendingTransition(AnimRes.slide_right_in, AnimRes.slide_right_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater myMenu = getMenuInflater();
        myMenu.inflate(Menu2.optmenu2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Id.syssettings) {
            openSystemSettings();
            return true;
        }

        if (item.getItemId() == Id.resetlist) {
            resetList();
            return true;
        }

        // Returning false for other items leaves them to default handling.
        return false;
    }

    /**
     * Resets the app list.
     */
    private void resetList() {
        Launcher7App ml = launcherApp;
        // Asks the app loader to reload instead of changing appGrid directly.
        ml.appLoader.reload();
    }

    /**
     * Opens the system settings.
     */
    private void openSystemSettings() {
        startActivity(new Intent("android.settings.SETTINGS"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 225 is the request code pinToStart uses. Other codes and non-OK results set no
            // result here.
            if (requestCode == 225) {
                ListView appsList = (ListView) findViewById(Id.theList);
                // the request came from app tile
                Intent result = new Intent();
                // Extras are renamed on the way out: uri→iconuri, actionType→mode, tiletype→opts,
                // calendarIds→calendars, resolveInfo→test. A missing key is passed on as null.
                result.putExtra("iconuri", (Uri) data.getExtras().get("uri"));
                result.putExtra("title", data.getExtras().getString("title"));
                result.putExtra("mode", data.getExtras().getString("actionType"));
                result.putExtra("size", data.getExtras().getString("size"));
                result.putExtra("opts", data.getExtras().getString("tiletype"));
                result.putExtra("calendars", data.getExtras().getLongArray("calendarIds"));
                result.putExtra("test", (Parcelable) data.getExtras().getParcelable("resolveInfo"));
                setResult(Activity.RESULT_OK, result);

                finish();
                overridePendingTransition(AnimRes.slide_right_in, AnimRes.slide_right_out);
            }
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so LauncherState does not reference a grid that is off screen.
        LauncherState.appPicker = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restored on every resume because onPause nulls it.
        LauncherState.appPicker = appGrid;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inf = getMenuInflater();
        // The appmenu items are the ones dispatched in onContextItemSelected.
        inf.inflate(Menu2.appmenu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Assumes the menu came from an adapter view; menuInfo.id is later used as the grid index.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean returnVal = true;

        if (item.getItemId() == Id.pinToStart) {
            pinToStart(menuInfo);
        } else if (item.getItemId() == Id.uninstall) {
            uninstallApp(menuInfo);
        } else if (item.getItemId() == Id.removeFromThis) {
            removeFromList(menuInfo);
        } else {
            // Any other id falls through to the superclass, and its return value is passed on.
            returnVal = super.onContextItemSelected(item);
        }

        return returnVal;
    }

    /**
     * Remove an application from the app list
     * 
     * @param menuInfo
     */
    private void removeFromList(AdapterView.AdapterContextMenuInfo menuInfo) {
        // The id is narrowed to int; if no app is returned, nothing is changed.
        AppInfo apinfo = appGrid.getApp((int) menuInfo.id);
        if (apinfo != null) {
            List<ComponentName> hiddenApps = HiddenAppsStore.load(this);
            // Appends without a duplicate check, so hiding the same app twice stores it twice.
            hiddenApps.add(apinfo.componentName);
            HiddenAppsStore.save(this, hiddenApps);
            // After saving, the grid is switched into its loading state.
            appGrid.setLoading(true);
        }
    }

    /**
     * Opens the application details settings, from where the app can be uninstalled.
     * 
     * @param menuInfo
     */
    private void uninstallApp(AdapterView.AdapterContextMenuInfo menuInfo) {
        AppInfo apinfo = appGrid.getApp((int) menuInfo.id);
        if (apinfo != null) {
            // Tries three screens in order: the app details settings, then the legacy
            // InstalledAppDetails activity with both package extras, then the generic
            // manage-applications screen. Each failure is logged before the next attempt, and if
            // the last one fails it is only logged.
            Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + apinfo.componentName.getPackageName()));
            try {
                startActivity(detailsIntent);
            } catch (Exception e) {
                Log.e("gllauncher", "application details not available.. trying next trick", e);
                Intent legacyIntent = new Intent(Intent.ACTION_VIEW);
                legacyIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                legacyIntent.putExtra("com.android.settings.ApplicationPkgName", apinfo.componentName.getPackageName());
                legacyIntent.putExtra("pkg", apinfo.componentName.getPackageName());
                try {
                    startActivity(legacyIntent);
                } catch (Exception ex) {
                    Log.e("gllauncher", "Installed details not found.. using generic", ex);
                    Intent manageIntent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                    try {
                        startActivity(manageIntent);
                    } catch (Exception ex2) {
                        Log.e("gllauncher", "Failed to launch app settings", ex2);
                    }
                }
            }
        }
    }

    /**
     * Launches options for adding application to start.
     * 
     * @param menuInfo
     */
    private void pinToStart(AdapterView.AdapterContextMenuInfo menuInfo) {
        AppInfo apinfo = appGrid.getApp((int) menuInfo.id);

        if (apinfo != null) {
            Intent intent = new Intent(this, TileOptionsNew.class);
            intent.putExtra("compName", apinfo.componentName);
            // 225 ties the returned tile options to the branch in onActivityResult.
            startActivityForResult(intent, 225);
        }
    }

}
