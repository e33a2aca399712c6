/*
 * Exercises the points tab (IntegralFragment) of MainActivity and the exchange-record screen
 * DuiHuanRecodeActivity against Host's server. Tests open the tab with Legacy.tab and wait on the
 * goods list through Legacy.rows, which collects row titles and skips footer rows. They then act
 * through category items, exchange buttons and confirmation dialogs. The paging tests seed extra
 * records so a full first page of ten loads, then remove those records or cut the network to check
 * that the footer closes. The exchange helper clicks a row's exchange button and confirms the
 * dialog that follows.
 */
package com.jaldevex.shoearttown.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.DuiHuanRecodeActivity;
import com.jaldevex.shoearttown.view.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

public class IntegralFragmentTest extends AppTest {

    @Test
    public void thePointsTabListsTheGoodsOfTheChosenCategory() {
        Activity main = Legacy.main();
        View tab = Legacy.tab(main, R.id.btn_main_integral, "IntegralFragment").getView();
        ListView goods = tab.findViewById(R.id.lv_data);
        // The first load shows three goods rows.
        assertTrue(Host.until(() -> Legacy.rows(goods, R.id.tv_title).size() == 3));
        RecyclerView kinds = tab.findViewById(R.id.recycle);
        // There are three categories. Clicking the third narrows the list to a single good.
        assertEquals(3, kinds.getAdapter().getItemCount());
        kinds.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(Host.until(() -> Legacy.rows(goods, R.id.tv_title).equals(Arrays.asList("小镇文创书签"))));
    }

    @Test
    public void aLateReplyForTheCategoryLeftIsDropped() {
        Activity main = Legacy.main();
        View tab = Legacy.tab(main, R.id.btn_main_integral, "IntegralFragment").getView();
        ListView goods = tab.findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> Legacy.rows(goods, R.id.tv_title).size() == 3));
        RecyclerView kinds = tab.findViewById(R.id.recycle);
        View gifts = kinds.findViewHolderForAdapterPosition(2).itemView;
        View daily = kinds.findViewHolderForAdapterPosition(1).itemView;
        // Both clicks happen before either reply is handled, so two requests are in flight at
        // once.
        gifts.performClick();
        daily.performClick(); // before the gifts' page has come back
        // Waiting until OkHttp's dispatcher has no running calls ensures both replies have
        // arrived. Host.run then lets their callbacks finish.
        assertTrue(Host.until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
        Host.run(300);
        // Whichever reply lands last, the list must show the goods of the category chosen last,
        // the daily one.
        assertEquals(Arrays.asList("环保购物袋", "不锈钢保温杯"), Legacy.rows(goods, R.id.tv_title));
    }

    @Test
    public void theFooterClosesWhenAPageComesBackEmptyOrFails() {
        List<JsonObject> added = new ArrayList<>();
        // Adds nine goods of type 1, so the list has more than a page of ten and the footer has a
        // second page to load. The added records are kept so the helper can remove exactly these.
        for (int i = 4; i <= 12; i++) {
            JsonObject good = new JsonObject();
            good.addProperty("type", "1");
            good.addProperty("name", "小镇好物" + i);
            good.addProperty("recordSale", "10");
            added.add(Host.server().store.add("goods", good));
        }
        Activity main = Legacy.main();
        View tab = Legacy.tab(main, R.id.btn_main_integral, "IntegralFragment").getView();
        ListView goods = tab.findViewById(R.id.lv_data);
        PullToRefreshView refresh = tab.findViewById(R.id.pull_to_refresh);
        // The first page holds ten rows.
        assertTrue(Host.until(() -> Legacy.rows(goods, R.id.tv_title).size() == 10));
        Legacy.pullOntoAPageGoneThenWithTheNetworkDown(goods, refresh, "goods", added);
    }

    @Test
    public void anExchangeTakesThePointsAndShowsInTheExchangesWhereItIsUsed() {
        // Both balance fields are set to 300, yet the tab shows 302, so 2 points are added when
        // Legacy.main logs in. The refused test sees the bare 2.
        Legacy.user().addProperty("points", 300);
        Legacy.user().addProperty("creditVaild", "300");
        Activity main = Legacy.main();
        View tab = Legacy.tab(main, R.id.btn_main_integral, "IntegralFragment").getView();
        ListView goods = tab.findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> Legacy.rows(goods, R.id.tv_title).size() == 3));
        assertEquals("302", ((TextView) tab.findViewById(R.id.tv_recode)).getText().toString());
        // The first good costs 50, so 302 becomes 252, both on screen and in the user record.
        exchange(goods, 0);
        assertTrue(Host.until(() -> "兑换成功，请前去交换".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("252", ((TextView) tab.findViewById(R.id.tv_recode)).getText().toString());
        assertEquals(252, Legacy.user().get("points").getAsInt());

        // Drained so that Legacy.next returns the exchange-records intent started by bt_recode.
        Legacy.drain();
        tab.findViewById(R.id.bt_recode).performClick();
        Activity exchanges = Robolectric.buildActivity(DuiHuanRecodeActivity.class, Legacy.next()).setup().get();
        ListView orders = exchanges.findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> Legacy.rows(orders, R.id.tv_title).equals(Arrays.asList("环保购物袋"))));
        // Using the order goes through its button and a confirm dialog. The row then shows
        // bt_yiduihuan, and the server marks the order as used.
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.bt_duihuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(Host.until(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, orders.getAdapter().getView(0, null, orders).findViewById(R.id.bt_yiduihuan).getVisibility());
        assertEquals("已使用", Host.server().store.filter("orders", "userId", "2").get(0).get("status").getAsString());
    }

    @Test
    public void anExchangeBeyondTheBalanceIsRefusedAndKeepsThePoints() {
        Activity main = Legacy.main();
        View tab = Legacy.tab(main, R.id.btn_main_integral, "IntegralFragment").getView();
        ListView goods = tab.findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> Legacy.rows(goods, R.id.tv_title).size() == 3));
        // The second good costs more than the 2 points left after login. The server refuses it,
        // the balance stays at 2 and no order is created.
        exchange(goods, 1);
        assertTrue(Host.until(() -> "积分不足，无法兑换".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2", ((TextView) tab.findViewById(R.id.tv_recode)).getText().toString());
        assertEquals(2, Legacy.user().get("points").getAsInt());
        assertTrue(Host.server().store.filter("orders", "userId", "2").isEmpty());
    }

    @Test
    public void theExchangesFooterSettlesWhenOfflineOnAnEmptyPageAndOnAFailedRequest() {
        // Adds eleven orders for user 2. That fills the first page of ten and leaves more behind
        // it, so a pull-up asks for a second page.
        for (int i = 10; i < 21; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("userId", "2");
            order.addProperty("goodsName", "环保购物袋");
            order.addProperty("credits", "50");
            order.addProperty("createTime", "2024-03-" + i + " 10:00:00");
            order.addProperty("status", "待使用");
            Host.server().store.add("orders", order);
        }
        View tab = Legacy.tab(Legacy.main(), R.id.btn_main_integral, "IntegralFragment").getView();
        Legacy.drain();
        tab.findViewById(R.id.bt_recode).performClick();
        Activity exchanges = Robolectric.buildActivity(DuiHuanRecodeActivity.class, Legacy.next()).setup().get();
        ListView orders = exchanges.findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> Legacy.rows(orders, R.id.tv_title).size() == 10));
        // Selecting the tenth row puts the list at its end, so the pull-up gesture becomes a
        // load-more.
        orders.setSelection(9);
        Host.run(100);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the screen refuses before sending. The toast appears at once,
        // without waiting, and the loading text must not remain.
        shadowOf(network).setActiveNetworkInfo(null);
        Host.pullUp(exchanges.findViewById(R.id.pull_to_refresh));
        assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.describe(exchanges).contains("加载中..."));

        shadowOf(network).setActiveNetworkInfo(online);
        // Host.networkDown returns the working client, which initClient restores below. Meanwhile
        // the request fails, and the footer must still settle.
        OkHttpClient up = Host.networkDown();
        // Reset so the toast checked next can only come from this failure, not from the offline
        // one.
        ShadowToast.reset();
        Host.pullUp(exchanges.findViewById(R.id.pull_to_refresh));
        assertTrue(Host.until(() -> !Host.describe(exchanges).contains("加载中...")));
        assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());

        OkHttpUtils.initClient(up);
        Host.server().store.list("orders").remove(Host.server().store.find("orders", "userId", "2")); // the second page is empty by the time it is asked for
        Host.pullUp(exchanges.findViewById(R.id.pull_to_refresh));
        assertTrue(Host.until(() -> !Host.describe(exchanges).contains("加载中...")));
        // After the empty page the list still has its ten rows.
        assertEquals(10, Legacy.rows(orders, R.id.tv_title).size());
    }

    /**
     * Row views are built straight from the adapter. The dialog clicked is the latest one, so it
     * must be the confirmation this click opened.
     */
    private static void exchange(ListView goods, int row) {
        goods.getAdapter().getView(row, null, goods).findViewById(R.id.bt_duihuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }
}
