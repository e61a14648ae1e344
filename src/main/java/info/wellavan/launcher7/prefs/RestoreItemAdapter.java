/*
 * Adapter for the restore choices that inflates select_dialog_item_holo rows itself and puts each
 * name into text1.
 */
package info.wellavan.launcher7.prefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.wellavan.launcher7.Layout2;

class RestoreItemAdapter extends ArrayAdapter<CharSequence> {
	final RestoreDialogFragment dialog;
	
	RestoreItemAdapter(RestoreDialogFragment dialog, Context context, int objId, CharSequence[] names, LayoutInflater inflater) {
		super(context, objId, names);
		this.dialog = dialog;
		this.inflater = inflater;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its views and gets only new text, so any per-row state added later
		// must be reset here.
		if (convertView == null) {
			convertView = inflater.inflate(Layout2.select_dialog_item_holo, parent, false);
		}
		((TextView)convertView.findViewById(android.R.id.text1)).setText(getItem(position));
		return convertView;
	}
	private final LayoutInflater inflater;
}
