/*
 * Callback that receives a new search query string.
 */
package info.wellavan.launcher7;

interface SearchQueryListener {

    abstract void setQuery(String query);

}
