package com.nordenix.request.bt;

import com.nordenix.request.BaseRequestData;

/**
 * 用于描述蓝牙请求
 */

public class RequestBtData extends BaseRequestData {
}
