/*
 * Returns the tapped stock icon to the caller with RESULT_OK and closes the browser. "filename" is
 * the folder, a slash and the row's "name", and "file" is the bare name. For example, folder
 * "icons" and name "a.png" give "icons/a.png".
 */
package info.wellavan.launcher7.prefs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.HashMap;

class StockIconClickListener implements AdapterView.OnItemClickListener
{
    final StockIconBrowser browser;
    
	private final String folder;

    StockIconClickListener(StockIconBrowser stockIconBrowser, String folder)
    {
        this.browser = stockIconBrowser;
	    this.folder=folder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Adapter adapter = parent.getAdapter();
        HashMap<String, Object> map = (HashMap<String, Object>)adapter.getItem(position);
        
        Intent result=new Intent();
        result.putExtra("filename",folder+"/"+map.get("name"));
        result.putExtra("file",(String)map.get("name"));
        
        browser.setResult(Activity.RESULT_OK,result);
        // Closes any activity the browser started with request code 7583 before the browser itself
        // finishes.
        browser.finishActivity(7583);
        browser.finish();
    }
}
