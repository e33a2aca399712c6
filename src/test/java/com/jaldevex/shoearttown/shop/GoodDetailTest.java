/*
 * Opens a good's detail from the points tab and checks its title and the HTML handed to its
 * WebView. It then shares the good through the positive button of the chooser dialog and counts,
 * with Shop.sendReqs, the requests that the WeChat SDK logged.
 */
package com.jaldevex.shoearttown.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GoodDetailTest extends AppTest {
    @Test
    public void detailShowsTheGoodAndShareSendsItToWeChatOnce() {
        ListView list = Shop.pointsTab(Host.signIn("13800000001")).findViewById(R.id.lv_data);
        // Position 1 is this good's index in the default list order, which is bag, cup, bookmark.
        list.performItemClick(Shop.row(list, "不锈钢保温杯"), 1, 0);
        Activity detail = Host.startNext();
        View share = detail.findViewById(R.id.bt_share);
        Host.until(() -> share.getVisibility() == View.VISIBLE);
        assertEquals("不锈钢保温杯", ((TextView) detail.findViewById(R.id.tv_infotitle)).getText().toString());
        // The description is read from the data last passed to loadDataWithBaseURL, as
        // Robolectric's WebView shadow records it.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("容量500毫升"));

        share.performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the Moments option, so the positive button clicked next is the
        // other share target.
        assertEquals("朋友圈", choose.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(() -> Shop.sendReqs() > 0);
        // Letting time pass before the final count means a second, late request would raise the
        // count to 2 and fail the test.
        Host.run(500);
        assertEquals(1, Shop.sendReqs());
    }
}
