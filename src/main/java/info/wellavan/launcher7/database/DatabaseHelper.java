/*
 * Keeps the launcher's SQLite database, named tiledb at schema version 43, with tables for tile
 * layout, one settings row, calendar ids per tile and widget ids per tile. A fresh install creates
 * all four tables in onCreate. An older database is brought forward in onUpgrade, which either
 * creates the settings, calendar and widgets tables or adds missing settings columns. Each path
 * that creates the settings table then calls insertDefaults, which copies values from the default
 * shared preferences into the new settings row and the calendar table.
 */
package info.wellavan.launcher7.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Kept for insertDefaults, which reads the default shared preferences through it.
	 */
	private Context context;

	public DatabaseHelper(Context context)
	{
		// onUpgrade compares newVersion against exact values, so raising this number needs
		// matching branches there.
		super(context, "tiledb", null, 43);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Creates the current schema directly, with no upgrade steps for a new database, so this
		// settings definition must list every column the upgrade paths add.
		db.execSQL("create table tiles (id integer primary key autoincrement,"
				+ "x integer, y integer, tiletype integer,"
				+ "title text,stockicon integer,appname text,pkgname text,iconuri text)");

		db.execSQL("create table settings1 (id integer primary key autoincrement,"
				+ "background text," // default black
				+ "theme integer,"
				+ "notifys text,"
				+ "anim text,"
				+ "statusbar text,"
				+ "drawer_type integer,"
				+ "rotation integer,"
				+ "overscroll integer)"
				);			
		
		db.execSQL("create table calendar (tile_id integer,calendar_id integer)");

		db.execSQL("create table widgets (tile_id integer,widget_id integer,bkg text)");

		// The tiles table was created empty just above, so here insertDefaults adds only the
		// settings row and no calendar rows.
		insertDefaults(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// For versions below 38 the settings, calendar and widgets tables are created here, each
		// branch using the settings columns of its target version, and then filled through
		// insertDefaults.
		if (oldVersion < 38)
		{
			if (newVersion == 38)
			{
				db.execSQL("create table settings1 (id integer primary key autoincrement,"
						+ "background text," // default black
						+ "theme integer,"
						+ "notifys text,"
						+ "anim text,"
						+ "statusbar text"
						+ ")");

				db.execSQL("create table calendar (tile_id integer,calendar_id integer)");

				db.execSQL("create table widgets (tile_id integer,widget_id integer,bkg text)");
				insertDefaults(db);
			}
			if (newVersion == 39)
			{
				db.execSQL("create table settings1 (id integer primary key autoincrement,"
						+ "background text," // default black
						+ "theme integer,"
						+ "notifys text,"
						+ "anim text,"
						+ "statusbar text,"
						+ "drawer_type integer)"
						);				
				

				db.execSQL("create table calendar (tile_id integer,calendar_id integer)");

				db.execSQL("create table widgets (tile_id integer,widget_id integer,bkg text)");
				insertDefaults(db);
			}
			if (newVersion == 40)
			{
				db.execSQL("create table settings1 (id integer primary key autoincrement,"
						+ "background text," // default black
						+ "theme integer,"
						+ "notifys text,"
						+ "anim text,"
						+ "statusbar text,"
						+ "drawer_type integer,"
						+ "rotation integer"
						+ ")"
						);				

				db.execSQL("create table calendar (tile_id integer,calendar_id integer)");

				db.execSQL("create table widgets (tile_id integer,widget_id integer,bkg text)");
				insertDefaults(db);
			}
			if (newVersion == 41)
			{
				db.execSQL("create table settings1 (id integer primary key autoincrement,"
						+ "background text," // default black
						+ "theme integer,"
						+ "notifys text,"
						+ "anim text,"
						+ "statusbar text,"
						+ "drawer_type integer,"
						+ "rotation integer,"
						+ "overscroll integer)"
						);
				db.execSQL("create table calendar (tile_id integer,calendar_id integer)");
				db.execSQL("create table widgets (tile_id integer,widget_id integer,bkg text)");
				insertDefaults(db);
			}

			// Version 43 uses the same settings columns as version 41 and as onCreate.
			if (newVersion == 43)
			{
				db.execSQL("create table settings1 (id integer primary key autoincrement,"
						+ "background text," // default black
						+ "theme integer,"
						+ "notifys text,"
						+ "anim text,"
						+ "statusbar text,"
						+ "drawer_type integer,"
						+ "rotation integer,"
						+ "overscroll integer)"
						);
				db.execSQL("create table calendar (tile_id integer,calendar_id integer)");
				db.execSQL("create table widgets (tile_id integer,widget_id integer,bkg text)");
				insertDefaults(db);
			}   
		}
		else if (oldVersion == 38)
		{
			// From 38 on, the settings table exists, so only columns added later are appended.
			// Each ALTER sits in its own try, so one that fails, for example because the column is
			// already there, is logged and the rest still run.
			if (newVersion == 39)
			{
				try
				{
					db.execSQL("alter table settings1 add column drawer_type integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
			}
			if (newVersion == 40)
			{
				try
				{
					db.execSQL("alter table settings1 add column drawer_type integer,rotation integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
			}
			if (newVersion == 41)
			{
				try
				{
					db.execSQL("alter table settings1 add column drawer_type integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
				try
				{
					db.execSQL("alter table settings1 add column rotation integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
				try
				{
					db.execSQL("alter table settings1 add column overscroll integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
			}

			// Going from 38 straight to 43 adds all three later columns, the same steps as the 41
			// target.
			if (newVersion == 43)
			{
				try
				{
					db.execSQL("alter table settings1 add column drawer_type integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
				try
				{
					db.execSQL("alter table settings1 add column rotation integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
				try
				{
					db.execSQL("alter table settings1 add column overscroll integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
			}   
		}
		else if (oldVersion == 39)
		{
			// From 39, only the rotation column and, for later targets, the overscroll column are
			// missing.
			if (newVersion == 40)
			{
				try
				{
					db.execSQL("alter table settings1 add column rotation integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
			}
			if (newVersion == 41)
			{
				try
				{
					db.execSQL("alter table settings1 add column rotation integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
				try
				{
					db.execSQL("alter table settings1 add column overscroll integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
			}
			if (newVersion == 43)
			{
				try
				{
					db.execSQL("alter table settings1 add column rotation integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
				try
				{
					db.execSQL("alter table settings1 add column overscroll integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
			}      
		}
		else if (oldVersion == 40)
		{
			// Both rotation and overscroll are attempted. If rotation already exists, its ALTER
			// fails and is logged, and overscroll is still added.
			if (newVersion == 41)
			{
				try
				{
					db.execSQL("alter table settings1 add column rotation integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
				try
				{
					db.execSQL("alter table settings1 add column overscroll integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
			}   
			if (newVersion == 43)
			{
				try
				{
					db.execSQL("alter table settings1 add column rotation integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
				try
				{
					db.execSQL("alter table settings1 add column overscroll integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
			}
		}
		else if (oldVersion == 41 || oldVersion == 42)
		{
			// Versions 41 and 42 share this path; both columns are attempted, and any column
			// already present only logs an error.
			if (newVersion == 43)
			{
				try
				{
					db.execSQL("alter table settings1 add column rotation integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
				try
				{
					db.execSQL("alter table settings1 add column overscroll integer");
				}
				catch (Exception e)
				{
					Log.e("gllauncher","fux",e);
				}
			}   
		}

	}

	// moves the old preference-based settings and calendar tile ids into the database
	private void insertDefaults(SQLiteDatabase db)
	{
		ContentValues contentValues;
		long tmpId;
		Cursor curTile;
		// Each preference read is wrapped because reading a key stored with a different type
		// throws, and in that case the hard-coded default is written instead.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		contentValues = new ContentValues();
		try
		{
			contentValues.put("background", pref.getString("background", "#FF000000"));
		}
		catch (Exception e)
		{
			contentValues.put("background", "#FF000000");
		}
		try
		{
			// The theme may be stored as an int colour or as a colour string. The int read is
			// tried first, then the string is parsed with Color.parseColor, and if both fail
			// 0xFF87C333 is used.
			contentValues.put("theme",  pref.getInt("theme", 0xFF87C333));
		}
		catch (Exception e)
		{
			try
			{
				contentValues.put("theme", Color.parseColor(pref.getString("theme", "#FF87C333")));
			}
			catch (Exception e2)
			{
				contentValues.put("theme", 0xFF87C333);
			}
		}
		try
		{
			contentValues.put("notifys", pref.getString("show_notifys", "yes"));
		}
		catch (Exception e)
		{
			contentValues.put("notifys", "yes");
		}
		try
		{
			contentValues.put("anim", pref.getString("layout_anim", "fly"));
		}
		catch (Exception e)
		{
			contentValues.put("anim", "fly");
		}
		try
		{
			contentValues.put("statusbar", pref.getString("statusbar", "on"));
		}
		catch (Exception e)
		{
			contentValues.put("statusbar", "on");
		}
		// Columns with no older preference start at 0.
		contentValues.put("drawer_type", 0);
		contentValues.put("rotation", 0);
		contentValues.put("overscroll", 0);
		// insert returns the new row id, or -1 on failure, and the log shows which.
		tmpId = db.insert("settings1", null, contentValues);
		Log.i("gllauncher","dbconvert. "+tmpId);
		// Calendar ids are read only for tiles whose type is 9.
		String where = "tiletype=9";
		curTile = db.query("tiles", new String[] { "id" }, where, null, null, null, null);
		if (curTile != null)
		{
			if (curTile.moveToFirst())
			{
				do
				{
					int tile_id = curTile.getInt(curTile.getColumnIndex("id"));

					int calendarCount = pref.getInt("calendartile_"+tile_id+"_count", 0);
					// A count outside 0..15 is treated as 0, so no rows are copied for that tile.
					// For tile 5 with a count of 2, the keys calendartile_5_1 and calendartile_5_2
					// give two rows.
					if (calendarCount<0 || calendarCount>15)
						calendarCount=0;
					for (int i=1;i<=calendarCount;i++)
					{
						// A missing id key yields 0, which is still inserted.
						long cal_id = pref.getLong("calendartile_"+tile_id+"_"+i, 0L);
						// The settings values are cleared first so that only tile_id and
						// calendar_id go into each calendar row.
						contentValues.clear();
						contentValues.put("tile_id", tile_id);
						contentValues.put("calendar_id", cal_id);
						db.insert("calendar", null, contentValues);

						Log.i("gllauncher","inserted cal "+tile_id+" "+cal_id);
					}
				}
				while (curTile.moveToNext());            		
			}
			curTile.close();
		}    
	}
}
