package info.wellavan.launcher7;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPFonts;

import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.views.WizardItem;
import info.wellavan.launcher7.views.WizardItemType;

import java.util.ArrayList;

/**
 * First-run wizard: one row per default tile, each opening the app selector; Next confirms and
 * writes the default tiles.
 */
public class TileWizard extends BaseActivity {

	ArrayList<WizardItem> items;
	WizardItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout2.tilewizard);
		setupStatusBar();

		items = new ArrayList<WizardItem>();
		items.add(new WizardItem(this, getText(StringResources.tilePhone), WizardItemType.PHONE));
		items.add(new WizardItem(this, getText(StringResources.tileMessaging), WizardItemType.SMS));
		items.add(new WizardItem(this, getText(StringResources.tileInternet), WizardItemType.BROWSER));
		items.add(new WizardItem(this, getText(StringResources.tileMarket), WizardItemType.MARKET));
		items.add(new WizardItem(this, getText(StringResources.tileContacts), WizardItemType.CONTACTS));
		items.add(new WizardItem(this, getText(StringResources.tileVideos), WizardItemType.VIDEOS));
		items.add(new WizardItem(this, getText(StringResources.tileMusic), WizardItemType.MUSIC));

		ListView list = (ListView) findViewById(Id.wizconfig);
		adapter = new WizardItemAdapter(this, this, Layout2.wizarditem, items, getLayoutInflater());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new WizardItemClickListener(this));
		findViewById(Id.wizGoButton).setOnClickListener(new TileWizardNextListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 894) {
			for (WizardItem item : items) {
				if (item.pickerOpen) {
					if (resultCode == RESULT_OK && data != null) {
						item.onAppSelected((ComponentName) data.getParcelableExtra("selectedItem"));
					}
					item.pickerOpen = false;
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Asks before the tiles are written. */
	void confirmAndSave() {
		new AlertDialog.Builder(this).setTitle(StringResources.wizWarning)
				.setMessage(StringResources.wizWarnMsg)
				.setPositiveButton(StringResources.yes, new TileWizardDialogOkListener(this))
				.setNegativeButton(StringResources.no, new TileWizardDialogDismissListener(this))
				.show();
	}

	void saveAndFinish() {
		TileDatabase.getInstance(this).addWizardTiles(items);
		setResult(RESULT_OK);
		finish();
	}

	/** The WP font for each text of a row. */
	void applyTypeface(View view) {
		if (view instanceof TextView) {
			if (WPFonts.getFontSet().getRegular() != null)
				((TextView) view).setTypeface(WPFonts.getFontSet().getRegular());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				applyTypeface(((ViewGroup) view).getChildAt(i));
		}
	}
}
