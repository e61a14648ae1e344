/*
 * Opens the drop duration dialog for a LongItem, keyed by the item's tag. A fragment already
 * tagged "dropdlg" is removed in the same transaction, so a repeat tap replaces it instead of
 * stacking a second copy, and the transaction is added to the back stack.
 */
package info.wellavan.launcher7.prefs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ArrayAdapter;

class DropDownOpener implements DialogOpener {
	DropDownOpener(LongItem pref){ this.pref = pref; }
	final LongItem pref;
	
	@Override
	public void showDialog(ArrayAdapter<?> ad) {
		final FragmentTransaction ft = pref.settings6.getSupportFragmentManager().beginTransaction();
        final Fragment prev = pref.settings6.getSupportFragmentManager().findFragmentByTag("dropdlg");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        final DropDurationDialogFragment frag = DropDurationDialogFragment.newInstance(pref.tag);
        frag.show(ft, "dropdlg");		
	}
}
