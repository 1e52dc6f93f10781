/*
 * Four build modes as lowercase constants; their order sets each one's ordinal.
 */
package com.nordenix.tvvideo;

public enum FlavorModeEnum {
    main, lenovo, international, vr
}
