/*
 * Ends LoaderTask.waitForPreviousStep. It sets previousStepDone and wakes the loader thread, which
 * waits on the loader's own monitor.
 */
package info.wellavan.launcher7.apppicker;

import android.util.Log;

class StepDoneRunnable implements Runnable {
    final LoaderTask loader;
    StepDoneRunnable(LoaderTask host) {
        loader = host;
    }
    @Override
    public void run() {
        synchronized (loader) {
            loader.previousStepDone = true;
            Log.d("gllauncher", "done with previous binding step");
            loader.notify();
        }
    }
}
