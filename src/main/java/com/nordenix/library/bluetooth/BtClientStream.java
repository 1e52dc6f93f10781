/*
 * Multiplexes requests over one Bluetooth connection: callers queue messages for a writer thread,
 * and a reader thread matches incoming replies to pending requests by message id. Each request
 * registers a BtResult in resultMap before it is queued. The writer skips any message whose id is
 * no longer in the map. For Send-type messages the writer removes the entry after writing and
 * notifies its lock, which is what releases send and sendNonBlock. Call-type requests wait until
 * the reader marks their entry BT_OK, up to TIME_OUT; the non-blocking variants start one waiter
 * thread per request that reports through the callback kept in callBackMap.
 */
package com.nordenix.library.bluetooth;

import android.util.Log;

import com.nordenix.library.bean.SocketHeader;
import com.nordenix.library.bean.SocketMessage;
import com.nordenix.library.config.SocketConstant;
import com.nordenix.library.log.MMLog;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

public class BtClientStream {

    /**
     * Wait limit in milliseconds for every blocking and non-blocking request: 40000 ms is 40 s.
     */
    private static int TIME_OUT = 40000;
    String TAG = "_BtClientStream";
    /**
     * Loop flags for the writer and reader threads. They are set only in the constructor, and are
     * cleared by stop or by any read or write failure, after which each loop ends at its next
     * check.
     */
    private boolean isWrite = false;
    private boolean isRead = false;
    private WriteRunnable writeRunnable = new WriteRunnable();
    private ReadRunnable readRunnable = new ReadRunnable();
    /**
     * Outgoing messages, appended by WriteRunnable.write and taken from index 0 by sendLoop, both
     * while holding the writer's monitor, so order is first in, first out.
     */
    private Vector<SocketMessage> sendQueue = new Vector<>();
    /**
     * Pending requests by message id. While an entry is present the request is outstanding: the
     * writer drops queued messages whose entry is gone, and the Send waiters treat removal as
     * success.
     */
    private Map<Long, BtResult> resultMap = new ConcurrentHashMap<>();
    /**
     * Callbacks for the non-blocking requests, removed by whichever path reports first, the waiter
     * thread or the writer's onError.
     */
    private Map<Long, IOnBtReqComplete> callBackMap = new ConcurrentHashMap<>();
    private BtConnection btConnection;

    /**
     * Starts both threads at once, so the connection must already be open; the flags are set first
     * so neither loop exits on its first check.
     */
    public BtClientStream(BtConnection btConnection) {
        this.btConnection = btConnection;
        isWrite = true;
        isRead = true;
        new Thread(writeRunnable).start();
        new Thread(readRunnable).start();
    }

    /**
     * Sends a Call-type message and blocks until the reader stores a reply with the same id or
     * TIME_OUT passes. The result starts as BT_ERROR, so a timeout returns BT_ERROR with no
     * message. The entry is removed either way, so a late reply is ignored.
     */
    public BtResult call(byte[] msg) throws InterruptedException {
        long msgId = getMsgId();
        final BtResult btResult = new BtResult();
        Log.d(TAG, "------------- client msgId:" + msgId + "  call: " + new String(msg));
        btResult.setBtStatus(BtResult.BtStatus.BT_ERROR);
        // Registered before queueing: the writer drops a message whose id is absent, and a fast
        // reply must find the entry to be stored.
        resultMap.put(msgId, btResult);
        SocketMessage sm = new SocketMessage(msgId, msg.length, SocketConstant.MessageType.Call.value, msg);
        writeRunnable.write(sm);
        // The reply may come before this wait starts, so it waits only while there is none.
        synchronized (btResult.lock) {
            long end = System.currentTimeMillis() + TIME_OUT;
            while (btResult.getBtStatus() != BtResult.BtStatus.BT_OK && System.currentTimeMillis() < end) {
                btResult.lock.wait(Math.max(1, end - System.currentTimeMillis()));
            }
        }
        resultMap.remove(msgId);
        return btResult;
    }

    /**
     * Same exchange as call, but a separate thread does the waiting and hands the result to the
     * callback: BT_OK with the reply, or BT_ERROR after a timeout or an interrupt.
     */
    public void callNonBlock(byte[] msg, IOnBtReqComplete btReqComplete) {
        final long msgId = getMsgId();
        final BtResult btResult = new BtResult();
        btResult.setBtStatus(BtResult.BtStatus.BT_ERROR);
        resultMap.put(msgId, btResult);
        callBackMap.put(msgId, btReqComplete);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (btResult.lock) {
                        long end = System.currentTimeMillis() + TIME_OUT;
                        while (btResult.getBtStatus() != BtResult.BtStatus.BT_OK && System.currentTimeMillis() < end) {
                            btResult.lock.wait(Math.max(1, end - System.currentTimeMillis()));
                        }
                    }
                } catch (InterruptedException e) {
                    onComplete();
                    MMLog.printThrowable(e);
                    return;
                }
                onComplete();
            }

            private void onComplete() {
                // The entry is done with, whether a reply came or not.
                BtResult btResult = resultMap.remove(msgId);
                IOnBtReqComplete callBack = callBackMap.remove(msgId);
                try {
                    callBack.onReqComplete(btResult);
                } catch (Exception e) {
                    MMLog.printThrowable(e);
                }
                if (btResult.getBtStatus() == BtResult.BtStatus.BT_ERROR) {
                    //  网络交互错误
                    MMLog.printThrowable(new TimeoutException());
                }
            }
        };
        // The message is queued before the waiter starts; the waiter checks the status before each
        // wait, so a reply arriving in between is not missed.
        SocketMessage sm = new SocketMessage(msgId, msg.length, SocketConstant.MessageType.Call.value, msg);
        writeRunnable.write(sm);
        thread.start();
    }

    /**
     * Sends a Send-type message and blocks until the writer has written it; no reply is awaited.
     * The writer signals success by removing the id from resultMap, so an entry still present
     * after the wait means the write did not happen in time.
     */
    public void send(byte[] msg) throws TimeoutException {
        long msgId = getMsgId();
        BtResult btResult = new BtResult();
        btResult.setBtStatus(BtResult.BtStatus.BT_ERROR);
        resultMap.put(msgId, btResult);
        SocketMessage sm = new SocketMessage(msgId, msg.length, SocketConstant.MessageType.Send.value, msg);
        writeRunnable.write(sm);
        // The writer may be done before this wait starts, so it waits only while the entry is there.
        synchronized (btResult.lock) {
            try {
                long end = System.currentTimeMillis() + TIME_OUT;
                while (resultMap.containsKey(msgId) && System.currentTimeMillis() < end) {
                    btResult.lock.wait(Math.max(1, end - System.currentTimeMillis()));
                }
            } catch (InterruptedException e) {
                MMLog.printThrowable(e);
            }
        }
        // On timeout the entry is removed, so the writer skips the message if it is still queued,
        // and TimeoutException is thrown. An interrupt ends the wait early and takes the same path
        // if the entry is still there.
        if (resultMap.containsKey(msgId)) {
            BtResult result = resultMap.remove(msgId);
            if (result != null) {
                synchronized (result.lock) {
                    result.lock.notify();
                }
            }
            throw new TimeoutException();
        }
    }

    /**
     * Non-blocking send: a thread waits for the writer to remove the id, then reports BT_OK, or
     * BT_ERROR if the entry is still there after TIME_OUT or an interrupt.
     */
    public void sendNonBlock(byte[] msg, IOnBtReqComplete btReqComplete) {
        final long msgId = getMsgId();
        callBackMap.put(msgId, btReqComplete);
        final BtResult btResult = new BtResult();
        btResult.setBtStatus(BtResult.BtStatus.BT_ERROR);
        resultMap.put(msgId, btResult);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (btResult.lock) {
                        long end = System.currentTimeMillis() + TIME_OUT;
                        while (resultMap.containsKey(msgId) && System.currentTimeMillis() < end) {
                            btResult.lock.wait(Math.max(1, end - System.currentTimeMillis()));
                        }
                    }
                } catch (InterruptedException e) {
                    MMLog.printThrowable(e);
                    onComplete();
                    return;
                }
                onComplete();
            }

            private void onComplete() {
                // Removing the entry here also makes the writer skip the message if it has not
                // been written yet.
                if (resultMap.containsKey(msgId)) {
                    BtResult result = resultMap.remove(msgId);
                    if (result != null) {
                        synchronized (result.lock) {
                            result.lock.notify();
                        }
                    }
                    btResult.setBtStatus(BtResult.BtStatus.BT_ERROR);
                    MMLog.printThrowable(new TimeoutException());
                } else {
                    btResult.setBtStatus(BtResult.BtStatus.BT_OK);
                }
                // Taken from the map, so it is told once: a write failure's onError may have told it.
                IOnBtReqComplete callBack = callBackMap.remove(msgId);
                try {
                    if (callBack != null) {
                        callBack.onReqComplete(btResult);
                    }
                } catch (Exception e) {
                    MMLog.printThrowable(e);
                }
            }
        };
        SocketMessage sm = new SocketMessage(msgId, msg.length, SocketConstant.MessageType.Send.value, msg);
        writeRunnable.write(sm);
        thread.start();
    }

    /**
     * Ids come from the connection's counter, so they start at 0 and rise by 1 per message; the
     * connection's own writeMsg(byte[]) draws from the same counter.
     */
    private synchronized long getMsgId() {
        return btConnection.getMsgId();
    }

    public interface IOnBtReqComplete {
        void onReqComplete(BtResult result);
    }

    /**
     * sendLoop holds this object's monitor for its whole run and gives it up only inside wait, so
     * write and stop block while a message is being written.
     */
    class WriteRunnable implements Runnable {
        @Override
        public void run() {
            sendLoop();
        }

        private synchronized void sendLoop() {
            while (isWrite) {
                // Waits only on an empty queue. Because write adds and notifies under the same
                // monitor, a message added before this check is found without waiting.
                if (sendQueue.size() <= 0) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        continue;
                    }
                }
                while (sendQueue.size() > 0) {
                    SocketMessage sm = sendQueue.remove(0);
                    if (isWrite) {
                        try {
                            long msgId = sm.getSocketHeader().getMsgId();
                            // A missing entry means the request already timed out, so the stale
                            // message is dropped without being written.
                            if (!resultMap.containsKey(msgId)) {
                                continue;
                            }
                            Log.d(TAG, "------------- client writeRunnable beforeWrite:" + "\nheader:" + sm.getSocketHeader().toString() + "\ncontent:" + new String(sm.getContent()));
                            btConnection.writeMsg(sm);
                            Log.d(TAG, "------------- client writeRunnable afterWrite:");
                            // Only Send messages complete on write, and removing the entry is the
                            // success signal send and sendNonBlock wait for. Call entries stay
                            // until the reader sets their reply.
                            if (sm.getSocketHeader().getType() == SocketConstant.MessageType.Send.value) {
                                BtResult result = resultMap.remove(msgId);
                                synchronized (result.lock) {
                                    result.lock.notify();
                                }
                            }
                            continue;
                        } catch (Exception e) {
                            MMLog.printThrowable(e);
                            onError(sm);
                        }
                    }
                    // Write failed or the stream was stopped: shut down both loops
                    if (isWrite) {
                        isRead = false;
                        isWrite = false;
                    }
                    return;
                }
                // Reached when stop() wakes the loop while the queue is empty.
                if (!isWrite) {
                    return;
                }
            }
        }

        /**
         * Reports BT_ERROR at once to a non-blocking caller whose message failed to write. It
         * removes the callback so the caller is told only once.
         */
        private void onError(SocketMessage socketMessage) {
            if (callBackMap.containsKey(socketMessage.getSocketHeader().getMsgId())) {
                BtResult btResult = new BtResult();
                btResult.setBtStatus(BtResult.BtStatus.BT_ERROR);
                try {
                    callBackMap.remove(socketMessage.getSocketHeader().getMsgId()).onReqComplete(btResult);
                } catch (Exception e) {
                    MMLog.printThrowable(e);
                }
            }
        }

        /**
         * Enqueues the message and wakes the writer. It blocks while the writer is writing,
         * because sendLoop holds the same monitor.
         */
        public synchronized void write(SocketMessage sm) {
            sendQueue.add(sm);
            this.notify();
        }

        /**
         * Clears the flag and wakes a writer parked on an empty queue so sendLoop can return;
         * messages still queued are then not written.
         */
        public synchronized void stop() {
            isWrite = false;
            this.notify();
        }
    }

    class ReadRunnable implements Runnable {
        @Override
        public void run() {
            readLoop();
        }

        /**
         * Reads framed replies: a 13-byte header, then exactly the body length the header
         * declares. Any read error, including the size limit in safeRead, clears both flags and
         * stops the writer, so this loop ends on its next check.
         */
        private synchronized void readLoop() {
            while (isRead) {
                try {
                    SocketHeader header = new SocketHeader();
                    byte[] headerByte = btConnection.safeRead(13);
                    header.setBuffer(headerByte);
                    byte[] content = btConnection.safeRead((int) header.getLength());
                    onReceive(header, content);
                } catch (Exception e) {
                    MMLog.printThrowable(e);
                    if (isRead) {
                        isRead = false;
                        isWrite = false;
                    }
                    if (writeRunnable != null) {
                        writeRunnable.stop();
                    }
                }

            }
        }

        private void onReceive(SocketHeader header, byte[] content) {
            long msgId = header.getMsgId();
            // Replies for ids that are not pending, such as ones that already timed out, are
            // discarded.
            if (resultMap.containsKey(msgId)) {
                BtResult btResult = resultMap.get(msgId);
                // Set under the lock, so a waiter that sees BT_OK sees the content too.
                synchronized (btResult.lock) {
                    btResult.setBtStatus(BtResult.BtStatus.BT_OK);
                    btResult.setMsg(content);
                    btResult.lock.notify();
                }
            }
        }
    }

}
