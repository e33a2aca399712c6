/*
 * Robolectric tests of scanning through Home.scan, from the home tab and the code tab, with the
 * camera permission granted before each test. Each test checks how a scanned code is handled by
 * its form. A bare personal code opens the person's screen or a refusal toast. ZXINGBASE codes
 * with activityQrcode check in to an activity, and those with goodsOrderQrcode redeem an order
 * after a confirm dialog. The uuid and workType codes open the bundled web pages with the login
 * token and role in the URL.
 */
package com.jaldevex.shoearttown.home;

import static com.jaldevex.shoearttown.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.IdCardActivity;
import com.jaldevex.shoearttown.activity.WebviewScanActivity;
import com.jaldevex.shoearttown.fragmentnew.HomeNewFragment;
import com.jaldevex.shoearttown.fragmentnew.OxyFragment;
import com.jaldevex.shoearttown.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6 of issue 9: the codes scanned from the home and code tabs. */
public class ScanTest extends AppTest {
    /**
     * Scanning needs the camera permission, so every test starts with it granted.
     */
    @Before
    public void cameraGranted() {
        Home.grant(Manifest.permission.CAMERA);
    }

    private static View homeTab(Activity main) {
        return Home.fragment(main, HomeNewFragment.class).getView();
    }

    private static View codeTab(Activity main) {
        return Home.tab(main, R.id.btn_main_record1, OxyFragment.class);
    }

    /** The content text of the dialog on top (the login points may bring theirs at any time), or null. */
    private static String dialogText() {
        // Each step guards against null, as no dialog may be up yet or the top one may have no
        // content text.
        Dialog top = ShadowDialog.getLatestDialog();
        TextView content = top == null ? null : top.findViewById(R.id.content_text);
        return content == null ? null : content.getText().toString();
    }

    private static void confirm() {
        // Taps confirm on the top dialog, then lets the request it sends run for 100 ms.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Host.run(100);
    }

    @Test
    public void personalCodeOpensThePersonAndAnUnknownOneIsRefused() {
        Activity main = Host.signIn("13800000003");
        Home.scan(main, homeTab(main), "RY0001A7");
        Activity[] person = new Activity[1];
        // The one-element array lets the lambda keep the screen it started; the wait repeats until
        // Host.startNext returns one.
        assertTrue(Host.until(() -> (person[0] = Host.startNext()) != null));
        assertEquals(IdCardActivity.class, person[0].getClass());
        assertEquals("RY0001A7", text(person[0].getWindow().getDecorView(), R.id.tv_idcard));
        // A personal code the server does not know gives a refusal toast instead of a screen.
        Home.scan(main, homeTab(main), "RY9999ZZ");
        assertTrue(Host.until(() -> ShadowToast.showedToast("无效的人员码")));
    }

    @Test
    public void activityCodeChecksInOnce() {
        Activity main = Host.signIn("13800000001");
        Home.scan(main, homeTab(main), Constant.ZXINGBASE + "activityQrcode=ACT20240001");
        assertTrue(Host.until(() -> ShadowToast.showedToast("签到成功")));
        JsonObject signUp = null;
        // Keeps the last sign-up of user 1 among those for activity 1, then checks the scan marked
        // it signed in.
        for (JsonObject s : Host.server().store.filter("signUps", "activityId", "1")) {
            signUp = "1".equals(s.get("userId").getAsString()) ? s : signUp;
        }
        assertTrue(signUp.get("signIn").getAsBoolean());
        // A second scan of the same code only reports that the user is already signed in.
        Home.scan(main, homeTab(main), Constant.ZXINGBASE + "activityQrcode=ACT20240001");
        assertTrue(Host.until(() -> ShadowToast.showedToast("您已签到")));
    }

    @Test
    public void goodsOrderIsShownAndRedeemedOnConfirmOnce() {
        Activity main = Host.signIn("13800000001");
        View tab = codeTab(main);
        Home.scan(main, tab, Constant.ZXINGBASE + "goodsOrderQrcode=GO20240001");
        assertTrue(Host.until(() -> "您确定要使用【环保购物袋】优惠券？".equals(dialogText())));
        // Kept so the dialog of the second scan can be told apart from this one.
        Dialog used = ShadowDialog.getLatestDialog();
        confirm();
        assertTrue(Host.until(() -> ShadowToast.showedToast("核销成功")));
        // Confirming sets the stored order's status to used. Scanning it again and confirming
        // gives the already-used toast.
        assertEquals("已使用", Host.server().store.find("orders", "orderCode", "GO20240001").get("status").getAsString());
        Home.scan(main, tab, Constant.ZXINGBASE + "goodsOrderQrcode=GO20240001");
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != used && dialogText() != null));
        confirm();
        assertTrue(Host.until(() -> ShadowToast.showedToast("该订单已使用")));
    }

    @Test
    public void placeAndWorkCodesOpenTheBundledScanPages() {
        Activity main = Host.signIn("13800000001");
        View tab = codeTab(main);
        // Read after sign-in. The URLs below carry an empty role, since no role was picked.
        String token = SATownApplication.getInstance().getloginToken();
        Home.scan(main, tab, Constant.ZXINGBASE + "uuid=QY0003");
        Activity place = Host.startNext();
        assertEquals(WebviewScanActivity.class, place.getClass());
        assertEquals("file:android_asset/scan/index.html#/scan-address?content=QY0003&loginToken=" + token + "&role=",
                shadowOf((WebView) place.findViewById(R.id.webview)).getLastLoadedUrl());
        // A workType code opens the deal-type page, with the type number as its content.
        Home.scan(main, tab, Constant.ZXINGBASE + "workType=3");
        Activity work = Host.startNext();
        assertEquals("file:android_asset/scan/index.html#/scan-deal-type?content=3&loginToken=" + token + "&role=",
                shadowOf((WebView) work.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
