package app.task;

/**
 * Gets callbacks from TaskRunnable.run just before and just after a task's work.
 */
public interface TaskListener {

    void onTaskStart(TaskRunnable task);

    void onTaskEnd(TaskRunnable task);

}
