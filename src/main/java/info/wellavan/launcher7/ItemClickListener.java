package info.wellavan.launcher7;

import android.content.DialogInterface;

/**
 * A size group opens the chooser again with its tile kinds; a tile kind goes to the listener.
 */
class ItemClickListener implements DialogInterface.OnClickListener {
    final MainScreen screen;
    private final ItemAdapter adapter;
    private final SelectionListener listener;

    ItemClickListener(MainScreen mainscreen, ItemAdapter itemadapter, SelectionListener selectionlistener) {
        screen = mainscreen;
        adapter = itemadapter;
        listener = selectionlistener;
    }

    public void onClick(DialogInterface dialog, int which) {
        Setting setting = adapter.getItem(which);
        dialog.dismiss();
        if (setting instanceof SettingGroup)
            screen.showTileChooser(((SettingGroup) setting).children, listener);
        else
            listener.onSelected(setting.value, setting.order);
    }
}
