/*
 * Shows a job posting form for a company, either empty or prefilled for editing an existing
 * posting. getIntentValue fills the fields from the Intent extras. Company name, address and
 * contact details stored in MMKV can then override or complete them, and the audit status decides
 * whether review information is shown and whether the form can still be submitted. On submit,
 * validateOK checks the required fields in order, and publishJobWorkApi posts the text currently
 * in the views, with the posting id when one was passed in. On success it shows a toast and
 * closes.
 */
package com.jaldevex.shoearttown.fragmentnew;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.JobRequest;
import com.jaldevex.shoearttown.bean.JobRequestResult;
import com.jaldevex.shoearttown.model.JobStatusEnum;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.JsonStringCallback;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

public class EntZhaoPinActivity extends BaseActivity {
    private LinearLayout bt_back;
    private Button submit_btn;
    private TextView entname_textview;
    private TextView job_content_textView;
    private TextView needNum_textview;
    private TextView jobSalary_textview;
    private TextView contactTel_textView;
    private TextView contact_textview;
    private TextView address_textview;
    private TextView remark_textview;

    //打回原因
    private LinearLayout reason_layout;
    private LinearLayout auditStatus_layout;
    private TextView reason_textview;
    private TextView auditStatus_textview;
    private View view1;
    private View view2;
    /**
     * Id of the posting being edited. It is -1 when the Intent carries no "id", which makes the
     * request a new posting.
     */
    private Integer id;

    @Override
    protected void initViews() {
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        entname_textview = (TextView) findViewById(R.id.entname_textview);
        job_content_textView = (TextView) findViewById(R.id.jobContent_textview);
        needNum_textview = (TextView) findViewById(R.id.needNum_textview);
        jobSalary_textview = (TextView) findViewById(R.id.jobSalary_textview);
        contactTel_textView = (TextView) findViewById(R.id.contactTel_textview);
        contact_textview = (TextView) findViewById(R.id.contact_textview);
        address_textview = (TextView) findViewById(R.id.address_textview);
        remark_textview = (TextView) findViewById(R.id.remark_textview);

        reason_layout = (LinearLayout) findViewById(R.id.reason_layout);
        auditStatus_layout = (LinearLayout) findViewById(R.id.auditStatus_layout);
        reason_textview = (TextView) findViewById(R.id.reason_textview);
        auditStatus_textview = (TextView) findViewById(R.id.auditStatus_textview);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        // Runs after all the views are bound, because it writes into them.
        getIntentValue(getIntent());
    }

    /**
     * Builds the initial form: first the Intent values, then the MMKV company data, then the
     * status-dependent visibility and read-only state.
     */
    private void getIntentValue(Intent intent) {
        // getIntExtra returns a primitive int, so id is never null after this line.
        id = intent.getIntExtra("id", -1);
        String address = intent.getStringExtra("address");
        String contactTel = intent.getStringExtra("contactTel");
        String contact = intent.getStringExtra("contact");
        String jobSalary = intent.getStringExtra("jobSalary");
        String needNum = intent.getStringExtra("needNum");
        String jobContent = intent.getStringExtra("jobContent");
        String entname = intent.getStringExtra("entname");
        String remark = intent.getStringExtra("remark");
        String auditState = intent.getStringExtra("status");
        String auditRes = intent.getStringExtra("auditRes");

        // Intent values are applied only when an entname extra is present. A launch with no
        // extras, such as the submit button on the result screen, leaves the fields empty for MMKV
        // to fill.
        if (!TextUtils.isEmpty(entname)) {
            address_textview.setText(address);
            contactTel_textView.setText(contactTel);
            contact_textview.setText(contact);
            jobSalary_textview.setText(jobSalary);
            needNum_textview.setText(needNum);
            job_content_textView.setText(jobContent);
            entname_textview.setText(entname);
            remark_textview.setText(remark);
        }

        // Reads the stored company details from the default MMKV instance; the keys are used as
        // they stand.
        MMKV mmkv = MMKV.defaultMMKV();
        //企业名称
        String enname = mmkv.decodeString("entname");
        //企业地址
        String eaddress = mmkv.decodeString("address");
        //联系人
        String econtact = mmkv.decodeString("contatctName");
        //联系人电话
        String econtactTel = mmkv.decodeString("contactTel");

        // A stored company name always replaces the one from the Intent. Address, contact and
        // phone are filled only while the address view is still empty, so an existing posting
        // keeps its own contact data.
        if (!TextUtils.isEmpty(enname)) {
            entname_textview.setText(enname);
            if (TextUtils.isEmpty(address_textview.getText())) {
                address_textview.setText(eaddress);
                contact_textview.setText(econtact);
                contactTel_textView.setText(econtactTel);
            }
        }

        // The company name can never be edited on this form.
        entname_textview.setEnabled(false);

        //违规下架状态不可再次提交
        if (!TextUtils.isEmpty(auditState) && JobStatusEnum.WEIGUI.getValue().intValue() == Integer.parseInt(auditState)) {
            // A posting taken down for a violation becomes read-only: the submit button is hidden
            // and every editable field is disabled.
            submit_btn.setVisibility(View.GONE);
            contact_textview.setEnabled(false);
            contactTel_textView.setEnabled(false);
            address_textview.setEnabled(false);
            jobSalary_textview.setEnabled(false);
            needNum_textview.setEnabled(false);
            job_content_textView.setEnabled(false);
            remark_textview.setEnabled(false);
        }

        // && binds tighter than ||, so each clause checks for an empty status before parsing it. A
        // non-numeric status throws NumberFormatException. Refused, approved, taken down and
        // violation show the status and reason rows. Any other status, including none, hides those
        // rows together with view1 and view2.
        if (!TextUtils.isEmpty(auditState) && JobStatusEnum.JUJUE.getValue().intValue() == Integer.parseInt(auditState)||
                !TextUtils.isEmpty(auditState) && JobStatusEnum.SHENHETONGGUO.getValue().intValue() == Integer.parseInt(auditState) ||
                !TextUtils.isEmpty(auditState) && JobStatusEnum.XIAJIA.getValue().intValue() == Integer.parseInt(auditState) ||
                !TextUtils.isEmpty(auditState) && JobStatusEnum.WEIGUI.getValue().intValue() == Integer.parseInt(auditState)) {
            auditStatus_layout.setVisibility(View.VISIBLE);
            reason_layout.setVisibility(View.VISIBLE);
            // getDescOfValue maps the numeric status to its label text.
            auditStatus_textview.setText(JobStatusEnum.getDescOfValue(Integer.parseInt(auditState)));
            reason_textview.setText(auditRes);
        } else {
            auditStatus_layout.setVisibility(View.GONE);
            reason_layout.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.submit_btn:
                // A failed validation has already shown a toast naming the missing field, so
                // nothing is sent.
                if (validateOK()) {
                    publishJobWorkApi();
                }
                break;
        }
    }

    /**
     * Posts the form as a JobRequest. With no network it returns without any message.
     */
    private void publishJobWorkApi() {
        //判断是否有网络
        if (!NetUtils.isConnected(this)) {
            return;
        }

        SATownApplication application = SATownApplication.getInstance();
        JobRequest jobRequest = new JobRequest();
        jobRequest.setLoginToken(application.getloginToken());
        // Values are read from the views at click time, so user edits and MMKV fills are both
        // included.
        jobRequest.setContactTel(contactTel_textView.getText().toString());
        jobRequest.setContact(contact_textview.getText().toString());
        jobRequest.setJobContent(job_content_textView.getText().toString());
        jobRequest.setNeedNum(needNum_textview.getText().toString());
        jobRequest.setAddress(address_textview.getText().toString());
        jobRequest.setRemark(remark_textview.getText().toString());
        jobRequest.setJobSalary(jobSalary_textview.getText().toString());
        jobRequest.setEntname(entname_textview.getText().toString());

        // Maps the Intent id to the request id. For example, -1 (no extra) sends a null id, and 42
        // sends 42. A value of 0 or below -1 matches no branch, so setId is not called.
        if (id != null && id == -1) {
            jobRequest.setId(null);
        } else if (id == null) {
            jobRequest.setId(null);
        } else if (id > 0) {
            jobRequest.setId(id);
        }

        String postJson = FormartPost.formartData(jobRequest);

        OkHttpUtils.postString()
                .url(Constant.PUBLISH_JOB_WORK)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(postJson)
                .build()
                .execute(new JsonStringCallback<JobRequestResult>(this, true,
                        new TypeToken<BaseEntity<JobRequestResult>>() {
                        }.getType()) {

                    @Override
                    public void onSussess(BaseEntity<JobRequestResult> value) {
                        // On success it confirms and closes; the user returns to the screen that
                        // opened the form.
                        ToastUtil.defaultToast(EntZhaoPinActivity.this, "提交成功");
                        EntZhaoPinActivity.this.finish();
                    }
                });
    }

    /**
     * Checks the fields in on-screen order and stops at the first empty one, showing a toast for
     * it. For example, with only the salary empty, the first failing check is the salary one.
     * Contact name and remark are not required.
     */
    private boolean validateOK() {
        if (TextUtils.isEmpty(entname_textview.getText().toString())) {
            ToastUtil.defaultToast(EntZhaoPinActivity.this, "请填写企业名称");
            return false;
        }

        if (TextUtils.isEmpty(job_content_textView.getText().toString())) {
            ToastUtil.defaultToast(EntZhaoPinActivity.this, "请填写工种及需求");
            return false;
        }

        if (TextUtils.isEmpty(needNum_textview.getText().toString())) {
            ToastUtil.defaultToast(EntZhaoPinActivity.this, "请填写人数");
            return false;
        }

        if (TextUtils.isEmpty(jobSalary_textview.getText().toString())) {
            ToastUtil.defaultToast(EntZhaoPinActivity.this, "请填写薪资");
            return false;
        }

        if (TextUtils.isEmpty(contactTel_textView.getText().toString())) {
            ToastUtil.defaultToast(EntZhaoPinActivity.this, "请填写联系电话");
            return false;
        }

        if (TextUtils.isEmpty(address_textview.getText().toString())) {
            ToastUtil.defaultToast(EntZhaoPinActivity.this, "请填写地址");
            return false;
        }

        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        // Layout that supplies every id bound in initViews.
        return R.layout.activity_ent_zhoapin;
    }

    @Override
    protected void loadData() {
    }
}
