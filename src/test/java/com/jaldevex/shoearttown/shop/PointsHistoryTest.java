/*
 * Checks the points history screen and the merchant redemption list, both opened from the personal
 * tab, and how each one pages through its records. The first test adds credit records so the
 * history needs a second page, then compares the shown balance and rows with the server store. The
 * second test pads both lists and makes a footer pull fail in three ways: a changed login token,
 * no active network and a broken HTTP client. Each failure must leave the footer in its idle
 * pull-to-load state.
 */
package com.jaldevex.shoearttown.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import java.util.Arrays;

public class PointsHistoryTest extends AppTest {
    private final Store store = Host.server().store;

    @Test
    public void historyShowsBalanceAndRecordsPageByPageAndTheMerchantSeesItsRedemptions() {
        // Ten extra records for user 1 push the total past the ten rows of the first page.
        for (int i = 10; i < 20; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("userId", "1");
            r.addProperty("content", "阅读资讯");
            r.addProperty("credit", "+1");
            r.addProperty("createTime", "2024-01-" + i + " 08:00:00");
            store.list("creditRecords").add(r);
        }
        Activity main = Host.signIn("13800000001");
        View my = Shop.tab(main, R.id.btn_container_person1, "MyNewFragment");
        Activity history = Shop.open(my.findViewById(R.id.rl_yonghu), R.id.lv_data);
        ListView list = history.findViewById(R.id.lv_data);
        // total is read after seeding, so it counts the seeded records together with any user 1
        // already had. The pull must bring the list up to exactly this count.
        int total = store.filter("creditRecords", "userId", "1").size();
        assertEquals(String.valueOf(store.find("users", "id", "1").get("points").getAsInt()),
            ((TextView) history.findViewById(R.id.tv_topjifen)).getText().toString());
        assertEquals(10, Shop.rows(list).size());

        list.setSelection(9);
        Host.run(100);
        Host.pullUp(history.findViewById(R.id.pull_to_refresh));
        Host.until(() -> Shop.rows(list).size() == total);
        // The last row shown must be one of the seeded reading records.
        assertEquals("阅读资讯", Shop.rows(list, R.id.tv_title).get(total - 1));

        Activity shop = Shop.open(my.findViewById(R.id.rl_shangjia), R.id.lv_data);
        ListView sales = shop.findViewById(R.id.lv_data);
        // The merchant screen lists the single redeemed good together with the redeeming user's
        // name.
        assertEquals(Arrays.asList("不锈钢保温杯"), Shop.rows(sales, R.id.tv_title));
        assertEquals("兑换人：张三", Shop.rows(sales, R.id.tv_name).get(0));
    }

    @Test
    public void aFooterPullThatFailsClosesTheFooter() {
        for (int i = 0; i < 10; i++) {
            // Ten copies of the first credit record and of a used order give each screen a full
            // first page, so a pull asks for page 2.
            store.list("creditRecords").add(store.list("creditRecords").get(0).deepCopy());
            store.list("orders").add(store.find("orders", "status", "已使用").deepCopy());
        }
        View my = Shop.tab(Host.signIn("13800000001"), R.id.btn_container_person1, "MyNewFragment");
        Activity shop = Shop.open(my.findViewById(R.id.rl_shangjia), R.id.lv_data);
        Activity history = Shop.open(my.findViewById(R.id.rl_yonghu), R.id.lv_data);

        // Changing the stored login token means the history's next request carries a token the
        // server no longer holds. The footer must still reset, and the list must stay at 10 rows.
        store.find("users", "id", "1").addProperty("loginToken", "signed in elsewhere");
        ((ListView) history.findViewById(R.id.lv_data)).setSelection(9);
        Host.run(100);
        Host.pullUp(history.findViewById(R.id.pull_to_refresh));
        assertTrue(Host.until(() -> "上拉加载更多".equals(Shop.footer(history))));
        assertEquals(10, Shop.rows((ListView) history.findViewById(R.id.lv_data)).size());

        ConnectivityManager network = (ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the footer is already idle when checked straight after the pull,
        // with no wait, and the network-failure toast is shown.
        shadowOf(network).setActiveNetworkInfo(null);
        ((ListView) shop.findViewById(R.id.lv_data)).setSelection(9);
        Host.run(100);
        Host.pullUp(shop.findViewById(R.id.pull_to_refresh));
        assertEquals("上拉加载更多", Shop.footer(shop));
        assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());

        // The network comes back, but networkDown breaks the HTTP client, so both screens now fail
        // on the request itself. The toast is reset for each screen so the check sees only that
        // screen's own toast.
        shadowOf(network).setActiveNetworkInfo(online);
        Host.networkDown();
        for (Activity page : new Activity[] {history, shop}) {
            ShadowToast.reset();
            Host.pullUp(page.findViewById(R.id.pull_to_refresh));
            assertTrue(Host.until(() -> "上拉加载更多".equals(Shop.footer(page))));
            assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());
        }
    }
}
