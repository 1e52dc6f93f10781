/*
 * Empty class with no fields or methods.
 */
package com.nordenix.task.download;

public class DownloadImageParam {
}
