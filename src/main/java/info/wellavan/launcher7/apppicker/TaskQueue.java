/*
 * Runs Runnables one at a time on the looper of the thread that constructs it, each only after the
 * previous one has finished. enqueue starts dispatching only when the list goes from empty to one
 * item. After that, QueueHandler takes the head, runs it and triggers the next.
 */
package info.wellavan.launcher7.apppicker;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class TaskQueue {

    LinkedList<Runnable> pending;
    private QueueHandler idleHandler;
	private MessageQueue messageQueue;
    
	public TaskQueue()
	{
		pending = new LinkedList<Runnable>();
		idleHandler = new QueueHandler(this);
		// Captured at construction together with the handler, so the constructing thread must have
		// a Looper.
		messageQueue = Looper.myQueue();
	}
	
    public void enqueue(Runnable runnable)
    {
        synchronized(pending)
        {
            pending.add(runnable);
            // Only the first task added to an empty queue starts dispatching; later tasks wait for
            // the handler to reach them.
            if (pending.size() == 1)
                dispatchNext();
        }
    }

    public void enqueueIdle(Runnable runnable)
    {
    	enqueue(new IdleTask(this, runnable));
    }
 
    // Idle tasks wait until the message queue is idle, others run on the next message
    void dispatchNext()
    {
        if(pending.size() > 0)
        {
            if(pending.getFirst() instanceof IdleTask)
                messageQueue.addIdleHandler(idleHandler);
            else
                idleHandler.sendEmptyMessage(1);
        }
    }

}
