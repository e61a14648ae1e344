/*
 * Delivers one loaded item to the callbacks through onTilesLoaded, but only if the callback passed
 * in is still current.
 */
package info.wellavan.launcher7.apppicker;

class BindItemRunnable implements Runnable {
	private final AppListCallbacks callback;
	private final Object item;
	final LoaderTask host;
	
	BindItemRunnable(LoaderTask task, AppListCallbacks callback, Object item){
		this.host = task;
		this.callback = callback;
		this.item = item;
	}
	
	@Override
	public void run() {
		AppListCallbacks cb = host.getCallbacksIfCurrent(callback);
        if (cb != null){
        	cb.onTilesLoaded(item);
        }
	}
}
