/*
 * Exchanges points-shop goods from the list and from a good's detail screen. Each exchange is
 * checked against the balance shown, the user's points, the stock and the order written to the
 * server store. The first test spends 50 points on one good and then has another good refused for
 * lack of stock. The second test signs in a user whose points fall short and confirms that nothing
 * in the store changes.
 */
package com.jaldevex.shoearttown.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

public class ExchangeTest extends AppTest {
    private final Store store = Host.server().store;

    @Test
    public void exchangeFromTheShopTakesThePointsAndCreatesAnOrder() {
        View tab = Shop.pointsTab(Host.signIn("13800000001"));
        ListView list = tab.findViewById(R.id.lv_data);
        TextView balance = tab.findViewById(R.id.tv_codenum);
        int points = store.find("users", "id", "1").get("points").getAsInt();
        // The balance label must match the store's points before the exchange, so the later
        // 50-point drop is measured from a known starting value.
        assertTrue(Host.until(() -> String.valueOf(points).equals(balance.getText().toString())));
        assertTrue(Host.until(() -> Shop.rows(list).size() == 3));
        Shop.row(list, "环保购物袋").findViewById(R.id.bt_duihuan).performClick();
        // Shop.confirm reads the prompt and then presses confirm; the prompt names the good being
        // exchanged.
        assertEquals("您确定要兑换环保购物袋？", Shop.confirm());
        assertTrue(Host.until(() -> "兑换成功，请前去交换".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(String.valueOf(points - 50), balance.getText().toString());
        assertEquals(points - 50, store.find("users", "id", "1").get("points").getAsInt());
        assertEquals("4", Store.text(store.find("goods", "id", "1"), "numbers"));
        // The new order is found by its code GO20240003, belongs to user 1 and is stored with the
        // to-be-used status.
        JsonObject order = store.find("orders", "orderCode", "GO20240003");
        assertEquals("1", Store.text(order, "userId"));
        assertEquals("待使用", Store.text(order, "status"));

        // Clearing the toast means the next wait can only match a toast raised by the second
        // exchange.
        ShadowToast.reset();
        assertTrue(Host.until(() -> Shop.rows(list).size() == 3)); // the list reloads after an exchange
        Shop.row(list, "小镇文创书签").findViewById(R.id.bt_duihuan).performClick();
        Shop.confirm();
        // The bookmark is the good that PointsShopTest shows with zero stock, so this exchange is
        // refused with the out-of-stock toast.
        assertTrue(Host.until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void exchangeFromTheDetailWithoutEnoughPointsIsRefused() {
        ListView list = Shop.pointsTab(Host.signIn("13800000003")).findViewById(R.id.lv_data);
        int points = store.find("users", "id", "3").get("points").getAsInt();
        list.performItemClick(Shop.row(list, "环保购物袋"), 0, 0);
        Activity detail = Host.startNext();
        // A visible share button is taken as the sign that the detail has filled in before the
        // exchange click.
        Host.until(() -> detail.findViewById(R.id.bt_share).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.bt_duihuan).performClick();
        assertEquals("您确定要兑换环保购物袋？", Shop.confirm());
        assertTrue(Host.until(() -> "积分不足，无法兑换".equals(ShadowToast.getTextOfLatestToast())));
        // The refused exchange leaves user 3's points untouched. Their order count stays at the
        // single order the store already held, GO20240001, which RedemptionTest relies on.
        assertEquals(points, store.find("users", "id", "3").get("points").getAsInt());
        assertEquals(1, store.filter("orders", "userId", "3").size());
    }
}
