/*
 * Requests a garbage collection; LoaderTask queues it directly when a run ends stopped.
 */
package info.wellavan.launcher7.apppicker;

class GcOnDoneRunnable implements Runnable {
    final LoaderTask loader;
    GcOnDoneRunnable(LoaderTask host) {
        loader = host;
    }
    @Override
    public void run() {
        System.gc();
    }
}
