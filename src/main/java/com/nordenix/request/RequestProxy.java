/*
 * Prepares and dispatches requests: it stamps the id on the request data, fills each unset hook
 * from the proxy's defaults, then hands the data to RequestHttp or RequestSdk by its runtime type.
 * submit starts the request without returning a result; submitSync returns that executor's
 * BaseResponse.
 */
package com.nordenix.request;

import com.nordenix.request.http.RequestHttp;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.request.sdk.RequestSdk;
import com.nordenix.request.sdk.RequestSdkData;

public class RequestProxy {

    /**
     * Null until the setters run; a null default leaves the hook unset, and BaseRequestData then
     * skips it.
     */
    private IRequestFilter defaultRequestFilter;
    private IResponseParser defaultResponseParser;
    private IRequestBeforeController defaultRequestBeforeController;



    /**
     * 向指定协议发送请求
     */
    public void submit(final IRequestDataEnum id, final BaseRequestData requestData) {
        requestData.setId(id);
        // Only unset hooks take the default, so a hook already on the data wins, and the passed
        // object is changed in place.
        if (null == requestData.getRequestFilter()) {
            requestData.setRequestFilter(defaultRequestFilter);
        }
        if (null == requestData.getResponseParser()) {
            requestData.setResponseParser(defaultResponseParser);
        }
        if (null == requestData.getRequestBeforeController()) {
            requestData.setRequestBeforeController(defaultRequestBeforeController);
        }
        // Data of any other subclass, such as RequestBtData, is ignored without error.
        if (requestData instanceof RequestHttpData) {
            new RequestHttp((RequestHttpData) requestData).submit();
        } else if (requestData instanceof RequestSdkData) {
            new RequestSdk((RequestSdkData) requestData).submit();
        }
    }


    /**
     * 向指定协议发送同步请求
     *
     * @param id
     * @return 请求回执
     */
    public BaseResponse submitSync(final IRequestDataEnum id, final BaseRequestData requestData) {
        requestData.setId(id);
        if (null == requestData.getRequestFilter()) {
            requestData.setRequestFilter(defaultRequestFilter);
        }
        if (null == requestData.getResponseParser()) {
            requestData.setResponseParser(defaultResponseParser);
        }
        if (null == requestData.getRequestBeforeController()) {
            requestData.setRequestBeforeController(defaultRequestBeforeController);
        }
        if (requestData instanceof RequestHttpData) {
            return new RequestHttp((RequestHttpData) requestData).sync();
        } else if (requestData instanceof RequestSdkData) {
            return new RequestSdk((RequestSdkData) requestData).sync();
        }
        // Reached for data that is neither HTTP nor SDK, so callers must handle null.
        return null;
    }


    public void setDefaultRequestFilter(IRequestFilter defaultRequestFilter) {
        this.defaultRequestFilter = defaultRequestFilter;
    }

    public void setDefaultResponseParser(IResponseParser defaultResponseParser) {
        this.defaultResponseParser = defaultResponseParser;
    }

    public void setDefaultRequestBeforeController(IRequestBeforeController defaultRequestBeforeController) {
        this.defaultRequestBeforeController = defaultRequestBeforeController;
    }
}
