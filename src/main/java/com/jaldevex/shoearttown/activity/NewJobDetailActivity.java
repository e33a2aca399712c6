/*
 * Shows one job post whose id arrives as the string extra "id" and is fetched from the detail
 * endpoint while the views are set up. The reply is kept in jobResult and written into the text
 * views. onClick uses the same object to dial the contact or to share it. jobResult stays null
 * until that reply arrives, and with an empty id or no connection no request is made at all.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.JobResult;
import com.jaldevex.shoearttown.postBean.JobDetailApi;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.JsonStringCallback;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ShareUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

public class NewJobDetailActivity extends BaseActivity {

    private TextView entname_textView;
    private TextView contactTel_textView;
    private TextView address_textView;
    private LinearLayout bt_back;
    private LinearLayout bt_share;
    private TextView jobSalary_textView;
    private TextView needNum_textView;
    private TextView jobContent_textView;
    private TextView remark_textView;
    private TextView contact_textView;
    private TextView createtime_textView;
    private Button liji_lianxi_Btn;

    private SATownApplication application;
    /**
     * Null until the detail reply arrives; it is set only in the request callback.
     */
    private JobResult jobResult;
    private ScrollView main_scroll;
    private TextView remark_title_textView;
    private TextView remark_title_textView2;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_job_detail;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        entname_textView = (TextView) findViewById(R.id.entname_textView);
        contactTel_textView = (TextView) findViewById(R.id.contactTel_textView);
        address_textView = (TextView) findViewById(R.id.address_textView);
        jobSalary_textView = (TextView) findViewById(R.id.jobSalary_textView);
        main_scroll = (ScrollView) findViewById(R.id.main_scroll);
        needNum_textView = (TextView) findViewById(R.id.needNum_textView);
        jobContent_textView = (TextView) findViewById(R.id.jobContent_textView);
        remark_textView = (TextView) findViewById(R.id.remark_textView);
        contact_textView = (TextView) findViewById(R.id.contact_textView);
        createtime_textView = (TextView) findViewById(R.id.createtime_textView);
        liji_lianxi_Btn = (Button) findViewById(R.id.liji_lianxi_btn);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        bt_share = (LinearLayout) findViewById(R.id.bt_share);
        remark_title_textView = (TextView) findViewById(R.id.remark_title_textView);
        remark_title_textView2 = (TextView) findViewById(R.id.remark_title_textView2);
        application = SATownApplication.getInstance();
        String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            // A non-numeric id makes new Integer throw NumberFormatException here, while the views
            // are being set up.
            reqeustGetWorkDetailApi(new Integer(id));
        }
    }

    @Override
    protected void initEvents() {
        liji_lianxi_Btn.setOnClickListener(this);
        bt_share.setOnClickListener(this);
        bt_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_back) {
            finish();
        }
        // Dials the number from the loaded reply. ACTION_DIAL only opens the dialer with the
        // number filled in.
        if (v.getId() == R.id.liji_lianxi_btn) {
            Intent PhoneIntent = new Intent(Intent.ACTION_DIAL);
            PhoneIntent.setData(Uri.parse("tel:" + jobResult.getContactTel()));
            v.getContext().startActivity(PhoneIntent);
        }
        // the share button is visible before the detail has been loaded
        if (v.getId() == R.id.bt_share && jobResult != null) {
            new ShareUtil(this).wechatShare(jobResult.getEntname(), jobResult.getJobContent(), null, jobResult.getShareUrl());
        }
    }

    private void reqeustGetWorkDetailApi(int id) {
        if (NetUtils.isConnected(this)) {
            String josn = FormartPost.formartData(new JobDetailApi(SATownApplication.getInstance().getloginToken(), id));
            OkHttpUtils.postString().url(Constant.GET_WORK_DETAIL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(josn)
                    .build()
                    .execute(new JsonStringCallback<JobResult>(this, new TypeToken<BaseEntity<JobResult>>() {
                    }.getType()) {
                        @Override
                        public void onSussess(BaseEntity<JobResult> data) {
                            // Stored so that onClick can dial and share with the fetched data.
                            jobResult = data.getData();
                            LogsUtil.e("dsy ", jobResult.toString());
                            entname_textView.setText(jobResult.getEntname());
                            contactTel_textView.setText(jobResult.getContactTel());
                            address_textView.setText(jobResult.getAddress());
                            contact_textView.setText(jobResult.getContact());
                            createtime_textView.setText(jobResult.getUpdateTime());
                            // The salary is shown after a fixed label.
                            jobSalary_textView.setText("薪资 " + jobResult.getJobSalary());
                            needNum_textView.setText(jobResult.getNeedNum());
                            jobContent_textView.setText(jobResult.getJobContent());
                            // Without a remark both remark titles are hidden, and remark_textView
                            // keeps the text from its layout.
                            if (!TextUtils.isEmpty(jobResult.getRemark())) {
                                remark_textView.setText(jobResult.getRemark());
                            } else {
                                remark_title_textView2.setVisibility(View.GONE);
                                remark_title_textView.setVisibility(View.GONE);
                            }
                            // The scroll content and the call button are made visible only after a
                            // reply has been written into the views.
                            main_scroll.setVisibility(View.VISIBLE);
                            liji_lianxi_Btn.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

}
