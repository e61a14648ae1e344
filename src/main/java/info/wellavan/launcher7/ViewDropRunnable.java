package info.wellavan.launcher7;

/**
 * Drops the status bar down shortly after the start screen opens.
 */
class ViewDropRunnable implements Runnable {
    final MainScreen screen;

    ViewDropRunnable(MainScreen mainscreen) {
        screen = mainscreen;
    }

    public void run() {
        screen.statusBar.drop();
    }
}
