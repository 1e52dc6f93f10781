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
    /**
     * Cached pool that reuses idle threads and starts new ones without a bound.
     */
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    public static Future create(Runnable runnable) {
      return   cachedThreadPool.submit(runnable);
    }
    /**
     * Blocks the caller up to timeOut milliseconds; on timeout, failure or interrupt the task is
     * cancelled with interrupt and still returned, so check isCancelled before get.
     */
    public static FutureTask create(Callable runnable, long timeOut) {
        FutureTask fu = new FutureTask(runnable);
        cachedThreadPool.submit(fu);
        try {
            fu.get(timeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            fu.cancel(true);
            e.printStackTrace();
        } catch (ExecutionException e) {
            fu.cancel(true);
            e.printStackTrace();
        } catch (TimeoutException e) {
            fu.cancel(true);
            e.printStackTrace();
        }
        return fu;
    }
}
