/*
 * Callback interface with two no-argument methods, one for rejection, one for acceptance.
 */
package info.wellavan.launcher7;

interface ActionCallback {
	void onReject();
	void onAccept();
}
