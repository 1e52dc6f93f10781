/*
 * Hook that BaseRequestData.callBeforeController runs when it is enabled and set.
 */
package com.nordenix.request;

/**
 *  在所有Protocol请求之前都要执行的依赖操作
 */
public interface IRequestBeforeController {
    public void controller(BaseRequestData baseRequestData);
}
