/*
 * Holds three string constants that name the update install modes: forced, silent and normal.
 */
package com.jaldevex.shoearttown.update;

public class Constants {

    /**
     * 强制安装模式
     */
    public static final String UPDATE_MODE_FORCE = "force";

    /**
     * 静默安裝模式
     */
    public static final String UPDATE_MODE_SILENT = "silent";

    /**
     * 普通安裝模式
     */
    public static final String UPDATE_MODE_NORMAL= "normal";
}
