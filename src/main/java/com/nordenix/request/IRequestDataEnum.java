/*
 * Identifies a request; RequestProxy stores it on the request data, and it supplies that
 * protocol's request data plus a default filter, parser and before-controller.
 */
package com.nordenix.request;

public interface IRequestDataEnum {
    /**
     * @return 针对不同协议的requestData对象
     */
    public BaseRequestData getRequestData();

    /**
     * @return 本协议在默认情况下的过滤器
     */
    public IRequestFilter getDefaultRequestFilter();

    /**
     * @return 本协议在默认情况下的解释器
     */
    public IResponseParser getDefaultResponseParser();

    /**
     * @return 本协议在默认情况下的依赖操作
     */
    public IRequestBeforeController getDefaultRequestBeforeController();
}
