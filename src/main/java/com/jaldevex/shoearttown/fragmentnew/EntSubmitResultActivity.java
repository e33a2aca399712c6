/*
 * Shows the result of a company qualification application and lets the user act on it. initViews
 * binds the views and then getContentValue reads the audit status from the launching Intent. That
 * status chooses the icon, the texts and which one of three action rows is shown. onClick routes
 * each button. The cancel button starts a chain of two requests: getRequestHistory fetches the
 * user's application records, and requestCompanyApi posts the first record back with auditStatus
 * "0". On success it shows a toast and closes the screen.
 */
package com.jaldevex.shoearttown.fragmentnew;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.EntRequestResult;
import com.jaldevex.shoearttown.bean.JobRequestHistoryResult;
import com.jaldevex.shoearttown.model.JobStatusEnum;
import com.jaldevex.shoearttown.postBean.JobCompanyRequest;
import com.jaldevex.shoearttown.postBean.JobRequestHistory;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.JsonStringCallback;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.MediaType;

public class EntSubmitResultActivity extends BaseActivity {
    private LinearLayout bt_back;
    private TextView entname_textview;
    private Button save_btn;
    private Button submit_btn;
    private ImagePicker imagePicker;

    private LinearLayout save_layout;
    private LinearLayout audit_layout;
    private TextView auditStatusStr_textView;
    private ImageView auditStatus_imageView;
    private TextView audit_message_textView;
    private LinearLayout cancel_layout;
    private Button cancel_btn;
    private LinearLayout modify_layout;
    private Button modify_btn;
    private boolean enableFlag = true;

    @Override
    protected void initViews() {
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        entname_textview = (TextView) findViewById(R.id.entname_textview);
        save_btn = (Button) findViewById(R.id.save_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        save_layout = (LinearLayout) findViewById(R.id.save_layout);
        audit_layout = (LinearLayout) findViewById(R.id.audit_layout);
        auditStatusStr_textView = (TextView) findViewById(R.id.auditStatusStr_textView);
        auditStatus_imageView = (ImageView) findViewById(R.id.auditStatus_imageView);
        audit_message_textView = (TextView) findViewById(R.id.audit_message_textView);
        cancel_layout = (LinearLayout) findViewById(R.id.cancel_layout);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        modify_layout = (LinearLayout) findViewById(R.id.modify_layout);
        modify_btn = (Button) findViewById(R.id.modify_btn);

        // Must run after the findViewById calls above, because getContentValue writes straight
        // into those views.
        getContentValue(getIntent());
    }

    /**
     * Fills the screen from the Intent extras, using the auditStatus extra to choose one display
     * branch.
     */
    private void getContentValue(Intent intent) {
        String auditStatus = intent.getStringExtra("auditStatus");
        String auditStatusStr = intent.getStringExtra("auditStatusStr");
        String contactTel = intent.getStringExtra("contactTel");
        String contactName = intent.getStringExtra("contactName");
        String entname = intent.getStringExtra("entname");
        String address = intent.getStringExtra("address");
        String remark = intent.getStringExtra("remark");

        // Clears all three action rows first, so at most one is visible afterwards. An empty
        // status, or a number that matches no branch, leaves every row hidden and the texts
        // unchanged.
        hiddenAllButtons();
        if (!TextUtils.isEmpty(auditStatus)) {
            // The status string is parsed with the Integer constructor, so a non-numeric extra
            // throws NumberFormatException here. The refused branch shows the remark extra as the
            // reason and offers the modify row.
            if (JobStatusEnum.JUJUE.getValue().intValue() == new Integer(auditStatus).intValue()) {
                auditStatus_imageView.setImageResource(R.drawable.ent_refuse);
                auditStatusStr_textView.setText("审核拒绝");
                audit_message_textView.setText(remark);
                entname_textview.setText("");
                modify_layout.setVisibility(View.VISIBLE);
            } else if (JobStatusEnum.XIAJIA.getValue().intValue() == new Integer(auditStatus).intValue()) {
                // Taken down by the user or for a violation (the next branch) looks the same as a
                // refusal: refuse icon, remark as message, modify row.
                auditStatus_imageView.setImageResource(R.drawable.ent_refuse);
                auditStatusStr_textView.setText("下架");
                audit_message_textView.setText(remark);
                entname_textview.setText("");
                modify_layout.setVisibility(View.VISIBLE);
            } else if (JobStatusEnum.WEIGUI.getValue().intValue() == new Integer(auditStatus).intValue()) {
                auditStatus_imageView.setImageResource(R.drawable.ent_refuse);
                auditStatusStr_textView.setText("违规下架");
                audit_message_textView.setText(remark);
                entname_textview.setText("");
                modify_layout.setVisibility(View.VISIBLE);
            } else if (JobStatusEnum.SHENHEZHONG.getValue().intValue() == new Integer(auditStatus).intValue() ||
                    JobStatusEnum.DAISHENHE.getValue().intValue() == new Integer(auditStatus).intValue()) {
                // Two statuses, in review and awaiting review, share one display, and only they
                // get the cancel row.
                auditStatus_imageView.setImageResource(R.drawable.ent_audting);
                auditStatusStr_textView.setText("审核中");
                audit_message_textView.setText("尊敬的用户，您的企业资质正在审核中！");
                entname_textview.setText("");
                cancel_layout.setVisibility(View.VISIBLE);
            } else if (JobStatusEnum.SHENHETONGGUO.getValue().intValue() == new Integer(auditStatus).intValue()) {
                // Approved: the long notice goes into entname_textview rather than the message
                // view, and the save row links to the posting history.
                auditStatus_imageView.setImageResource(R.drawable.ent_ok);
                auditStatusStr_textView.setText("审核通过");
                audit_message_textView.setText("尊敬的用户，您的企业资质审核已通过！");
                entname_textview.setText("尊敬的用户，您的企业资质审核已通过！可直接进入鞋艺小镇APP或电脑登录http://www.portal.example/l/q" +
                        "发布招聘信息，电脑端账号密码已以短信形式发送，请妥善保存并在首次电脑登陆时修改密码。请您严格遵守鞋艺小镇APP招工模块《用户协议》，切勿发布各种虚假、违禁、违法、歧视性、无意义等扰乱招聘秩序的信息，" +
                        "感谢您的使用！");
                save_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the save, cancel and modify rows so that getContentValue can show just the one its
     * branch needs.
     */
    private void hiddenAllButtons() {
        save_layout.setVisibility(View.GONE);
        cancel_layout.setVisibility(View.GONE);
        modify_layout.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        // All five clickable views report to this activity and are told apart by id in onClick.
        bt_back.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        modify_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.save_btn:
                // From the approved state, the save button opens the posting history and the
                // submit button opens an empty job form.
                startActivity(new Intent(this, EntZhaopinHistoryActivity.class));
                break;
            case R.id.submit_btn:
                startActivity(new Intent(this, EntZhaoPinActivity.class));
                break;
            case R.id.cancel_btn:
                // Cancelling first looks up the stored application; the actual cancel request is
                // sent from that lookup's callback.
                getRequestHistory();
                break;
            case R.id.modify_btn:
                // The "from" extra set to "result" tells EntSubmitActivity that it was opened from
                // this result screen.
                Intent intent = new Intent(this, EntSubmitActivity.class);
                intent.putExtra("from", "result");
                startActivity(intent);
                break;
        }
    }

    /**
     * First step of cancelling: posts a history query with the login token and hands the newest
     * record to requestCompanyApi.
     */
    private void getRequestHistory() {
        //判断是否有网络
        if (!NetUtils.isConnected(this)) {
            // With no network it returns silently; no request goes out and no message is shown
            // here.
            return;
        }

        SATownApplication application = SATownApplication.getInstance();
        JobRequestHistory jobRequestHistory = new JobRequestHistory(application.getloginToken(), 10, "1");
        String postJson = FormartPost.formartData(jobRequestHistory);

        OkHttpUtils.postString()
                .url(Constant.GET_REQUEST_HISTORY)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(postJson)
                .build()
                .execute(new JsonStringCallback<List<JobRequestHistoryResult>>(this, new TypeToken<BaseEntity<List<JobRequestHistoryResult>>>() {
                }.getType()) {
                    @Override
                    public void onSussess(BaseEntity<List<JobRequestHistoryResult>> value) {
                        List<JobRequestHistoryResult> result = value.getData();
                        LogsUtil.e("dsy ", String.valueOf(result));

                        // A null or empty list ends the chain, so the application is not cancelled
                        // and the screen stays open.
                        if (result != null && result.size() > 0) {

                            // Only the first record is used as the application to cancel.
                            JobRequestHistoryResult jobRequestHistoryResult = result.get(0);
                            requestCompanyApi(jobRequestHistoryResult);
                        }
                    }
                });
    }

    /**
     * Second step of cancelling: rebuilds a company request from the history record, copying
     * contact, licence, address, region and name, and posts it with auditStatus set to "0".
     */
    private void requestCompanyApi(JobRequestHistoryResult jobRequestHistoryResult) {
        //判断是否有网络
        if (!NetUtils.isConnected(this)) {
            return;
        }

        SATownApplication application = SATownApplication.getInstance();
        JobCompanyRequest companyRequest = new JobCompanyRequest();
        companyRequest.setLoginToken(application.getloginToken());
        companyRequest.setContactTel(jobRequestHistoryResult.getContactTel());
        companyRequest.setContactName(jobRequestHistoryResult.getContactName());
        companyRequest.setReqBusinessLicense(jobRequestHistoryResult.getReqBusinessLicense());
        companyRequest.setAddress(jobRequestHistoryResult.getAddress());
        companyRequest.setRegorgProvince(jobRequestHistoryResult.getRegorgProvince());
        companyRequest.setRegorgCity(jobRequestHistoryResult.getRegorgCity());
        companyRequest.setRegorgCounty(jobRequestHistoryResult.getRegorgCounty());
        companyRequest.setEntname(jobRequestHistoryResult.getEntname());
        // The status is a fixed "0" here, whatever the record's own status was.
        companyRequest.setAuditStatus("0");
        String postJson = FormartPost.formartData(companyRequest);

        OkHttpUtils.postString()
                .url(Constant.REQUEST_COMPANY)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(postJson)
                .build()
                .execute(new JsonStringCallback<EntRequestResult>(this, new TypeToken<BaseEntity<EntRequestResult>>() {
                }.getType()) {

                    @Override
                    public void onSussess(BaseEntity<EntRequestResult> value) {
                        // This override handles only the success path: it confirms the cancel and
                        // closes the screen, so the user goes back to the previous screen.
                        ToastUtil.defaultToast(EntSubmitResultActivity.this, "已取消申请");
                        EntSubmitResultActivity.this.finish();
                    }
                });
    }

    @Override
    protected int getContentViewLayoutID() {
        // Layout whose ids are bound in initViews.
        return R.layout.activity_ent_aduit_result;
    }

    /**
     * Nothing to load, because all content comes from the Intent during initViews.
     */
    @Override
    protected void loadData() {

    }

}
