/*
 * Draws each WizardItem of the tile wizard as a row showing its title, its chosen app label and a
 * pick prompt. A row is inflated once, given the wizard's typeface and then reused for later
 * items. The pick prompt is shown only while the item has no app label.
 */
package info.wellavan.launcher7;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.wellavan.launcher7.views.WizardItem;

import java.util.List;

/**
 * Wizard List Adapter
 */
class WizardItemAdapter extends ArrayAdapter<WizardItem> {
	final TileWizard wizard;

	WizardItemAdapter(TileWizard wizard,
			Context context, int textViewResourceId,
			List<WizardItem> objects, LayoutInflater inflater) {
		super(context, textViewResourceId, objects);
		this.wizard = wizard;
		this.inflater = inflater;
	}

	private final LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The typeface is applied only when a row is inflated, because reused rows already
			// have it.
			convertView = inflater.inflate(Layout2.wizarditem,
					null, false);
			wizard.applyTypeface(convertView);
		}
		WizardItem w;
		w = getItem(position);

		TextView mainLine;
		TextView appLine;
		TextView pickLine;

		mainLine = (TextView) convertView.findViewById(Id.wizTitleLine);
		mainLine.setText(w.label);

		appLine = (TextView) convertView
				.findViewById(Id.wizAppLine);
		appLine.setText(w.appLabel);

		pickLine = (TextView) convertView.findViewById(Id.wizPickLine);

		// A null or empty app label shows the pick prompt, and any text hides it; for example, ""
		// shows the prompt and "Mail" hides it.
		if (w.appLabel == null || w.appLabel.length() < 1) {
			pickLine.setVisibility(View.VISIBLE);
		} else {
			pickLine.setVisibility(View.GONE);
		}

		return convertView;
	}
}
