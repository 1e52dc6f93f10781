/*
 * Runs tasks with a cap on how many run at once and a limit on failures per task. addTasks queues
 * tasks, and scheduleNext moves them from waiting to running and calls execute. Each task reports
 * through taskEndListener, which files it as succeeded or failed and calls scheduleNext again.
 * After each pass, checkFinished compares the finished count with the total, builds a TaskResult,
 * notifies the listeners unless suspended, and clears all four lists. While work remains, a
 * one-second timer polls getProgressPercent.
 */
package com.nordenix.task;

import com.nordenix.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 任务池，用来执行一些任务，提供最大允许任务数，失败重试，进度展示
 */
public class TaskPool {

    private final List<Task> succeededTasks = Collections.synchronizedList(new ArrayList<Task>());             //成功的任务队列
    private final List<Task> failedTasks = Collections.synchronizedList(new ArrayList<Task>());               //失败的任务队列
    private final List<Task> waitingTasks = Collections.synchronizedList(new ArrayList<Task>());              //等待的任务队列
    private final List<Task> runningTasks = Collections.synchronizedList(new ArrayList<Task>());              //正在运行的任务队列

    private int maxConcurrent = 1;  //最大允许运行的任务数量
    private int maxRetry = 1;       //单任务最大重试次数

    private TaskResult result;
    /**
     * addTasks sets this only when the pool is empty, so the elapsed time covers the whole batch,
     * not just the last tasks added.
     */
    private long startTime;
    private Timer timer;

    private boolean suspended = false;              //是否已经暂停.
    private boolean timerEnabled = false;           //是否可以启动计时器
    private boolean timerStarted = false;           //计时器任务是否已经启动
    private boolean totalFixed = false;             //总任务数是否已经写死.
    private boolean totalRecounted = false;         //总任务数是否在写死之后重新计算过.

    private int fixedTotal = 0;                     //待固定的任务总数.
    private OnTaskPoolEndListener endListener;                      //所有任务已经执行完毕后的回调方法.
    private OnTaskPoolProgressListener progressListener;              //进度监听器.

    /**
     * scheduleNext hands this shared callback to every task, and so do retries. The download tasks
     * call it from the thread that ran their download.
     */
    private OnTaskEndListener taskEndListener = new OnTaskEndListener() {
        @Override
        public void onTaskSuccess(Task task) {
            succeededTasks.add(task);
            // Removal goes through Task.equals, so the first running task with the same taskId is
            // the one removed.
            runningTasks.remove(task);
            if (progressListener != null)
                progressListener.onCountChanged(getSucceededTasks().size(), getFailedTasks().size(), getTotalCount());
            scheduleNext();
        }

        @Override
        public void onTaskFailed(Task task) {
            task.retryCount++;
            // Example with maxRetry 3: the first and second failures set retryCount to 1 and 2 and
            // rerun the task, and the third sets it to 3 and files the task as failed. With
            // maxRetry 1, the first failure is final.
            if (task.retryCount >= maxRetry) {
                AppLog.log("TaskPool", "任务执行失败,taskId " + task.taskId);
                failedTasks.add(task);
                runningTasks.remove(task);
                if (progressListener != null)
                    progressListener.onCountChanged(getSucceededTasks().size(), getFailedTasks().size(), getTotalCount());
                scheduleNext();
            } else {
                AppLog.log("TaskPool", "任务执行失败,重试第" + task.retryCount + "次,taskId" + task.taskId);
                // A retry leaves the task in running and executes it directly, so it keeps its
                // slot and onTaskStart is not called again.
                if (!suspended)
                    task.execute(TaskPool.this, taskEndListener);
            }
        }
    };

    /**
     * Queues the tasks and starts as many as maxConcurrent allows; the start time is taken when the
     * pool was empty.
     */
    public synchronized void addTasks(List<? extends Task> tasks) {
        // The lists are empty both on the first call and after checkFinished clears a finished
        // batch, so each new batch gets a fresh start time.
        if (getAllTasks().size() == 0)
            startTime = System.currentTimeMillis();
        waitingTasks.addAll(tasks);
        scheduleNext();
    }

    /**
     * This is read on each scheduleNext pass, so a change takes effect only at the next addTasks
     * or task end. A value of 0 or less means no waiting task ever starts.
     */
    public void setMaxConcurrent(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
    }

    /**
     * This counts total failed runs allowed, including the first run. A value of 0 or 1 both mean
     * the task is not retried.
     */
    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setEndListener(OnTaskPoolEndListener endListener) {
        this.endListener = endListener;
    }

    public void setProgressListener(OnTaskPoolProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * scheduleNext and checkFinished call this on every pass, so a value set from outside lasts
     * only until the next pass.
     */
    public void setTimerEnabled(boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
        if (timerEnabled)
            startTimer();
        else
            stopTimer();
    }


    private synchronized void scheduleNext() {
        // Fills free slots from the head of the waiting list, in the order tasks were added.
        while (waitingTasks.size() != 0 && runningTasks.size() < maxConcurrent) {
            Task task = waitingTasks.remove(0);
            runningTasks.add(task);
            // When suspended, the task still takes a running slot but is not executed, so it never
            // reports back.
            if (!suspended) {
                if (progressListener != null)
                    progressListener.onTaskStart(task);
                task.execute(TaskPool.this, taskEndListener);
            }
        }

        // Keeps the timer on exactly while any task is waiting or running.
        if (waitingTasks.size() == 0 && runningTasks.size() == 0)
            setTimerEnabled(false);
        else
            setTimerEnabled(true);

        AppLog.log("TaskPool", "等待执行的任务数：" + waitingTasks.size());
        AppLog.log("TaskPool", "当前执行数量： " + runningTasks.size());
        // This runs after every pass, including the one triggered by the last task ending, and
        // that is how the pool notices it is done.
        checkFinished();
    }

    private synchronized void checkFinished() {
        if (!totalFixed || totalRecounted) {   //总任务数已固定且未重新计算时，不去处理。
            int allTasksCount = getAllTasks().size();
            int finishedTasksCount = getFinishedTasks().size();

            // The nonzero check stops an empty pool from reporting completion, and any waiting or
            // running task keeps the two counts apart.
            if (allTasksCount != 0 && finishedTasksCount == allTasksCount) {
                result = new TaskResult();
                result.setElapsedTime(System.currentTimeMillis() - startTime);
                result.setFailedCount(failedTasks.size());
                result.setSucceededCount(succeededTasks.size());
                result.setTotalCount(getAllTasks().size());
                if (!suspended) {
                    if (progressListener != null)
                        progressListener.onProgress(100);
                    if (endListener != null)
                        endListener.onPoolEnd(result);
                }
                setTimerEnabled(false);
                // Clearing lets the same pool start a fresh batch on the next addTasks.
                clearTasks();
            }
        }
    }

    private synchronized void startTimer() {
        // timerStarted makes repeated enables do nothing, so at most one Timer exists at a time.
        // It first ticks after one second and then every second.
        if (!timerStarted) {
            timer = new Timer();
            PoolTimerTask task = new PoolTimerTask();
            timer.schedule(task, 1000, 1000);
            AppLog.log("TaskPool", "=======================开启计时器=================");
            timerStarted = true;
        }
    }

    private synchronized void stopTimer() {
        if (timer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so startTimer builds a new
            // one each time.
            timer.cancel();
            timerStarted = false;
            AppLog.log("TaskPool", "=======================停止计时器=================");
        }

    }

    /**
     * Each finished task counts as 100 points whether it succeeded or failed, each running task
     * counts its own progress, and waiting tasks count 0, all over 100 points per task. Example:
     * with 4 tasks, 1 succeeded, 1 failed and 1 running at 50, the result is (100+100+50)/400 =
     * 62.5, which is cut to 62.
     */
    public int getProgressPercent() {
        int totalProgress = 0;

        int maxProgress = getTotalCount() * 100;

        //成功的.
        totalProgress += getSucceededTasks().size() * 100;
        //失败的.
        totalProgress += getFailedTasks().size() * 100;

        //正在运行的.
        List<? extends Task> running = getRunningTasks();
        // Iterating a synchronized list needs a lock on the list itself, because its methods only
        // lock for each single call.
        synchronized (running) {
            for (ListIterator<? extends Task> it = running.listIterator(); it.hasNext(); ) {
                Task task = it.next();
                totalProgress += task.getProgress();
            }
        }

        // Returns 0 when nothing has progressed or the total is 0, which also avoids dividing by
        // zero.
        return totalProgress <= 0 || maxProgress <= 0 ? 0 : (int) (((float) totalProgress / maxProgress) * 100);
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    /**
     * This returns the live list, not a copy, so a caller that iterates it must lock on it, as
     * getProgressPercent does.
     */
    public synchronized List<? extends Task> getSucceededTasks() {
        return succeededTasks;
    }

    public synchronized List<? extends Task> getFailedTasks() {
        return failedTasks;
    }

    public synchronized List<? extends Task> getRunningTasks() {
        return runningTasks;
    }


    private synchronized void clearTasks() {
        succeededTasks.clear();
        failedTasks.clear();
        waitingTasks.clear();
        runningTasks.clear();
    }

    /**
     * Builds a new list in the order failed, succeeded, waiting, running, so changing the returned
     * list does not change the pool.
     */
    public synchronized List<? extends Task> getAllTasks() {
        List<Task> tasks = new ArrayList<>();
        tasks.addAll(failedTasks);
        tasks.addAll(succeededTasks);
        tasks.addAll(waitingTasks);
        tasks.addAll(runningTasks);
        return tasks;
    }

    public synchronized int getTotalCount() {
        // The fixed total is used only while it is fixed, not recounted and nonzero. Otherwise the
        // four lists are summed, which gives 0 after a batch is cleared.
        if (totalFixed && !totalRecounted && fixedTotal != 0) {
            return fixedTotal;
        } else {
            return failedTasks.size() + succeededTasks.size() + waitingTasks.size() + runningTasks.size();
        }
    }

    public synchronized List<? extends Task> getFinishedTasks() {
        List<Task> tasks = new ArrayList<>();
        tasks.addAll(failedTasks);
        tasks.addAll(succeededTasks);
        return tasks;
    }

    /**
     * This runs on the Timer's own thread, so onProgress from here arrives off the caller's
     * thread.
     */
    private class PoolTimerTask extends TimerTask {
        @Override
        public void run() {
            //计算进度.
            if (progressListener != null) {
                int percent = getProgressPercent();
                AppLog.log("TaskPool", "========================================进度：" + percent);
                progressListener.onProgress(percent);
            }
        }
    }
}
