/*
 * Plain string adapter for ListDialogFragment rows that keeps a reference to the fragment but adds
 * no behavior.
 */
package info.wellavan.launcher7.prefs;

import android.content.Context;
import android.widget.ArrayAdapter;

class ListChoiceAdapter extends ArrayAdapter<String> {
	ListChoiceAdapter(ListDialogFragment dialog, Context context, int objId, String[] names) {
		super(context, objId, names);
		this.dialog = dialog;
	}
	final ListDialogFragment dialog;
}
