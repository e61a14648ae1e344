/*
 * Mutable pair of a label and whether it is checked; both fields are public.
 */
package info.wellavan.launcher7.prefs;

public class ChoiceItem {

	public boolean checked;
	public CharSequence label;

    public ChoiceItem(boolean checked, CharSequence label) {
	    this.checked = checked;
	    this.label = label;
    }
}
