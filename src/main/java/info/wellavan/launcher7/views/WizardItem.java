/*
 * A parcelable wizard entry that ties a label and a WizardItemType to a chosen app component.
 * openAppPicker marks the picker open and starts ApplicationSelector for a result with request
 * code 894. onAppSelected takes a chosen component, clears pickerOpen and copies the matching
 * app's title from the application's app list.
 */
package info.wellavan.launcher7.views;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import info.wellavan.launcher7.ApplicationSelector;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.Launcher7App;

public class WizardItem implements Parcelable {

	public CharSequence appLabel;
	public boolean pickerOpen = false;
	public boolean selected = false;
	public String label;
	public ComponentName component;
	public WizardItemType type;
	/**
	 * Not written to the parcel, so an item rebuilt by WizardItemCreator has a null context. It
	 * needs one before openAppPicker or onAppSelected can cast it to an Activity.
	 */
	Context context;
	
	
	/**
	 * Used by WizardItemCreator, which fills the fields straight from the parcel.
	 */
	WizardItem() {
		
	}
	public WizardItem(Context context, CharSequence label, WizardItemType type) {
		this.label = label.toString();
		this.context = context;
		this.type = type;
	}

	public void onAppSelected(ComponentName component) {
		pickerOpen = false;
		Launcher7App app = (Launcher7App) ((Activity)context).getApplication();
		// An unmatched component leaves an empty label.
		CharSequence label = "";
		for (AppInfo appInfo : app.allApps) {
			if (appInfo.componentName.equals(component)) {
				label = appInfo.title;
				break;
			}
		}
		appLabel = label;
		this.component = component;
	}
	public void openAppPicker() {
		pickerOpen = true;
		Intent i = new Intent(context, ApplicationSelector.class);
		((Activity)context).startActivityForResult(i, 894);
	}
	public static Parcelable.Creator<WizardItem> CREATOR = new WizardItemCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This field order must match WizardItemCreator.createItem exactly; appLabel and context
		// are not written.
		out.writeInt(pickerOpen?1:0);
		out.writeInt(selected?1:0);
		out.writeString(label);
		out.writeParcelable(component, 0);
		out.writeSerializable(type);
	}
}
