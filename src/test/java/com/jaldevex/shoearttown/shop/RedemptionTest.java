/*
 * Tests the exchange-record screen reached from the points tab and the QR code dialog of an unused
 * order. The dialog's bitmap is decoded with ZXing to check its payload. The test then flips the
 * order's status in the server store: the dialog must close with a success toast, and the row must
 * show as used. The second test checks that a dialog dismissed with back can be reopened and that
 * polling stops once the screen is destroyed. The third test checks that the screen's
 * pull-to-refresh stops when offline.
 */
package com.jaldevex.shoearttown.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.DuiHuanRecodeNewActivity;
import com.jaldevex.shoearttown.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RedemptionTest extends AppTest {
    @Test
    public void anUnusedOrderShowsItsCodeUntilTheMerchantRedeemsIt() throws Exception {
        View tab = Shop.pointsTab(Host.signIn("13800000003"));
        Activity records = Shop.open(tab.findViewById(R.id.bt_duihuan), R.id.lv_data);
        ListView list = records.findViewById(R.id.lv_data);
        // Rows are matched on tv_codetitle, and bt_nouse opens the code of an order not yet used.
        Shop.row(list, R.id.tv_codetitle, "环保购物袋").findViewById(R.id.bt_nouse).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        // The drawable must be a BitmapDrawable; its pixels are copied out as ARGB ints for
        // ZXing's RGBLuminanceSource.
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells the reader that the image holds only the code, so it decodes without
        // searching for the symbol.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
            new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), // a clean code on a screen, as shown
            Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The payload is Constant.ZXINGBASE followed by the order-code parameter for GO20240001.
        assertEquals(Constant.ZXINGBASE + "goodsOrderQrcode=GO20240001", text);
        // Half a second later, with the order still unused, the dialog must remain open; only a
        // status change should close it.
        Host.run(500);
        assertTrue(code.isShowing());

        // Marking the order used in the store is the change the screen must pick up by polling.
        Host.server().store.find("orders", "orderCode", "GO20240001").addProperty("status", "已使用");
        assertTrue(Host.until(() -> !code.isShowing()));
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, Shop.row(list, R.id.tv_codetitle, "环保购物袋").findViewById(R.id.tv_use).getVisibility());
    }

    @Test
    public void theCodeClosedByBackShowsAgainOnATapAndPollingEndsWithTheScreen() throws Exception {
        View tab = Shop.pointsTab(Host.signIn("13800000003"));
        tab.findViewById(R.id.bt_duihuan).performClick();
        ActivityController<DuiHuanRecodeNewActivity> screen = Robolectric.buildActivity(DuiHuanRecodeNewActivity.class,
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ListView list = screen.get().findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> !Shop.rows(list).isEmpty()));
        Shop.row(list, R.id.tv_codetitle, "环保购物袋").findViewById(R.id.bt_nouse).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        // Back dismisses only the dialog, and the next tap on the same row must show the code
        // again.
        code.onBackPressed();
        assertTrue(Host.until(() -> !code.isShowing()));
        Shop.row(list, R.id.tv_codetitle, "环保购物袋").findViewById(R.id.bt_nouse).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.run(500);

        // The screen is destroyed before the status changes. No success toast may appear after the
        // wait, so polling must not outlive the screen.
        screen.pause().stop().destroy();
        Host.server().store.find("orders", "orderCode", "GO20240001").addProperty("status", "已使用");
        Thread.sleep(5500); // past the next poll, 5 s after the tap
        Host.run(500);
        assertNotEquals("使用成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheRecordsScreenEndsItsRefreshWithTheNetworkToast() {
        View tab = Shop.pointsTab(Host.signIn("13800000003"));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is removed before the screen opens, so its first load takes the
        // offline path.
        shadowOf(network).setActiveNetworkInfo(null);
        tab.findViewById(R.id.bt_duihuan).performClick();
        PtrFrameLayout refresh = Host.startNext().findViewById(R.id.ptr_frame_layout);
        assertTrue(Host.until(() -> "网络连接失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        // Besides the toast, the refresh indicator must also stop.
        assertTrue(Host.until(() -> !refresh.isRefreshing()));
    }
}
