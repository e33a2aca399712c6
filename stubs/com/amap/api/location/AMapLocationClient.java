// Stand-in for the AMap location SDK (com.amap.api.location): AMap's own positioning needs its servers, so a start
// hands the listener the last position Android's LocationManager reports (GPS first, then network), with the street
// from Android's Geocoder, on the main thread; without permission or position it reports AMap's error codes.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static Geocoder geocoder;
    private static Context owner;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (last == null && lm != null && lm.isProviderEnabled(provider)) {
                    last = lm.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        if (last == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "未获取到位置");
        }
        AMapLocation location = new AMapLocation(last);
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(last.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_CELL);
        try {
            List<Address> found = Geocoder.isPresent() ? geocoder(context)
                    .getFromLocation(last.getLatitude(), last.getLongitude(), 1) : null;
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                location.setStreet(address.getThoroughfare() == null ? "" : address.getThoroughfare());
                location.setAddress(address.getAddressLine(0) == null ? "" : address.getAddressLine(0));
            }
        } catch (Exception e) {
            // no address: AMap leaves street and address empty
        }
        return location;
    }

    /** The device's reverse geocoder the street comes from, one per application (tests give it addresses). */
    public static synchronized Geocoder geocoder(Context context) {
        if (geocoder == null || owner != context.getApplicationContext()) {
            owner = context.getApplicationContext();
            geocoder = new Geocoder(owner, Locale.CHINA);
        }
        return geocoder;
    }

    private AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }
}
