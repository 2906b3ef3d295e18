/*
 * Carries one download task's status from the worker to EventBus subscribers as a task id, a stage
 * code, a percentage and a text detail. The worker builds a new instance for each event it posts,
 * and subscribers read it through the getters, though the fields are also public and mutable.
 */
package app.download.task;

/**
 * 下载信息
 */
public class DownloadEvent {

    public long taskId;
    // 0 开始, 1 下载中, 2 完成, 3 失败
    public int eventType;
    /**
     * Whole percent of the target file size for progress events, left at 0 by constructors that do
     * not set it.
     */
    public int progress;
    /**
     * Holds the saved file path for a completion event and the error message for a failure event,
     * and stays null when a constructor does not set it.
     */
    public String detail;

    public DownloadEvent(long taskId, int eventType, int progress, String message) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.progress = progress;
        this.detail = message;
    }

    public DownloadEvent(long taskId, int eventType, String detail) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.detail = detail;
    }

    public DownloadEvent(long taskId, int eventType, int progress, int downloadStep) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.progress = progress;
    }

    public DownloadEvent(long taskId, int eventType, int progress, long downloadStep) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.progress = progress;
    }

    public int getEventType() {
        return eventType;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getProgress() {
        return progress;
    }

    public String getDetail() {
        return detail;
    }

}
