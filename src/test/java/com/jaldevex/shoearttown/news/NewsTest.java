/*
 * Covers the news tab with its paging and carousel, the news detail page, and sharing that page to
 * WeChat, all against the server store. Shares are counted from the WeChat SDK's log lines,
 * because with no WeChat installed each request is refused and logged. open starts any screen with
 * string extras, and the other tests in this package use it too.
 */
package com.jaldevex.shoearttown.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.InformationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class NewsTest extends AppTest {

    /** How often the app handed a message to the WeChat SDK (which, without WeChat, logs each refused sendReq). */
    static long wechatSends() {
        // The count covers the whole test so far, so callers pass the value read before a share
        // and compare against it.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(l -> l.msg.startsWith("sendReq")).count();
    }

    /** Taps a button of the share dialog and waits until the share thread has handed its message over, once. */
    static void share(View shareButton, int button, long sentBefore) {
        shareButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        // Waits for the first new send, then runs one more second and requires a rise of exactly
        // one, so a repeated send would be caught.
        assertTrue(Host.until(() -> wechatSends() > sentBefore));
        Host.run(1000);
        assertEquals(sentBefore + 1, wechatSends());
    }

    static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as key and value pairs. An odd count would make extras[i + 1] throw on the
        // last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup drives the activity through create, start, resume and visible, so the screen is
        // fully shown when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void newsTabShowsCarouselAndPagesOfNewsThatOpenTheItem() {
        // Nine items, numbered 4 to 12, are added to the three already in the store, making
        // twelve. That is more than the first page of at least ten holds.
        for (int i = 4; i <= 12; i++) {
            JsonObject news = new JsonObject();
            news.addProperty("title", "小镇快讯" + i);
            news.addProperty("pushTime", "2024-03-01");
            Host.server().store.add("news", news);
        }
        Activity main = Host.signIn("13800000001");
        main.findViewById(R.id.btn_container_information1).performClick();
        View tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("InformationNewFragment").getView();
        ListView list = tab.findViewById(R.id.lv_data);
        TextView footer = tab.findViewById(R.id.tv_load_more);
        // At least ten rows, not counting the footer, means the first page has arrived.
        assertTrue(Host.until(() -> tab.isShown() && list.getCount() - list.getFooterViewsCount() >= 10));
        assertTrue(Host.describe(main), Host.describe(main).contains("鞋艺小镇举办2024年鞋文化节"));
        // Each check scrolls down by one screen height to trigger the next page, until the footer
        // reports that there is nothing more.
        assertTrue(Host.until(() -> {
            list.scrollListBy(list.getHeight());
            return "没有更多了".equals(footer.getText().toString());
        }));
        assertEquals(12, list.getCount() - list.getFooterViewsCount());

        // Position 1 opens the item with id 2. The started intent is read from the application
        // shadow.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent row = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("2", row.getStringExtra("id"));

        ViewPager carousel = tab.findViewById(R.id.loopPager);
        // The carousel holds a single slide, which opens the item with id 1.
        assertEquals(1, carousel.getAdapter().getCount());
        carousel.getChildAt(0).performClick();
        assertEquals("1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aRefreshWithoutNetworkEndsAndOffersToRetry() {
        Activity main = Host.signIn("13800000001");
        main.findViewById(R.id.btn_container_information1).performClick();
        View tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("InformationNewFragment").getView();
        // The first load is allowed to settle, and then the active network is removed so that the
        // next refresh finds no connection.
        Host.run(1500);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        PtrFrameLayout frame = tab.findViewById(R.id.ptr_frame_layout);
        frame.autoRefresh();
        Host.run(1500);
        // The refresh must end rather than keep spinning, and the footer must offer a retry.
        assertFalse(frame.isRefreshing());
        assertEquals("加载失败，请点击重试！", ((TextView) tab.findViewById(R.id.tv_load_more)).getText().toString());
    }

    @Test
    public void newsItemShowsItsPageAndSharesItToWeChatOnce() {
        Host.signIn("13800000001");
        Activity item = open(InformationDetailActivity.class, "id", "2");
        TextView title = item.findViewById(R.id.tv_infotitle);
        assertTrue(Host.until(() -> title.getText().length() > 0));
        assertEquals("小镇便民服务中心延长办事时间", title.getText().toString());
        assertEquals("2024-03-28 15:00", ((TextView) item.findViewById(R.id.tv_time)).getText().toString());
        WebView page = item.findViewById(R.id.webview);
        // The body is loaded as data with a base URL, and its HTML must arrive unchanged.
        assertEquals("<p>自4月起，周六上午照常办理业务。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        View share = item.findViewById(R.id.bt_share);
        // Both dialog buttons are tried, and each must send exactly one message.
        share(share, DialogInterface.BUTTON_POSITIVE, wechatSends());
        share(share, DialogInterface.BUTTON_NEGATIVE, wechatSends());
    }

    @Test
    public void newsItemThatIsGoneToastsAndOffersNoShare() {
        Host.signIn("13800000001");
        // Id 99 is not in the store. The screen toasts and stays open, with its share button
        // hidden.
        Activity item = open(InformationDetailActivity.class, "id", "99");
        assertTrue(Host.until(() -> "该资讯不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, item.findViewById(R.id.bt_share).getVisibility());
        assertFalse(item.isFinishing());
    }
}
