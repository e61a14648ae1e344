/*
 * Callback that reports a newly selected index.
 */
package info.wellavan.launcher7.views;

public interface IndexSelectionListener {
	
	public void onIndexSelected(int newIndex);
	
}
