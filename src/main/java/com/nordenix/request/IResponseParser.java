package com.nordenix.request;

/**
 * Called via callResponseParser with the response and the raw server string.
 */
public interface IResponseParser {
    /**
     *  解析协议返回的结果
     * @param result 协议返回的结果
     */
    public void parser(BaseResponse baseResponse, String result);

}
