package info.wellavan.launcher7;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
