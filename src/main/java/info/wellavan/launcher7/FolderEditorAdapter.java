package info.wellavan.launcher7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPTheme;

import info.wellavan.launcher7.database.FolderContent;
import info.wellavan.launcher7.database.IconCache;

import java.util.List;

/**
 * The folder editor's rows: a null item is the "add apps" row, the others show an app with its
 * tick box.
 */
class FolderEditorAdapter extends ArrayAdapter<FolderContent> {

	final FolderEditor editor;
	private final LayoutInflater inflater;
	private final IconCache iconCache;

	FolderEditorAdapter(FolderEditor editor, List<FolderContent> rows, LayoutInflater inflater, IconCache iconCache) {
		super(editor, Layout2.folderappitem, rows);
		this.editor = editor;
		this.inflater = inflater;
		this.iconCache = iconCache;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(Layout2.folderappitem, parent, false);
		FolderContent item = getItem(position);
		row.findViewById(Id.addcontainer).setVisibility(item == null ? View.VISIBLE : View.GONE);
		row.findViewById(Id.textcontent).setVisibility(item == null ? View.GONE : View.VISIBLE);
		if (item == null) {
			((ImageView) row.findViewById(Id.plusimage)).setImageResource(
					WPTheme.isDark() ? LauncherDrawables.plus : LauncherDrawables.plusblack);
		} else {
			((ImageView) row.findViewById(Id.imview)).setImageBitmap(FolderAppAdapter.loadIcon(item, iconCache));
			((TextView) row.findViewById(Id.folderText1)).setText(item.displayName);
			((CheckBox) row.findViewById(Id.listcheckbox)).setChecked(editor.checked.contains(item));
		}
		return row;
	}
}
