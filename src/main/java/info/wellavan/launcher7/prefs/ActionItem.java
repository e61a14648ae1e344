package info.wellavan.launcher7.prefs;

/**
 * A preference item that works like an action button.
 */
class ActionItem extends PrefItem {
	final NewLauncherSettings settings3;
	
	public ActionItem(NewLauncherSettings settings, int labelResource, int summaryResource) {
		// No second argument is passed to PrefItem; only label and summary are given.
		super(settings, null, labelResource, summaryResource);
		settings3 = settings;
	}

	/**
	 * Set the 'action' or callback.
	 * 
	 * @param dialogopener
	 *            The interface implementation that opens some dialogs.
	 */
	public void setAction(DialogOpener dialogopener) {
		// MultiItemClickListener calls this listener when the item is tapped; if it stays null,
		// the tap does nothing.
		this.listener = dialogopener;
	}

}
