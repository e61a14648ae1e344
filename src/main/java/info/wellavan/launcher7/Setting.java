/*
 * Mutable holder for a key, a value and an int order, which defaults to 0.
 */
package info.wellavan.launcher7;

public class Setting {
	
	String key;
	String value;
	int order;
	
	public Setting(String key, String value) {
		this(key, value, 0);
	}
	
	public Setting(String key, String value, int order) {
		this.key = key;
		this.value = value;
		this.order = order;
	}
}
