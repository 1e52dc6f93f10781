/*
 * Base for units of work run by TaskPool. The pool calls execute with its own end listener, the
 * task reports back through that listener, and the pool reads and updates retryCount and progress.
 */
package com.nordenix.task;

public abstract class Task {
    public String taskId;
    /**
     * 已经重试的次数.
     */
    public int retryCount;
    /**
     * 进度.
     */
    public int progress;

    /**
     * 执行方法.
     *
     * @param pool 所属任务池
     */
    public abstract void execute(TaskPool pool, OnTaskEndListener endListener);

    public int getProgress() {
        return progress;
    }

    /**
     * 方便子类设置进度.
     *
     * @param progress 进度.
     */
    protected void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(Object o) {
        // Tasks with the same taskId are equal, and the remove calls in TaskPool depend on this. A
        // null argument, a non-Task argument or a null taskId throws.
        String target = ((Task) o).taskId;
        return taskId.equals(target);
    }
}
