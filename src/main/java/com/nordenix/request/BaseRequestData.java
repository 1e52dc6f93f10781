/*
 * Per-request settings that travel with a request: sync or async mode, a retry count, extra
 * parameters, a cache-key suffix, an id and three optional hooks. Each hook has an enable flag,
 * and the call methods run a hook only when its flag is on and the hook is set, so a null hook
 * counts as absent. Setters that return this can be chained. RequestProxy fills any unset hook
 * from its defaults before submitting.
 */
package com.nordenix.request;

import com.nordenix.request.param.RequestParamMap;

public abstract class BaseRequestData implements Cloneable {
    /**
     * Defaults to async; every enable flag defaults to true and the retry count to 0.
     */
    private RequestMode requestMode = RequestMode.async;
    private IRequestFilter requestFilter;
    private IResponseParser responseParser;
    private IRequestBeforeController requestBeforeController;
    private RequestParamMap extendData = RequestParamMap.create();
    private IRequestDataEnum id;
    private String extendCacheKey = "";
    private boolean useFilter = true;
    private boolean useParser = true;
    private boolean useBeforeController = true;
    /**
     * 超时后重试次数
     */
    private int timeout_retry_num = 0;

    public int getTimeout_retry_num() {
        return timeout_retry_num;
    }

    public BaseRequestData setTimeout_retry_num(int timeout_retry_num) {
        this.timeout_retry_num = timeout_retry_num;
        return this;
    }

    public enum RequestMode {
        async, sync
    }

    public BaseRequestData setRequestMode(RequestMode mode) {
        this.requestMode = mode;
        return this;
    }

    public RequestMode getRequestMode() {
        return requestMode;
    }

    public IRequestFilter getRequestFilter() {
        return requestFilter;
    }

    /**
     * Returns true when filtering is off or no filter is set, so the request goes on; otherwise
     * the filter's own answer decides.
     */
    public boolean callRequestFilter(BaseRequestData baseRequestData) {
        if (isUseFilter() && null != getRequestFilter()) {
            return getRequestFilter().filter(baseRequestData);
        }
        return true;
    }

    /**
     * Runs the before-controller on the given request, and does nothing when it is disabled or
     * unset.
     */
    public void callBeforeController(BaseRequestData baseRequestData) {
        if (isUseBeforeController() && null != getRequestBeforeController()) {
            getRequestBeforeController().controller(baseRequestData);
        }
    }

    /**
     * The parser writes into response; when it is disabled or unset, response keeps whatever it
     * already holds.
     */
    public void callResponseParser(BaseResponse response, String orignResult) {
        if (isUseParser() && null != getResponseParser()) {
            getResponseParser().parser(response, orignResult);
        }
    }

    public IResponseParser getResponseParser() {
        return responseParser;
    }

    public IRequestBeforeController getRequestBeforeController() {
        return requestBeforeController;
    }

    public void setRequestBeforeController(IRequestBeforeController requestBeforeController) {
        this.requestBeforeController = requestBeforeController;
    }

    public BaseRequestData setRequestFilter(IRequestFilter requestFilter) {
        this.requestFilter = requestFilter;
        return this;
    }

    public BaseRequestData setResponseParser(IResponseParser responseParser) {
        this.responseParser = responseParser;
        return this;
    }

    public boolean isUseFilter() {
        return useFilter;
    }

    public BaseRequestData setUseFilter(boolean useFilter) {
        this.useFilter = useFilter;
        return this;
    }

    public boolean isUseBeforeController() {
        return useBeforeController;
    }

    public void setUseBeforeController(boolean useBeforeController) {
        this.useBeforeController = useBeforeController;
    }

    public boolean isUseParser() {
        return useParser;
    }

    public BaseRequestData setUseParser(boolean useParser) {
        this.useParser = useParser;
        return this;
    }


    public RequestParamMap getExtendData() {
        return extendData;
    }

    public void setExtendData(RequestParamMap requestParamMap) {
        this.extendData = requestParamMap;
    }


    public IRequestDataEnum getId() {
        return id;
    }


    public void setId(IRequestDataEnum id) {
        this.id = id;
    }

    public String getExtendCacheKey() {
        return extendCacheKey;
    }

    public void setExtendCacheKey(String extendCacheKey) {
        this.extendCacheKey = extendCacheKey;
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;

    }
}
