package com.nordenix.request.http;

import com.nordenix.request.BaseResponse;

/**
 * The answer to a RequestHttpData, handed to its IRequestHttpCallBack.
 */
public class ResponseHttp extends BaseResponse {
}
