/*
 * Renders one posted job per row of a multi-type list adapter and wires its two buttons. convert
 * fills the text views from a JobResult, maps the numeric status to a label, and sets button text
 * and visibility. The modify button opens EntZhaoPinActivity with the job's fields as extras. The
 * take-down button asks for confirmation, then posts the job id and login token to the take-down
 * endpoint; on success the owner's ListCallBack is told to refresh. isForViewType accepts every
 * item, so this delegate claims all rows of its adapter.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.JobResult;
import com.jaldevex.shoearttown.fragmentnew.EntZhaoPinActivity;
import com.jaldevex.shoearttown.model.JobStatusEnum;
import com.jaldevex.shoearttown.postBean.JobDetailApi;
import com.jaldevex.shoearttown.postBean.JobUpdate;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.JsonStringCallback;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

public class EntPubJobDetailItemDelagate implements ItemViewDelegate {
    private MultiItemTypeAdapter adapter;
    /**
     * Overwritten on each convert, so it holds whichever row was bound last; the click handlers
     * capture the local jobResult instead, so each acts on its own row.
     */
    private JobResult job;

    /**
     * Owner hook, called only after a successful take-down so the list can reload with the new
     * status.
     */
    private ListCallBack listCallBack;

    public EntPubJobDetailItemDelagate(MultiItemTypeAdapter adapter, ListCallBack listCallBack) {
        this.adapter = adapter;
        this.listCallBack = listCallBack;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        // Because isForViewType accepts every item, every item in the adapter must be a JobResult
        // or this cast throws.
        final JobResult jobResult = (JobResult) o;
        this.job = jobResult;
        holder.setText(R.id.entname_textview, jobResult.getEntname());
        holder.setText(R.id.jobSalary_textView, jobResult.getJobSalary());
        holder.setText(R.id.contactTel_textView, jobResult.getContactTel());
        holder.setText(R.id.address_textView, jobResult.getAddress());
        holder.setText(R.id.job_content_textView, jobResult.getJobContent());
        // Keeps only the first 10 characters, e.g. a 19-character timestamp shows as its first 10;
        // a value of 10 or fewer characters leaves the date view's text unchanged.
        if (!TextUtils.isEmpty(jobResult.getUpdateTime()) && jobResult.getUpdateTime().length() > 10) {
            holder.setText(R.id.date_textView, jobResult.getUpdateTime().substring(0, 10));
        }

        // An empty remark hides the whole remark row. A non-empty one is set as text and shows the
        // row again, which a reused row view may have hidden.
        if (TextUtils.isEmpty(jobResult.getRemark())) {
            LinearLayout remark_LinearLayout = holder.getView(R.id.remark_LinearLayout);
            remark_LinearLayout.setVisibility(View.GONE);
        } else {
            holder.setText(R.id.remark_textView, jobResult.getRemark());
            holder.getView(R.id.remark_LinearLayout).setVisibility(View.VISIBLE);
        }

        // Each branch compares the status with one enum value. Only XIAJIA and WEIGUI relabel the
        // modify button (修改 and 查看); other statuses leave its text as the row had it. A status
        // matching no value leaves the label unchanged.
        if (JobStatusEnum.XIAJIA.getValue().intValue() == new Integer(jobResult.getStatus()).intValue()) {
            holder.setText(R.id.audit_status_textView, JobStatusEnum.XIAJIA.getDesc());
            Button modify_Btn = holder.getView(R.id.modify_Btn);
            modify_Btn.setText("修改");
        } else if (JobStatusEnum.SHENHETONGGUO.getValue().intValue() == new Integer(jobResult.getStatus()).intValue()) {
            holder.setText(R.id.audit_status_textView, JobStatusEnum.SHENHETONGGUO.getDesc());
        } else if (JobStatusEnum.WEIGUI.getValue().intValue() == new Integer(jobResult.getStatus()).intValue()) {
            holder.setText(R.id.audit_status_textView, JobStatusEnum.WEIGUI.getDesc());
            Button modify_Btn = holder.getView(R.id.modify_Btn);
            modify_Btn.setText("查看");
        } else if (JobStatusEnum.JUJUE.getValue().intValue() == new Integer(jobResult.getStatus()).intValue()) {
            holder.setText(R.id.audit_status_textView, JobStatusEnum.JUJUE.getDesc());
        } else if (JobStatusEnum.CAOGAO.getValue().intValue() == new Integer(jobResult.getStatus()).intValue()) {
            holder.setText(R.id.audit_status_textView, JobStatusEnum.CAOGAO.getDesc());
        } else if (JobStatusEnum.DAISHENHE.getValue().intValue() == new Integer(jobResult.getStatus()).intValue()) {
            holder.setText(R.id.audit_status_textView, JobStatusEnum.DAISHENHE.getDesc());
        } else if (JobStatusEnum.SHENHEZHONG.getValue().intValue() == new Integer(jobResult.getStatus()).intValue()) {
            holder.setText(R.id.audit_status_textView, JobStatusEnum.SHENHEZHONG.getDesc());
        }

        holder.setOnClickListener(R.id.xiajia_Btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下架
                if (JobStatusEnum.XIAJIA.getValue().intValue() == new Integer(jobResult.getStatus()).intValue() || JobStatusEnum.WEIGUI.getValue().intValue() == new Integer(jobResult.getStatus()).intValue()) {
                    ToastUtil.defaultToast(v.getContext(), "已经下架");
                    return;
                }
                showDialogQyIn(v, jobResult);
            }
        });

        holder.setOnClickListener(R.id.modify_Btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the editable fields plus status and auditRes so the edit screen can
                // prefill and know the review state; it starts from the clicked view's context.
                Intent intent = new Intent(v.getContext(), EntZhaoPinActivity.class);
                intent.putExtra("id", jobResult.getId());
                intent.putExtra("address", jobResult.getAddress());
                intent.putExtra("contactTel", jobResult.getContactTel());
                intent.putExtra("contact", jobResult.getContact());
                intent.putExtra("jobSalary", jobResult.getJobSalary());
                intent.putExtra("needNum", jobResult.getNeedNum());
                intent.putExtra("jobContent", jobResult.getJobContent());
                intent.putExtra("entname", jobResult.getEntname());
                intent.putExtra("remark", jobResult.getRemark());
                intent.putExtra("status", jobResult.getStatus());
                intent.putExtra("auditRes", jobResult.getAuditRes());
                v.getContext().startActivity(intent);
            }
        });

        // For XIAJIA status the take-down button is hidden; any other status shows it, as a reused
        // row view may have hidden it.
        if (JobStatusEnum.XIAJIA.getValue().intValue() == new Integer(jobResult.getStatus()).intValue()) {
            Button xiajia_Btn = holder.getView(R.id.xiajia_Btn);
            xiajia_Btn.setVisibility(View.GONE);
        } else {
            holder.getView(R.id.xiajia_Btn).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a confirm or cancel dialog. Cancel only dismisses it. Confirm dismisses it and then
     * starts the take-down request, so nothing is sent unless the user confirms.
     */
    private void showDialogQyIn(View v, JobResult jobResult) {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(v.getContext());
        dialog.setTitleText("");
        dialog.setContentText("您确定需要下架吗？");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setCancelClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sDialog) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sweetAlertDialog) {
                dialog.dismiss();
                downLineJobApi(v, jobResult.getId());
            }
        });
        dialog.show();
    }

    /**
     * Runs only when a network connection is reported; offline there is no else branch, so the tap
     * has no visible effect. The body is JobDetailApi(token, id) formatted to JSON.
     */
    private void downLineJobApi(final View view, Integer jobid) {
        if (NetUtils.isConnected(view.getContext())) {
            final String jsonStr = FormartPost.formartData(new JobDetailApi(SATownApplication.getInstance().getloginToken(), jobid));
            OkHttpUtils
                    .postString()
                    .url(Constant.DOWN_LINE_JOB)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new JsonStringCallback<JobUpdate>(view.getContext(), new TypeToken<BaseEntity<JobUpdate>>() {
                    }.getType()) {
                        @Override
                        public void onSussess(BaseEntity<JobUpdate> data) {
                            //成功
                            JobUpdate jobUpdate = data.getData();
                            ToastUtil.defaultToast(view.getContext(), "下架成功");
                            listCallBack.refresh();
                            LogsUtil.e("dsy ", jobUpdate.toString());

                        }
                    });
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.ent_pub_my_job_detail_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Every item and position match, so this delegate alone handles all rows.
        return true;
    }

    /**
     * Implemented by the list's owner to reload data after a take-down succeeds.
     */
    public interface ListCallBack {
        void refresh();
    }
}
