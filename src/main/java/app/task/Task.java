/*
 * A Runnable base class that wraps the subclass's work() between the listener's onStart and
 * onFinish calls. If work() throws, onFinish is skipped. type is a plain integer label that starts
 * at 0.
 */
package app.task;

public abstract class Task implements Runnable {

    public TaskListener listener;
    public int type;

    public Task() {
        this.type = 0;
    }

    public int getType() {
        return type;
    }

    /** 工作任务，在 run() 中于开始与结束回调之间执行 */
    public abstract void work();

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onStart(this);
        }
        work();
        if (listener != null) {
            listener.onFinish(this);
        }
    }

}
