/*
 * A Setting whose value is null, holding an initially empty list of child settings.
 */
package info.wellavan.launcher7;

import java.util.ArrayList;
import java.util.List;

public class SettingGroup extends Setting {
	List<Setting> children = new ArrayList<Setting>();
	
	public SettingGroup(String key) {
		super(key, null);
	}
}
