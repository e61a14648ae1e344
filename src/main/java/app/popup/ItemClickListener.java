/*
 * Launches the tapped folder app. The popup is dismissed first; the item's package and class names
 * come from the grid's adapter at the tapped position and are started through an explicit MAIN and
 * LAUNCHER intent with FLAG_ACTIVITY_NEW_TASK.
 */
package app.popup;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import info.wellavan.launcher7.database.FolderContent;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final FolderPopup owner;
	
	ItemClickListener(FolderPopup owner)
	{
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		owner.dismiss();
		@SuppressWarnings("unchecked")
		AdapterView<ArrayAdapter<FolderContent>> current = (AdapterView<ArrayAdapter<FolderContent>>) parent;
		String appName = current.getAdapter().getItem(pos).appName;
		String pkgName = current.getAdapter().getItem(pos).pkgName;
		
		ComponentName cn = new ComponentName(pkgName, appName);
		
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setComponent(cn);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A failing start, such as a component that no longer exists, is only logged; the popup is
		// already closed.
		try
		{
			owner.activityContext.startActivity(launchIntent);
		}
		catch (Exception e)
		{
			Log.e("gllauncher","failed to start activity " + cn,e);
		}
	}
}
