/*
 * Calls onAccept on a stored ActionCallback when run, so a callback can be scheduled like any
 * Runnable. run never reads the screen field.
 */
package info.wellavan.launcher7;

class TaskRunnable
    implements Runnable
{
    final MainScreen screen;
    private final ActionCallback task;

    TaskRunnable(MainScreen mainscreen, ActionCallback actioncallback)
    {
        super();
        screen = mainscreen;
        task = actioncallback;
    }

    public void run()
    {
        task.onAccept();
    }
}
