package com.nordenix.message;

import java.util.HashSet;
import java.util.Set;

public final class ObserverControl {
    private Set<MsgMgr.IObserver> observers = null;

    /**
     * Registers the observer under the key in the shared MsgMgr and keeps it for unregisterAll.
     */
    public void register(String key, MsgMgr.IObserver observer) {
        if (null == observers) {
            observers = new HashSet<>();
        }
        observers.add(observer);
        MsgMgr.getInstance().addObserver(key, observer);
    }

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
