/*
 * Exercises the approved firm of user id "1": from its audit-result screen, submit_btn opens the
 * job form and save_btn opens the published-jobs list. Jobs are looked up in the server store by
 * one field to check the status the app sent: "1" after a submit, "-2" after taking a job down.
 * state reads the audit-status text of a row built through Jobs.row.
 */
package com.jaldevex.shoearttown.jobs;

import static com.jaldevex.shoearttown.jobs.Jobs.row;
import static com.jaldevex.shoearttown.jobs.Jobs.rows;
import static com.jaldevex.shoearttown.jobs.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.fragmentnew.EntZhaoPinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 (approved), 6 and 7: an approved firm publishes a job and manages its published jobs. */
public class PublishTest extends AppTest {

    /**
     * Returns the stored job whose field equals value; lookups by jobContent work because the
     * tests use content text no other job has.
     */
    private static JsonObject job(String field, String value) {
        return Host.server().store.find("jobs", field, value);
    }

    private static String state(ListView list, int i) {
        return text(row(list, i), R.id.audit_status_textView);
    }

    @Test
    public void anApprovedFirmPublishesAJobThatWaitsForReview() {
        Activity result = Jobs.open(Jobs.myTab("13800000001"), R.id.rl_qiye);
        assertEquals("审核通过", text(result, R.id.auditStatusStr_textView));
        Activity form = Jobs.open(result, R.id.submit_btn);
        assertEquals(EntZhaoPinActivity.class, form.getClass());
        // The form is prefilled from the approved firm's stored record.
        assertEquals("鞋艺小镇制鞋有限公司", text(form, R.id.entname_textview));
        assertEquals("鹿城区鞋都大道1号", text(form, R.id.address_textview));
        assertEquals("张三", text(form, R.id.contact_textview));
        // An empty submit must stop at the job-content check.
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写工种及需求", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.jobContent_textview)).setText("鞋跟钉跟工");
        ((TextView) form.findViewById(R.id.needNum_textview)).setText("3");
        ((TextView) form.findViewById(R.id.jobSalary_textview)).setText("5500元/月");
        form.findViewById(R.id.submit_btn).performClick();
        assertTrue(Host.until(form::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A submitted job is stored with status "1", which the list shows as 待审核.
        assertEquals("1", job("jobContent", "鞋跟钉跟工").get("status").getAsString());

        // The list opens from the same result screen; 5 rows are the four seed jobs plus the new
        // one, which comes first.
        ListView history = Jobs.open(result, R.id.save_btn).findViewById(R.id.pub_job_listview);
        assertTrue(Host.until(() -> rows(history) == 5));
        assertEquals("鞋跟钉跟工", text(row(history, 0), R.id.job_content_textView));
        assertEquals("待审核", state(history, 0));
    }

    @Test
    public void aPublishedJobGoesOfflineAndARefusedOneIsModified() {
        Activity result = Jobs.open(Jobs.myTab("13800000001"), R.id.rl_qiye);
        Activity history = Jobs.open(result, R.id.save_btn);
        ListView list = history.findViewById(R.id.pub_job_listview);
        assertTrue(Host.until(() -> rows(list) == 4));
        assertEquals("审核通过", state(list, 0));
        assertEquals("下架", state(list, 3));
        // Job 4 is taken down, so its take-down button is hidden.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.xiajia_Btn).getVisibility());
        // Rebinding job 1 into job 4's view checks that the adapter sets both remark and button
        // back to visible on reuse.
        View reused = row(list, 3); // job 4: taken down, no remark; a scrolled list binds job 1 in its view
        list.getAdapter().getView(list.getHeaderViewsCount(), reused, list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.remark_LinearLayout).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.xiajia_Btn).getVisibility());

        // Taking job 1 down asks first; confirming toasts success, reloads the list with job 1 as
        // 下架 and stores status "-2".
        row(list, 0).findViewById(R.id.xiajia_Btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定需要下架吗？", text(ask.getWindow().getDecorView(), R.id.content_text));
        ask.findViewById(R.id.confirm_button).performClick();
        assertTrue(Host.until(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("the list shows the new state", Host.until(() -> rows(list) == 4 && "下架".equals(state(list, 0))));
        assertEquals("-2", job("id", "1").get("status").getAsString());

        // Row 2 is the refused job 3; its form shows the refusal reason, and resubmitting stores
        // status "1" with the new salary.
        Activity form = Jobs.open(row(list, 2).findViewById(R.id.modify_Btn));
        assertEquals("审核拒绝", text(form, R.id.auditStatus_textview));
        assertEquals("薪资请填写具体数额", text(form, R.id.reason_textview));
        ((TextView) form.findViewById(R.id.jobSalary_textview)).setText("9000元/月");
        form.findViewById(R.id.submit_btn).performClick();
        assertTrue(Host.until(form::isFinishing));
        assertEquals("1", job("id", "3").get("status").getAsString());
        assertEquals("9000元/月", job("id", "3").get("jobSalary").getAsString());
    }
}
