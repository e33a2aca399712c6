/*
 * Covers the user's own job lists: the personal job screen, the firm's published-jobs screen and
 * the two-fragment my-publications screen. Data is grown in Host.server().store before a screen
 * opens; moreJobs copies job 2 eight times, so lists that held one page need a second. Offline
 * cases clear the active NetworkInfo through the ConnectivityManager shadow and check that refresh
 * and load-more end with the shown message or state instead of staying busy.
 */
package com.jaldevex.shoearttown.jobs;

import static com.jaldevex.shoearttown.jobs.Jobs.row;
import static com.jaldevex.shoearttown.jobs.Jobs.rows;
import static com.jaldevex.shoearttown.jobs.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.MyPushActivity;
import com.jaldevex.shoearttown.fragmentnew.EntZhaopinHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Job 3: the user's jobs under the personal title, more on pulling up; the firm's published jobs; and the two lists of my publications. */
public class MyJobsTest extends AppTest {

    /** Eight more jobs of 张三, so that his jobs fill two pages. */
    private static void moreJobs() {
        // Each copy drops its id before store.add and gets its own content and an earlier, rising
        // update time, so the copies follow the seed jobs and the earliest, 学徒0, ends the list at
        // row 11.
        for (int i = 0; i < 8; i++) {
            JsonObject more = Host.server().store.find("jobs", "id", "2").deepCopy();
            more.remove("id");
            more.addProperty("jobContent", "学徒" + i);
            more.addProperty("updateTime", "2024-01-0" + (i + 1) + " 08:00:00");
            Host.server().store.add("jobs", more);
        }
    }

    @Test
    public void personalJobManagementListsTheUsersJobsPageByPage() {
        moreJobs();
        // The personal job screen is opened from the my tab's rl_person entry.
        Activity mine = Jobs.open(Jobs.myTab("13800000001"), R.id.rl_person);
        assertEquals("个人职位管理", text(mine, R.id.tv_title));
        ListView list = mine.findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> rows(list) == 10));
        assertEquals("鞋面车工，熟练工优先", text(row(list, 0), R.id.job_content_textView));
        assertEquals("2024-04-12", text(row(list, 0), R.id.date_textView));
        // Each scroll can trigger the load of page 2; 12 rows means both jobs beyond the first ten
        // arrived.
        assertTrue("pulling up loads the rest", Host.until(() -> {
            list.scrollListBy(400);
            return rows(list) == 12;
        }));
        assertEquals("学徒0", text(row(list, 11), R.id.job_content_textView));
    }

    @Test
    public void personalJobManagementOpenedOfflineEndsItsRefreshWithAToast() {
        Activity main = Jobs.myTab("13800000001");
        // The network goes away before the screen opens, so its first automatic refresh has
        // nothing to reach.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity mine = Jobs.open(main, R.id.rl_person);
        // The run gives the failed refresh time to close its header and show its toast.
        Host.run(2500);
        assertFalse(((PtrFrameLayout) mine.findViewById(R.id.ptr_frame_layout)).isRefreshing());
        assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirmsPublishedJobsShowEachOnceAndOfflineTheLoadingEnds() {
        moreJobs();
        Host.signIn("13800000001");
        // The screen is built directly rather than through the my tab, after sign-in so it has a
        // current user.
        Activity history = Robolectric.buildActivity(EntZhaopinHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.pub_job_listview);
        assertTrue(Host.until(() -> rows(list) == 10));
        Host.run(1500); // the screen's own auto-refresh
        // Pausing and resuming twice before the replies return starts overlapping reloads; the
        // list must still hold 10 rows, not repeated ones.
        for (int i = 0; i < 2; i++) { // back on the screen twice before the reloads' replies
            ReflectionHelpers.callInstanceMethod(history, "performPause");
            ReflectionHelpers.callInstanceMethod(history, "performResume", from(boolean.class, false), from(String.class, "back"));
        }
        Host.run(1500);
        assertEquals(10, rows(list));

        ConnectivityManager cm = (ConnectivityManager) history.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline, scrolling to the end must turn the footer into the retry text; with the network
        // back, clicking the footer loads page 2 and brings the total to 12.
        shadowOf(cm).setActiveNetworkInfo(null);
        TextView footer = history.findViewById(R.id.tv_load_more);
        assertTrue(Host.until(() -> {
            list.scrollListBy(400);
            return "加载失败，请点击重试！".equals(footer.getText().toString());
        }));
        shadowOf(cm).setActiveNetworkInfo(online);
        footer.performClick();
        assertTrue(Host.until(() -> rows(list) == 12));
        shadowOf(cm).setActiveNetworkInfo(null);
        // A second instance built offline must end its own automatic refresh.
        PtrFrameLayout offline = Robolectric.buildActivity(EntZhaopinHistoryActivity.class).setup().get().findViewById(R.id.ptr_frame_layout);
        Host.run(1500);
        assertFalse(offline.isRefreshing());
    }

    @Test
    public void myPublicationsListTheFirmsHiringsAndThePersonsDeliveries() {
        Host.signIn("13800000001");
        FragmentActivity push = Robolectric.buildActivity(MyPushActivity.class).setup().get();
        // The first fragment is the firm's hiring list; its lv_data holds one published job.
        ListView jobs = push.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> rows(jobs) == 1));
        assertEquals("鞋面车工", text(row(jobs, 0), R.id.tv_title));
        assertEquals("已发布", text(row(jobs, 0), R.id.tv_state));
        ((ViewPager) push.findViewById(R.id.ky_fragment_pager)).setCurrentItem(1);
        // Host.run(200) lets the second fragment attach after the pager moves before its view is
        // read.
        Host.run(200);
        ListView resumes = push.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> rows(resumes) == 1));
        assertEquals("龙湾皮鞋厂", text(row(resumes, 0), R.id.tv_companyname));
        assertEquals("已投递", text(row(resumes, 0), R.id.tv_state));
    }
}
