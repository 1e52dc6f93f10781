package com.nordenix.message;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MsgMgr {
    /**
     * Maps a message key to its observers; LinkedHashMap keeps keys in insertion order.
     */
    Map<String, Set<IObserver>> observers = new LinkedHashMap<>();
    private static MsgMgr instance = new MsgMgr();

    private MsgMgr() {
    }

    public static MsgMgr getInstance() {
        return instance;
    }

    /**
     * Removes the observer under every key; keys whose set becomes empty stay in the map.
     */
    public void removeObserver(IObserver observer) {
        Iterator<Map.Entry<String, Set<IObserver>>> iterator = observers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Set<IObserver>> entry = iterator.next();
            Set<IObserver> set = entry.getValue();
            set.remove(observer);
        }
    }

    public interface IObserver {
        void onMessage(String key, Msg msg);
    }


}
