/*
 * Supplies the pool with new trackers and clears each tracker as it is released, so its pointer
 * histories return for reuse; acquiring does nothing extra.
 */
package com.taltelio.android.wp7ui.view;

import com.taltelio.android.wp7ui.util.PoolableManager;

class VelocityTrackerPoolManager implements PoolableManager<VelocityTracker> {
    public VelocityTracker newInstance() {
        return createTracker();
    }

    public void onAcquired(final VelocityTracker element) {
        resetTracker(element);
    }

    public void onReleased(final VelocityTracker element) {
        clearTracker(element);
    }

    public VelocityTracker createTracker() {
        return new VelocityTracker();
    }
    
    public void clearTracker(final VelocityTracker element) {
        element.clear();
    }
    
    /**
     * Empty, so an acquired tracker relies on the clear done at construction or release.
     */
    public void resetTracker(final VelocityTracker element) {
    
    }
}
