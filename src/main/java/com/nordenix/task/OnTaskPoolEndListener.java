/*
 * A single callback that receives the batch's TaskResult when a pool finishes.
 */
package com.nordenix.task;

/**
 * 添加任务到线程池，任务池执行完任务后回调.
 */
public interface OnTaskPoolEndListener {
    void onPoolEnd(TaskResult result);
}
