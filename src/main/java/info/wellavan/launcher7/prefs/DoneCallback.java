/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package info.wellavan.launcher7.prefs;

public interface DoneCallback {
  void onDone();
}
