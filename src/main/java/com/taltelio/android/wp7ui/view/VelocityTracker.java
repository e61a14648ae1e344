package com.taltelio.android.wp7ui.view;

import android.view.MotionEvent;

import com.taltelio.android.wp7ui.util.Pool;
import com.taltelio.android.wp7ui.util.Poolable;
import com.taltelio.android.wp7ui.util.Pools;

/**
 * Helper for tracking the velocity of touch events, for implementing
 * flinging and other such gestures.
 * 
 * Use {@link #obtain} to retrieve a new instance of this class.  When
 * finished with it, use {@link #recycle} to return it to the pool.
 */
public final class VelocityTracker implements Poolable<VelocityTracker> {

    private static final String TAG = VelocityTracker.class.getSimpleName();
    /**
     * Each pointer keeps a ring of 10 samples, and at most 20 spare PointerHistory objects are
     * kept for reuse.
     */
    private static final int HISTORY_SIZE = 10, MAX_POINTERS = 20;
    /**
     * In milliseconds. Samples more than 200 ms older than the latest one are left out of the
     * velocity.
     */
    private static final int MAX_AGE = 200;
    
    /**
     * All trackers share one pool that keeps two released trackers. The spare PointerHistory list
     * synchronizes on this same object.
     */
    private static final Pool<VelocityTracker> sPool =
            Pools.synchronizedPool(Pools.finitePool(new VelocityTrackerPoolManager(), 2));
    
    /**
     * Free list of PointerHistory shared by all trackers, capped at MAX_POINTERS and guarded by
     * sPool.
     */
    private static int recycledCount;
    private static PointerHistory recycledHead;
    
    /**
     * Active pointers, sorted by ascending pointer id.
     */
    private PointerHistory pointers;
    /**
     * Ring slot holding the latest sample.
     */
    private int       index;
    /**
     * Bumped on each addMovement. Pointers stamped with an older value were absent from the latest
     * event.
     */
    private int       eventCount;
    private boolean pooled;
    private VelocityTracker next;
    private VelocityTracker$Velocity[] velocities = new VelocityTracker$Velocity[MAX_POINTERS];

    VelocityTracker() { clear(); }

    /**
     * Retrieve a new VelocityTracker object to watch the velocity of a
     * motion.  Be sure to call {@link #recycle} when done.  You should
     * generally only maintain an active object while tracking a movement,
     * so that the VelocityTracker can be re-used elsewhere.
     *
     * @return Returns a new VelocityTracker.
     */
    static public VelocityTracker obtain() {
        return sPool.acquire();
    }

    /**
     * Return a VelocityTracker object back to be re-used by others.  You must
     * not touch the object after calling this function.
     */
    public void recycle() {
        sPool.release(this);
    }
    
    public void setNextPoolable(final VelocityTracker element) {
        next = element;
    }
    
    public VelocityTracker getNextPoolable() {
        return next;
    }
    
    public boolean isPooled() { return pooled; }
    
    public void setPooled(boolean isPooled) { pooled = isPooled; }

    /**
     * Reset the velocity tracker back to its initial state.
     */
    public void clear() {
        // Pointer histories go back to the shared free list.
        recyclePointers(pointers);
        pointers = null;
        index = 0;
    }

    /**
     * Add a user's movement to the tracker.  You should call this for the
     * initial {@link MotionEvent#ACTION_DOWN}, the following
     * {@link MotionEvent#ACTION_MOVE} events that you receive, and the
     * final {@link MotionEvent#ACTION_UP}.
     *
     * @param event The MotionEvent you received and would like to track.
     */
    public void addMovement(final MotionEvent event) {
        final int historySize = event.getHistorySize();
        final int pointerCount = event.getPointerCount();

        // Historical samples fill the slots after the previous latest one, and the current sample
        // comes after them. With index 8 and 3 historical samples, they fill 9, 0 and 1, and the
        // current one goes to slot 2, which becomes index. With 10 or more, later samples
        // overwrite earlier ones in the ring.
        final int previousIndex = index;
        final int nextIndex = (previousIndex + 1) % HISTORY_SIZE;
        final int newIndex = (nextIndex + historySize) % HISTORY_SIZE;

        // Every pointer present in this event is stamped with count. Pointers left with another
        // value are removed below.
        final int count = eventCount;
        eventCount++;
        index = newIndex;

        PointerHistory tail = null;

        for (int p = 0; p < pointerCount; p++) {
            final int pointerId = event.getPointerId(p);
            
            PointerHistory pointer;
            // While ids arrive in ascending order, the search resumes after the last match. A
            // lower id restarts it from the head.
            if (tail != null && pointerId >= tail.pointerId) {
                pointer = tail.next;
            } else {
                pointer = pointers;
                tail = null;
            }
            
            // The list is sorted by pointer id; skip the lower ids.
            while (pointer != null && pointer.pointerId < pointerId) {
                tail = pointer;
                pointer = pointer.next;
            }
            // A new pointer is spliced in at its sorted position.
            if (pointer == null || pointer.pointerId != pointerId) {
                final PointerHistory created = obtainPointer();
                created.pointerId = pointerId;
                // The Long.MIN_VALUE mark stops the backward walk in computeCurrentVelocity here,
                // so samples left in a reused history are not used.
                created.timeHistory[previousIndex] = Long.MIN_VALUE;
                created.next = pointer;
                if (tail == null) {
                	pointers = created;
                } else {
                	tail.next = created;
                }
                pointer = created;
            }

            pointer.historySize = count;
            
            final float[] xHistory = pointer.xHistory;
            final float[] yHistory = pointer.yHistory;
            final long[] timeHistory = pointer.timeHistory;

            int index = nextIndex;
            for (int h = 0; h < historySize; h++) {
                if (index >= HISTORY_SIZE) index = 0;
                
                xHistory[index] = event.getHistoricalX(p, h);
                yHistory[index] = event.getHistoricalY(p, h);
                timeHistory[index] = event.getHistoricalEventTime(h);
                
                index++;
            }

            if (index >= HISTORY_SIZE) index = 0;
            
            xHistory[index] = event.getX(p);
            yHistory[index] = event.getY(p);
            timeHistory[index] = event.getEventTime();
            
            tail = pointer;
        }

        // Removes pointers not stamped in this event and returns them to the free list.
        PointerHistory previousPointer = null;
        PointerHistory pointer = pointers;
        
        while (pointer != null) {
            final PointerHistory next = pointer.next;
            
            if (pointer.historySize != count) {
            	if (previousPointer == null) {
            		pointers = next;
            	} else {
            		previousPointer.next = next;
            	}
            	
            	recyclePointer(pointer);
            } else {
                previousPointer = pointer;
            }

            pointer = next;
        }
    }

    /**
     * Equivalent to invoking {@link #computeCurrentVelocity(int, float)} with a maximum
     * velocity of Float.MAX_VALUE.
     *
     * @see #computeCurrentVelocity(int, float)
     */
    public void computeCurrentVelocity(final int units) {
        computeCurrentVelocity(units, Float.MAX_VALUE);
    }

    /**
     * Compute the current velocity based on the points that have been
     * collected.  Only call this when you actually want to retrieve velocity
     * information, as it is relatively expensive.  You can then retrieve
     * the velocity with {@link #getXVelocity()},
     * {@link #getYVelocity()},
     * {@link #getXVelocity(int)}, and {@link #getYVelocity(int)}.
     * Be sure to call these soon on the
     * computed results, since calling methods like {@link #addMovement(MotionEvent)}
     * to add more motion events, or computing the velocity of a different
     * pointer id, will change the results you obtain later.
     *
     * @param units The units you would like the velocity in.  A value of 1
     * provides pixels per millisecond, 1000 provides pixels per second, etc.
     * @param maxVelocity The maximum velocity that can be computed by this method.
     * This value must be declared in the same unit as the units parameter. This value
     * must be positive.
     */
    public void computeCurrentVelocity(final int units, final float maxVelocity) {
        // Despite the name, this is the slot of the latest sample, and the cutoff is 200 ms before
        // it.
        final int oldestIndex = index;
        
        for (PointerHistory pointer = pointers; pointer != null; pointer = pointer.next) {
            final long[] timeHistory = pointer.timeHistory;
            final long oldest_sample_time = timeHistory[oldestIndex] - MAX_AGE;

            int oldest = 1;
            int selectedIndex = oldestIndex;
            
            // Walks back from the latest sample while samples are within MAX_AGE. oldest ends as
            // the number of samples kept, latest included, at most 10.
            for (; oldest < HISTORY_SIZE; oldest++) {
                final int nextOldest = (selectedIndex + HISTORY_SIZE - 1) % HISTORY_SIZE;
                
                if (timeHistory[nextOldest] < oldest_sample_time) break;
                
                selectedIndex = nextOldest;
            }

            // Reduce the number of samples by the most recent one
            if (oldest > 3) oldest--;
            
            final float[] xHistory = pointer.xHistory;
            final float[] yHistory = pointer.yHistory;
            final long oldestTime = timeHistory[selectedIndex];
            
            final float oldestX = xHistory[selectedIndex];
            final float oldestY = yHistory[selectedIndex];
            
            float accumX = 0;
            float accumY = 0;
            
            int index = selectedIndex + 1;
            for (oldest--; oldest>0; oldest--) {
                if (index >= HISTORY_SIZE) index = 0;
                
                // Elapsed ms, truncated to int. Samples at the same time as the oldest are
                // skipped, so there is no division by zero.
                final int delta = (int) (timeHistory[index] - oldestTime);

                if (delta != 0) {
                    // Velocity against the oldest sample, scaled by units: 30 px over 15 ms with
                    // units 1000 gives 2000 px/s. Each value is averaged with the running one, so
                    // 2000 then 1000 gives 1500.
                    final float vel = (xHistory[index] - oldestX) / delta * units;
                    // A running value of exactly 0 counts as empty, so the next velocity replaces
                    // it.
                    accumX = (accumX == 0) ? vel : (vel + accumX) * .5f;

                    final float velY = (yHistory[index] - oldestY) / delta * units;
                    accumY = (accumY == 0) ? velY : (velY + accumY) * .5f;
                }
                
                index++;
            }
            
            // Clamped to the range -maxVelocity to maxVelocity, per axis.
            if (accumX < -maxVelocity) {
            	accumX = -maxVelocity;
            } else if(accumX > maxVelocity) {
            	accumX = maxVelocity;
            }

            if (accumY < -maxVelocity) {
            	accumY = -maxVelocity;
            } else if (accumY > maxVelocity) {
            	accumY = maxVelocity;
            }
            
            pointer.x = accumX;
            pointer.y = accumY;
        }
    }

    /**
     * Retrieve the last computed X velocity.  You must first call
     * {@link #computeCurrentVelocity(int)} before calling this function.
     *
     * @return The previously computed X velocity.
     */
    public float getXVelocity() {
        // Uses pointer id 0. An id that is not tracked gives 0.
        final PointerHistory pointer = findPointer(0);
        return pointer != null ? pointer.x : 0;
    }

    /**
     * Retrieve the last computed Y velocity.  You must first call
     * {@link #computeCurrentVelocity(int)} before calling this function.
     *
     * @return The previously computed Y velocity.
     */
    public float getYVelocity() {
        final PointerHistory pointer = findPointer(0);
        return pointer != null ? pointer.y : 0;
    }

    /**
     * Retrieve the last computed X velocity.  You must first call
     * {@link #computeCurrentVelocity(int)} before calling this function.
     *
     * @param id Which pointer's velocity to return.
     * @return The previously computed X velocity.
     */
    public float getXVelocity(final int id) {
        final PointerHistory pointer = findPointer(id);
        return pointer != null ? pointer.x : 0;
    }

    /**
     * Retrieve the last computed Y velocity.  You must first call
     * {@link #computeCurrentVelocity(int)} before calling this function.
     *
     * @param id Which pointer's velocity to return.
     * @return The previously computed Y velocity.
     */
    public float getYVelocity(final int id) {
        final PointerHistory pointer = findPointer(id);
        return pointer != null ? pointer.y : 0;
    }
    
    /**
     * Returns null for an id that is not tracked.
     */
    private final PointerHistory findPointer(final int id) {
    	PointerHistory pointer = pointers;
    	while (pointer != null) {
    		if (pointer.pointerId == id) {
    			break;
    		}
    		pointer = pointer.next;
    	}
    	return pointer;
    }
    
    /**
     * Takes a spare from the shared free list under the sPool lock, otherwise allocates one
     * outside the lock.
     */
    private static final PointerHistory obtainPointer() {
    	synchronized (sPool) {
	    	if (recycledCount != 0) {
	    		final PointerHistory element = recycledHead;
	    		recycledCount--;
	    		recycledHead = element.next;
	    		
	    		element.next = null;
	    		
	    		return element;
	    	}
    	}
    	
    	return new PointerHistory();
    }
    
    /**
     * Once 20 spares are held, the element is not kept.
     */
    private static final void recyclePointer(final PointerHistory element) {
    	synchronized (sPool) {
	    	if (recycledCount < MAX_POINTERS) {
	    		element.next = recycledHead;
	
	    		recycledCount++;
	    		recycledHead = element;
	    	}
    	}
    }
    
    /**
     * Splices a whole chain onto the free list, counting as it walks to the tail. With 18 spares
     * and a chain of 5, the first 2 are kept and the link to the rest is overwritten.
     */
    private static final void recyclePointers(final PointerHistory element) {
    	if (element == null) {
    		return;
    	}

    	synchronized (sPool) {
    		int count = recycledCount;
	    	// If the list is already full, the chain is left untouched.
	    	if (count < MAX_POINTERS) {
	    		PointerHistory tail = element;
	    		while (true) {
	    		    count++;
	    		    if (count >= MAX_POINTERS) {
	    		        break;
	    		    }
	    			if (tail.next == null) {
	    				break;
	    			}
	    			tail = tail.next;
	    		}

	    		tail.next = recycledHead;
	    		recycledCount = count;
	    		recycledHead = element;
	    	}
    	}
    }
}
