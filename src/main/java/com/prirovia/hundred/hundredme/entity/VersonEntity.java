/*
 * Holds a version string and a download URL with getters only; nothing in this class sets either
 * field.
 */
package com.prirovia.hundred.hundredme.entity;

/**
 * 版本信息：最新版本号与安装包下载地址
 */
public class VersonEntity {

    private String version;

    private String downloadurl;

    public String getVersion() {
        return version;
    }

    public String getDownloadurl() {
        return downloadurl;
    }
}
