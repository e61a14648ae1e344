/*
 * One bundled icon file, with its name, its asset folder and a weakly cached bitmap.
 */
package info.wellavan.launcher7.ui;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public class AssetEntry {
	public String name;
	public String folder;
	public WeakReference<Bitmap> bitmap = new WeakReference<Bitmap>(null);
}
