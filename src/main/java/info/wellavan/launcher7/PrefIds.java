package info.wellavan.launcher7;

/**
 * Preference screen ids as inlined compile-time constants; dependents need recompiling after a
 * change.
 */
public final class PrefIds {
	public static final int edittile = 2131034112;

	public static final int prefs = 2131034113;

	public static final int tilepref = 2131034114;

	public static final int widgetprefs = 2131034115;

}
