// Stand-in for the AMap location SDK (com.amap.api.location): the settings the app gives a location client. The
// stand-in client gives one fix per start whatever they say, as the app asks (single fix, no cache).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public void setHttpTimeOut(long millis) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }
}
