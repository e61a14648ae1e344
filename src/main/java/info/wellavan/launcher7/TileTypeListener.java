/*
 * Turns a chosen tile type name into a MainScreen call. Six names open a picker or settings
 * screen: widget, folder, webpage, email, contact and pichub. Four names add a tile directly:
 * phone, sms, contacts and calendar. The name cube calls placeholderAction.
 */
package info.wellavan.launcher7;

class TileTypeListener implements SelectionListener {
    final MainScreen screen;

    TileTypeListener(MainScreen mainscreen)
    {
        super();
        screen = mainscreen;
    }

    /**
     * Matching is exact and case-sensitive, and "contact" and "contacts" are different types. A
     * null or unknown name does nothing, and order is ignored.
     */
    public void onSelected(String type, int order)
    {
        // Literals sit on the left of equals, so a null type compares false instead of throwing.
        if ("widget".equals(type))
        {
            screen.openWidgetPicker();
        } else
        if ("folder".equals(type))
        {
            screen.openFolderSettings();
        } else
        if ("webpage".equals(type))
        {
            screen.openWebtileSettings();
        } else
        if ("email".equals(type))
        {
            screen.openMailSettings();
        } else
        if ("contact".equals(type))
        {
            screen.openContactSettings();
        } else
        if ("pichub".equals(type))
        {
            screen.openPichubSettings();
        } else
        if ("phone".equals(type))
        {
            screen.addPhoneTile();
        } else
        if ("sms".equals(type))
        {
            screen.addSmsTile();
        } else
        if ("contacts".equals(type))
        {
            screen.addContactsTile();
        } else
        if ("calendar".equals(type))
        {
            screen.addCalendarTile();
        } else
        if ("cube".equals(type))
        {
            screen.placeholderAction();
        }
    }
}
