/*
 * Carries a download task's id, a state value and either a numeric code or a text message.
 * DownloadTaskManager receives these events through EventBus and uses getTaskId to pass each one
 * to the listener registered for that task.
 */
package app.download.work;

public class DownloadEvent {

    public long taskId;
    /**
     * When a constructor does not set code or message, they keep their defaults of 0 and null.
     */
    public int state, code;
    public String message;

    public DownloadEvent(long taskId, int state, int code, int extra) {
        this.taskId = taskId;
        this.state = state;
        this.code = code;
    }

    public DownloadEvent(long taskId, int state, int message, String code) {
        this.taskId = taskId;
        this.state = state;
    }

    public DownloadEvent(long taskId, int state, String message) {
        this.taskId = taskId;
        this.state = state;
        this.message = message;
    }

    public DownloadEvent(long taskId, int state, int code, long extra) {
        this.taskId = taskId;
        this.state = state;
        this.code = code;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public long getTaskId() {
        return taskId;
    }

}
