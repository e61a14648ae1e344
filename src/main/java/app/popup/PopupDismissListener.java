/*
 * Forwards the window's dismissal to FolderPopup.onPopupDismissed, which restores the anchor view.
 */
package app.popup;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener
{
	final FolderPopup owner;
	
	PopupDismissListener(FolderPopup owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onDismiss()
	{
		owner.onPopupDismissed();
	}
}
