package info.wellavan.launcher7.views;

/**
 * Told which page a tap on a PivotTitleControl title chose.
 */
public interface PageChangeListener {
	void onPageChanged(int page);
}
