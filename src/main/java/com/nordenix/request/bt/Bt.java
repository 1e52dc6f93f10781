/*
 * Thin helpers that send a string over a BtClientStream, encoded with the platform default
 * charset.
 */
package com.nordenix.request.bt;

import com.nordenix.library.bluetooth.BtClientStream;
import com.nordenix.library.bluetooth.BtResult;

import java.util.concurrent.TimeoutException;

public class Bt {

    public static String call(BtClientStream clientStream, final String msg) throws Exception {
        BtResult result = clientStream.call(msg.getBytes());
        // An error status becomes an Exception with no message; any other status decodes the reply
        // bytes with the default charset.
        if (result.getBtStatus() == BtResult.BtStatus.BT_ERROR) {
            throw new Exception();
        } else {
            String response = new String(result.getMsg());
            return response;
        }
    }

    public static void send(BtClientStream clientStream, String msg) throws TimeoutException {
        clientStream.send(msg.getBytes());
    }
}
