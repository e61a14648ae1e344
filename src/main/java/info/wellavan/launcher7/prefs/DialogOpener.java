package info.wellavan.launcher7.prefs;

import android.widget.ArrayAdapter;

/** For preferences selectable through dialog */
public interface DialogOpener {
    /**
     * ButtonClickListener passes the adapter of the list that shows the item.
     */
    public void showDialog(ArrayAdapter<?> ad);
}
