package info.wellavan.launcher7.views;

import android.content.ComponentName;
import android.view.View;

import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.HiddenAppsStore;

import java.util.List;

class ApplyClickListener implements View.OnClickListener {
	final AppPickerView picker;

	ApplyClickListener(AppPickerView picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		// Checked apps are appended to the list already stored, so apps hidden earlier stay
		// hidden after saving.
		List<ComponentName> hiddenApps = HiddenAppsStore.load(picker.getContext());
		for (AppInfo appInfo : picker.visibleApps) {
			if (appInfo.checked)
				hiddenApps.add(appInfo.componentName);
		}

		HiddenAppsStore.save(picker.getContext(), hiddenApps);
		picker.setLoading(true);
		picker.hideFilter();
	}
}
