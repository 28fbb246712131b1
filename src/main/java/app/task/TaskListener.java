/*
 * Callbacks that Task.run makes on its own thread, before and after work().
 */
package app.task;

public interface TaskListener {

    void onStart(Task task);
    void onFinish(Task task);

}
