/*
 * Adapter for the drop duration choices that inflates select_dialog_item_holo rows itself and
 * writes each string into text1.
 */
package info.wellavan.launcher7.prefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.wellavan.launcher7.Layout2;

class DropDurationAdapter extends ArrayAdapter<String> {
	final DropDurationDialogFragment dialog;
	
	DropDurationAdapter(DropDurationDialogFragment dialog, Context context, int objId, String[] names, LayoutInflater inflater) {
		super(context, objId, names);
		this.dialog = dialog;
		this.inflater = inflater;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as-is and only its text is replaced, so any other per-row state
		// added later must also be set here.
		if (convertView == null) {
			convertView = inflater.inflate(Layout2.select_dialog_item_holo, parent, false);
		}
		((TextView)convertView.findViewById(android.R.id.text1)).setText(getItem(position));
		return convertView;
	}
	private final LayoutInflater inflater;
}
