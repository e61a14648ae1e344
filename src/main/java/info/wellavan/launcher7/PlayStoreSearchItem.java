/*
 * Marker search item that SearchAdapter draws as the Play Store search row.
 */
package info.wellavan.launcher7;

public class PlayStoreSearchItem extends SearchItem {

	public PlayStoreSearchItem() {
		super();
	}

}
