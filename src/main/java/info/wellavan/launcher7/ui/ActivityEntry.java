/*
 * Describes one activity row listed under an app in the picker.
 */
package info.wellavan.launcher7.ui;

public class ActivityEntry {
	public CharSequence label;
	public String packageName;
	public String className;
	public int iconRes;
}
