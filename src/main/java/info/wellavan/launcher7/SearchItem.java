/*
 * Empty base type for every entry in the search result list.
 */
package info.wellavan.launcher7;

public class SearchItem {

	public SearchItem() {
	}

}
