/*
 * Opens the postings list from the find-work tile of a signed-in user and checks paging, keyword
 * search, dialing and opening a posting, then the posting's detail screen. Both tests reach the
 * list through postings() and count rows with the shared Jobs helpers, which leave out header and
 * footer views. Pages hold ten rows; with twelve postings one scroll-triggered load ends the list.
 */
package com.jaldevex.shoearttown.jobs;

import static com.jaldevex.shoearttown.jobs.Jobs.row;
import static com.jaldevex.shoearttown.jobs.Jobs.rows;
import static com.jaldevex.shoearttown.jobs.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.NewJobDetailActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: the postings from the home's find-work tile (pages, keyword, call, open) and a posting's detail. */
public class JobPostingsTest extends AppTest {

    private static Activity postings() {
        return Jobs.open(Host.signIn("13800000001"), R.id.rl_findwork);
    }

    @Test
    public void listsPagesSearchesCallsAndOpensAPosting() {
        Activity jobs = postings();
        ListView list = jobs.findViewById(R.id.pub_job_listview);
        assertTrue(Host.until(() -> rows(list) == 10));
        // Binding row 0 into the view built for row 1 checks view reuse: row 1 has no remark and
        // row 0 has one, so the reused view must show the remark area again.
        View reused = list.getAdapter().getView(list.getHeaderViewsCount(), row(list, 1), list);
        assertEquals("a row without remark, reused for one with it, shows it", View.VISIBLE, reused.findViewById(R.id.remark_LinearLayout).getVisibility());
        // Scrolling repeats until the footer says there is no more; 12 rows then means page 2
        // added 2 and no further page followed.
        assertTrue("the end of the list loads page 2, then no more", Host.until(() -> {
            list.scrollListBy(400);
            return "没有更多了".equals(text(jobs, R.id.tv_load_more));
        }));
        assertEquals(12, rows(list));

        ((TextView) jobs.findViewById(R.id.keyword_textview)).setText("鞋");
        // After at least ten rows arrive, another second lets any duplicate request land; exactly
        // 10 shows one request per keyword change.
        assertTrue(Host.until(() -> rows(list) >= 10));
        Host.run(1000);
        assertEquals("one keystroke, one request: no repeated rows", 10, rows(list));
        TextView keyword = jobs.findViewById(R.id.keyword_textview);
        keyword.setText("鞋");
        // Two requests are now in flight; only the 3 rows of the combined keyword may remain once
        // both replies are in.
        keyword.append("艺"); // typed before the first reply
        assertTrue(Host.until(() -> rows(list) >= 3));
        Host.run(1000);
        assertEquals("only the last keyword's rows", 3, rows(list));
        ((TextView) jobs.findViewById(R.id.keyword_textview)).setText("保安");
        assertTrue(Host.until(() -> rows(list) == 1));
        View row = row(list, 0);
        assertEquals("小镇物业公司", text(row, R.id.entname_textview));
        // Jobs.dialed drops earlier started screens first, so the intent checked is the one the
        // row's call button started.
        assertEquals("tel:0577-88000012", Jobs.dialed(() -> row.findViewById(R.id.liji_lianxi_Btn).performClick()).getDataString());

        Activity detail = Jobs.open(row.findViewById(R.id.item_layout));
        assertEquals(NewJobDetailActivity.class, detail.getClass());
        // Removing the active network before a pull checks that the refresh header still closes
        // when the request cannot be made.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PtrFrameLayout frame = jobs.findViewById(R.id.ptr_frame_layout);
        frame.autoRefresh(); // a pull
        assertTrue(frame.isRefreshing());
        assertTrue("pulled offline", Host.until(() -> !frame.isRefreshing()));
    }

    @Test
    public void theDetailShowsThePostingAndCallsAndShares() {
        Activity jobs = postings();
        ListView list = jobs.findViewById(R.id.pub_job_listview);
        assertTrue(Host.until(() -> rows(list) == 10));
        Activity detail = Jobs.open(row(list, 0).findViewById(R.id.item_layout));
        // The call button turning visible marks that the detail's data has arrived.
        assertTrue(Host.until(() -> detail.findViewById(R.id.liji_lianxi_btn).getVisibility() == View.VISIBLE));
        assertEquals("鞋艺小镇制鞋有限公司", text(detail, R.id.entname_textView));
        assertEquals("薪资 6000-8000元/月", text(detail, R.id.jobSalary_textView));
        assertEquals("包吃住", text(detail, R.id.remark_textView));
        assertEquals("tel:13800000001", Jobs.dialed(() -> detail.findViewById(R.id.liji_lianxi_btn).performClick()).getDataString());

        detail.findViewById(R.id.bt_share).performClick();
        Host.run(200);
        // Share must start no activity and must leave the detail open.
        assertNull("WeChat is absent: the SDK call opens nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(false, detail.isFinishing());
    }
}
