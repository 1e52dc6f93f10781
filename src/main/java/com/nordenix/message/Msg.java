/*
 * Wraps one message payload, read back through getContent, which MsgMgr hands to observers along
 * with a key.
 */
package com.nordenix.message;

import java.util.HashMap;

public class Msg {
    private Object content = null;
    private HashMap extras = new HashMap();

    public Msg(Object content) {
        this.content = content;
    }

    public Object getContent() {
        return content;
    }
}
