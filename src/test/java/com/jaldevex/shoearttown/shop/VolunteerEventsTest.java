/*
 * Covers the volunteer events list opened from the main screen: a volunteer signing up for an
 * event, switching between status tabs while replies are still pending, and a non-volunteer being
 * asked to apply. Sign-ups and the user's volunteer flag are read back from the shared server
 * store, and the application singleton's flag must match the stored one.
 */
package com.jaldevex.shoearttown.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import java.util.Arrays;

public class VolunteerEventsTest extends AppTest {
    private final Store store = Host.server().store;

    @Test
    public void aVolunteerSignsUpAndTheListThenShowsIt() {
        Activity events = Shop.open(Host.signIn("13800000001").findViewById(R.id.rl_volunteer), R.id.lv_data);
        ListView list = events.findViewById(R.id.lv_data);
        assertEquals(Arrays.asList("鞋都社区环境清洁志愿活动"), Shop.rows(list, R.id.tv_title));
        // tv_right is the row's sign-up button; Shop.confirm returns the prompt text and accepts
        // it.
        Shop.rows(list).get(0).findViewById(R.id.tv_right).performClick();
        assertEquals("您确定要报名吗？", Shop.confirm());
        Host.until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store.filter("signUps", "activityId", "1").size());

        // A tab's list asks for its next page once the first is in.
        TextView footer = events.findViewById(R.id.tv_load_more);
        // Waiting for the no-more footer lets the first tab's second-page request finish before
        // the switch, so that reply cannot land in the next tab.
        assertTrue(Host.until(() -> "没有更多了".contentEquals(footer.getText())));
        // The third tab lists the past event, marked as checked in.
        events.findViewById(R.id.rl_three).performClick();
        assertTrue(Host.until(() -> Shop.rows(list, R.id.tv_title).equals(Arrays.asList("社区清洁日"))));
        assertEquals(View.VISIBLE, Shop.rows(list).get(0).findViewById(R.id.bt_yiqiandao).getVisibility());
        assertTrue(Host.until(() -> "没有更多了".contentEquals(footer.getText())));
        events.findViewById(R.id.rl_one).performClick();
        assertTrue(Host.until(() -> Shop.rows(list, R.id.tv_title).equals(Arrays.asList("鞋都社区环境清洁志愿活动"))));
        View row = Shop.rows(list).get(0);
        // Back on the first tab, the event now shows as signed up, and its sign-up button is gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.bt_yibaoming).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_right).getVisibility());

        // A tab chosen before the previous tab's reply is in shows its own rows alone.
        assertTrue(Host.until(() -> "没有更多了".contentEquals(footer.getText())));
        // There is no wait between the two clicks, so the third tab's reply can arrive after the
        // first tab is chosen. The 500 ms run gives it time to arrive, and only the first tab's
        // single row may remain.
        events.findViewById(R.id.rl_three).performClick();
        events.findViewById(R.id.rl_one).performClick();
        assertTrue(Host.until(() -> !Shop.rows(list).isEmpty()));
        Host.run(500);
        assertEquals(Arrays.asList("鞋都社区环境清洁志愿活动"), Shop.rows(list, R.id.tv_title));
    }

    @Test
    public void aNonVolunteerIsAskedToApplyAndThenToldItIsPending() {
        Activity events = Shop.open(Host.signIn("13800000003").findViewById(R.id.rl_volunteer), R.id.lv_data);
        ListView list = events.findViewById(R.id.lv_data);
        Shop.rows(list).get(0).findViewById(R.id.tv_right).performClick();
        // For a non-volunteer, the sign-up tap offers to apply instead. Confirming stores
        // volunteer 0, the pending state, in both the store and the application singleton.
        assertEquals("是否申请为志愿者", Shop.confirm());
        assertTrue(Host.until(() -> "申请提交成功，审核中...".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", Store.text(store.find("users", "id", "3"), "volunteer"));
        assertEquals("0", SATownApplication.getInstance().getIsVolunteer());

        // A second tap shows the pending toast straight away without a confirm step, and no
        // sign-up is recorded for user 3.
        Shop.rows(list).get(0).findViewById(R.id.tv_right).performClick();
        assertEquals("您的志愿者申请正在审核中...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.filter("signUps", "userId", "3").size());
    }
}
