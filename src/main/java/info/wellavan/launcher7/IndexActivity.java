package info.wellavan.launcher7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import info.wellavan.launcher7.database.ParcelableIndexList;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.database.ValueHolder;
import info.wellavan.launcher7.views.IndexLetterView;

/**
 * The jump list: a grid of the app list's letters from the "indexdata" extra. Letters with no
 * apps are greyed; a tap on one with apps returns it as "selectedChar".
 */
public class IndexActivity extends Activity implements AdapterView.OnItemClickListener {

	private Settings2 settings;
	private ArrayAdapter<ValueHolder> letters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		settings = TileDatabase.getInstance(this).loadSettings();
		setContentView(Layout2.index);

		ParcelableIndexList data = getIntent().getParcelableExtra("indexdata");
		final int size = (int) (72 * getResources().getDisplayMetrics().density);
		letters = new ArrayAdapter<ValueHolder>(this, 0, data) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				IndexLetterView cell = convertView != null ? (IndexLetterView) convertView : new IndexLetterView(IndexActivity.this);
				cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
				cell.setText(getItem(position).getName());
				cell.setIndexEnabled(getItem(position).getCount() > 0);
				return cell;
			}
		};
		GridView grid = (GridView) findViewById(Id.indexgrid);
		grid.setAdapter(letters);
		grid.setOnItemClickListener(this);
	}

	public Settings2 getSettings() {
		return settings;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ValueHolder letter = letters.getItem(position);
		if (letter.getCount() > 0) {
			setResult(RESULT_OK, new Intent().putExtra("selectedChar", letter.getName()));
			finish();
			overridePendingTransition(0, 0);
		}
	}
}
