/*
 * Receives the pool's percentage, updated counts after each task ends, and each task start.
 */
package com.nordenix.task;

public interface OnTaskPoolProgressListener {

    void onProgress(int progress);

    void onCountChanged(int succeededCount, int failedCount, int totalCount);

    void onTaskStart(Task task);
}
