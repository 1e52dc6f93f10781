package com.nordenix.message;

import java.util.Set;

public final class ObserverControl {
    private Set<MsgMgr.IObserver> observers = null;

    /**
     * Removes each observer from every key in the shared MsgMgr; a null set does nothing.
     */
    public void unregisterAll() {
        if (null != observers) {
            for (MsgMgr.IObserver observer : observers) {
                MsgMgr.getInstance().removeObserver(observer);
            }
        }
    }
}
