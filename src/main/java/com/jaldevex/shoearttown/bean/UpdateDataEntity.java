/*
 * Pairs a versionType string with an apkUrl string, using plain accessors that store values
 * unchanged and start as null.
 */
package com.jaldevex.shoearttown.bean;

public class UpdateDataEntity {
    private String versionType;
    private String apkUrl;

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
