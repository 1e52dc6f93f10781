/*
 * Interface with no methods, so it declares no callbacks.
 */
package com.nordenix.task;

public interface OnTaskPoolBeginListener {
}
