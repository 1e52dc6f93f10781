/*
 * A plain holder for a pool's outcome. It only stores what its setters are given and checks
 * nothing, so failed plus succeeded need not add up to total.
 */
package com.nordenix.task;

/**
 * What a TaskPool reports to onPoolEnd: its counts and the time since its tasks were added.
 */
public class TaskResult {
    /**
     * Kept in whatever unit the pool measured it in; nothing here converts it.
     */
    private long elapsedTime;
    private int failedCount;
    private int succeededCount;
    private int totalCount;

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public int getSucceededCount() {
        return succeededCount;
    }

    public void setSucceededCount(int succeededCount) {
        this.succeededCount = succeededCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
