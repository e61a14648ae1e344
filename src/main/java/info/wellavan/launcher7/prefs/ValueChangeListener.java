/*
 * Receives a ListItem after selectIndex has changed its value and summary.
 */
package info.wellavan.launcher7.prefs;

public interface ValueChangeListener {
    public void onValueChanged(ListItem li);
}
