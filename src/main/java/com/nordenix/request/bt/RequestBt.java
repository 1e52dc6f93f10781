/*
 * Wraps a RequestBtData for Bluetooth requests; only classes in this package can construct it.
 */
package com.nordenix.request.bt;

/**
 * 用于处理蓝牙请求
 */

public class RequestBt {
    private RequestBtData requestBtData;
    RequestBt(RequestBtData requestBtData){
        this.requestBtData = requestBtData;
    }

    public void async(){

    }

    public void sync(){

    }
}
