/*
 * Rebuilds WizardItem instances from a parcel, reading fields in the order writeToParcel wrote
 * them: two int flags, the label, the component and the serialized type.
 */
package info.wellavan.launcher7.views;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

class WizardItemCreator implements Parcelable.Creator {

	@Override
	public WizardItem createFromParcel(Parcel in) {
		return createItem(in);
	}

	@Override
	public WizardItem[] newArray(int size) {
		return createArray(size);
	}

	public WizardItem createItem(Parcel in) {
		WizardItem item = new WizardItem();
		// Only exactly 1 reads as true; any other int gives false.
		item.pickerOpen = (in.readInt() == 1) ? true:false;
		item.selected = (in.readInt() == 1) ? true:false;
		item.label = in.readString();
		// Passing a class loader lets the ComponentName be unparceled.
		item.component = (ComponentName) in.readParcelable(WizardItem.class.getClassLoader());
		item.type = (WizardItemType) in.readSerializable();
		return item;
	}


	public WizardItem[] createArray(int size) {
		return new WizardItem[size];
	}
	
}
