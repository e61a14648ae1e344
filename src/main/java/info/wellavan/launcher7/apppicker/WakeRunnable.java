/*
 * Wakes one thread waiting on the given monitor; notify must be called while holding that monitor.
 */
package info.wellavan.launcher7.apppicker;

class WakeRunnable implements Runnable {
    final LoaderTask loader;
    private final Object lock;

    WakeRunnable(LoaderTask host, Object monitor) {
        loader = host;
        lock = monitor;
    }

    @Override
    public void run() {
        synchronized (lock) {
            lock.notify();
        }
    }
}
