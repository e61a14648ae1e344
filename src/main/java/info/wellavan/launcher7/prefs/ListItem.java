/*
 * Preference row holding one value from a fixed set and showing its matching label as the summary.
 * values and labels are parallel arrays matched by index. The constructor falls back to defValue
 * when value is null, and selectIndex updates value and summary together before notifying
 * listener2.
 */
package info.wellavan.launcher7.prefs;

import android.content.res.Resources;

/** List value item */
class ListItem extends PrefItem {
    public ListItem(NewLauncherSettings settings, String tag, int titleId, String[] values, int valuesId, String value, String defValue) {
        super(settings, tag);
        this.settings7 = settings;
        final Resources r = settings.getResources();
        this.title = r.getString(titleId);
        this.value = value;
        this.values = values;
        this.labels = r.getStringArray(valuesId);
        if (this.value == null)
            this.value = defValue;
        // labels must be at least as long as values, or this lookup can go out of bounds.
        this.summary = this.labels[indexOfValue(this.value)];
    }

    /**
     * Linear search; a value that is not in the array returns 0, so the first label is shown.
     */
    public int indexOfValue(String v) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(v))
                return i;
        }
        return 0;
    }

    /** Labels corresponding to values */
    public String[] labels; 
    public String value;
    public String[] values;

    public ValueChangeListener listener2;

    public void selectIndex(int which) {
        value = values[which];
        summary = labels[which];
        if (listener2 != null) listener2.onValueChanged(this);
    }

    final NewLauncherSettings settings7;
}
