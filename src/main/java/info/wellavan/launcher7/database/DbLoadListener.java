package info.wellavan.launcher7.database;

/**
 * The start screen's host, told when the view switcher leaves the start screen (true) or comes
 * back to it (false).
 */
public interface DbLoadListener
{
	void onOverlayChanged(boolean overlayEnabled);
}
