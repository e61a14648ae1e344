/*
 * Runs the head task of its TaskQueue on the constructing thread, either as a message or as an
 * idle callback, and then asks the owner to dispatch the next task.
 */
package info.wellavan.launcher7.apppicker;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class QueueHandler extends Handler implements MessageQueue.IdleHandler {

    final TaskQueue owner;
    
    QueueHandler(TaskQueue queue)
    {
        super();
        owner = queue;
    }

    public void handleMessage(Message msg)
    {
        Runnable task;
        synchronized(owner.pending)
        {
            if(owner.pending.size() == 0) return;
            task = owner.pending.removeFirst();
        }
        // Runs outside the lock, so other threads can enqueue while the task works.
        task.run();
        synchronized(owner.pending)
        {
            owner.dispatchNext();
        }
    }

    @Override
    public boolean queueIdle() {
        handleMessage(null);
        // Returning false unregisters this idle handler after one task; dispatchNext registers it
        // again when the next head is an IdleTask.
        return false;
    }
}
