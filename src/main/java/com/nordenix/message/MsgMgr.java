/*
 * Process-wide registry that maps string keys to observer sets and delivers messages by posting a
 * MsgDispatchTask through AppContext. Observers are added through the package-private addObserver,
 * as ObserverControl does, while sending and removal are public.
 */
package com.nordenix.message;

import com.nordenix.AppContext;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MsgMgr {
    /**
     * Keys keep first-registration order; a key's set is created with its first observer and stays
     * in the map after removeObserver empties it.
     */
    Map<String, Set<IObserver>> observers = new LinkedHashMap<>();
    private static MsgMgr instance = new MsgMgr();

    private MsgMgr() {
    }

    public static MsgMgr getInstance() {
        return instance;
    }

    /**
     * Adds the observer under the key. An observer may unregister while a message is handed out.
     */
    void addObserver(String key, IObserver observer) {
        Set<IObserver> set = observers.get(key);
        if (set == null) {
            // Being a set, adding the same observer twice under one key changes nothing.
            set = new CopyOnWriteArraySet<>();
            observers.put(key, set);
        }
        set.add(observer);
    }

    /**
     * Hands the message to the key's observers on the main thread.
     */
    public void sendMessage(String key, Msg msg) {
        MsgDispatchTask task = new MsgDispatchTask();
        task.mgr = this;
        task.key = key;
        task.msg = msg;
        // The task reads the observer set when it runs, not now, so observers added or removed in
        // between are reflected.
        AppContext.post(task);
    }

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
