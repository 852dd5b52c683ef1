/*
 * Stand-in for Play Core 1.x tasks (not served by any reachable registry): a task that is already
 * complete when it is handed out.
 */
package com.google.android.play.core.tasks;

public class Task<T> {
    private final boolean successful;
    private final T result;

    public Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Never throws; Play Core throws when the task failed.
     */
    public T getResult() {
        return result;
    }

    /** The task is complete, so the listener is told at once. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
