/*
 * Mutable label and icon pair that IconCache stores per component.
 */
package info.wellavan.launcher7.database;

import android.graphics.Bitmap;

class CacheEntry
{
	public Bitmap icon;
	public String label;
}
