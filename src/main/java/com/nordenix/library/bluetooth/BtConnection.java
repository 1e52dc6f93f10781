/*
 * Wraps one Bluetooth link, either a classic RFCOMM socket or a BLE socket from BleCentralNew,
 * behind a pair of data streams, and reads and writes framed messages on them: a SocketHeader
 * followed by its body. A link is opened either by a constructor that takes a socket, or by
 * connect or connectBle on an instance made with the no-argument constructor; the stream methods
 * need one of these first. auth runs a single request-reply exchange, and getMsgId numbers
 * messages for this class and BtClientStream.
 */
package com.nordenix.library.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import com.nordenix.library.bean.SocketHeader;
import com.nordenix.library.bean.SocketMessage;
import com.nordenix.library.ble.BleCentral;
import com.nordenix.library.ble.BleCentralNew;
import com.nordenix.library.ble.IBleSocket;
import com.nordenix.library.config.SocketConstant;
import com.nordenix.library.log.YHLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 蓝牙连接
 */
public class BtConnection {

    private String TAG = "_btConnection";
    private BluetoothSocket btSocket;
    private IBleSocket bleSocket;
    private BleCentralNew bleCentral;
    private DataInputStream dataInputStream;
    private DataOutputStream dataOutputStream;
    /**
     * Next message id, read and incremented under the object monitor by getMsgId.
     */
    private long msgId = 0;

    public BtConnection() {

    }

    public BtConnection(BluetoothSocket btSocket) throws IOException {
        this.btSocket = btSocket;
        dataInputStream = new DataInputStream(btSocket.getInputStream());
        dataOutputStream = new DataOutputStream(btSocket.getOutputStream());
    }

    public BtConnection(IBleSocket bleSocket) {
        this.bleSocket = bleSocket;
        dataInputStream = new DataInputStream(bleSocket.getInputStream());
        dataOutputStream = new DataOutputStream(bleSocket.getOutputStream());
    }

    /**
     * Resolves the address through the default adapter and delegates to the device overload.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void connectBle(String bleAddress, UUID serverUuid, BleCentral.BleStateChanged bleStateChanged) throws Exception {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = btAdapter.getRemoteDevice(bleAddress);
        connectBle(device, serverUuid, bleStateChanged);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void connectBle(BluetoothDevice device, UUID serverUuid, BleCentral.BleStateChanged bleStateChanged) throws Exception {
        bleCentral = new BleCentralNew();
        bleSocket = bleCentral.connect(device.getAddress(), serverUuid);
        dataInputStream = new DataInputStream(bleSocket.getInputStream());
        dataOutputStream = new DataOutputStream(bleSocket.getOutputStream());
    }

    public void connect(String macAddress, UUID serverUuid) throws IOException {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice btDevice = btAdapter.getRemoteDevice(macAddress);
        connect(btDevice, serverUuid);
    }

    /**
     * Opens an insecure RFCOMM socket to the service UUID and blocks in connect until it succeeds
     * or throws. A null device or socket returns without error and leaves the streams unset.
     */
    public void connect(BluetoothDevice btDevice, UUID serverUuid) throws IOException {
        if (btDevice != null) {
            Log.d(TAG, "--------- connect address: " + btDevice.getAddress());
            btSocket = btDevice.createInsecureRfcommSocketToServiceRecord(serverUuid);
            if (btSocket != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Log.d(TAG, "--------- connect isConnected: " + btSocket.isConnected());
                }
                btSocket.connect();
                Log.d(TAG, "--------- connect success");
                dataInputStream = new DataInputStream(btSocket.getInputStream());
                dataOutputStream = new DataOutputStream(btSocket.getOutputStream());
            }
        }
    }

    public interface IOnAuthComplete {
        boolean auth(BtResult result);
    }

    /**
     * Sends authData as a Send message, reads exactly one framed reply on a helper thread, and
     * waits up to 20 s for it. The listener decides whether the reply is accepted; no reply or a
     * false answer closes the connection and throws. It must run before any other reader uses this
     * connection, since the helper thread reads the next frame from the shared input stream.
     */
    public void auth(byte[] authData, final IOnAuthComplete authListener) throws Exception {
        writeMsg(authData);
        final BtResult result = new BtResult();
        result.setBtStatus(BtResult.BtStatus.BT_ERROR);

        final SocketHeader authHeader = new SocketHeader();
        new Thread() {
            @Override
            public void run() {
                try {
                    byte[] headerByte = safeRead(13);
                    authHeader.setBuffer(headerByte);
                    YHLog.d(TAG, "read header success:" + authHeader.toString());
                    byte[] bodyByte = safeRead((int) authHeader.getLength());
                    YHLog.d(TAG, "read content success:" + new String(bodyByte));
                    // Sets the reply and notifies on the connection's monitor, which auth() waits
                    // on. If the read fails, only a log is written, and the wait runs the full 20 s.
                    synchronized (BtConnection.this) {
                        result.setBtStatus(BtResult.BtStatus.BT_OK);
                        result.setMsg(bodyByte);
                        BtConnection.this.notify();
                    }
                } catch (Exception e) {
                    YHLog.e(TAG, e.getMessage());
                }
            }
        }.start();
        synchronized (this) {
            // 20 * 1000 ms = 20 s. The reply may be read before this wait starts, so it waits only
            // while there is none.
            long end = System.currentTimeMillis() + 20 * 1000;
            while (result.getBtStatus() == BtResult.BtStatus.BT_ERROR && System.currentTimeMillis() < end) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
        }
        if (result.getBtStatus() == BtResult.BtStatus.BT_ERROR || !authListener.auth(result)) {
            close();
            throw new Exception("auth failed");
        }
    }

    /**
     * Writes all the bytes to the output stream, adding no framing of its own.
     */
    public void safeWrite(byte[] bytes) throws IOException {
        dataOutputStream.write(bytes, 0, bytes.length);
    }

    /**
     * 发送一个消息
     */
    public void writeMsg(SocketMessage sm) throws IOException {
        Log.d(TAG, "write head : " + sm.getSocketHeader().toString());
        safeWrite(sm.getSocketHeader().getBytes());
        Log.d(TAG, "start write body : " + new String(sm.getContent()));
        safeWrite(sm.getContent());
        Log.d(TAG, "finish write body : " + new String(sm.getContent()));
    }

    public void writeMsg(byte[] msg) throws IOException {
        // Frames raw bytes as a Send message, taking a fresh id from this connection's counter.
        SocketHeader socketHeader = new SocketHeader(getMsgId(), msg.length, SocketConstant.MessageType.Send.value);
        Log.d(TAG, "write head : " + socketHeader.toString());
        safeWrite(socketHeader.getBytes());
        Log.d(TAG, "start write body : " + new String(msg));
        safeWrite(msg);
        Log.d(TAG, "finish write body : " + new String(msg));
    }

    /**
     * Blocks until exactly size bytes have been read; a size of 0 returns an empty array without
     * reading. Sizes over 1048576 bytes (1 MiB) close the input stream and throw, which also ends
     * any other reader. End of stream throws IOException.
     */
    public byte[] safeRead(int size) throws Exception {
        if (size > 1048576) {
            dataInputStream.close();
            throw new Exception("invalid read length " + size + ", socket closed");
        }
        byte[] bytes = new byte[size];
        int readTotal = 0;
        while (readTotal < size) {
            int read = dataInputStream.read(bytes, readTotal, size - readTotal);
            if (read < 0) {
                throw new IOException();
            }
            if (read == 0) {
                throw new Exception("socket closed");
            }
            readTotal += read;
        }
        return bytes;
    }

    /**
     * Closes whichever of the classic socket, BLE central and BLE socket were set; the data
     * streams are not closed directly.
     */
    public void close() throws IOException {
        YHLog.d(TAG, "close connection");
        if (btSocket != null) {
            btSocket.close();
        }
        if (bleCentral != null) {
            bleCentral.close();
        }
        if (bleSocket != null) {
            bleSocket.close();
        }
    }

    /**
     * Post-increment, so the first id is 0.
     */
    public synchronized long getMsgId() {
        return msgId++;
    }

    public BluetoothSocket getBtSocket() {
        return btSocket;
    }
}
