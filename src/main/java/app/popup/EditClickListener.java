/*
 * Opens the folder editor for the owning popup's folder, passing folderId as the "id" extra with
 * request code 899, after storing the popup in LauncherState.cachedAnimation.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import info.wellavan.launcher7.FolderEditor;
import info.wellavan.launcher7.views.LauncherState;

class EditClickListener implements View.OnClickListener
{
	final FolderPopup owner;
	
	EditClickListener(FolderPopup owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View v)
	{
		// activityContext must be an Activity, or this cast throws.
		Activity activity = (Activity) owner.activityContext;
		LauncherState.cachedAnimation = owner;
		Intent intent = new Intent(activity, FolderEditor.class);
		intent.putExtra("id", owner.folderId);
		activity.startActivityForResult(intent, 899);
	}
}
