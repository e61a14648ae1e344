/*
 * Stores the launcher's home-screen tiles and settings. One shared object wraps a writable SQLite
 * database that holds tile rows, widget and calendar rows linked to those tiles, and a settings
 * row. Small private files hold per-tile colors, live-widget markers, animation speed, drawer
 * column counts, folders, the statusbar policy and a layout flag word. Each tile row's tiletype
 * keeps the tile kind in its low byte and the orientation in bit 8 (value 256 for landscape), so
 * every orientation query is a range check on tiletype, and readTile masks with 0xFF before
 * choosing a Tile subclass. Create methods insert the row first and then build the Tile from the
 * returned row id. getInstance must run before any other call, because it opens the database every
 * method uses; closeDatabase nulls it so the next getInstance reopens it.
 */
package info.wellavan.launcher7.database;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.tiles.BitmapBase;
import info.wellavan.launcher7.tiles.CalendarTile;
import info.wellavan.launcher7.tiles.ComponentEntry;
import info.wellavan.launcher7.tiles.ContactMosaicView;
import info.wellavan.launcher7.tiles.ContactTile;
import info.wellavan.launcher7.tiles.FolderTile;
import info.wellavan.launcher7.tiles.GmailTile;
import info.wellavan.launcher7.tiles.ImageTile;
import info.wellavan.launcher7.tiles.MailTile;
import info.wellavan.launcher7.tiles.PhoneTile;
import info.wellavan.launcher7.tiles.PictureTile;
import info.wellavan.launcher7.tiles.ShortcutTile;
import info.wellavan.launcher7.tiles.StripedTile;
import info.wellavan.launcher7.tiles.SwipeTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.TextTile;
import info.wellavan.launcher7.tiles.TileWidget;
import info.wellavan.launcher7.tiles.WebTile;
import info.wellavan.launcher7.tiles.WebTile2;
import info.wellavan.launcher7.tiles.WideWebTile;
import info.wellavan.launcher7.tiles.WidgetTile;
import info.wellavan.launcher7.tiles.AppTile;
import info.wellavan.launcher7.tiles.AppTile2;
import info.wellavan.launcher7.views.WizardItem;
import info.wellavan.launcher7.views.WizardItemType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared single instance: the constructor is private and getInstance hands out the one object,
 * whose database field is reopened whenever it is found null.
 */
public class TileDatabase
{
    /**
     * The context from the first getInstance call; later calls with another context do not replace
     * it, so file and resource access keep using this one.
     */
    Context context;

    // static
    private static TileDatabase instance = null;

    /**
     * Policy read from the statusbar.policy file on first use, then kept; it stays null until
     * loadStatusbarPolicy runs, and saveStatusbarPolicy will not write while it is null.
     */
    private DropSettings statusbarPolicy;

    private TileDatabase(Context context)
    {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The database is opened
     * whenever the handle is null, which covers the first call and any call after closeDatabase;
     * the helper is built with the caller's context, not the stored one.
     */
    public static synchronized TileDatabase getInstance(Context context)
    {
        if (instance==null)
            instance = new TileDatabase(context);

        if (instance.database==null)
        {
            instance.database = new DatabaseHelper(context).getWritableDatabase();
            Log.i("gllauncher", "open db");
        }
        return instance;
    }

    /**
     * Handle used by every query and update here; it is null after closeDatabase until the next
     * getInstance, so callers must go through getInstance again before using other methods.
     */
    private SQLiteDatabase database = null;

    /**
     * Stores a widget tile row and its widget link, then builds the matching Tile. Kinds 13 and 14
     * are the portrait 1x1 and 2x1 widget kinds, and 15 and 16 the landscape ones. The isLandscape
     * argument picks the kind, while insertTile separately adds the 256 orientation bit from the
     * device's current configuration. A size string other than "1x1" or "2x1" inserts no row and
     * returns null.
     */
    public Tile createWidget(TestView testView, int x, int y, String tileTitle, String strOrientation, String pkgName, int appWidgetId, boolean isLandscape, boolean isTransparent)
    {
        Log.i("gllauncher", "new widget "+strOrientation+" "+pkgName);
        long id = 0;
        Tile ret = null;
        if ("2x1".equals(strOrientation))
        {
            // For example, a landscape 2x1 widget added while the device is in landscape gets kind
            // 16, stored as 16 | 256 = 272.
            if (isLandscape)
                id = insertTile(x, y, tileTitle, 0, 16, "", "", "");
            else
                id = insertTile(x, y, tileTitle, 0, 14, "", "", "");
            // saveWidget replaces any earlier link for this tile id, so the id from insertTile is
            // passed unchanged; the cast to int assumes row ids stay within int range.
            saveWidget((int)id, appWidgetId, pkgName);
            ret = new TileWidget(testView, (int)id, x, y, 0, tileTitle, "", "", "", isLandscape ? 16 : 14, isTransparent);   
        }
        else if ("1x1".equals(strOrientation))
        {
            if (isLandscape)
                id = insertTile(x, y, tileTitle, 0, 15, "", "", "");
            else
                id = insertTile(x, y, tileTitle, 0, 13, "", "", "");
            saveWidget((int)id, appWidgetId, pkgName);
            ret = new WidgetTile(testView, (int)id, x, y, 0, tileTitle, "", "", "", isLandscape ? 15 : 13, isTransparent);   
        }
        // A one-byte marker file named after the tile id marks transparent widgets, and
        // deleteWidget removes it later. A failed write is only logged, and the tile is still
        // returned.
        if (isTransparent)
        {
            try
            {
                OutputStream out = context.openFileOutput("widget_"+id+"_live", Context.MODE_PRIVATE);
                out.write(1);
                out.close();
            }
            catch (Exception e)
            {
                Log.e("gllauncher", "Failed to write live status", e);
            }
        }
        Log.i("gllauncher", "NEW WIDGET CREATED "+id);
        return ret;
    }

    /**
     * Chooses a tile kind from pathKey, tileType and pathName, inserts the row and returns the
     * built tile with bgColor saved as its color. A pathKey of "appicon" takes precedence over
     * tileType. Hub tiles split into calendar, barless and barred variants. pathKey must not be
     * null, because equals is called on it directly.
     */
    public Tile createTile(TestView testView, int x, int y, int stockIcon, String title, String activityName, String pkgName, String iconUri, String pathKey, String tileType, String pathName, long [] calendarIds, int bgColor)
    {
         Tile ret = null;
         long id = 0;
         if (pathKey.equals("appicon"))
         {
             if ("phone".equals(pathName))
             {
                 // Phone, SMS, Gmail and contacts tiles are stored with stock icon 0 and kinds 1,
                 // 2, 8 and 6, and in this branch their iconuri column holds the literal
                 // "[appicon]". Only the generic shortcut at the end keeps the caller's stockIcon
                 // and iconUri.
                 id = insertTile(x, y, title, 0, 1, activityName, pkgName, "[appicon]");
                 ret = new PhoneTile(testView, (int)id, x, y, null, title, activityName, pkgName, iconUri, 1).saveTileColor(context, bgColor);
             }
             else if ("sms".equals(pathName))
             {
                 id = insertTile(x, y, title, 0, 2, activityName, pkgName, "[appicon]");
                 ret = new AppTile2(testView, (int)id, x, y, null, title, activityName, pkgName, iconUri, 2).saveTileColor(context, bgColor);
             }
             else if ("gmail".equals(pathName))
             {
                 id = insertTile(x, y, title, 0, 8, activityName, pkgName, "[appicon]");
                 // If the Gmail tile cannot be built, a plain shortcut tile takes its place on the
                 // same row. It keeps kind 8 in both the row and the object, but no color is saved
                 // for it.
                 try
                 {
                     ret = new GmailTile(testView, (int)id, x, y, null, title, activityName, pkgName, iconUri, 8).saveTileColor(context, bgColor);
                 }
                 catch (Exception e)
                 {
                     ret = new ShortcutTile(testView, (int)id, x, y, null, title, activityName, pkgName, iconUri, 8);
                 }
             }
             else if ("contacts".equals(pathName))
             {
                 id = insertTile(x, y, title, 0, 6, activityName, pkgName, "[appicon]");
                 ret = new ContactMosaicView(testView, (int)id, x, y, title, activityName, pkgName, 6).saveTileColor(context, bgColor);
             }
             else
             {
                 // Generic app icons become kind 5, which readTile also rebuilds as a
                 // ShortcutTile, passing the stored stock icon.
                 id = insertTile(x, y, title, stockIcon, 5, activityName, pkgName, iconUri);
                 ret = new ShortcutTile(testView, (int)id, x, y, null, title, activityName, pkgName, iconUri, 5).saveTileColor(context, bgColor);
             }
         }
         else if ("hub".equals(tileType))
         {
             // Any non-null calendarIds array, even an empty one, makes this a calendar tile of
             // kind 9; insertCalendarEvents adds no rows for an empty array.
             if (calendarIds!=null)
             {
                 id = insertTile(x, y, title, 0, 9, activityName, pkgName, iconUri);
                 insertCalendarEvents((int)id, calendarIds);
                 ret = new CalendarTile(testView, (int)id, x, y, title, activityName, pkgName, iconUri, 9).saveTileColor(context, bgColor);
             }
             else if ("barlesshub".equals(pathName))
             {
                 // Kinds 11 and 7 differ only in the boolean passed to AppTile, the same flag
                 // readTile passes when it rebuilds those kinds.
                 id = insertTile(x, y, title, stockIcon, 11, activityName, pkgName, iconUri);
                 ret = new AppTile(testView, (int)id, x, y, 0, title, activityName, pkgName, iconUri, true, 11).saveTileColor(context, bgColor);
             }
             else
             {
                 id = insertTile(x, y, title, stockIcon, 7, activityName, pkgName, iconUri);
                 ret = new AppTile(testView, (int)id, x, y, 0, title, activityName, pkgName, iconUri, 7).saveTileColor(context, bgColor);
             }
         }
         else if ("verticalhub".equals(tileType))
         {
             // Vertical hubs become image tiles of kind 12, which findTilesForComponent reports as
             // one cell wide and two tall.
             id = insertTile(x, y, title, stockIcon, 12, activityName, pkgName, iconUri);
             ret = new ImageTile(testView, (int)id, x, y, title, activityName, pkgName, iconUri, 12).saveTileColor(context, bgColor);
         }
         else 
         {
             // Any other tileType repeats the pathName checks of the appicon branch but stores the
             // caller's iconUri instead of "[appicon]". It also accepts "bitmap" as kind 10.
             if ("phone".equals(pathName))
             {
                 id = insertTile(x, y, title, 0, 1, activityName, pkgName, iconUri);
                 ret = new PhoneTile(testView, (int)id, x, y, title, activityName, pkgName, iconUri, 1).saveTileColor(context, bgColor);
             }
             else if ("sms".equals(pathName))
             {
                 id = insertTile(x, y, title, 0, 2, activityName, pkgName, iconUri);
                 ret = new AppTile2(testView, (int)id, x, y, title, activityName, pkgName, iconUri, 2).saveTileColor(context, bgColor);
             }
             else if ("gmail".equals(pathName))
             {
                 id = insertTile(x, y, title, 0, 8, activityName, pkgName, iconUri);
                 try
                 {
                     ret = new GmailTile(testView, (int)id, x, y, title, activityName, pkgName, iconUri, 8).saveTileColor(context, bgColor);
                 }
                 catch (Exception e)
                 {
                     ret = new ShortcutTile(testView, (int)id, x, y, null, title, activityName, pkgName, iconUri, 8);
                 }
             }
             else if ("contacts".equals(pathName))
             {
                 id = insertTile(x, y, title, 0, 6, activityName, pkgName, iconUri);
                 ret = new ContactMosaicView(testView, (int)id, x, y, title, activityName, pkgName, 6).saveTileColor(context, bgColor);
             }
             else if ("bitmap".equals(pathName))
             {
                 // A "bitmap" pathName becomes a TextTile of kind 10, which readTile rebuilds the
                 // same way.
                 id = insertTile(x, y, title, stockIcon, 10, activityName, pkgName, iconUri);
                 ret = new TextTile(testView, (int)id, x, y, title, activityName, pkgName, iconUri, 10).saveTileColor(context, bgColor);
             }
             else
             {
                 id = insertTile(x, y, title, stockIcon, 5, activityName, pkgName, iconUri);
                 ret = new ShortcutTile(testView, (int)id, x, y, null, title, activityName, pkgName, iconUri, 5).saveTileColor(context, bgColor);
             }                          
         }

      
         return ret;
    }
    

    /**
     * Removes only the tile row and its color file. Widget and calendar rows for the id stay
     * unless deleteWidget and deleteCalendarEvents are also called, as clearTiles does. Errors
     * from deleting the file are ignored.
     */
    public void deleteTile(int tileId) 
    {
        database.delete("tiles", "id=?", new String[] { Integer.toString(tileId)} );
        try
        {
            context.deleteFile("tilecolor_"+tileId);
        }
        catch (Exception e)
        {
            
        }
    }

    /**
     * Writes each tile's position in one transaction, so either every update commits or, after an
     * SQLiteException, none does and the error is only logged. A tile whose id has no row changes
     * nothing. One ContentValues object is cleared and reused for each tile.
     */
    public void updateTilePositions(List<Tile> tiles)
    {
        ContentValues cv = new ContentValues();       
        try
        {
            database.beginTransaction();
            for (Tile t : tiles)
            {
                cv.clear();
                // column is stored as x and row as y, the same mapping that readTile and
                // getNextFreePoint use when reading positions back.
                cv.put("x", t.column);
                cv.put("y", t.row);
                database.update("tiles", cv, "id=?", new String[] {Integer.toString(t.getTileId()) });
            }
            database.setTransactionSuccessful();
        }
        catch (SQLiteException sqle)
        {
            Log.e("gllauncher", "error while updating values", sqle);
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Returns the tiles of the current screen orientation ordered by row, then column, or null
     * when the database is closed. Portrait rows have tiletype 0..255 and landscape rows 256..511.
     * For example, a landscape hub of kind 7 is stored as 263 and falls in the second range. The
     * caller must close the returned cursor.
     */
    public Cursor queryVisibleTiles() 
    {
        Cursor visibleTiles = null;

        if (database.isOpen())
        {
            // 0x00FF is the highest kind the low byte can hold; OR-ing in the 256 orientation bit
            // gives 511, the top of the landscape range.
            int lowByte = 0x00FF;
 
            String lower, upper;
            // The orientation is read from the current resources configuration on each call. Any
            // value other than portrait selects the landscape range.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                upper = Integer.toString(lowByte);
                lower = "0";
            }
            else
            {
                lower = Integer.toString(256);
                upper = Integer.toString(lowByte | 256);
            }
            
            visibleTiles = database.query("tiles",
                    new String[] { "id", "x", "y", "tiletype", "title", "stockicon", "appname", "pkgname", "iconuri" },
                    "tiletype>=? and tiletype<=?", new String [] {lower, upper},
                    null, null, "y,x", null);
        }
        return visibleTiles;
    }
    
    /**
     * Looks up one row by id in either orientation; the ordering clause has no effect on a single
     * id. The caller owns the cursor and must close it.
     */
    public Cursor queryTile(int id)
    {
        return database.query("tiles",
            new String[] { "id", "x", "y", "tiletype", "title", "stockicon", "appname", "pkgname", "iconuri" },
            "id=?", new String [] {Integer.toString(id)},
            null, null, "y,x", null);
    }

    /**
     * Counts rows of both orientations, so it returns true only when neither orientation has
     * tiles; a null cursor also counts as empty.
     */
    public boolean hasNoTiles() 
    {
        int count = 0;
        Cursor cr = database.query("tiles", new String[] { "id" }, null, null, null, null, null, null);
        if (cr!=null)
        {
            count = cr.getCount();
            cr.close();
        }
        return count==0;
    }

    /**
     * Deletes every tile row of both orientations, with the tiles' widget and calendar rows and
     * their colour files.
     */
    public void clearTiles()
    {
        Cursor cr = database.query("tiles", new String[] { "id" }, null, null, null, null, null);
        if (cr!=null)
        {
            // For each stored id, deleteWidget also removes the transparent-widget marker and
            // deleteTile removes the color file, so no per-tile file touched here outlives its
            // row.
            while (cr.moveToNext())
            {
                int tileId = cr.getInt(0);
                deleteWidget(tileId);
                deleteCalendarEvents(tileId);
                deleteTile(tileId);
            }
            cr.close();
        }
    }

    /**
     * Reads every stored tile, of both orientations, with its colour into tiles (what the text backup holds).
     */
    public void loadTilesFromDb(List<Tile> tiles)
    {
        // Sorting by the expression tiletype>=256 puts portrait rows (value 0) before landscape
        // rows (value 1), then orders by row and column within each orientation.
        Cursor cr = database.query("tiles",
                new String[] { "id", "x", "y", "tiletype", "title", "stockicon", "appname", "pkgname", "iconuri" },
                null, null, null, null, "tiletype>=256,y,x", null);
        if (cr!=null)
        {
            while (cr.moveToNext())
            {
                Tile tile = readTile(cr);
                tile.loadTileColor(context);
                tiles.add(tile);
            }
            cr.close();
        }
    }

    /**
     * Takes the orientation from the device's current configuration, so the same call stores a
     * portrait row in portrait and a landscape row in landscape; use insertTileRow to set the
     * orientation explicitly.
     */
    public long insertTile(int x, int y, String title, int stockIcon, int tileType, String appName, String pkgName, String iconUri)
    {
        boolean orientFlag = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return insertTileRow(x, y, title, stockIcon, tileType, appName, pkgName, iconUri, orientFlag);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails;
     * callers cast this id to int and use it as the tile id.
     */
    public long insertTileRow(int x, int y, CharSequence title, int stockIcon, int tileType, String appName, String pkgName, String iconUri, boolean isLandscape)
    {
        // (1 << 8) is 256. For example, kind 5 stored in landscape becomes 261, which lies in the
        // 256..511 range that queryVisibleTiles, isTileRangeEmpty and getNextFreePoint use.
        int orientFlag = isLandscape ? (1 << 8) : 0;

        Log.i("gllauncher", "INSERTING NEW TILE "+title+" AT "+x+","+y+" WITH ORIFLAG "+orientFlag+" (0 / 256)");

        ContentValues cv = new ContentValues();
        cv.put("x", x);
        cv.put("y", y);
        // Any CharSequence, such as a wizard app label, is stored through toString, and a null
        // title becomes an empty string rather than NULL.
        cv.put("title", title == null ? "" : title.toString());
        cv.put("stockicon", stockIcon);
        cv.put("tiletype", tileType | orientFlag);
        cv.put("appname", appName);
        cv.put("pkgname", pkgName);
        cv.put("iconuri", iconUri);
        
        return database.insert("tiles", null, cv);
    }

    /**
     * Close errors are logged, and the handle is set to null either way, so a later getInstance
     * opens a fresh connection.
     */
    public void closeDatabase() 
    {
        Log.i("gllauncher", "closed db.");
        try 
        {
            database.close();
        } catch (Exception ex) {
            Log.e("gllauncher", "Failed to close db", ex);
        }
        database = null;
    }
    
    /**
     * The last Settings2 built by loadSettings or loadDefaultSettings. saveSettings clears it so
     * that the next load rereads the table. The same object is returned to every caller, so
     * changing its fields changes the cached copy.
     */
    private Settings2 settingsCache = null;
    
    /**
     * Builds the settings from four sources: drawer column counts from the androiddrawer.config
     * object stream, options from the settings1 table, the rotation and overscroll columns, and
     * the animSpeed file. The new object is cached before the query, so an early return or an
     * exception still leaves it cached. If the query throws, the three newer columns are added and
     * loadDefaultSettings reads again.
     */
    public Settings2 loadSettings() 
    {
        if (settingsCache!=null)
            return settingsCache;
        
        Settings2 settings = new Settings2();
        settingsCache = settings;
        
        ObjectInputStream in = null;
        try
        {
            in = new ObjectInputStream(context.openFileInput("androiddrawer.config"));
            settings.drawerColumns = in.readInt();
            settings.drawerColumnsLandscape = in.readInt();
        }
        catch (Exception f)
        {
            // The defaults of 3 portrait and 6 landscape columns also apply when the file exists
            // but holds fewer than two ints, because any read failure lands here.
            settings.drawerColumns = 3;
            settings.drawerColumnsLandscape = 6;
        }
        finally
        {
            if (in!=null) try { in.close(); } catch (Exception e) {}
        }
        
        try
        {
            // On an older table that lacks drawer_type, rotation or overscroll, this query throws
            // SQLiteException, and control passes to the migration in the catch block.
            Cursor cursor = database.query("settings1", 
                    new String[] { "background", "theme", "notifys", "anim", "statusbar", "id", "drawer_type", "rotation", "overscroll" },
                    null, null, null, null, null);
        
            if (cursor == null)
                return settings;
        
            // Every row is read in turn and each one overwrites the same fields, so with several
            // rows the last one wins; saveSettings writes only the row with id 1.
            if (cursor.moveToFirst()) 
            {
                do 
                {
                    settings.background = cursor.getString(cursor.getColumnIndex("background"));
                    // Only the exact background value "wallpaper" turns the wallpaper on; any
                    // other value, such as a color string, leaves it off.
                    if ("wallpaper".equals(settings.background))
                        settings.useWallpaper = true;
                    else
                        settings.useWallpaper = false;
        
                    settings.themeColor = cursor.getInt(cursor.getColumnIndex("theme"));
                    settings.showNotifys = cursor.getString(cursor.getColumnIndex("notifys"));
                    settings.animStyle = cursor.getString(cursor.getColumnIndex("anim"));
        
                    // Although named statusbar, this column holds every boolean option as one
                    // integer written in decimal text. If parsing fails, "on" maps to 0x1 and
                    // anything else, including null, maps to 0x2.
                    String strbar = cursor.getString(cursor.getColumnIndex("statusbar"));
                    int flags = 0;
                    try
                    {
                        flags = Integer.parseInt(strbar);
                    }
                    catch (Exception ee)
                    {
                        // older databases store "on" or other text here
                        flags = "on".equals(strbar) ? 0x0001 : 0x0002;
                    }
                    // Bits 0x1 and 0x2 form a pair. 0x1 clears fullScreen and 0x2 sets it. When both are
                    // present, 0x2 wins because it is tested second. When neither is present, fullScreen
                    // keeps whatever value Settings2 starts with.
                    if ((flags & 0x0001)==0x0001)
                        settings.fullScreen = false;
                    if ((flags & 0x0002)==0x0002)
                        settings.fullScreen = true;
                    // Each remaining bit from 0x0004 up to 0x800000 maps to one boolean. These
                    // values must stay in step with the bits saveSettings sets and with the copy
                    // of this decoding in loadDefaultSettings.
                    settings.wp7Statusbar    = (flags & 0x0004) == 0x0004;
                    settings.transparentBar    = (flags & 0x0008) == 0x0008;
                    settings.blackIcons   = (flags & 0x0010) == 0x0010;
                    settings.showCharge   = (flags & 0x0020) == 0x0020;
                    settings.appDrawerStatusbar   = (flags & 0x0040) == 0x0040;
                    settings.lockLayout =  (flags & 0x0080) == 0x0080;

                    settings.correctSizeTiles  = (flags & 0x0100) == 0x0100;                          
                    settings.systemFont = (flags & 0x0200) == 0x0200;
                    settings.homeKeyAnimation = (flags & 0x0400) == 0x0400;
                    settings.staticBackground = (flags & 0x0800) == 0x0800;
                    settings.animateWhileScrolling = (flags & 0x1000) == 0x1000;
                    settings.wp7Margin = (flags & 0x2000) == 0x2000;
                    // Bit 0x4000 is stored inverted, and saveSettings writes it only when
                    // disableActionFolder is false. Both sides must keep this inversion together or the
                    // setting flips on every save and load.
                    settings.disableActionFolder = (flags & 0x4000) != 0x4000;      // this is INVERTED, hence the !=
                    settings.landscapeEnabled = (flags & 0x8000) == 0x8000;

                    settings.showTitles = (flags & 0x10000) == 0x10000;                       
                    settings.showLabels = (flags & 0x20000) == 0x20000;
                    settings.noAppDrawerTiles = (flags & 0x40000) == 0x40000;
                    settings.hideSearch = (flags & 0x80000) == 0x80000;
                    settings.disableJumpChars = (flags & 0x100000) == 0x100000;
                    settings.disableIcons = (flags & 0x200000) == 0x200000;
                    settings.closeFolders = (flags & 0x400000) == 0x400000;
                    settings.lightWallpaper = (flags & 0x800000) == 0x800000;

                    // These three columns exist only after the migration below; drawerType is
                    // copied as a plain int with no range check.
                    int drawerType = cursor.getInt(cursor.getColumnIndex("drawer_type"));
                    settings.drawerType = drawerType;

                    // Any positive stored value counts as on; saveSettings writes only 1 or 0.
                    settings.rotation = cursor.getInt(cursor.getColumnIndex("rotation")) > 0;
                    settings.overscroll = cursor.getInt(cursor.getColumnIndex("overscroll")) > 0;
                    
                    // The animation speed comes from its own file, not from the table, and is read
                    // again for each row.
                    settings.animationSpeed = loadAnimSpeed();
                    
                } while (cursor.moveToNext());
            }
            
            cursor.close();
        }
        catch (SQLiteException sqle)
        {
            // update database on-the-fly
            try {
                // Each column is added in its own try block, so a column that already exists does
                // not stop the others from being added.
                database.execSQL("alter table settings1 add column drawer_type integer");
            } catch (Exception f){}
            try {
                database.execSQL("alter table settings1 add column rotation integer");
            } catch (Exception f){}
            try {
                database.execSQL("alter table settings1 add column overscroll integer");
            } catch (Exception f){}
            
            // retry, falling back to defaults
            return loadDefaultSettings();
        }
        
        return settings;
    }
    
    /**
     * A second attempt after the table migration. It repeats the reads and bit decoding of
     * loadSettings, and only if the query still throws does it fill in fixed defaults. The new
     * object replaces the cache.
     */
    private Settings2 loadDefaultSettings()
    {        
        Settings2 settings = new Settings2();
        settingsCache = settings;
        
        ObjectInputStream in = null;
        try
        {
            in = new ObjectInputStream(context.openFileInput("androiddrawer.config"));
            settings.drawerColumns = in.readInt();
            settings.drawerColumnsLandscape = in.readInt();
        }
        catch (Exception f)
        {
            settings.drawerColumns = 3;
            settings.drawerColumnsLandscape = 6;
        }
        finally
        {
            if (in!=null) try { in.close(); } catch (Exception e) {}
        }
                
        try
        {
            Cursor cursor = database.query("settings1", 
                    new String[] { "background", "theme", "notifys", "anim", "statusbar", "id", "drawer_type", "rotation", "overscroll" },
                    null, null, null, null, null);
        
            if (cursor==null)
                return settings;
            
            if (cursor.moveToFirst())
            {
                do
                {
                    settings.background = cursor.getString(cursor.getColumnIndex("background"));
                    settings.useWallpaper = "wallpaper".equals(settings.background);
                    settings.themeColor = cursor.getInt(cursor.getColumnIndex("theme"));
                    settings.showNotifys = cursor.getString(cursor.getColumnIndex("notifys"));
                    settings.animStyle = cursor.getString(cursor.getColumnIndex("anim"));
        
                    String strbar = cursor.getString(cursor.getColumnIndex("statusbar"));
                    int flags = 0;
                    try
                    {
                        flags = Integer.parseInt(strbar);
                    }
                    catch (Exception ee)
                    {
                        flags = "on".equals(strbar) ? 0x0001 : 0x0002;
                    }
                    if ((flags & 0x0001)==0x0001)
                        settings.fullScreen = false;
                    if ((flags & 0x0002)==0x0002)
                        settings.fullScreen = true;
                    
                    settings.wp7Statusbar = (flags & 0x0004) == 0x0004;
                    settings.transparentBar = (flags & 0x0008) == 0x0008;
                    settings.blackIcons = (flags & 0x0010) == 0x0010;
                    settings.showCharge = (flags & 0x0020) == 0x0020;
                    settings.appDrawerStatusbar = (flags & 0x0040) == 0x0040;
                    settings.lockLayout = (flags & 0x0080) == 0x0080;
                    
                    settings.correctSizeTiles = (flags & 0x0100) == 0x0100;                           
                    settings.systemFont = (flags & 0x0200) == 0x0200;
                    settings.homeKeyAnimation = (flags & 0x0400) == 0x0400;
                    settings.staticBackground = (flags & 0x0800) == 0x0800;     
                    
                    settings.animateWhileScrolling = (flags & 0x1000) == 0x1000;     
                    settings.wp7Margin = (flags & 0x2000) == 0x2000;     
                    settings.landscapeEnabled = (flags & 0x8000) == 0x8000;
                    // disableActionFolder ends up false exactly when bit 0x4000 (16384) is set,
                    // the same inversion loadSettings applies.
                    boolean flag16384off = (flags & 0x4000) == 0x4000;
                    
                    settings.showTitles = (flags & 0x10000) == 0x10000;
                    settings.showLabels = (flags & 0x20000) == 0x20000;                      
                    settings.noAppDrawerTiles = (flags & 0x40000) == 0x40000;
                    settings.hideSearch = (flags & 0x80000) == 0x80000;
                    settings.disableJumpChars = (flags & 0x100000) == 0x100000;
                    settings.disableIcons = (flags & 0x200000) == 0x200000;
                    settings.closeFolders = (flags & 0x400000) == 0x400000;
                    settings.lightWallpaper = (flags & 0x800000) == 0x800000;
                    settings.disableActionFolder = flag16384off == false;
                    
                    settings.drawerType = cursor.getInt(cursor.getColumnIndex("drawer_type"));
                    settings.rotation = cursor.getInt(cursor.getColumnIndex("rotation")) > 0;
                    settings.overscroll = cursor.getInt(cursor.getColumnIndex("overscroll")) > 0;
                    
                    settings.animationSpeed = loadAnimSpeed();
                    
                } while (cursor.moveToNext());
            }
            
            cursor.close();
        }
        catch (SQLiteException sqle)
        {
            // Fallback values are assigned field by field. Fields not listed here, such as
            // lockLayout or drawerType, keep whatever the failed read or Settings2 itself left in
            // them.
            Log.e("gllauncher", "failed still..", sqle);
            settings.disableJumpChars = false;
            settings.background = "#FF000000";
            settings.themeColor = 0xFF87C333;
            settings.animStyle = "fly";
            settings.showNotifys = "yes";
            settings.fullScreen = false;
            settings.wp7Statusbar = false;
            settings.animateWhileScrolling = true;
            settings.transparentBar = false;
            settings.staticBackground = false;
            // 300 is also the value loadAnimSpeed returns when its file cannot be read.
            settings.animationSpeed = 300;
            settings.wp7Margin = false;
            settings.landscapeEnabled = false;
            settings.showTitles = !false;
            settings.showLabels = !false;
            settings.noAppDrawerTiles = false;
            settings.hideSearch = false;
            settings.disableIcons = false;
            settings.closeFolders = false;
            
            settings.drawerColumns = 3;
            settings.drawerColumnsLandscape = 6;
        }
        
        return settings;
    }
    
    /**
     * Reads one int from the object stream that saveSettings writes to the animSpeed file; a
     * missing or unreadable file yields 300.
     */
    private int loadAnimSpeed()
    {
        ObjectInputStream in = null;
        try
        {
            in = new ObjectInputStream(context.openFileInput("animSpeed"));
            return in.readInt();
        }
        catch (Exception e)
        {
            return 300;
        }
        finally
        {
            if (in!=null) try { in.close(); } catch (Exception e) {}
        }
    }

    /**
     * Removes every calendar row linked to the tile; if there are none, nothing happens.
     */
    public void deleteCalendarEvents(int tileId)
    {
        database.delete("calendar", "tile_id=?", new String[] { Integer.toString(tileId)} );
    }
    
    /**
     * Adds one calendar row per id without a transaction, so a failure partway leaves the earlier
     * rows in place. A null or empty array adds nothing.
     */
    public void insertCalendarEvents(int tileId, long [] calendarIds)
    {
        if (calendarIds==null || calendarIds.length==0)
            return;
        
        for (long calendarId : calendarIds)
        {
            ContentValues cv = new ContentValues();
            cv.put("tile_id", tileId);
            cv.put("calendar_id", calendarId);
            database.insert("calendar", null, cv);
        }
    }
    
    /**
     * Deletes before inserting, so repeated calls for one tile leave a single widget row. The
     * package name goes into the bkg column, which loadWidget returns as background.
     */
    public void saveWidget(int tileId, int appWidgetId, String pkgName)
    {
        database.delete("widgets", "tile_id=?", new String[] { Integer.toString(tileId) });
        
        ContentValues cv = new ContentValues();
        cv.put("tile_id", tileId);
        cv.put("widget_id", appWidgetId);
        cv.put("bkg", pkgName);
        database.insert("widgets", null, cv);
    }

    /**
     * Returns widgetId -1 and a null background when the tile has no widget row; if there is more
     * than one row, only the first is read.
     */
    public TileData loadWidget(int tileId)
    {
        TileData widget = new TileData();
        widget.widgetId = -1;
        widget.background = null;
        Cursor cursor = database.query("widgets", 
                new String [] { "widget_id", "bkg" },
                "tile_id=?", new String [] { Integer.toString(tileId) }, null, null, null);
        if (cursor!=null)
        {
            if (cursor.moveToFirst())
            {
                widget.widgetId = cursor.getInt(cursor.getColumnIndex("widget_id"));
                widget.background = cursor.getString(cursor.getColumnIndex("bkg"));
            }
            cursor.close();
        }
        return widget;
    }

    /**
     * Also deletes the transparent-widget marker file that createWidget writes for live widgets.
     */
    public void deleteWidget(int tileId)
    {
        database.delete("widgets", "tile_id=?", new String[] { Integer.toString(tileId) });
        context.deleteFile("widget_"+tileId+"_live");
    }

    /**
     * Clears the cache first, so the next loadSettings rereads the table. Only the row with id 1
     * is updated, so nothing is stored if that row is missing. The animation speed and drawer
     * column counts go to separate files, and their write errors are ignored.
     */
    public void saveSettings(Settings2 settings)
    {
        settingsCache = null;
        
        ContentValues cv = new ContentValues();
        cv.put("background", settings.background);

        cv.put("theme", settings.themeColor);
        cv.put("notifys", settings.showNotifys);
        cv.put("anim", settings.animStyle);
        
        // The flags are written as a decimal string, and the readers parse them back with
        // Integer.parseInt. For example, fullScreen and wp7Statusbar set with disableActionFolder false gives 0x2 | 0x4
        // | 0x4000 = 0x4006, stored as "16390". Exactly one of 0x1 and 0x2 is always present.
        int flags = settings.fullScreen ? 0x0002 : 0x0001;
        if (settings.wp7Statusbar)
            flags |= 0x0004;
        
        if (settings.transparentBar)
            flags |= 0x0008;
        
        if (settings.blackIcons)
            flags |= 0x0010;
        
        if (settings.showCharge)
            flags |= 0x0020;
        
        if (settings.appDrawerStatusbar)
            flags |= 0x0040;
        
        if (settings.lockLayout)
            flags |= 0x0080;
        
        if (settings.correctSizeTiles)
            flags |= 0x0100;        
        
        if (settings.systemFont)
            flags |= 0x0200;        
        
        if (settings.homeKeyAnimation)
            flags |= 0x0400;
        
        if (settings.staticBackground)
            flags |= 0x0800;                
        
        if (settings.animateWhileScrolling)
            flags |= 0x1000;
        
        if (settings.wp7Margin)
            flags |= 0x2000;
        
        if (!settings.disableActionFolder)
            flags |= 0x4000;
        
        if (settings.landscapeEnabled)
            flags |= 0x8000;
       
        if (settings.showTitles)
            flags |= 0x10000;       
        
        if (settings.showLabels)
            flags |= 0x20000;   
        
        if (settings.noAppDrawerTiles)
            flags |= 0x40000;
        
        if (settings.hideSearch)
            flags |= 0x80000;
        
        if (settings.disableJumpChars)
            flags |= 0x100000;
        
        if (settings.disableIcons)
            flags |= 0x200000;
        
        if (settings.closeFolders)
            flags |= 0x400000;
        
        if (settings.lightWallpaper)
            flags |= 0x800000;
        
        // The highest bit, 0x800000, leaves the word well inside positive int range, so
        // Integer.toString here and Integer.parseInt in the readers round-trip it exactly.
        cv.put("statusbar", Integer.toString(flags));
        cv.put("drawer_type", settings.drawerType);
        cv.put("rotation", settings.rotation ? 1 : 0);
        cv.put("overscroll", settings.overscroll ? 1 : 0);
        
        // The where clause is a literal with no bind arguments; update changes nothing and returns
        // 0 when there is no row with id 1.
        database.update("settings1", cv, "id=1", null);
        
        // anim speed
        ObjectOutputStream out = null;
        try
        {
            // The single writeInt after the stream header matches the single readInt in
            // loadAnimSpeed.
            out = new ObjectOutputStream(context.openFileOutput("animSpeed", Context.MODE_PRIVATE));
            out.writeInt(settings.animationSpeed);
        }
        catch (Exception e)
        {            
        }
        finally
        {
            if (out!=null) try { out.close(); } catch (Exception e) { }
            out = null;
        }
        
        try
        {
            // The two counts are written portrait first, then landscape, the order in which
            // loadSettings and loadDefaultSettings read them.
            out = new ObjectOutputStream(context.openFileOutput("androiddrawer.config", Context.MODE_PRIVATE));
            out.writeInt(settings.drawerColumns);
            out.writeInt(settings.drawerColumnsLandscape);
        }
        catch (Exception f)
        {
            
        }
        finally
        {
            if (out!=null) try { out.close(); } catch (Exception e) {}
        }

    }

    /**
     * Builds a Tile from the current cursor row, which must contain the nine columns that
     * queryVisibleTiles selects. The kind is the low byte of tiletype. Known old icon paths and
     * one activity name are replaced in memory only; the stored row is not changed.
     */
    public Tile readTile(Cursor cursor)
    {
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int x = cursor.getInt(cursor.getColumnIndex("x"));
        int y = cursor.getInt(cursor.getColumnIndex("y"));
        int tileType = cursor.getInt(cursor.getColumnIndex("tiletype")) & 0xFF;
        String tileTitle = cursor.getString(cursor.getColumnIndex("title"));
        int stockIcon = cursor.getInt(cursor.getColumnIndex("stockicon"));
        String activityName = cursor.getString(cursor.getColumnIndex("appname"));
        String pkgName = cursor.getString(cursor.getColumnIndex("pkgname"));
        String iconUri = cursor.getString(cursor.getColumnIndex("iconuri"));
        
        // For example, tiletype 263 gives (263 & 0x0F00) >> 8 = 1, so the tile is landscape, while
        // 263 & 0xFF = 7 selects the hub case below.
        boolean isLandscape = ((cursor.getInt(cursor.getColumnIndex("tiletype")) & 0x0F00) >> 8) == 1;

        Tile tile = null;
        // Negative coordinates are clamped to 0 before the tile is built, so the tile is placed at
        // column or row 0 while the stored value stays negative.
        y = y < 0 ? 0 : y;
        x = x < 0 ? 0 : x;

        // replace old icon names with the current ones
        if ("file:///android_asset/myicons/filmroll.png".equals(iconUri))
            iconUri = "file:///android_asset/myicons/Videos2x1.png";

        // music2 -> music2x1
        if ("file:///android_asset/myicons/music2.png".equals(iconUri))
            iconUri = "file:///android_asset/myicons/Music2x1.png";
        
        // chrome -> Chrome
        if ("file:///android_asset/myicons/chrome.png".equals(iconUri))
            iconUri = "file:///android_asset/myicons/Chrome.png";

        // gmail -> GMail
        if ("file:///android_asset/myicons/gmail.png".equals(iconUri))
            iconUri = "file:///android_asset/myicons/GMail.png";
        
        // contacts -> Contacts
        if ("file:///android_asset/myicons/contacts.png".equals(iconUri))
            iconUri = "file:///android_asset/myicons/Contacts.png";
        
        // market -> Market
        if ("file:///android_asset/myicons/market.png".equals(iconUri))
            iconUri = "file:///android_asset/myicons/Market.png";

        if ("com.google.android.gm.ConversationListActivityGmaily".equals(activityName))
            activityName = "com.google.android.gm.ConversationListActivityGmail";
        
        // Each case rebuilds the class that the create methods use for that kind. Kinds 18 and 19
        // get no title, kind 23 gets only the title, and kind 22 gets no package or icon.
        switch (tileType) 
        {
        case 1:
            tile = new PhoneTile(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType);
            break;
        case 2:
            tile = new AppTile2(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType);
            break;
        case 3:
            // Kinds 3 and 4 are always built with the fixed music and video images, whatever
            // iconuri holds.
            tile = new AppTile(id, x, y, 0, tileTitle, activityName, pkgName, "file:///android_asset/myicons/Music2x1.png", false, tileType);
            break;
        case 4:
            tile = new AppTile(id, x, y, 0, tileTitle, activityName, pkgName, "file:///android_asset/myicons/Videos2x1.png", false, tileType);
            break;
        case 7:
            tile = new AppTile(id, x, y, stockIcon, tileTitle, activityName, pkgName, iconUri, false, tileType);
            break;
        case 9:
            tile = new CalendarTile(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType);
            break;
        case 6:
            tile = new ContactMosaicView(id, x, y, tileTitle, activityName, pkgName, tileType);
            break;
        case 5:
            tile = new ShortcutTile(id, x, y, stockIcon, tileTitle, activityName, pkgName, iconUri, tileType);
            break;
        // The same fallback as in createTile: if the Gmail tile cannot be built, a plain shortcut
        // with stock icon 0 and kind 8 takes its place.
        case 8:
            try
            {
                tile = new GmailTile(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType);
            }
            catch (Exception e)
            {
                tile = new ShortcutTile(id, x, y, 0, tileTitle, activityName, pkgName, iconUri, tileType);
            }
            break;
        case 10:
            tile = new TextTile(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType);
            break;
        case 11:
            tile = new AppTile(id, x, y, stockIcon, tileTitle, activityName, pkgName, iconUri, true, tileType);
            break;
        case 12:
            tile = new ImageTile(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType);
            break;
        case 13:
            // For kinds 13 to 16 the last argument comes from the kind itself, true for 15 and 16,
            // independent of the orientation bit read above.
            tile = new WidgetTile(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType, false);
            break;
        case 14:
            tile = new TileWidget(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType, false);
            break;
        case 15:
            tile = new WidgetTile(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType, true);
            break;
        case 16:
            tile = new TileWidget(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType, true);
            break;
        case 17:
            tile = new FolderTile(id, x, y, 0, tileTitle, activityName, pkgName, iconUri, tileType);
            break;
        case 18:
            tile = new WebTile(null, id, x, y, activityName, pkgName, iconUri, tileType);
            break;
        case 19:
            tile = new WideWebTile(id, x, y, activityName, pkgName, iconUri, true, tileType);
            break;
        case 20:
            tile = new WebTile2(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType);
            break;
        case 21:
            tile = new MailTile(id, x, y, tileTitle, activityName, pkgName, iconUri, tileType);
            break;
        case 22:
            tile = new ContactTile(id, x, y, tileTitle, activityName, tileType);
            break;
        case 23:
            tile = new SwipeTile(id, x, y, tileTitle, tileType);
            break;
        case 24:
            tile = new PictureTile(id, x, y, tileTitle, activityName, pkgName, tileType);
            break;
        default:
            break;
        }

        // needsRecache is true unless a tile_<id>_no_icon marker file exists for this tile.
        tile.landscape = isLandscape;
        tile.needsRecache = hasIcon(id);
        return tile;
    }
    
    /**
     * Checks for a marker file in the app's private file storage; if no such file exists, the tile
     * is treated as having an icon.
     */
    boolean hasIcon(int tileId)
    {
        File file = context.getFileStreamPath("tile_"+tileId+"_no_icon");
        return !file.exists();
    }
    
    /**
     * Writes the tile's current title, icon, activity and package back to its row. The kind is
     * changed only for changedTileType values 0 to 8; other values, such as the -1 used by
     * updateBitmapShortcut, keep the stored tiletype. Next, the color file is deleted if the
     * tile's color equals the saved theme color, and rewritten otherwise. Finally, onDestroy runs,
     * and when changedIntent is true, tile_<id>.png is removed before onSave.
     */
    public void updateTile(Tile tile, int changedTileType, boolean changedIntent)
    {
        ContentValues cv = new ContentValues();
        cv.put("title", tile.title);
        cv.put("iconuri", tile.getShortcutLabel());
        cv.put("appname", tile.getActivityName());
        cv.put("pkgname", tile.getPackageName());

        int tileType = -1;
        switch (changedTileType)
        {
        case 1: tileType = 10; break;
        case 2: tileType = 1; break;
        case 3: tileType = 2; break;
        case 4: tileType = 8; break;
        case 5: tileType = 6; break;
        case 6: tileType = 9; break;
        case 7: tileType = 11; break;
        case 8: tileType = 17; break;
        // Choice 0 keeps the tile's broad class: ImageTile is checked first and maps to 12,
        // AppTile maps to 7, and any other tile maps to shortcut kind 5.
        case 0: 
            if (tile instanceof ImageTile)
                tileType = 12;
            else if (tile instanceof AppTile)
                tileType = 7;
            else
                tileType = 5;
            break;
        }
        
        if (tileType>=0)
        {            
            // tile.landscape restores the orientation bit. For example, choice 1 on a landscape
            // tile stores 10 | 256 = 266.
            cv.put("tiletype", tile.landscape ? (1 << 8) | tileType : tileType);
        }

        database.update("tiles", cv, "id=?", new String[] { Integer.toString(tile.getTileId()) });        
        
        // if the tile color has been changed to == default, destroy the color preference
        // if the tile color has been changed to != default, update the color preference
        Settings2 settings = loadSettings();
        // The comparison uses the themeColor from loadSettings, which may be the cached copy, so a
        // tile whose color equals the saved theme color ends up with no color file.
        if (settings.themeColor==tile.getTileColor())
        {
            try
            {
                Log.d("gllauncher", "Tile modify, tile color resetting to "+settings.themeColor+" from "+tile.getTileColor()+" tile "+tile.getTileId());
                context.deleteFile("tilecolor_"+tile.getTileId());
            }
            catch (Exception e)
            {                        
            }
        }
        else
        {
            Log.d("gllauncher", "Tile modify, re-hash tile color "+tile.getTileColor()+" id "+tile.getTileId());
            tile.saveTileColor(context, tile.getTileColor());
        }
        tile.onDestroy(context);

        if (changedIntent)
        {
            context.deleteFile("tile_"+tile.getTileId()+".png");
            tile.onSave(context);
        }
    }

    /**
     * Passes the color to the tile in a Bundle under the key textColor; what is stored, if
     * anything, is up to the tile's applyVisuals.
     */
    public void setTileTextColor(Tile tile, int textColor)
    {
        Bundle b = new Bundle();
        b.putInt("textColor", textColor);
        tile.applyVisuals(context, b);
    }

    /**
     * The context parameter hides the field, so the caller's context decides which app storage the
     * folders file is read from. On any error, it returns the items read so far, which may be
     * none.
     */
    public List<FolderItem> loadFolders(Context context)
    {
        List<FolderItem> items = new ArrayList();
        
        ObjectInputStream inp=null;
        try
        {
            inp = new ObjectInputStream(new BufferedInputStream(context.openFileInput("folders")));
            // A count is read first, then that many serialized objects. If the file holds fewer
            // objects than the count says, the read throws, the catch ends the loop, and the items
            // already read are kept.
            int size = inp.readInt();
            for (int i=0; i<size; i++)
            {
                FolderItem item = (FolderItem)inp.readObject();
                items.add(item);
            }
        }
        catch (Exception e)
        {
            
        }
        finally
        {
            if (inp!=null)
            {
                try
                {
                    inp.close();
                }
                catch (Exception f)
                {
                    
                }
            }
        }
        return items;
    }
    
    /**
     * Writes a size, then each FolderItem whose isAddItem flag is false, using Java serialization
     * through a buffered stream that is flushed when it is closed. Write errors are ignored.
     */
    public void saveFolders(Context context, List<FolderItem> items)
    {
        ObjectOutputStream out = null;
        try
        {
            out = new ObjectOutputStream(new BufferedOutputStream(context.openFileOutput("folders", Context.MODE_PRIVATE)));
            out.writeInt(items.size());
            for (FolderItem item : items)
            {
                if (item.isAddItem) 
                    continue;
                out.writeObject(item);
            }
        }
        catch (Exception f)
        {
            
        }
        finally
        {
            if (out!=null)
            {
                try { out.close(); } catch (Exception d) {}
            }
        }
    }
    
    /**
     * The intent must carry extras; a missing title becomes an empty string, and a missing color
     * reads as 0. The row is kind 17 with no activity or package name, and the FolderTile is
     * linked to its folder through item.id before applyIntent receives the full intent.
     */
    public Tile createFolderTile(TestView fs, Point p, FolderItem item, Intent data)
    {
        // extras bundle:
        // tileColor:Integer
        // iconUrl:String
        // tileTitle:String
        
        int tileColor = data.getExtras().getInt("tileColor");
        String iconUrl = data.getExtras().getString("iconUrl");
        String tileTitle = data.getExtras().getString("tileTitle");
        
        if (tileTitle==null)
            tileTitle = "";
        
        // Kind 17 rows store null activity and package names, which readTile passes unchanged to
        // FolderTile.
        long id = insertTile(p.x, p.y, tileTitle, 0, 17, null, null, iconUrl);
        Tile ret = new FolderTile(fs, (int)id, p.x, p.y, tileTitle, null, null, iconUrl, 17, item.id)
            .withContext(context, tileColor)
            .applyIntent(fs.getContext(), data);    
        return ret;
    }
    
    /**
     * Creates a kind-21 tile, then copies the shortcut launch data and face options from the
     * extras into face 0 of the MailTile before saveLaunchInfo stores them. Missing face flags
     * read as false, and a missing face text color falls back to the current theme color.
     */
    public Tile createShortcutTile(TestView fs, Point p, Intent data)
    {                
        Bundle bundle = data.getExtras();
        
        String appName = bundle.getString("appName");
        String pkgName = bundle.getString("pkgName");
        
        int tileColor = bundle.getInt("tileColor");
        String iconUrl = bundle.getString("iconUrl");
        String tileTitle = bundle.getString("tileTitle");
        
        if (tileTitle==null)
            tileTitle = "";
        
        long id = insertTile(p.x, p.y, tileTitle, 0, 21, appName, pkgName, iconUrl);       
        Tile ret = new MailTile(fs, (int)id, p.x, p.y, tileTitle, appName, pkgName, iconUrl, 21).setup(context, tileColor).applyIntent(context, data);
        
        // now, the intent extras contain the shortcut info.
        Intent.ShortcutIconResource iconRes = (Intent.ShortcutIconResource)bundle.get("shortcutIcon");
        Intent shortcutIntent = (Intent)bundle.get("shortcutIntent");
        String shortcutTitle = bundle.getString("shortcutTitle");

        String spritePath = bundle.getString("faceTitle");
        int faceTextColor = bundle.getInt("faceColor", WPTheme.getThemeColor());
        boolean hasTextColor = bundle.getBoolean("faceHasColor", false);
        boolean hasIcon = bundle.getBoolean("faceHasIcon", false);
        String iconPath = bundle.getString("faceIconUri");        
        String spriteBack = bundle.getString("faceBackground");
        boolean hasBackground = bundle.getBoolean("faceHasBackground", false);                        
       
        ((MailTile)ret).setFaceLaunch(0, iconRes, shortcutIntent, shortcutTitle, spritePath);
        
        ((MailTile)ret).setFaceFlags(0, hasTextColor, faceTextColor);
        ((MailTile)ret).setFaceIconPath(0, hasIcon, iconPath);      
        ((MailTile)ret).setFaceBackPath(0, hasBackground, spriteBack);
        ((MailTile)ret).saveLaunchInfo(context);
        
        return ret;
    }
    
   
    /**
     * urlPath chooses the web tile shape: "1x1" is kind 18, "2x1" kind 19 and "1x2" kind 20.
     * pathName is stored in the appname column, which readTile later passes back as the activity
     * name. Any other value inserts no row and returns null. Each tile is tinted with the current
     * theme color and starts loading with the given size.
     */
    public Tile createWidgetTile(TestView fs, Point p, String pathName, int size, String urlPath) 
    {
        long id;
        Tile ret = null;
               
        if ("1x1".equals(urlPath))
        {
            id = insertTile(p.x, p.y, "", 0, 18, pathName, "", "");
            ret = new WebTile(fs, (int)id, p.x, p.y, pathName, "", "", 18).setupTile(context, WPTheme.getThemeColor()).startLoad(size);            
        }
        else if ("2x1".equals(urlPath))
        {
            id = insertTile(p.x, p.y, "", 0, 19, pathName, "", "");
            ret = new WideWebTile(fs, (int)id, p.x, p.y, pathName, "", "", 19).setupTile(context, WPTheme.getThemeColor()).startLoad(size);
        }
        else if ("1x2".equals(urlPath))
        {
            id = insertTile(p.x, p.y, "", 0, 20, pathName, "", "");
            ret = new WebTile2(fs, (int)id, p.x, p.y, "", pathName, "", "", 20).setup(context, WPTheme.getThemeColor()).loadPage(size);
        }
        return ret;
    }

    /**
     * Reads the policy file only on first use and then keeps the result. If the file is missing or
     * unreadable, including when the object was created but readLong failed, resetStatusbarPolicy
     * replaces it with the default and writes that default to the file.
     */
    public DropSettings loadStatusbarPolicy()
    {
        if (statusbarPolicy==null)
        {
            ObjectInputStream in = null;
            try
            {
                in = new ObjectInputStream(new BufferedInputStream(context.openFileInput("statusbar.policy")));
                statusbarPolicy = new DropSettings();
                statusbarPolicy.dropDuration = in.readLong();
            }
            catch (Exception e)
            {
                // missing or unreadable policy, write the default one
                resetStatusbarPolicy();
            }
            finally
            {
                if (in!=null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (Exception f)
                    {
                        
                    }
                }
            }
        }
        return statusbarPolicy;
    }
    
    /**
     * The default drop duration is 5000, and it is saved at once, so the next load finds a
     * readable file.
     */
    private void resetStatusbarPolicy()
    {
        statusbarPolicy = new DropSettings();
        statusbarPolicy.dropDuration = 5000L;
        saveStatusbarPolicy();
    }
    
    /**
     * Writes the drop duration as one long, the value loadStatusbarPolicy reads back. A null
     * policy or a write failure is reported to the user with a toast, and the file is then not
     * updated.
     */
    public void saveStatusbarPolicy()
    {        
        if (statusbarPolicy==null)
        {
            WPToast.makeText(context,  "Statusbar policy was not created.", Toast.LENGTH_SHORT).show();
            return;
        }              
        ObjectOutputStream out=null;
        try
        {
            out = new ObjectOutputStream(new BufferedOutputStream(context.openFileOutput("statusbar.policy", Context.MODE_PRIVATE)));
            out.writeLong(statusbarPolicy.dropDuration);
            out.flush();        
        }
        catch (Exception e)
        {
            Log.e("gllauncher", "Failed to save statusbar policy", e);
            WPToast.makeText(context, "Saving statusbar settings failed:"+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        finally
        {
            if (out!=null)
            {
                try
                {
                    out.close();
                }
                catch (Exception f)
                {
                    
                }
            }
        }
    }
    
    /**
     * Inserts a kind-22 row with "uri" as its activity name, matching the ContactTile built here,
     * then sets the contact image and calls onDestroy. data must not be null; a missing title is
     * stored as an empty string, and a missing color reads as 0.
     */
    public ContactTile createImageTile(TestView fs, Point GridCell, int contactId, Bitmap bitmap, String iconFile, Bundle data)
    {
        String tileTitle = data.getString("tileTitle");
       
        long id = insertTile(GridCell.x, GridCell.y, tileTitle, 0, 22, "uri", "", "");        
        int tileColor = data.getInt("tileColor");
       
        ContactTile imageTile = new ContactTile(fs, (int)id, GridCell.x, GridCell.y, tileTitle, "uri", 22).tintTile(context, tileColor);
        
        imageTile.setContact(contactId, bitmap, iconFile, data);
        imageTile.onDestroy(context);        
        
        return imageTile;
    }

    /**
     * Counts rows in one orientation's tiletype range: 0..255 for portrait, 256..511 for
     * landscape. It returns false both when tiles exist and when the query fails, so an error is
     * never reported as an empty screen.
     */
    public boolean isTileRangeEmpty(boolean isLandscape) 
    {
        int orientFlag = 0;
        int lowByte = 0x00FF;

        String [] strs;
        
        if (!isLandscape)
        {
            strs=new String[] { Integer.toString(orientFlag), Integer.toString(lowByte | orientFlag) };
        }
        else
        {
            strs=new String[] { Integer.toString(256), Integer.toString(lowByte | 256) };
        }
        
        boolean empty = false;
        try
        {
            Cursor cursor = database.query("tiles", new String [] {"id"}, "tiletype>=? and tiletype<=?", strs, null, null, null);
            
            int count = cursor.getCount();
            
            cursor.close();
            
            if (count==0)
                empty = true;
                    
        }
        catch (Exception e)
        {
            Log.e("gllauncher", "Failed to count tiles..", e);
        }
        
        return empty;
    }

    /**
     * Adds a default layout only for an orientation that has no tiles yet, using the same seven
     * apps with different placements. A missing item gives an empty class and package through the
     * wizard helpers, but appLabel is read from each item directly, so every one of the seven
     * types must be present in items.
     */
    public void addWizardTiles(ArrayList<WizardItem> items)
    {
        boolean noTilesPortrait = isTileRangeEmpty(false);
        boolean noTilesLandscape = isTileRangeEmpty(true);

        WizardItem phone = findWizardItem(items, WizardItemType.PHONE);
        WizardItem sms = findWizardItem(items, WizardItemType.SMS);
        WizardItem pplapp = findWizardItem(items, WizardItemType.CONTACTS);
        WizardItem market = findWizardItem(items, WizardItemType.MARKET);
        WizardItem browser = findWizardItem(items, WizardItemType.BROWSER);
        WizardItem videos = findWizardItem(items, WizardItemType.VIDEOS);
        WizardItem music = findWizardItem(items, WizardItemType.MUSIC);
        
        if (noTilesPortrait)
        {
            // Portrait puts phone, SMS, contacts and browser in a two-by-two block at the top, and
            // then the wide kind-11 videos tile, the market tile and the wide music tile on one
            // row each at column 0.
            insertTileRow(0, 0, phone.appLabel, 0, 1, wizardClassName(phone), wizardPackage(phone), "file:///android_asset/myicons/Phone.png", false);
            insertTileRow(1, 0, sms.appLabel, 0, 2, wizardClassName(sms), wizardPackage(sms), "file:///android_asset/myicons/Text.png", false);
            insertTileRow(0, 1, pplapp.appLabel, 0, 6, wizardClassName(pplapp), wizardPackage(pplapp), "", false);
            insertTileRow(1, 1, browser.appLabel, 0, 5, wizardClassName(browser), wizardPackage(browser), "file:///android_asset/myicons/IE.png", false);
            insertTileRow(0, 2, videos.appLabel, 0, 11, wizardClassName(videos), wizardPackage(videos), "file:///android_asset/myicons/Videos2x1.png", false);
            insertTileRow(0, 3, market.appLabel, 0, 5, wizardClassName(market), wizardPackage(market), "file:///android_asset/myicons/Market.png", false);
            insertTileRow(0, 4, music.appLabel, 0, 11, wizardClassName(music), wizardPackage(music), "file:///android_asset/myicons/Music2x1.png", false);
        }
        
        if (noTilesLandscape)
        {
            // Landscape spreads the same tiles over columns 0 to 3 in rows 0 and 1, with the wide
            // videos and music tiles at the start of their columns.
            insertTileRow(0, 0, phone.appLabel, 0, 1, wizardClassName(phone), wizardPackage(phone), "file:///android_asset/myicons/Phone.png", true);
            insertTileRow(0,  1, sms.appLabel, 0, 2, wizardClassName(sms), wizardPackage(sms), "file:///android_asset/myicons/Text.png", true);
            insertTileRow(1, 0, videos.appLabel, 0, 11, wizardClassName(videos), wizardPackage(videos), "file:///android_asset/myicons/Videos2x1.png", true);
            insertTileRow(1, 1, pplapp.appLabel, 0, 6, wizardClassName(pplapp), wizardPackage(pplapp), "", true);
            insertTileRow(2, 1, browser.appLabel, 0, 5, wizardClassName(browser), wizardPackage(browser), "file:///android_asset/myicons/IE.png", true);
            insertTileRow(3, 0, market.appLabel, 0, 5, wizardClassName(market), wizardPackage(market), "file:///android_asset/myicons/Market.png", true);
            insertTileRow(3, 1, music.appLabel, 0, 11, wizardClassName(music), wizardPackage(music), "file:///android_asset/myicons/Music2x1.png", true);            
        }
    }

    /**
     * Returns an empty string when the item or its component is missing, so the row still gets a
     * non-null package name.
     */
    private String wizardPackage(WizardItem wizardItem)
    {
        return wizardItem==null || wizardItem.component==null ? "" : wizardItem.component.getPackageName();
    }
    
    /**
     * Same fallback as wizardPackage, applied to the component's class name.
     */
    private String wizardClassName(WizardItem wizardItem)
    {
        return wizardItem == null || wizardItem.component == null ? "" : wizardItem.component.getClassName();
    }
    
    /**
     * Returns the first item whose type equals the requested one, or null if none matches; each
     * item's type must be non-null, because equals is called on it.
     */
    private WizardItem findWizardItem(ArrayList<WizardItem> items, WizardItemType type)
    {
        WizardItem itm=null;
        for (WizardItem item : items)
        {
            if (item.type.equals(type))
            {
                itm = item;
                break;
            }
        }
        return itm;
    }
    
    /**
     * Inserts a kind-24 row with a null icon URI, which readTile never passes to PictureTile
     * anyway. It then applies the text color, saves launch data when isShortcut is set, and starts
     * a UriImportTask over the bitmaps list from the extras. The tile is returned before the
     * import finishes.
     */
    public Tile createBitmapShortcut(Context c, TestView fs, Point p, Intent data)
    {
        Bundle b = data.getExtras();
        
        String activityName = b.getString("appName");
        String packageName = b.getString("pkgName");
        boolean isShortcut = b.getBoolean("isShortcut");
        Intent shortcutIntent = (Intent)b.get("shortcutIntent");
        Intent.ShortcutIconResource iconRes = (Intent.ShortcutIconResource)b.get("shortcutIconRes");
        String shortcutName = b.getString("shortcutName");
        int textColor = b.getInt("textColor");
        String tileTitle = b.getString("tileTitle");
        if (tileTitle==null)
            tileTitle = "";
        long id = insertTile(p.x, p.y, tileTitle, 0, 24, activityName, packageName, null);
        
        PictureTile pictureTile = new PictureTile(fs, (int)id, p.x, p.y, tileTitle, activityName, packageName, 24);
        
        Intent intent = data;
        Bundle extras = intent.getExtras();
        ArrayList<Uri> bitmaps = extras.getParcelableArrayList("bitmaps");
       
        pictureTile.textColor = textColor;
        setTileTextColor(pictureTile, textColor);        
        
        if (isShortcut)
            pictureTile.saveLaunchData(context, shortcutIntent, iconRes, shortcutName);
        
        String progressTitle = "";
        String progressMessage = context.getResources().getString(StringResources.processingBitmaps);
        // The dialog is shown on the caller's context c, while its message comes from the stored
        // context. It is indeterminate and cannot be cancelled by the user.
        ProgressDialog progressDialog = ProgressDialog.show(c, progressTitle, progressMessage, true, false);
        
        UriImportTask uriImportTask = new UriImportTask(this, progressDialog, pictureTile, fs);
        uriImportTask.isNewTile = true;
        uriImportTask.execute(bitmaps);
        
        return pictureTile;
    }
    
    /**
     * Updates the existing tile's activity, package, title and text color, and writes them through
     * updateTile with -1 so the stored kind stays. It then saves or deletes the launch data
     * depending on isShortcut, and imports the images with isNewTile set to true.
     */
    public Tile updateBitmapShortcut(Context c, TestView fs, PictureTile pictureTile, Intent data)
    {
        Bundle b = data.getExtras();
        
        String actName = b.getString("appName");
        String pkgName = b.getString("pkgName");
        
        boolean isShortcut = b.getBoolean("isShortcut");
        
        Intent shortcutIntent = (Intent)b.get("shortcutIntent");
        Intent.ShortcutIconResource iconRes = (Intent.ShortcutIconResource)b.get("shortcutIconRes");
        String shortcutName = b.getString("shortcutName");
        int textColor = b.getInt("textColor");
        String tileTitle = b.getString("tileTitle");
        if (tileTitle==null)
            tileTitle = "";
        
        pictureTile.setActivityName(actName);
        pictureTile.setPackageName(pkgName);
        pictureTile.title = tileTitle;
        pictureTile.textColor = textColor;
        // Passing true for changedIntent makes updateTile delete the tile's saved png and call
        // onSave before the new text color is applied.
        updateTile(pictureTile, -1, true);
        setTileTextColor(pictureTile, textColor);
        
        if (isShortcut)
        {
            pictureTile.saveLaunchData(context, shortcutIntent, iconRes, shortcutName);
        }
        else
        {
            pictureTile.deleteLaunchData(context);
        }
        
        // prepare the image uri(s)
        Intent intent = data;
        Bundle extras = intent.getExtras();
        ArrayList<Uri> bitmaps = extras.getParcelableArrayList("bitmaps");
                            
        String progressTitle = "";
        String progressMessage = context.getResources().getString(StringResources.processingBitmaps);
        ProgressDialog progressDialog = ProgressDialog.show(c, progressTitle, progressMessage, true, false);
                            
        UriImportTask uriImportTask = new UriImportTask(this, progressDialog, pictureTile, fs);
        uriImportTask.isNewTile = true;
        uriImportTask.execute(bitmaps);
        
        return pictureTile;
    }

    /**
     * Reads one int of layout flags from settings2.db. Any failure, including a missing file, is
     * logged as a warning and yields flags 0.
     */
    public DesktopLayout loadSettings2()
    {
        DesktopLayout ret=null;
        ObjectInputStream inp=null;
        try
        {
            inp = new ObjectInputStream(context.openFileInput("settings2.db"));
            ret = new DesktopLayout();
            ret.flags = inp.readInt();
        }
        catch (Exception e)
        {
            Log.w("gllauncher", "No settings2", e);
            ret = defaultSettings2();
        }
        finally
        {
            try
            {
                if (inp!=null)
                    inp.close();
            }
            catch (Exception f)
            {
                
            }
        }
        return ret;
    }
    
    /**
     * Writes the flags as a single int in the form loadSettings2 reads. Failures are only logged,
     * so the previous file content may remain.
     */
    public void saveSettings2(DesktopLayout lt)
    {        
        ObjectOutputStream out=null;
        try
        {
            out = new ObjectOutputStream(context.openFileOutput("settings2.db", Context.MODE_PRIVATE));
            out.writeInt(lt.flags);
        }
        catch (Exception f)
        {
            Log.e("gllauncher", "Failed to write settings2", f);
        }
        finally
        {
            try {
                if (out!=null)
                    out.close();
            }
            catch (Exception g)
            {
                
            }
        }
        
    }
    
    /**
     * Flags 0 are the layout defaults, used whenever settings2.db cannot be read.
     */
    private DesktopLayout defaultSettings2()
    {
        DesktopLayout laya = new DesktopLayout();
        laya.flags = 0;
        return laya;
    }

    // we need to find tiles that match the component name requesting
    public IntTriple [] findTilesForComponent(ComponentName comp)
    {
        // Scans every tile of both orientations and loads each tile's live data. A tile matches
        // when that data is enabled and names the same component. Each match yields its id plus a
        // width and height in cells taken from its kind: for example, kind 14 gives 2 by 1, kind
        // 12 gives 1 by 2, and unlisted kinds give 1 by 1. An empty table returns an empty array.
        Cursor c = database.query("tiles", 
                new String [] { "id", "tiletype" },
                null, null, null, null, null);
        
        ArrayList<IntTriple> ret = new ArrayList();
        // first is the tile id, second and third the tile's width and height
        if (c.moveToFirst())
        {            
            IntTriple [] tiles = new IntTriple[c.getCount()];
            
            do
            {
                int tileId = c.getInt(c.getColumnIndex("id"));
                File f = context.getFileStreamPath( Tile.liveFileName(tileId));
                if (f!=null)
                {
                    ComponentEntry thisEntry = Tile.loadLiveData(context, tileId);

                    if (thisEntry.enabled && comp.equals(thisEntry.componentName))
                    {
                        IntTriple tee = new IntTriple();
                        ret.add(tee);
                        
                        tee.first = c.getInt(c.getColumnIndex("id"));
                        // The orientation bit is masked off first, so a landscape 2x1 widget
                        // stored as 272 (16 | 256) still reports 2 by 1.
                        switch (c.getInt(c.getColumnIndex("tiletype")) & 0xFF)
                        {
                        case 13: // 1x1 widget
                        case 15: // 1x1 widget, landscape
                            tee.second = 1;
                            tee.third = 1;
                            break;
                        case 19: // 2x1 web tile
                        case 16: // 2x1 widget, landscape
                        case 14: // 2x1 widget
                            tee.second = 2;
                            tee.third = 1;
                            break;
                        case 12: // imagetile
                        case 20: // 1x2
                            tee.second = 1;
                            tee.third = 2;
                            break;
                        case 7: // hub
                        case 11: // barless hub
                        case 3: // music, videos
                        case 4: 
                        case 9: // calendar
                        case 24: // picture tile
                            tee.second = 2;
                            tee.third = 1;
                            break;

                            // everything else is 1x1
                        default:
                            tee.second = 1;
                            tee.third = 1;
                        }
                    }
                }
            }
            while (c.moveToNext());
        }

        c.close();
        return ret.toArray( new IntTriple[ret.size()]);
    }


    /**
     * Creates the same tile in portrait and landscape, skipping either when its g_ extra is false,
     * each at the next free cell of its orientation, and applies the intent's extras to each new
     * row. The returned GridCell carries row ids, not positions: column holds the landscape id and
     * row the portrait id, with 0 for an orientation that was skipped.
     */
    public GridCell createTilesFromIntent(Context context, Intent data)
    {
        // g_ for group, applies to BOTH tiles
        
        boolean mailTile = data.getBooleanExtra("isPhone", false);
        boolean textTile = data.getBooleanExtra("isSms", false);
        boolean contactTile = data.getBooleanExtra("isContacts", false);
        boolean calendarTile = data.getBooleanExtra("isCalendar", false);
        
        // g_tilesize picks the shape: 0 is a small tile (kind 5 unless overridden), 1 a wide hub
        // (7 with a bar, 11 without), 2 a tall image tile (12), and any other value keeps kind 5.
        int groupFlags = data.getIntExtra("g_tilesize", 0);
        int tileType = 5;
        switch (groupFlags)
        {
        case 2: 
            tileType = 12; 
            break;
        case 1:
            boolean hubBar = data.getBooleanExtra("v_hub_bar", true);
            tileType = hubBar ? 7 : 11;
            break;
        }
        
        // The second switch overrides the kind for special apps. Among the small flags the last
        // true one wins, so isContacts beats isSms, which beats isPhone; for hubs, isCalendar
        // makes kind 9.
        switch (groupFlags)
        {
        case 0:
            if (mailTile) 
                tileType = 1;
            if (textTile)
                tileType = 2;
            if (contactTile)
                tileType = 6;            
            break;
        case 1:
            if (calendarTile)
                tileType = 9;
            break;
        }
        
        int tilePortraitId=0, tileLandscapeId=0;

        // Both default to true, so an intent without these extras creates one tile in each
        // orientation.
        boolean addPortrait = data.getBooleanExtra("g_portrait", true);
        boolean addLandscape = data.getBooleanExtra("g_landscape", true);
        
        Point portraitCell = addPortrait ? getNextFreePoint(Orientation.Portrait) : null;
        Point landscapeCell = addLandscape ? getNextFreePoint(Orientation.Landscape) : null;
        
        String title = data.getStringExtra("v_title");
        String clsname = data.getStringExtra("g_clsname");
        String pkgname = data.getStringExtra("g_pkgname");
        String iconuri = data.getStringExtra("v_iconuri");
        
        if (addPortrait)
        {
            tilePortraitId = (int)insertTileRow(portraitCell.x, portraitCell.y, title, 0, tileType, clsname, pkgname, iconuri, false);                    
            applyTileExtras(context, tilePortraitId, tileType, data);
        }
        if (addLandscape)
        {
            tileLandscapeId = (int)insertTileRow(landscapeCell.x, landscapeCell.y, title, 0, tileType, clsname, pkgname, iconuri, true);          
            applyTileExtras(context, tileLandscapeId, tileType, data);
        }
                
        GridCell cell = new GridCell();
        cell.column = tileLandscapeId;
        cell.row = tilePortraitId;
        return cell;
    }

    /**
     * Builds a bare tile with position 0,0 and empty strings, used here by applyTileExtras to
     * reach the per-tile file helpers. The orientation bit is masked off first. Kinds other than
     * 1, 2 and 5 to 12 return null, and kind 6 is built as a StripedTile here rather than the
     * ContactMosaicView that readTile uses.
     */
    public Tile createTileOfType(int tileType, long tileId)
    {
        Tile ret = null;
        tileType = tileType & 0xFF;
        switch (tileType)
        {
        case 7: ret = new AppTile((int)tileId, 0, 0, 0, "", "", "", "", false, tileType);
            break;
        case 11: ret = new AppTile((int)tileId, 0, 0, 0, "", "", "", "", true, tileType);
            break;
        case 2: ret = new AppTile2((int)tileId, 0, 0, "", "", "", "", tileType);
            break;
        case 1: ret = new PhoneTile((int)tileId, 0, 0, "", "", "", "", tileType);
            break;
        case 9: ret = new CalendarTile((int)tileId, 0, 0, "", "", "", "", tileType);
            break;
        case 6: ret = new StripedTile((int)tileId, 0, 0, "", "", "", tileType);
            break;
        case 5: case 8: case 10: ret = new ShortcutTile((int)tileId, 0, 0, 0, "", "", "", "", tileType);
            break;
        case 12: ret = new ImageTile((int)tileId, 0, 0, "", "", "", "", tileType);
            break;
        default:
        }
        return ret;
    }

    /**
     * Writes the per-tile files from the intent: launch data when g_isshortcut is set, text color
     * and background, tile color, and live-widget data. A missing text color is passed as -1 and a
     * missing background as an empty string. tileType must be a kind that createTileOfType builds.
     */
    private void applyTileExtras(Context context, long tileId, int tileType, Intent intent)
    {       
        Tile tile = createTileOfType(tileType, tileId);
        boolean isShortcut = intent.getBooleanExtra("g_isshortcut", false);
        if (isShortcut)
        {
            // also save launch data for the shortcut
            tile.saveLaunchData(context, 
                    (Intent)intent.getExtras().get("g_shortIntent"),
                    (Intent.ShortcutIconResource)intent.getExtras().get("g_iconres"),
                    intent.getStringExtra("v_title"));
        }
        boolean hasBkg = intent.getBooleanExtra("v_hasbkg", false);
        boolean hasText = intent.getBooleanExtra("v_hasText", false);
        String bkgUri = hasBkg ? intent.getStringExtra("v_bkguri") : "";
        int textColor = hasText ? intent.getIntExtra("v_textColor", -1) : -1;        
        
        // v_hasicon defaults to true, unlike the other has-flags here, which default to false, so
        // a missing extra keeps the icon.
        boolean hasIcon = intent.getBooleanExtra("v_hasicon", true);
        tile.saveTextColorAndBackground(context, textColor, bkgUri, hasIcon, hasBkg);
        
        boolean hasTileColor = intent.getBooleanExtra("v_hasColor", false);
        // When no tile color was chosen, the current theme color is passed instead, so no color
        // file stays and the tile follows the accent.
        int tileColor = hasTileColor ? intent.getIntExtra("v_tilecolor", WPTheme.getThemeColor()) : WPTheme.getThemeColor();
        tile.saveTileColor(context, tileColor);
        
        // saveLiveData receives the flag and the provider component together;
        // findTilesForComponent later reads this data back and matches only entries that are
        // enabled.
        boolean hasLive = intent.getBooleanExtra("l_hasLive", false);
        ComponentName component = (ComponentName)intent.getParcelableExtra("l_provider");
        tile.saveLiveData(context, hasLive, component);
    }

    
    /**
     * Returns the fallback both when the key is absent and when it maps to null.
     */
    final String getStringOr(Bundle bundle, String key, String _else)
    {
        String str = bundle.getString(key);
        return str!=null ? str : _else;
    }
    
    /**
     * Rewrites the row's title, icon, activity and package from the editor bundle. Shortcuts store
     * an empty activity and package, and their target is saved instead as launch data by
     * applyTileExtras. The cached bitmap file is deleted before the extras are applied again.
     */
    public void updateTileFromBundle(Context context, Bundle bundle)
    {
        int tileId = bundle.getInt("tileId");
        int tileType = bundle.getInt("tileType");
        
        String tileTitle = getStringOr(bundle, "v_title", "");
        String iconUrl = bundle.getBoolean("v_hasicon", true) ? getStringOr(bundle, "v_iconuri", "") : "";
                
        boolean isShortcut = bundle.getBoolean("g_isshortcut", false);
        String activityName = isShortcut ? "" : getStringOr(bundle, "g_clsname", "");
        String packageName = isShortcut ? "" : getStringOr(bundle, "g_pkgname", "");
        
        ContentValues cv = new ContentValues();
        cv.put("title", tileTitle);
        cv.put("iconuri", iconUrl);
        cv.put("appname", activityName);
        cv.put("pkgname", packageName);
        // A hub switches kind only when the bar choice no longer matches. For example, kind 11
        // with v_hub_bar true becomes 7, or 7 | 256 = 263 in landscape, because the shift binds
        // before the OR.
        if (tileType==11 || tileType==7)
        {
            boolean hasHubRes = bundle.getBoolean("v_hub_bar", false);
            boolean isLandscape = bundle.getBoolean("landscape", false);
            if (tileType==11 && hasHubRes)
                cv.put("tiletype", 0x0007 | (isLandscape?1:0) << 8);
            else if (tileType==7 && !hasHubRes)
                cv.put("tiletype", 0x000B | (isLandscape?1:0) << 8);
        }
        
        database.update("tiles", cv, "id=?", new String[] { Integer.toString(tileId)});
        
        context.deleteFile(BitmapBase.cacheFileName(tileId));
        
        Intent intent = new Intent();
        intent.putExtras(bundle);
        
        // applyTileExtras receives the tileType from the bundle, not the possibly switched hub
        // kind; kinds 7 and 11 both build an AppTile there.
        applyTileExtras(context, tileId, tileType, intent);
    }

    /**
     * Finds a cell past the last tile of one orientation. Portrait goes one row below the lowest
     * tile, at column 0; landscape goes one column right of the rightmost tile, at row 0. For
     * example, if the highest portrait row is 4, the result is (0, 5); with no tiles in the
     * orientation, it is (0, 0).
     */
    private Point getNextFreePoint(Orientation which)
    {        
        Point pt = new Point();
        String lower, upper;

        if (which==Orientation.Portrait)
        {
            upper = Integer.toString(255);
            lower = "0";
        }
        else
        {
            lower = Integer.toString(256);
            upper = Integer.toString(511);
        }           

        // Sorting portrait rows by y descending and landscape rows by x descending puts the
        // largest row or column first, so only the first row of the cursor is read.
        Cursor cr = database.query("tiles", new String[]{"x", "y"}, "tiletype>=? and tiletype<=?",
                new String[] { lower, upper }, 
                null, null, which==Orientation.Portrait ? "y desc, x" : "x desc, y");
        if (cr!=null)
        {            
            if (cr.moveToFirst())
            {
            // found the last position, add ...
                if (which==Orientation.Portrait)
                {
                    int y = cr.getInt(cr.getColumnIndex("y"));
                    pt.x = 0;
                    pt.y = y + 1;
                }
                else
                {
                    pt.x = cr.getInt(cr.getColumnIndex("x")) + 1;
                    pt.y = 0;
                }
            }
            cr.close();
        }        
        
        return pt;
    }
}
