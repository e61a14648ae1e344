package info.wellavan.launcher7;

/**
 * Maps a tile type name chosen from a list to the MainScreen call that starts adding that kind of
 * tile.
 */
class TileTypeListener implements SelectionListener {
    final MainScreen screen;

    TileTypeListener(MainScreen mainscreen)
    {
        super();
        screen = mainscreen;
    }

    /**
     * Matching is exact and case-sensitive, and "contact" and "contacts" are different types. A
     * null or unknown name does nothing, and the index i is ignored.
     */
    public void onSelected(String s, int i)
    {
        if ("widget".equals(s))
        {
            screen.openWidgetPicker();
        } else
        if ("folder".equals(s))
        {
            screen.openFolderSettings();
        } else
        if ("webpage".equals(s))
        {
            screen.openWebtileSettings();
        } else
        if ("email".equals(s))
        {
            screen.openMailSettings();
        } else
        if ("contact".equals(s))
        {
            screen.openContactSettings();
        } else
        if ("pichub".equals(s))
        {
            screen.openPichubSettings();
        } else
        if ("phone".equals(s))
        {
            screen.addPhoneTile();
        } else
        if ("sms".equals(s))
        {
            screen.addSmsTile();
        } else
        if ("contacts".equals(s))
        {
            screen.addContactsTile();
        } else
        if ("calendar".equals(s))
        {
            screen.addCalendarTile();
        } else
        if ("cube".equals(s))
        {
            screen.placeholderAction();
        }
    }
}
