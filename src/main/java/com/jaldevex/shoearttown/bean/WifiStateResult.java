/*
 * Wraps one wifiStatus string with a getter and setter; it is null until set.
 */
package com.jaldevex.shoearttown.bean;

public class WifiStateResult {
    private String wifiStatus;

    public String getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(String wifiStatus) {
        this.wifiStatus = wifiStatus;
    }
}
