/*
 * Covers the government information hub reached from a home tile: its tag filters, its carousel,
 * and its zone links. It also covers the zone screen's sub-type drop-down, how both screens behave
 * with no types or no network, and the reading credit an item grants once per user. rows counts
 * list entries without the load-more footer, points reads user 1's balance from the server store
 * after letting pending work run, and nextStarted pops the latest started intent. The footer text
 * is awaited to make sure paging has finished before the next step.
 */
package com.jaldevex.shoearttown.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.ApplyPolicyPulicActivity;
import com.jaldevex.shoearttown.activity.PolicPublicActivity;
import com.jaldevex.shoearttown.activity.PolicPublicNewActivity;
import com.jaldevex.shoearttown.activity.PolicPublicNewTwoActivity;
import com.jaldevex.shoearttown.view.MyWebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PolicyTest extends AppTest {

    static int rows(ListView list) {
        // Footers count as adapter entries, so they are subtracted.
        return list.getCount() - list.getFooterViewsCount();
    }

    static int points() {
        // Half a second runs first so that a credit the app is still sending reaches the store
        // before the balance is read.
        Host.run(500);
        return Host.server().store.find("users", "id", "1").get("points").getAsInt();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void hubFromTheHomeTileListsByTagAndOpensCarouselItemAndZones() {
        Activity main = Host.signIn("13800000001");
        main.findViewById(R.id.rl_zhengwu).performClick();
        Activity hub = Host.startNext();
        assertEquals(PolicPublicNewTwoActivity.class, hub.getClass());
        ListView list = hub.findViewById(R.id.lv_data);
        // The hub's first tag lists two items.
        assertTrue(Host.until(() -> rows(list) == 2));
        String shown = Host.describe(hub);
        assertTrue(shown, shown.contains("政策解读") && shown.contains("政策问答") && shown.contains("鞋艺小镇人才新政解读"));

        RecyclerView tags = hub.findViewById(R.id.recycle);
        // Picking tag position 1 narrows the list to one item.
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Host.until(() -> rows(list) == 1));
        assertTrue(Host.describe(hub).contains("关于小镇东区停水的通知"));
        // the tag's list asks for its next page once the first is in; a tag chosen before that reply would get it too
        TextView footer = hub.findViewById(R.id.tv_load_more);
        assertTrue(Host.until(() -> "没有更多了".contentEquals(footer.getText())));
        // Tag position 2 has no items, so the empty view replaces the refresh frame.
        tags.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(Host.until(() -> hub.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, hub.findViewById(R.id.ptr_frame_layout).getVisibility());

        ViewPager carousel = hub.findViewById(R.id.loopPager);
        // One carousel slide, which opens item 1 with the type extra add.
        assertTrue(Host.until(() -> carousel.getChildCount() == 1));
        carousel.getChildAt(0).performClick();
        Intent item = nextStarted();
        assertEquals(PolicPublicActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("1", item.getStringExtra("id"));
        assertEquals("add", item.getStringExtra("type"));

        // The three arrays are parallel by index: each zone tile, the id it passes on, and the
        // name it passes on.
        int[] zones = {R.id.rl_qiye, R.id.rl_newpp, R.id.rl_localpp};
        String[] ids = {"2", "1", "48"};
        String[] names = {"企业专区", "新居民专区", "本地居民专区"};
        for (int i = 0; i < zones.length; i++) {
            hub.findViewById(zones[i]).performClick();
            Intent zone = nextStarted();
            assertEquals(PolicPublicNewActivity.class.getName(), zone.getComponent().getClassName());
            assertEquals(ids[i], zone.getStringExtra("id"));
            assertEquals(names[i], zone.getStringExtra("name"));
        }
    }

    @Test
    public void zoneListFollowsTheSubTypePickedInItsDropDown() {
        Host.signIn("13800000001");
        Activity zone = NewsTest.open(PolicPublicNewActivity.class, "id", "2", "name", "企业专区");
        ListView list = zone.findViewById(R.id.lv_data);
        TextView footer = zone.findViewById(R.id.tv_load_more);
        // The zone with id 2 starts on all of its sub-types, two items on a single page, and shows
        // its name as the title.
        assertTrue(Host.until(() -> rows(list) == 2 && "没有更多了".equals(footer.getText().toString())));
        assertEquals("企业专区", ((TextView) zone.findViewById(R.id.tv_title)).getText().toString());

        zone.findViewById(R.id.ll_place).performClick();
        PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = dropDown.getContentView().findViewById(R.id.lv_spinner);
        // Three entries: the all option first, then the zone's two sub-types.
        assertEquals(3, types.getCount());
        assertEquals("全部", ((TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.tv_name)).getText().toString());
        // Picking position 2 puts its name in the selector and reloads the list to one item.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        assertEquals("人才补贴", ((TextView) zone.findViewById(R.id.tv_place)).getText().toString());
        assertTrue(Host.until(() -> rows(list) == 1));
        assertTrue(Host.describe(zone).contains("企业引进人才补贴申报"));
    }

    @Test
    public void zoneAndHubWithoutTypesOrOfflineCloseTheirRefreshAndLoadMore() {
        Host.signIn("13800000001");
        // Every type whose pid is 2 or 42 is removed before either screen opens, so both must stop
        // refreshing even though they load no types.
        Host.server().store.list("zwTypes").removeIf(t -> "2".equals(t.get("pid").getAsString()) || "42".equals(t.get("pid").getAsString()));
        Activity[] screens = {NewsTest.open(PolicPublicNewActivity.class, "id", "2", "name", "企业专区"), NewsTest.open(PolicPublicNewTwoActivity.class)};
        Host.run(200);
        for (Activity screen : screens) {
            PtrFrameLayout frame = screen.findViewById(R.id.ptr_frame_layout);
            assertTrue(screen.getClass().getSimpleName() + ": no types", Host.until(() -> !frame.isRefreshing()));
        }
        Host.run(1000);
        // The network is removed only after both screens have settled, so that only the pulls
        // below run offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Activity screen : screens) {
            PtrFrameLayout frame = screen.findViewById(R.id.ptr_frame_layout);
            frame.autoRefresh(); // a pull
            // The pull must start refreshing and then stop on its own while offline.
            assertTrue(frame.isRefreshing());
            assertTrue(screen.getClass().getSimpleName() + ": pulled offline", Host.until(() -> !frame.isRefreshing()));
            TextView footer = screen.findViewById(R.id.tv_load_more);
            footer.performClick(); // its retry
            // Tapping retry while still offline keeps the failure text.
            assertEquals("加载失败，请点击重试！", footer.getText().toString());
        }
    }

    @Test
    public void itemReadToItsEndEarnsCreditAndSharesAndOpensTheApplication() {
        Host.signIn("13800000001");
        // The balance is read before reading the item, so the credit can be checked as a
        // difference.
        int points = points();
        Activity item = NewsTest.open(PolicPublicActivity.class, "id", "1", "type", "add");
        MyWebView page = item.findViewById(R.id.webview);
        View share = item.findViewById(R.id.bt_share);
        assertTrue(Host.until(() -> share.getVisibility() == View.VISIBLE));
        assertEquals("<p>符合条件的新居民可在线提交积分入学申请。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        // The page finishing is simulated by calling the client's onPageFinished directly. That
        // call is what triggers the reading credit for this item.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertTrue(Host.until(() -> "阅读政务公开信息完成, 赠送5积分".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly 5 points were added for this item.
        assertEquals(points + 5, points());

        // Sharing the item sends exactly one WeChat message.
        NewsTest.share(share, DialogInterface.BUTTON_POSITIVE, NewsTest.wechatSends());
        // The submit button opens the application screen for the same item id.
        item.findViewById(R.id.bt_submit).performClick();
        Intent apply = nextStarted();
        assertEquals(ApplyPolicyPulicActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("1", apply.getStringExtra("id"));
    }

    @Test
    public void creditIsGivenOncePerUserAndItem() {
        Host.signIn("13800000001");
        int points = points();
        Activity first = NewsTest.open(PolicPublicActivity.class, "id", "2");
        // Item 2, opened without a type extra, has no submit button.
        assertEquals(View.GONE, first.findViewById(R.id.bt_submit).getVisibility());
        assertTrue(Host.until(() -> first.findViewById(R.id.bt_share).getVisibility() == View.VISIBLE));
        // For this item, scrolling the page is what triggers the credit.
        first.findViewById(R.id.webview).scrollTo(0, 10);
        assertTrue(Host.until(() -> "阅读政务公开信息完成, 赠送3积分".equals(ShadowToast.getTextOfLatestToast())));
        // The toast count after the first credit is the baseline the repeat visit must not raise.
        int toasts = ShadowToast.shownToastCount();

        Activity again = NewsTest.open(PolicPublicActivity.class, "id", "2");
        assertTrue(Host.until(() -> again.findViewById(R.id.bt_share).getVisibility() == View.VISIBLE));
        again.findViewById(R.id.webview).scrollTo(0, 10);
        // The second reading is refused, and the refusal appears only in the zcy log, with no new
        // toast.
        assertTrue(Host.until(() -> ShadowLog.getLogsForTag("zcy").stream().anyMatch(l -> l.msg.contains("已领取过该信息的阅读积分"))));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The balance rose by 3 only once, across both readings.
        assertEquals(points + 3, points());
    }
}
