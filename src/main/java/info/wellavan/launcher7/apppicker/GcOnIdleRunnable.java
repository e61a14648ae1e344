/*
 * Requests a garbage collection; LoaderTask puts it on the idle queue when a run finishes without
 * being stopped.
 */
package info.wellavan.launcher7.apppicker;

class GcOnIdleRunnable implements Runnable {
    final LoaderTask loader;
    GcOnIdleRunnable(LoaderTask host) {
        loader = host;
    }
    @Override
    public void run() {
        System.gc();
    }
}
