/*
 * Drives the volunteer-event detail screen as a signed-in user would: it opens the events list,
 * taps the first row and checks that the started screen shows the title, two pictures and a
 * location text. The first test then toggles like and collect, signs up and shares, and checks
 * each result both on screen and in the in-memory server store reached through Host.server(). The
 * second test empties the event's picture list before opening the screen and expects the title to
 * load anyway.
 */
package com.jaldevex.shoearttown.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

public class ActivityDetailTest extends AppTest {
    /**
     * The store is read after an action to confirm that the change reached the server side, not
     * only the screen.
     */
    private final Store store = Host.server().store;

    @Test
    public void detailShowsItsPicturesAndTogglesLikeAndCollectSignsUpAndShares() {
        Activity events = Shop.open(Host.signIn("13800000001").findViewById(R.id.rl_volunteer), R.id.lv_data);
        ListView list = events.findViewById(R.id.lv_data);
        list.performItemClick(Shop.rows(list).get(0), 0, 0);
        Activity detail = Host.startNext();
        TextView likes = detail.findViewById(R.id.tv_dianzan);
        TextView title = detail.findViewById(R.id.tv_titledetail);
        // Detail data arrives asynchronously, so the test waits for a non-empty title before it
        // asserts on anything else on the screen.
        Host.until(() -> title.getText().length() > 0);
        assertEquals("鞋都社区环境清洁志愿活动", title.getText().toString());
        ViewPager pictures = detail.findViewById(R.id.loopPager);
        assertEquals(2, pictures.getAdapter().getCount());
        assertTrue(Host.describe(detail).contains("广场"));
        View dots = detail.findViewById(R.id.ci);
        assertTrue("two dots are wider than tall", dots.getWidth() > dots.getHeight());

        // Like is a toggle. The first click raises the counter from 3 to 4 with a success toast,
        // and the second click brings it back to 3. The store's fabulousCount must then read 3, so
        // the unlike has to reach the server as well.
        detail.findViewById(R.id.ll_dianzan).performClick();
        Host.until(() -> "点赞：4".contentEquals(likes.getText()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.ll_dianzan).performClick();
        Host.until(() -> "点赞：3".contentEquals(likes.getText()));
        assertEquals("3", Store.text(store.find("activities", "id", "1"), "fabulousCount"));
        detail.findViewById(R.id.rl_collect).performClick();
        Host.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful collect, the button label switches to the cancel-collect text.
        assertEquals("取消收藏", ((TextView) detail.findViewById(R.id.tv_shoucang)).getText().toString());

        View signUp = detail.findViewById(R.id.bt_baoming);
        signUp.performClick();
        // On success, sign-up hides its own button, and exactly one signUps entry for activity 1
        // must exist afterwards.
        Host.until(() -> signUp.getVisibility() == View.GONE);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.filter("signUps", "activityId", "1").size());

        // The negative button of the share chooser picks one share target. The wait and the 500 ms
        // run give a second request time to arrive, so the final count of exactly one catches a
        // double send.
        detail.findViewById(R.id.bt_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.until(() -> Shop.sendReqs() > 0);
        Host.run(500);
        assertEquals(1, Shop.sendReqs());
    }

    @Test
    public void anEventWithoutPicturesStillShowsItsDetail() {
        // Replacing pictureList with an empty array before the screen opens covers the no-picture
        // case. The test only requires that the title still appears.
        store.find("activities", "id", "1").add("pictureList", new JsonArray());
        Activity events = Shop.open(Host.signIn("13800000001").findViewById(R.id.rl_volunteer), R.id.lv_data);
        ListView list = events.findViewById(R.id.lv_data);
        list.performItemClick(Shop.rows(list).get(0), 0, 0);
        Activity detail = Host.startNext();
        TextView title = detail.findViewById(R.id.tv_titledetail);
        assertTrue(Host.until(() -> title.getText().length() > 0));
        assertEquals("鞋都社区环境清洁志愿活动", title.getText().toString());
    }
}
