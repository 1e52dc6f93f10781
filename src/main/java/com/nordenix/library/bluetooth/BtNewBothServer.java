/*
 * Runs a classic Bluetooth server and a BLE server side by side under one name and service UUID.
 * Start, stop, renaming and the handler factory are forwarded to both, and a human-readable status
 * string is kept for each. start brings up the classic server first, and the BLE server only if
 * that succeeded.
 */
package com.nordenix.library.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.nordenix.library.log.MMLog;
import com.nordenix.library.log.YHLog;

import java.util.UUID;

public class BtNewBothServer {

    private BtNewServer btServer;
    private BleCentralServer bleServer;
    private String serverName;
    private UUID uuid;
    /**
     * Status text: empty until start, a fixed message on successful start or stop, or the
     * exception message when a start fails.
     */
    private String btStatus = "";
    private String bleStatus = "";

    public BtNewBothServer(String serverName, UUID uuid) {
        this.serverName = serverName;
        this.uuid = uuid;
        btServer = new BtNewServer(serverName, uuid);
        bleServer = new BleCentralServer(serverName, uuid);
    }

    public String getBleStatus() {
        return bleStatus;
    }

    public String getBtStatus() {
        return btStatus;
    }

    /**
     * Rethrows the first failure. If the classic server fails, the BLE server is not started and
     * its status keeps its previous value.
     */
    public void start() throws Exception {
        YHLog.d(this.getClass().getSimpleName(), "====================启动蓝牙===================");
        try {
            btServer.start();
            btStatus = "已启动";
            YHLog.d(this.getClass().getSimpleName(), "========== 传统蓝牙服务启动 =========");
        } catch (Exception e) {
            e.printStackTrace();
            btStatus = e.getMessage();
            throw e;
        }
        try {
            bleServer.start();
            bleStatus = "已启动";
            YHLog.d(this.getClass().getSimpleName(), "========== ble蓝牙服务启动 =========");
        } catch (Exception e) {
            e.printStackTrace();
            bleStatus = e.getMessage();
            throw e;
        }
    }

    /**
     * Stops both servers before checking the adapter, so they stop even on a device without
     * Bluetooth; stopBt also turns the adapter off.
     */
    public void stop(boolean stopBt) throws Exception {
        btServer.stop();
        bleServer.stop();
        btStatus = "已关闭";
        bleStatus = "已关闭";
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            throw new Exception("获取BluetoothAdapter失败，此设备不支持蓝牙");
        }
        if (stopBt) {
            btAdapter.disable();
        }
    }

    /**
     * Renames the local adapter and passes the name to the servers only if the adapter accepted
     * it; returns false when the device has no adapter.
     */
    public boolean setServerName(String name) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isSetSuccess;
        if (btAdapter == null) {
            isSetSuccess = false;
        } else {
            isSetSuccess = btAdapter.setName(name);
        }
        if (isSetSuccess) {
            if (btServer != null) {
                btServer.setServerName(name);
            }
            if (bleServer != null) {
                bleServer.setServerName(name);
            }
        }
        return isSetSuccess;
    }
    /**
     * Both servers receive the same factory instance.
     */
    public void setBtHandlerFactory(IBtHandlerFactory btHandlerFactory) {
        MMLog.autoDebug(btHandlerFactory);
        btServer.setBtHandlerFactory(btHandlerFactory);
        bleServer.setBtHandlerFactory(btHandlerFactory);
        MMLog.autoDebug("========== setBtHandlerFactory =========");
    }
}
