package com.nordenix.request;

/**
 * A filter that is disabled or left null counts as returning true.
 */
public interface IRequestFilter {
    /**
     * 请求过滤器 决定是否中断这次请求
     * @param requestData
     * @return 如果返回false则终止这次请求
     */
    public boolean filter(BaseRequestData requestData);
}
