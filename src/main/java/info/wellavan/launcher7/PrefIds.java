/*
 * Fixed int identifiers for the edittile, prefs, tilepref and widgetprefs entries.
 */
package info.wellavan.launcher7;

public final class PrefIds {
	public static final int edittile = 2131165184;

	public static final int prefs = 2131165185;

	public static final int tilepref = 2131165186;

	public static final int widgetprefs = 2131165187;

}
