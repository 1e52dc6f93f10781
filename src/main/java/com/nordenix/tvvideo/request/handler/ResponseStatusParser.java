/*
 * Sets a response's ok flag from the "status" field of its JSON. When a "res" field exists, the
 * response result is replaced with that field's text.
 */
package com.nordenix.tvvideo.request.handler;

import com.nordenix.request.BaseResponse;
import com.nordenix.request.IResponseParser;

import org.json.JSONObject;

public class ResponseStatusParser implements IResponseParser {
    @Override
    public void parser(BaseResponse baseResponse, String result) {
        JSONObject resToJson = baseResponse.getResultToJson();
        if (resToJson != null) {
            String isOk = resToJson.optString("status");
            if ("ok".equals(isOk)) {
                baseResponse.setIsOk(true);
            } else {
                baseResponse.setIsOk(false);
            }
            if (resToJson.has("res")) {
                // The result is narrowed to the inner payload, and an object or array under "res"
                // becomes its JSON text.
                baseResponse.setResult(resToJson.opt("res").toString());
            }
        } else {
            // A missing JSON object counts as a failure.
            baseResponse.setIsOk(false);
        }
    }
}
