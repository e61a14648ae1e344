/*
 * Renders the rows of the bundled-icon picker, each showing the file name and a thumbnail that the
 * fragment decodes from assets. Decoded bitmaps are held only through each entry's weak reference,
 * so after collection a row may be decoded again when it scrolls back into view.
 */
package info.wellavan.launcher7.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.wellavan.launcher7.Layout2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

class AssetIconAdapter extends ArrayAdapter<AssetEntry> {
	final ShortcutFragment fragment;

	private final LayoutInflater inflater;

	AssetIconAdapter(ShortcutFragment fragment, Context context,
					 int textViewResourceId, List<AssetEntry> objects,
					 LayoutInflater inflater) {
		super(context, textViewResourceId, objects);
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflating against the parent without attaching gives the row the list's layout
			// params.
			view = inflater.inflate(Layout2.bitmaplistitem, parent, false);
		}
		TextView text = (TextView) view.findViewById(android.R.id.text1);
		AssetEntry entry = getItem(position);
		text.setText(entry.name);
		ImageView imageView = (ImageView) view.findViewById(android.R.id.icon);
		Bitmap bitmap = entry.bitmap.get();
		if (bitmap == null) {
			entry.bitmap = new WeakReference<Bitmap>(fragment.loadAssetBitmap(entry.folder
					+ File.separator + entry.name));
			// Read back through the new reference; a failed decode leaves null, which clears the
			// image view.
			bitmap = entry.bitmap.get();
		}
		imageView.setImageBitmap(bitmap);
		return view;
	}
}
