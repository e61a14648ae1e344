/*
 * Cancel handler for ListDialogFragment that runs nothing itself; AlertDialog closes on its own.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class ListCancelListener implements DialogInterface.OnClickListener {
	ListCancelListener(ListDialogFragment dialog){ this.dialog = dialog; }
	final ListDialogFragment dialog;
	@Override
	public void onClick(DialogInterface d, int which) {}
}
