/*
 * Lists the files of one asset folder as 64x64 thumbnails with their names, sorted by
 * IconNameComparator. The "name" extra names the folder. The "uri" extra is joined with each file
 * name to load the bitmap and is also passed to the click listener. Any error while listing or
 * loading leaves the list without an adapter, but the click listener is still set.
 */
package info.wellavan.launcher7.prefs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.taltelio.android.wp7ui.WPTheme;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.TestView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StockIconBrowser extends Activity {

	private ListView listView;
	private Paint paint = new Paint();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WPTheme.setThemeDark(true);
		setContentView(Layout2.stock);
		
		// Both extras are read before the try, so a missing extras Bundle is not caught below.
		String key = getIntent().getExtras().getString("uri");
		String fn = getIntent().getExtras().getString("name");
		
		listView = (ListView)findViewById(Id.stockList);
		Log.i("gllauncher", "stockList = " + listView );
		
		try {
			
			String[] dirs = getResources().getAssets().list(fn);
			List<HashMap<String,Object>> iconSet = new ArrayList<HashMap<String,Object>>();
			SimpleAdapter listItemAdapter = new SimpleAdapter(
					this,
					iconSet,
					Layout2.listitem2,
					new String[]{ "name", "icon"},
					new int[]{
							android.R.id.text1,
							Id.imview
					});
			listItemAdapter.setViewBinder( new StockIconViewBinder(this) );
			for(String fileName: dirs) {
				HashMap<String,Object> m = new HashMap<String,Object>();
				m.put("name", fileName );
				
				// Each icon is loaded from "uri/fileName" at full size and then shrunk at once, so
				// only the thumbnail is kept.
				Bitmap bitmap = TestView.loadTileBitmap(null, Uri.parse(key + "/" + fileName), 0);
				Bitmap thumbnail = createIconThumbnail( bitmap );
				m.put("icon", thumbnail );
				iconSet.add(m);				
			}
			
			// The adapter holds iconSet itself, so sorting it in place orders the rows before
			// setAdapter.
			Collections.sort(iconSet, new IconNameComparator(this));
			
			listView.setAdapter(listItemAdapter);
		} catch(Exception e) {
			Log.e("gllauncher", "error in stock", e);
		}
		
		listView.setOnItemClickListener(new StockIconClickListener(this, key));
	}	
	
	
	@Override
	public void onBackPressed() {
		// Back returns RESULT_CANCELED, so the caller can tell it apart from a pick.
		setResult(RESULT_CANCELED);
		finish();
	}

	
	
	/**
	 * Stretches any source to 64x64 without keeping its aspect ratio, then recycles the source.
	 */
	private Bitmap createIconThumbnail(Bitmap bmp) {
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawBitmap(bmp, new Rect(0,0,bmp.getWidth(),bmp.getHeight()), new Rect(0,0,64,64), paint);
		BitmapUtil.recycleBitmap(bmp);
		return b;
	}

}
