/*
 * Single-method callback that receives a ResponseHttp.
 */
package com.nordenix.request.http;

public interface IRequestHttpCallBack {
    public void callBack(final ResponseHttp resultCallBack);
}
