/*
 * Shared cached thread pool for background work; one method submits a Runnable, the other runs a
 * Callable and waits up to a timeout.
 */
package com.nordenix.request;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ThreadPool {
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    public static Future create(Runnable runnable) {
      return   cachedThreadPool.submit(runnable);
    }
    /**
     * Blocks the caller for up to timeOut milliseconds; on timeout or interrupt it cancels the
     * task, interrupting its worker, and still returns it, so callers check isCancelled or isDone.
     */
    public static FutureTask create(Callable callable, long timeOut) {
        FutureTask futureTask = new FutureTask(callable);
        cachedThreadPool.submit(futureTask);
        try {
            futureTask.get(timeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            futureTask.cancel(true);
            e.printStackTrace();
        } catch (ExecutionException e) {
            futureTask.cancel(true);
            e.printStackTrace();
        } catch (TimeoutException e) {
            futureTask.cancel(true);
            e.printStackTrace();
        }
        return futureTask;
    }
}
