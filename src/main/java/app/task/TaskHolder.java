/*
 * Plain mutable holder for a task's outcome, message, callback, completion action and error.
 */
package app.task;

import callback.ResponseCallback;

public class TaskHolder {

    public boolean succeeded;

    public String message;

    public ResponseCallback listener;

    public Runnable onDone;

    public Exception error;

}
