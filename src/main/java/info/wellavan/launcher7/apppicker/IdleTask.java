/*
 * Marks a Runnable as idle-time work; TaskQueue dispatches it only after its message queue goes
 * idle.
 */
package info.wellavan.launcher7.apppicker;

class IdleTask implements Runnable
{
	Runnable task;
	final TaskQueue owner;
	
    IdleTask(TaskQueue queue, Runnable runnable){ 
    	owner = queue;
    	task = runnable; 
    }

    @Override
    public void run() {
    	task.run();
    }
}
