/*
 * Callback a task uses to tell its pool that one run succeeded or failed.
 */
package com.nordenix.task;

public interface OnTaskEndListener {
    void onTaskSuccess(Task task);

    void onTaskFailed(Task task);
}
