package com.nordenix.request.bt;

import org.a.a.j.k;

/**
 * 用于描述蓝牙请求
 */

public class RequestBtData extends k {
}
