package info.wellavan.launcher7.prefs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.database.TileDatabase;

class WebtileSaveListener implements View.OnClickListener {

	final WebtileSettings owner;
	private final Spinner spinner;
	private final RadioGroup radioGroup;

	WebtileSaveListener(WebtileSettings owner_, Spinner spinner, RadioGroup radioGroup) {
		this.owner = owner_;
		this.spinner = spinner;
		this.radioGroup = radioGroup;
	}
	
	public void onClick(View v) {
	
		Intent newIntent = new Intent();
		String url = owner.urlField.getText().toString();
		if(url == null || url.length() < 1) return;
		
		// indexOf gives -1 when "://" is absent, so any input lacking it, such as a bare host
		// name, is treated as http.
		int schemeIndex = url.indexOf("://");
		if(schemeIndex < 0) url = "http://" + url;		
		
		newIntent.putExtra("tilesize", spinner.getSelectedItemPosition());
		newIntent.putExtra("url", url);
		
		// 256 for the 256 option, -1 for full page; with neither button checked no size extra is
		// added.
		if(radioGroup.getCheckedRadioButtonId() == Id.pagesize256) {
			newIntent.putExtra("size", 256);
		} else if(radioGroup.getCheckedRadioButtonId() == Id.pagesizefull) {

			newIntent.putExtra("size", -1);
		}
		
		if(owner.tileItem != null) {
			newIntent.putExtra("id", owner.tileItem.getTileId());
			
			// and update database
			owner.tileItem.setActivityName(url);
			TileDatabase.getInstance(owner).updateTile(owner.tileItem, -1, true);
		}
		
		owner.setResult(Activity.RESULT_OK, newIntent);
		
		// The child request code closed depends on whether a tile is being edited: 896 if so, 895
		// otherwise.
		if(owner.tileItem != null) {
			owner.finishActivity(896);
		} else {
			owner.finishActivity(895);
		}
		
		owner.finish();
	}
}
