/*
 * Receives the foreground colour and cache hint read from layouts.
 */
package info.wellavan.launcher7;

public interface ViewStyleListener {

	public void setForegroundColor(int color);
	public void clearCacheHint();

}
