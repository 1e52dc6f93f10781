/*
 * Result holder for one request: the raw server string, a success flag, an exception, and the
 * request data and id it answers. Fields are public and also reachable through the getters and
 * setters.
 */
package com.nordenix.request;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
    /**
     * A new response starts as a success with an empty result and an exception built from an empty
     * string, so callers can read them without null checks.
     */
    public ResponseException exception = new ResponseException("");
    public String result = "";
    public boolean isOk = true;
    public IRequestDataEnum id;
    public BaseRequestData requestData;

    /**
     * @return 请求异常信息
     */
    public ResponseException getException() {
        return exception;
    }

    public void setException(ResponseException exception) {
        this.exception = exception;
    }
    /**
     * @return 请求服务器返回的原始字符串
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
    /**
     * @return 请求服务器返回的原始字符串转为json
     */
    public JSONObject getResultToJson() {
        // Parses result anew on each call and returns null when it is not valid JSON, including
        // the default empty string.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * @return 请求数据对象
     */
    public BaseRequestData getRequestData() {
        return requestData;
    }

    /**
     * @param requestData 本次请求的数据对象
     */
    public void setRequestData(BaseRequestData requestData) {
        this.requestData = requestData;
    }

    /**
     * @return 请求是否成功 成功为true
     */
    public boolean isOk() {
        return isOk;
    }
    /**
     * @param isOk 请求是否成功 成功则为true
     */
    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }

    /**
     * @return 请求的ID
     */
    public IRequestDataEnum getId() {
        return id;
    }

    public void setId(IRequestDataEnum id) {
        this.id = id;
    }
}
