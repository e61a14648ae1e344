/*
 * Edits a picture hub tile: onCreate loads the stored tile named by the "id" extra, builds a
 * two-page pivot, and fills a picture list that an adapter shows from the same ArrayList. Pictures
 * come in through addPicture from the tile's saved Uri list, from image picker results (request
 * 101) and from restored instance state. The launch target is set by the application selector
 * (894) or by a two-step shortcut flow (190, then 191). Its result lands in targetClass,
 * targetPackage, isShortcut and the shortcut fields. Button and list listeners are separate
 * classes built with this activity, and the picker results return through onActivityResult.
 */
package info.wellavan.launcher7.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.ApplicationSelector;
import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.PictureTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.PivotControl;

import java.util.ArrayList;

public class PichubSettings extends TileSettingsBase {

    private TextView titleView;
    
    /**
     * True when the target is a shortcut, taken from a stored launch file or from the shortcut
     * picker, and then held in the three shortcut fields below. False when an application is the
     * target.
     */
    boolean isShortcut;
    String targetClass;
    String targetPackage;
    
    Intent shortcutIntent;
    Intent.ShortcutIconResource shortcutIconResource;
    String shortcutName;
    

    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        /* Call super */
        super.onCreate(savedInstanceState);        
        
        /* Hide the title bar */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        /* Set layout */
        setContentView(Layout2.pichubsettings);
        
        /* And setup the status bar */
        setupStatusBar();        
        
        
        // A missing or negative "id" leaves tile null, so the screen starts as a new hub with
        // default texts.
        if(getIntent().getExtras() != null) {
            /* Get start id */
            int pinId = getIntent().getExtras().getInt("id", -1);            
            if(pinId >= 0) {
                /* Read tile from DB */
                Cursor cursor = TileDatabase.getInstance(this).queryTile( pinId );
                if(cursor != null) {
                    // Only the first row is read; an empty cursor leaves tile null.
                    if(cursor.moveToFirst()) {
                        this.tile = TileDatabase.getInstance(this).readTile(cursor);
                        this.tile.loadVisuals(this);
                    }
                    cursor.close();
                }    
            }                
        }
        
        /* Keep the soft keyboard hidden */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        /* Find the pivotal view */
        final PivotControl pivot = (PivotControl)findViewById(Id.pivot);
        // visualsPage is the visuals page; initViews and setupPage run on it below. targetPage holds the
        // launch-target title.
        final View visualsPage = getLayoutInflater().inflate(Layout2.visualspage, null);        
        final View targetPage = getLayoutInflater().inflate(Layout2.pichubpage1, null);

        this.titleView = (TextView)targetPage.findViewById(Id.appShortcutTitle);
        if( this.tile != null ) {
            this.targetClass = this.tile.getActivityName();
            this.targetPackage = this.tile.getPackageName();
            
            // A stored launch file marks a shortcut hub; the casts below expect the tile under
            // this id to be a PictureTile.
            if( this.tile.hasLaunchFile(this)) {
                String title = String.format(getResources().getString(StringResources.launchShortcut), this.tile.readLaunchLabel(this));
                this.titleView.setText(title);
                this.isShortcut = true;
                this.shortcutIconResource = ((PictureTile)this.tile).readShortcutIconResource(this);
                this.shortcutIntent = ((PictureTile)this.tile).readLaunchIntent(this);
                this.shortcutName = ((PictureTile)tile).readLaunchLabel(this);
            } else {
                /* Get title labels */
                CharSequence title = ((Launcher7App)this.getApplication()).appLoader.findLabel( this.tile.getActivityName(), this.tile.getPackageName() );
                if(title != null ) {
                    String label = String.format(this.getResources().getString(StringResources.launchApplication), title);
                    this.titleView.setText( label );
                } else {
                    this.titleView.setText( this.getResources().getString(StringResources.launchApplication, this.getResources().getString(StringResources.none)));
                }                
                this.isShortcut = false;
            }
        } else {
            this.titleView.setText( this.getResources().getString(StringResources.launchApplication, this.getResources().getString(StringResources.none)));
            this.isShortcut = false;
        }
        
        /* Add the pages */
        pivot.addPage(targetPage);
        pivot.addPage(visualsPage);
        // Titles are matched to pages by position, so the target page (added first) gets title 1
        // and the visuals page gets title 2.
        pivot.setTitles(new String[]{
        		getResources().getString(StringResources.pichubPivotTitle1),
        		getResources().getString(StringResources.pichubPivotTitle2),
        	});
        pivot.setActivePage(0);
        
        /* Set up the picture list */
        this.items = new ArrayList<>();
        
        /* Add a placeholder */
        PichubSettings$ListItem placeholderItem = new PichubSettings$ListItem();
        // The placeholder stays at index 0 and has no uri. onSaveInstanceState skips it and
        // onRestoreInstanceState creates it again first.
        placeholderItem.isPlaceholder = true;
        this.items.add(placeholderItem);

        ((Button)this.findViewById(Id.createPichub)).setOnClickListener(new PichubSaveClickListener(this));        
        ((Button)this.findViewById(Id.removeSelected)).setOnClickListener(new RemoveSelectedClickListener2(this));
        ((Button)this.findViewById(Id.pickApp)).setOnClickListener(new PichubReloadClickListener(this));
        ((Button)this.findViewById(Id.pickShortcut)).setOnClickListener(new PickShortcutClickListener(this));
        ((Button)this.findViewById(Id.readMe)).setOnClickListener(new PichubAddClickListener(this));
        
        LayoutInflater inflater = getLayoutInflater();        
        this.adapter = new PichubListItemAdapter(this, this, android.R.layout.simple_list_item_1, this.items, inflater );
        
        /* Adapt the list to the adapter */
        ListView listView = (ListView)this.findViewById(Id.imagelist);        
        listView.setAdapter(this.adapter);
        listView.setCacheColorHint(0);        
        listView.setOnItemClickListener(new PichubListItemClickListener(this));

        /* Init views */
        this.initViews(visualsPage);
        
        /* And setup the visuals page */
        this.setupPage(visualsPage);
        
        /* If the tile is not NULL, add its stored pictures */
        if(this.tile != null) {
            // Each stored Uri goes through addPicture, so an exception or out-of-memory on one
            // picture is reported there and the loop carries on with the rest.
            ArrayList<Uri> list = ((PictureTile)this.tile).readUriList(this);
            if(list != null) {
                for(Uri uri: list) {
                    this.addPicture(uri);
                }
                return;
            }
        }
    }
    
    /* Configure the visuals page for a picture hub */
    void setupPage(View v)
    {
        // Called from onCreate after initViews on the same page. A new hub gets the default
        // "pictures" label and white text; an existing one keeps its tile title and colour. The
        // icon and background controls are then hidden.
        final String defaultLabel = this.getResources().getString(StringResources.pictures);
    	if(this.tile == null) {
    		titleBox.setText( defaultLabel );
    		this.textColor = Color.WHITE;
    	} else {
    		titleBox.setText(tile.title);
    		this.textColor = tile.textColor;
    	}
    	this.setTextColor( this.textColor );
        iconCheckBox.setVisibility(View.GONE);
        backgroundCheckBox.setVisibility(View.GONE);

        iconOptions.setVisibility( View.GONE );
        backgroundOptions.setVisibility( View.GONE );

        backgroundSummary.setVisibility(View.GONE);                
    }
    
    @Override
    protected void pickImage(int requestCode) {
        // The chosen image comes back through onActivityResult with this request code; only 101 is
        // added to the list there.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Even with RESULT_OK a null intent is passed to the base class, since the cases below
        // read its data or extras.
        if(resultCode == Activity.RESULT_OK) {
            /* If result is ok */
            /* Get intent, which may be null? */
            if(intent == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            // 101 adds a picked image, 894 applies the chosen application, 190 starts the chosen
            // shortcut-creating activity, and 191 applies the shortcut it returns.
            switch(requestCode) {
                case 101:
                    /* Add to list */
                    this.addPicture( intent.getData() );
                    break;
                case 894:
                    /* Pick an application */
                    applySelectedApp(intent);
                    break;
                case 190:
                    /* Shortcut activity picked, launch it */
                    applyPickedColor(intent);
                    break;
                case 191:
                    /* Handle shortcut picked */
                    applyShortcutResult(intent);
                    break;
                default:
                    /* Not handled, pass to parent control */
                    super.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            /* Pass to super control */
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Second step of the shortcut flow: the activity chosen for request 190 is started again with
     * request 191, whose result reaches applyShortcutResult.
     */
    private void applyPickedColor(Intent intent) {
        /* Launch the picked shortcut activity */
        startActivityForResult(intent, 191); 
    }

    private void applySelectedApp(Intent intent) {
        // The selector returns a ComponentName under "selectedItem". If no app matches it, the
        // current target is left as it was.
        AppInfo appInfo = ((Launcher7App)this.getApplication()).appLoader.findApp( (ComponentName)intent.getExtras().get("selectedItem") );
        if( appInfo != null ) {
            if( appInfo.title != null ) {
                /* Get resources */
                String label = String.format(this.getResources().getString(StringResources.launchApplication), appInfo.title);
                this.titleView.setText( label );
            }
            // A null app title still changes the target, but the visible label keeps its old text.
            this.targetClass = appInfo.componentName.getClassName();
            this.targetPackage = appInfo.componentName.getPackageName();
            this.isShortcut = false;
        }        
    }
    
    private void applyShortcutResult(Intent data) {
        /* Handle shortcut selection */
        if(data != null){
            // Reads the standard shortcut extras for icon resource, name and launch intent. A null
            // name leaves the label unchanged but is still stored.
            Intent.ShortcutIconResource icon_resource = (Intent.ShortcutIconResource)data.getExtras().get("android.intent.extra.shortcut.ICON_RESOURCE");
            String icon_name = data.getExtras().getString("android.intent.extra.shortcut.NAME");
            Intent launch_intent = (Intent)data.getExtras().get("android.intent.extra.shortcut.INTENT");
            if( icon_name != null ) {
                String label = String.format(getResources().getString(StringResources.launchShortcut), icon_name);
                titleView.setText(label);
            }

            // Stores the whole ComponentName string, not the bare class name that applySelectedApp
            // stores, or null when the intent has no component.
            this.targetClass = launch_intent.getComponent()==null?null:launch_intent.getComponent().toString();
            this.targetPackage = launch_intent.getPackage();
            this.shortcutIntent = launch_intent;
            this.shortcutIconResource = icon_resource;
            this.shortcutName = icon_name;
            this.isShortcut = true;

            /* Ok, store intent  */
            Log.i("gllauncher", "Stored intent " + launch_intent);
        }        
    }

    
    /**
     * OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Each failure is
     * logged and shown as a long toast.
     */
    @SuppressWarnings("rawtypes")
    void addPicture(Uri uri) {
        try {
            /* Add the picture item */
            this.addPictureItem(uri);
        } catch(Exception e) {
            Log.e("gllauncher", "Failed to add bitmap", e );
            WPToast.makeText(this, "Failed to add bitmap\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch(OutOfMemoryError e) {
            Log.e("gllauncher", "OOM", e );
            WPToast.makeText(this, "OUT OF MEMORY!\nCan't add bitmap, there is no more memory available.\nPLEASE DO NOT ADD THIS PICTURE HUB TO YOUR MAIN PAGE", Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * The adapter is given this same list. Changes to it show after notifyDataSetChanged, so the
     * list object must not be replaced.
     */
    @SuppressWarnings("rawtypes")
    ArrayList<PichubSettings$ListItem> items;

    @SuppressWarnings("rawtypes") 
    ArrayAdapter<PichubSettings$ListItem> adapter;

    /**
     * A null uri is ignored.
     */
    void addPictureItem( Uri uri ) {        
        if(uri == null) {
            return;
        }

        // A null bitmap does not stop the item: it is still added, just without a thumbnail.
        Bitmap bitmap = loadScaledBitmap(this, uri);
        if(bitmap == null) {
            Log.w("gllauncher", "Failed to load bitmap...");
        }
            
        PichubSettings$ListItem item = new PichubSettings$ListItem();
        item.thumbnail = bitmap;
        // fromStore starts false. onSaveInstanceState saves the positions of items where it is
        // true, and onRestoreInstanceState sets it back.
        item.fromStore = false;
        item.uri = uri;
        boolean isFound = false;
        try {
            // Title and description come from the media store; a failed query or a missing row
            // leaves isFound false.
            Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), uri, new String[]{MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DESCRIPTION}, null, null, null );
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    item.title = cursor.getString( cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                    item.description = cursor.getString( cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));                        
                    isFound = true;
                }
                cursor.close();
            }    
        } catch(Exception ex) {
            Log.w("gllauncher", "Warning, failed to query media store.", ex );
        }
        
        // Fallback: the generic "picture" text as title and the uri path as description.
        if(!isFound) {            
            item.title = this.getResources().getString(StringResources.picture);
            item.description = uri.getPath();
        }       
        this.items.add(item);
        this.adapter.notifyDataSetChanged();            
    }
    
    /* Retrieve and scale bitmap to a certain size */
    private Bitmap loadScaledBitmap(Context context, Uri uri) {
        // Thumbnails are as wide as two tiles plus one gap; the height keeps the source aspect
        // ratio.
        final int w = Tile.tileSize*2+Tile.gap;
        Bitmap bmp = null;
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap( context.getContentResolver(), uri);
            if(bitmap != null) {                
                // Example: a 4000x3000 source with w = 400 gives 3000/4000*400 = 300. The int cast
                // rounds down, so a very wide image can give 0, which makes createBitmap throw and
                // the catch below return null.
                int height = (int)(((float)bitmap.getHeight()/(float)bitmap.getWidth())*w);
                Bitmap scaled = Bitmap.createBitmap(w,height,Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(scaled);
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setFilterBitmap(true);
                p.setDither(true);
                // The whole source is drawn into the whole target with filtering, which does the
                // scaling. The full-size source is recycled straight after, and only the scaled
                // copy is kept.
                c.drawBitmap(bitmap, new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()), new Rect(0,0,scaled.getWidth(),scaled.getHeight()), p);
                BitmapUtil.recycleBitmap(bitmap);
                bmp = scaled;
            }
        } catch(OutOfMemoryError e) {
            Log.e("gllauncher", "Out of memory while getting image from media store.", e);
        } catch(Exception e) {
            Log.e("gllauncher", "Error while accessing media store.", e);
        }
        // Null after any caught failure, and then addPictureItem adds the item without a
        // thumbnail.
        return bmp;
    }
    

    /**
     * Shows the HTML warning text in the medium font, with an OK button whose listener gets this
     * activity.
     */
    final void showWarning(){
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(StringResources.warning);
        TextView v = new TextView(this);
        v.setText( Html.fromHtml(this.getResources().getString( StringResources.warnPichubMsg )) );
        v.setTypeface( WPFonts.getFontSet().getMedium() );
        b.setView(v);
        b.setPositiveButton(StringResources.buttonOk, new PichubDismissClickListener(this));
        b.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {    
        // Only the picture URIs and which of them are ticked are saved; thumbnails are reloaded
        // from the URIs on restore.
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // Holds positions in the uris list, not in items. Example: items [placeholder, A, B with
        // fromStore] gives uris [A, B] and selected [1].
        ArrayList<Integer> selected = new ArrayList<Integer>();
        for (PichubSettings$ListItem item : this.items) {
            if (!item.isPlaceholder && item.uri != null) {
                // The index is taken before the add, so it is the position this uri is about to
                // get.
                if (item.fromStore) selected.add(uris.size());
                uris.add(item.uri);
            }
        }
        outState.putParcelableArrayList("uris", uris);
        outState.putIntegerArrayList("selected", selected);
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The base class restores first; the list is rebuilt after it.
        super.onRestoreInstanceState(savedInstanceState);

        // The current contents are replaced by the placeholder and the saved pictures rather
        // than appended to. The adapter shares this list.
        this.items.clear();
        PichubSettings$ListItem placeholderItem = new PichubSettings$ListItem();
        placeholderItem.isPlaceholder = true;
        this.items.add(placeholderItem);
        ArrayList<Uri> uris = savedInstanceState.getParcelableArrayList("uris");
        ArrayList<Integer> selected = savedInstanceState.getIntegerArrayList("selected");
        if(uris != null) {
            for(int i = 0; i < uris.size(); i++) {
                // Comparing sizes shows whether addPicture actually appended. A failed picture
                // therefore does not move its mark onto the one before it, and position i still
                // matches the saved index.
                int before = this.items.size();
                this.addPicture(uris.get(i));
                if(selected != null && selected.contains(i) && this.items.size() > before) {
                    this.items.get(this.items.size() - 1).fromStore = true;
                }
            }
        }
        // Refreshes once more after the rebuild, which also covers the case where nothing was
        // saved.
        this.adapter.notifyDataSetChanged();
    }
    
    /**
     * Starts the shortcut flow. The activity picker lists activities that handle
     * ACTION_CREATE_SHORTCUT, with a "[shortcut]" name list and an empty icon-resource list added
     * as extras. The chosen one comes back as request 190.
     */
    void showCustomColorPicker() {
        Bundle title_data = new Bundle();
        ArrayList<String> title = new ArrayList<String>();
        title.add("[shortcut]");   
        title_data.putStringArrayList("android.intent.extra.shortcut.NAME", title);
        title_data.putParcelableArrayList("android.intent.extra.shortcut.ICON_RESOURCE", new ArrayList<Parcelable>());

        Intent intent = new Intent( Intent.ACTION_PICK_ACTIVITY );
        intent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        intent.putExtra(Intent.EXTRA_TITLE, getResources().getString( StringResources.pickShortcutMenuTitle ) );
        intent.putExtras( title_data );

        startActivityForResult(intent, 190);
    }
    
    /**
     * The selector's result comes back as request 894 and is handled by applySelectedApp.
     */
    void startAppPicker() {
        Intent intent = new Intent(this, ApplicationSelector.class);
        startActivityForResult(intent, 894); 
    }
}
