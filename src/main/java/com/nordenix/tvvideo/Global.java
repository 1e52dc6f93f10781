/*
 * Builds the app's storage paths and fixed configuration values once, when the class loads. It
 * also maps the fixed flavor mode and channel constants to yes/no checks and to channel strings.
 * The cache paths are chained from one root, so each one ends with a slash and the next one
 * appends to it.
 */
package com.nordenix.tvvideo;

import com.nordenix.Framework;
import com.nordenix.env.CommonEnvironment;
import com.nordenix.util.StorageUtil;

/**
 * Paths are built once when the class loads, so the app context must be available before Global is
 * first touched. For example, "<storage>/Nordenix/cache/open/".
 */
public class Global {
    /**
     * The root for every other path here. The fields are not final, but the derived paths are
     * computed once, so reassigning this later does not change them.
     */
    public static String FILE_DOWNLOAD_PATH = StorageUtil.getDefaultStoragePath(Framework.getAppContext()) + "/Nordenix/";
    public static String FILE_CACHE_PARENT_PATH = FILE_DOWNLOAD_PATH + "cache/";//缓存主目录

    /**原始图片缓存文件夹*/
    public static String PHOTO_ORIGINAL_PIC_CACHE_PATH = FILE_CACHE_PARENT_PATH + "original_pic/";
    public static String FILE_OPEN_CACHE_PATH = FILE_CACHE_PARENT_PATH + "open/";

    public static final String COL_IGNORE_VER = "ignore_ver";
    public static final String TB_COMMON_CONFIG = "common";
    public static final String HOST = CommonEnvironment.HTTP_HOST;

    /**
     * valueOf throws IllegalArgumentException if the name matches no constant, which would make
     * Global fail to initialise.
     */
    public static final FlavorModeEnum FLAVOR_MODE_ENUM = FlavorModeEnum.valueOf("main");
    public static final FlavorChannelEnum FLAVOR_CHANNEL_ENUM = FlavorChannelEnum.valueOf("official");

    /**
     * Enum constants are singletons, so equals here behaves like ==.
     */
    public static boolean isOfficailFlavor() {
        return FLAVOR_CHANNEL_ENUM.equals(FlavorChannelEnum.official);
    }
    public static boolean isMiTVFlavor() {
        return FLAVOR_CHANNEL_ENUM.equals(FlavorChannelEnum.mi);
    }

    public static boolean isMainFlavor() {
        return FLAVOR_MODE_ENUM.equals(FlavorModeEnum.main);
    }

    public static boolean isLenovoFlavor() {
        return FLAVOR_MODE_ENUM.equals(FlavorModeEnum.lenovo);
    }

    public static boolean isInternationalFlavor() {
        return FLAVOR_MODE_ENUM.equals(FlavorModeEnum.international);
    }
    public static boolean isVrFlavor() {
        return FLAVOR_MODE_ENUM.equals(FlavorModeEnum.vr);
    }

    /**
     * 返回渠道
     */
    public static String getFlavorChannel() {
        // Mode main gives "official", lenovo gives "lenovo", international gives "international"
        // and vr gives "vr". Any mode not matched falls back to "official".
        return isMainFlavor() ? "official" :
                isLenovoFlavor() ? "lenovo" :
                        isInternationalFlavor() ? "international" :
                                isVrFlavor() ? "vr" : "official";
    }

    /**
     * 返回子渠道
     */
    public static String getFlavorSubChannel() {
        return isMainFlavor() ? "official" :
                isLenovoFlavor() ? "lenovo" :
                        isInternationalFlavor() ? "international" :
                                isVrFlavor() ? "vr" : "official";
    }
}
