package com.jaldevex.shoearttown.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.Locale;

/** What the user and the device do in the home and code tab tests. */
final class Home {
    private Home() {
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Location granted, and the device's GPS reports this position on this street. */
    static void placeAt(double lon, double lat, String street) {
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        fix.setTime(System.currentTimeMillis());
        locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setThoroughfare(street);
        address.setAddressLine(0, "浙江省温州市鹿城区" + street);
        shadowOf(AMapLocationClient.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Collections.singletonList(address));
    }

    static ShadowLocationManager locations() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /** Taps a tab of the main screen and returns the view of its fragment. */
    static View tab(Activity main, int tabId, Class<? extends Fragment> type) {
        main.findViewById(tabId).performClick();
        Host.run(300);
        return fragment(main, type).getView();
    }

    static <T extends Fragment> T fragment(Activity main, Class<T> type) {
        return type.cast(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Taps the scan tile of the tab; the scan kit's screen opens for a result and hands back the code, which Android
     * delivers to the main screen.
     */
    static void scan(Activity main, View tab, String code) {
        tab.findViewById(R.id.rl_san).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity(); // the scanner itself, so that the next screen is the one it leads to
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class, request.intent).setup().get();
        scanner.returnResult(code);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Host.run(100);
    }

    /** Picks the row of the drop-down list on top. */
    static void pick(int row) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_spinner);
        list.performItemClick(null, row, row);
        Host.run(100);
    }


    static Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Reads the QR code an image view shows, as a phone's scanner would; null when there is none. */
    static String qr(ImageView view) {
        try {
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // a clean code on a screen: without this hint zxing misreads about one such code in two hundred
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
