/*
 * Stand-in for Play Core 1.x tasks (not served by any reachable registry).
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
