/*
 * Covers the news tab (InformationFragment) and the event page (ActivityFragment) inside
 * MainActivity: paging, refresh, offline failure, opening a news item and event sign-up. moreNews
 * and moreEvents each add nine records so a list reaches a second page. The events helper finds
 * the ActivityFragment by type among the support fragments, not by tag. The news list loads more
 * when it is scrolled near its end and refreshes through a PtrFrameLayout header. The event list
 * loads more through Host.pullUp on its PullToRefreshView.
 */
package com.jaldevex.shoearttown.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.InformationDetailActivity;
import com.jaldevex.shoearttown.fragment.ActivityFragment;
import com.jaldevex.shoearttown.view.PullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ListsTest extends AppTest {

    @Test
    public void theNewsTabListsNewsPageByPageAndARowOpensTheItem() {
        moreNews();
        Activity main = Legacy.main();
        View tab = Legacy.tab(main, R.id.btn_main_information, "InformationFragment").getView();
        ListView list = tab.findViewById(R.id.lv_data);
        TextView footer = tab.findViewById(R.id.tv_load_more);
        // The count leaves out footer views, so at least ten means the first page has arrived.
        assertTrue(Host.until(() -> list.getCount() - list.getFooterViewsCount() >= 10));
        // The scroll is repeated inside the condition because each load adds rows. Polling stops
        // when the footer reports nothing more, which is after twelve titles.
        assertTrue(Host.until(() -> {
            list.setSelectionFromTop(list.getCount() - 2, 0);
            return "没有更多了".equals(footer.getText().toString());
        }));
        List<String> titles = Legacy.rows(list, R.id.tv_title);
        assertEquals(12, titles.size());
        assertEquals("小镇快讯12", titles.get(11));
        Legacy.drain();
        // Clicking position 1 must start InformationDetailActivity with the id extra "2".
        list.performItemClick(list.getChildAt(0), 1, 1);
        Intent row = Legacy.next();
        assertEquals(InformationDetailActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("2", row.getStringExtra("id"));
    }

    @Test
    public void offlineTheNewsTabsLoadMoreAndRefreshEndInTheFailure() {
        moreNews();
        Activity main = Legacy.main();
        View tab = Legacy.tab(main, R.id.btn_main_information, "InformationFragment").getView();
        ListView list = tab.findViewById(R.id.lv_data);
        TextView footer = tab.findViewById(R.id.tv_load_more);
        PtrFrameLayout header = tab.findViewById(R.id.ptr_frame_layout);
        assertTrue(Host.until(() -> list.getCount() - list.getFooterViewsCount() >= 10 && !header.isRefreshing()));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut before scrolling, so the load-more that the scroll triggers fails and
        // the footer shows the retry text.
        shadowOf(network).setActiveNetworkInfo(null);
        assertTrue(Host.until(() -> {
            list.setSelectionFromTop(list.getCount() - 2, 0);
            return "加载失败，请点击重试！".equals(footer.getText().toString());
        }));
        list.setSelection(0);
        Host.run(100);
        // The refresh is triggered by hand-made touch events: down at y 100, moves in steps of 50
        // up to 700, then up.
        int toasts = ShadowToast.shownToastCount();
        long t = SystemClock.uptimeMillis();
        header.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            header.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        header.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // the pull asked for the news again
        // The offline refresh fails, and after 1500 of Host.run the header must have stopped
        // refreshing.
        Host.run(1500);
        assertFalse(header.isRefreshing());
    }

    @Test
    public void theEventPageLoadsMoreOnPullUpAndAVolunteerSignsUp() {
        moreEvents();
        // The user is marked a volunteer here so the sign-up is accepted; without this flag
        // aSignUpByANonVolunteerIsRefused expects a refusal.
        Legacy.user().addProperty("volunteer", "1");
        Activity main = Legacy.main();
        ListView list = events(main).getView().findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> Legacy.rows(list, R.id.tv_title).size() == 10));
        // The tenth row is selected so the pull-up loads the second page, the last two events.
        list.setSelection(9);
        Host.run(100);
        Host.pullUp(events(main).getView().findViewById(R.id.pull_to_refresh));
        assertTrue(Host.until(() -> Legacy.rows(list, R.id.tv_title).size() == 12));

        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(Host.until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.bt_yibaoming).getVisibility());
        // The sign-up is stored on the server under user id 2, pointing at activity 1.
        assertEquals("1", Host.server().store.filter("signUps", "userId", "2").get(0).get("activityId").getAsString());
    }

    @Test
    public void aSignUpByANonVolunteerIsRefused() {
        Activity main = Legacy.main();
        ListView list = events(main).getView().findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> !Legacy.rows(list, R.id.tv_title).isEmpty()));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(Host.until(() -> "请先成为志愿者".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the sign-up button stays visible and no signUps record exists for user
        // id 2.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_right).getVisibility());
        assertTrue(Host.server().store.filter("signUps", "userId", "2").isEmpty());
    }

    @Test
    public void theEventFooterClosesWhenAPageComesBackEmptyOrFails() {
        List<JsonObject> added = moreEvents();
        Activity main = Legacy.main();
        PullToRefreshView refresh = events(main).getView().findViewById(R.id.pull_to_refresh);
        ListView list = events(main).getView().findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> Legacy.rows(list, R.id.tv_title).size() == 10));
        // The collection name "activities" tells the helper where to remove the added events from.
        Legacy.pullOntoAPageGoneThenWithTheNetworkDown(list, refresh, "activities", added);
    }

    /** Nine news more than the three in the records: two pages of ten. */
    private static void moreNews() {
        // Titles numbered 4 to 12 follow the three seeded ones, so the twelfth title ends in 12.
        for (int i = 4; i <= 12; i++) {
            JsonObject news = new JsonObject();
            news.addProperty("title", "小镇快讯" + i);
            news.addProperty("pushTime", "2024-03-01");
            Host.server().store.add("news", news);
        }
    }

    /** Nine events more than the three in the records: two pages of ten. */
    private static List<JsonObject> moreEvents() {
        List<JsonObject> added = new ArrayList<>();
        for (int i = 4; i <= 12; i++) {
            JsonObject event = new JsonObject();
            event.addProperty("title", "志愿活动" + i);
            event.addProperty("status", "2");
            // store.add returns the stored object. These objects are collected so that a later
            // removeAll deletes exactly them.
            added.add(Host.server().store.add("activities", event));
        }
        return added;
    }

    private static Fragment events(Activity main) {
        // The event page is looked up by type. If the home screen has not added it, the
        // AssertionError below is thrown.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivityFragment) {
                return f;
            }
        }
        throw new AssertionError("no event page");
    }
}
