/*
 * Base for pool tasks: subclasses put their work in doWork, and run wraps it with start and end
 * notifications to an optional listener. A priority number is carried along but is not used by
 * run.
 */
package app.task;

public abstract class TaskRunnable implements Runnable {
    // 任务优先级
    public int priority = 0;

    public TaskListener listener;

    /**
     * 设置优先级
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 获取优先级
     * @return 优先级
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 业务逻辑
     */
    public abstract void doWork();

    /**
     * 执行业务逻辑，前后通知监听器
     */
    @Override
    public void run() {
        // listener is read separately before and after doWork, so a listener set or cleared while
        // the task runs changes which notifications fire.
        if (listener != null) {
            listener.onTaskStart(this);
        }
        // If doWork throws, the exception leaves run and onTaskEnd is not called.
        doWork();
        if (listener != null) {
            listener.onTaskEnd(this);
        }
    }

}
