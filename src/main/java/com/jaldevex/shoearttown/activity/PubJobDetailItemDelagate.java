/*
 * Binds a JobResult into each list row except position 0, filling its text fields and hiding the
 * remark block when the remark is empty. It also wires three click targets. The contact button
 * posts a detail request with the current login token and the job id, and on success opens the
 * phone dialer with the contact number from the response. The share button passes the entry's
 * name, content and share URL to ShareUtil.wechatShare. Tapping the row opens NewJobDetailActivity
 * with the job id.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.JobResult;
import com.jaldevex.shoearttown.postBean.JobDetailApi;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.JsonStringCallback;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ShareUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

public class PubJobDetailItemDelagate implements ItemViewDelegate  {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.pub_job_detail_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Only the item's position decides the match: position 0 is left to another delegate, and
        // every other position uses this layout whatever its item is.
        return position!=0;
    }

    @Override
    public void convert(ViewHolder holder, final Object o, int position) {

        // The cast throws ClassCastException if an item that is not a JobResult sits at any
        // position other than 0.
        final JobResult jobResult = (JobResult) o;
        holder.setText(R.id.entname_textview, jobResult.getEntname());
        holder.setText(R.id.jobSalary_textView, jobResult.getJobSalary());
        holder.setText(R.id.contactTel_textView, jobResult.getContactTel());
        holder.setText(R.id.address_textView, jobResult.getAddress());
        holder.setText(R.id.job_content_textView, jobResult.getJobContent());
        // The createtime view is filled from getUpdateTime, not from a creation time.
        holder.setText(R.id.createtime_textView, jobResult.getUpdateTime());

        LinearLayout remark_LinearLayout = (LinearLayout) holder.getView(R.id.remark_LinearLayout);
        if (TextUtils.isEmpty(jobResult.getRemark())){
            remark_LinearLayout.setVisibility(View.GONE);
        }else {
            // recycled rows may have been hidden before
            remark_LinearLayout.setVisibility(View.VISIBLE);
            holder.setText(R.id.remark_textView, jobResult.getRemark());
        }

        // Listeners are set again on every bind, so a recycled row's buttons act on the jobResult
        // captured for the current position.
        holder.setOnClickListener(R.id.liji_lianxi_Btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqeustGetWorkDetailApi(v, jobResult);
            }
        });

        holder.setOnClickListener(R.id.share_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil shareUtil = new ShareUtil(v.getContext()
                );
                shareUtil.wechatShare(jobResult.getEntname() , jobResult.getJobContent(), null, jobResult.getShareUrl());
            }
        });

        holder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), NewJobDetailActivity.class);
                intent.putExtra("id", jobResult.getId());
                v.getContext().startActivity(intent);
            }
        });

    }

    /**
     * The number dialed comes from the server's reply, not from the list item's contactTel. When
     * the device is offline the method returns with no request and no message.
     */
    private void reqeustGetWorkDetailApi(final View v, JobResult job) {

        if (NetUtils.isConnected(v.getContext())) {

            JobDetailApi detailApi = new JobDetailApi(SATownApplication.getInstance().getloginToken(), job.getId());
            String post = FormartPost.formartData(detailApi);

            OkHttpUtils.postString()
                    .url(Constant.GET_WORK_DETAIL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(post)
                    .build()
                    .execute(new JsonStringCallback<JobResult>(v.getContext(), new TypeToken<BaseEntity<JobResult>>() {
                    }.getType()) {

                        @Override
                        public void onSussess(BaseEntity<JobResult> data) {
                            JobResult detail = data.getData();
                            LogsUtil.e("dsy ",detail.toString());
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call, so no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + detail.getContactTel()));
                            v.getContext().startActivity(intent);
                        }
                    });

        }

    }





}
