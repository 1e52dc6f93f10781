/*
 * Two distribution channels as lowercase constants; these exact names are what name() returns and
 * what valueOf expects.
 */
package com.nordenix.tvvideo;

public enum FlavorChannelEnum {
    official, mi
}
