/*
 * Drives the rentals screen from the my tab with its kind and place filters, a rental's detail
 * with its rooms and signing, and the my-rooms screen. Filters go through pick, which waits for
 * any page in flight to end and then taps until the filter's popup appears, because an early tap
 * only fetches the entries. shows compares titles in order, waiting first and then asserting so a
 * failure prints both lists. Records are added, cleared or edited in Host.server().store before a
 * screen opens to make each case.
 */
package com.jaldevex.shoearttown.jobs;

import static com.jaldevex.shoearttown.jobs.Jobs.row;
import static com.jaldevex.shoearttown.jobs.Jobs.rows;
import static com.jaldevex.shoearttown.jobs.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.RendDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8 to 10: the rentals with their filters, a rental's rooms and signing one, my rooms. */
public class RentalsTest extends AppTest {

    /** Once the list has settled (no page on its way), opens the filter's drop-down and picks its entry i. */
    private static void pick(Activity rentals, int filter, int i) {
        // The short run lets a pending load begin before the list's enabled flag and the footer
        // text are checked.
        Host.run(100);
        // A disabled list or the 加载中... footer means a page is still coming, and picking then
        // could mix its rows with the filtered ones.
        assertTrue(Host.until(() -> rentals.findViewById(R.id.lv_data).isEnabled() && !"加载中...".equals(text(rentals, R.id.tv_load_more))));
        // The popup seen before is kept so the loop can tell when a tap has shown a new one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // until the filter's entries are in, a tap fetches them instead, and the user taps again
        assertTrue(Host.until(() -> {
            rentals.findViewById(filter).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before;
        }));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = pop.getContentView().findViewById(R.id.lv_spinner);
        // Position and id are both i; entry 0 clears the filter, as the last two picks of the
        // first test show.
        entries.performItemClick(null, i, i);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            titles.add(text(row(list, i), R.id.tv_title));
        }
        return titles;
    }

    /** Waits until the list shows these rentals. */
    private static void shows(ListView list, String... rentals) {
        List<String> expected = Arrays.asList(rentals);
        // The wait's result is ignored so that the assertEquals below reports expected and actual
        // titles when the wait gives up.
        Host.until(() -> titles(list).equals(expected));
        assertEquals(expected, titles(list));
    }

    @Test
    public void theFiltersChooseTheRentalsAndARentalOpens() {
        Activity rentals = Jobs.open(Jobs.myTab("13800000001"), R.id.rl_fangdong);
        ListView list = rentals.findViewById(R.id.lv_data);
        shows(list, "鞋艺小镇人才公寓", "娄桥工业区宿舍", "潘桥花园");
        // Kind entry 1 is 整租, matching two of the three rentals.
        pick(rentals, R.id.ll_kind, 1);
        assertEquals("整租", text(rentals, R.id.tv_kind));
        shows(list, "鞋艺小镇人才公寓", "潘桥花园");
        pick(rentals, R.id.ll_place, 2);
        assertEquals("瓯海区", text(rentals, R.id.tv_place));
        shows(list, "潘桥花园");
        pick(rentals, R.id.ll_kind, 2);
        shows(list, "娄桥工业区宿舍");
        pick(rentals, R.id.ll_place, 1);
        // 合租 in 鹿城区 matches nothing, so the no-data view must appear instead of rows.
        assertTrue("合租 in 鹿城区: none", Host.until(() -> rentals.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE));

        pick(rentals, R.id.ll_kind, 0);
        shows(list, "鞋艺小镇人才公寓");
        pick(rentals, R.id.ll_place, 0);
        shows(list, "鞋艺小镇人才公寓", "娄桥工业区宿舍", "潘桥花园");
        // Clicking row 0 opens the rental; Host.startNext returns the started detail.
        list.performItemClick(row(list, 0), 0, 0);
        Activity detail = Host.startNext();
        assertEquals(RendDetailActivity.class, detail.getClass());
    }

    @Test
    public void lateRowsOfAnEarlierKindAreDroppedAndAnOfflinePullCloses() {
        // Ten copies of rental 2 make the 合租 result two pages, so a page is still on its way when
        // the kind changes.
        for (int i = 1; i <= 10; i++) {
            JsonObject dorm = Host.server().store.find("houses", "id", "2").deepCopy();
            dorm.remove("id");
            dorm.addProperty("name", "娄桥宿舍" + i);
            Host.server().store.add("houses", dorm);
        }
        Activity rentals = Jobs.open(Jobs.myTab("13800000001"), R.id.rl_fangdong);
        ListView list = rentals.findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> rows(list) == 10));
        pick(rentals, R.id.ll_kind, 2);
        rentals.findViewById(R.id.ll_kind).performClick();
        ListView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_spinner);
        // The kind switches to 整租 while the 合租 pages are in flight; once every OkHttp call has
        // ended only the two 整租 rentals may be listed.
        entries.performItemClick(null, 1, 1); // before the rows of 合租 (two pages) arrive
        // The OkHttp dispatcher's running-call count is zero once all requests have completed.
        Host.until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        Host.run(500);
        assertEquals(Arrays.asList("鞋艺小镇人才公寓", "潘桥花园"), titles(list));
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PtrFrameLayout frame = rentals.findViewById(R.id.ptr_frame_layout);
        frame.autoRefresh(); // a pull
        assertTrue(frame.isRefreshing());
        assertTrue("pulled offline", Host.until(() -> !frame.isRefreshing()));
    }

    @Test
    public void aRentalShowsItsRoomsAndSigningHandsARoomToWeChat() {
        Activity rentals = Jobs.open(Jobs.myTab("13800000001"), R.id.rl_fangdong);
        ListView list = rentals.findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> rows(list) == 3));
        list.performItemClick(row(list, 0), 0, 0);
        Activity detail = Host.startNext();
        ListView rooms = detail.findViewById(R.id.listview);
        assertTrue(Host.until(() -> rows(rooms) == 2));
        assertEquals("鞋艺小镇人才公寓", text(detail, R.id.tv_place_name));
        assertEquals("two pictures", 2, ((ViewPager) detail.findViewById(R.id.loopPager)).getAdapter().getCount());
        assertEquals("房间内有：  独立卫浴、厨房", text(detail, R.id.tv_descripe));
        // Room 1's line joins its area, rooms, halls and bathrooms.
        assertEquals("80m² / 2室 / 1厅 / 2卫", text(row(rooms, 1), R.id.tv_company));
        GridView facilities = detail.findViewById(R.id.gridView);
        // The facility grid holds 19 entries here; entry 18 is the TV and must show an icon with a
        // drawable.
        assertEquals(19, facilities.getCount());
        View tv = facilities.getAdapter().getView(18, null, facilities);
        assertEquals("电视", text(tv, R.id.tv_name));
        assertEquals(View.VISIBLE, tv.findViewById(R.id.iv_icon).getVisibility());
        assertNotNull(((ImageView) tv.findViewById(R.id.iv_icon)).getDrawable());

        // Signing asks first; after confirming, the dialog must close and, with WeChat absent, the
        // detail stays open.
        row(rooms, 1).findViewById(R.id.bt_qianyue).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要签约吗？", text(ask.getWindow().getDecorView(), R.id.content_text));
        ask.findViewById(R.id.confirm_button).performClick();
        Host.run(500);
        assertFalse(ask.isShowing());
        assertFalse("the SDK call (WeChat absent) leaves the rental shown", detail.isFinishing());
    }

    @Test
    public void myRoomsListsTheUsersRoomsOrTheEmptyViewOrTellsOfAnEndedSession() {
        Activity main = Jobs.myTab("13800000001");
        Activity mine = Jobs.open(main, R.id.rl_zuke);
        ListView list = mine.findViewById(R.id.ll_data);
        assertTrue(Host.until(() -> rows(list) == 1));
        assertEquals("签约时间：2024-02-01 10:00:00", text(row(list, 0), R.id.tv_time));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_nodata).getVisibility());

        // Clearing the store's myRooms list makes the next open show the no-data view and hide the
        // list.
        Host.server().store.list("myRooms").clear();
        Activity none = Jobs.open(main, R.id.rl_zuke);
        assertTrue(Host.until(() -> none.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.ll_data).getVisibility());

        // Changing the stored loginToken of user id "1" leaves the token the app holds unmatched,
        // so opening my rooms must show the session-ended dialog.
        Host.server().store.find("users", "id", "1").addProperty("loginToken", "signed-in-elsewhere");
        Jobs.open(main, R.id.rl_zuke);
        // Any showing dialog whose message view holds the session-ended text passes; the
        // instanceof check skips dialogs without android.R.id.message before its text is read.
        assertTrue("the session ended elsewhere is told", Host.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(android.R.id.message) instanceof TextView
                && "账号在其他设备登录,本设备登录失效".equals(text(d.getWindow().getDecorView(), android.R.id.message)))));
    }
}
