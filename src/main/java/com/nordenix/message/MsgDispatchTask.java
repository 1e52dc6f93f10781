/*
 * Runnable that, when run, delivers one message to every observer registered under its key in the
 * given MsgMgr.
 */
package com.nordenix.message;

import java.util.Set;

/**
 * <p/>
 * 类名：MsgDispatchTask <br/>
 * 功能：消息分发task <br/>
 */
class MsgDispatchTask implements Runnable {
    MsgMgr mgr;
    Msg msg;
    String key;

    @Override
    public void run() {
        // The set is looked up when the task runs, so a key with no observers yet delivers
        // nothing.
        Set<MsgMgr.IObserver> set = mgr.observers.get(key);
        if (null != set) {
            for (MsgMgr.IObserver observer : set) {
                observer.onMessage(key, msg);
            }
        }

    }
}
