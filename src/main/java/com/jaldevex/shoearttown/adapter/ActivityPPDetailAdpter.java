/*
 * Fills each sign-up row from the inherited data list. A ViewHolder kept in the row's tag lets
 * recycled rows skip the view lookups.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.ActivityListResult;

/**
 * 活动详情的报名人列表：姓名、报名理由、报名时间
 */
public class ActivityPPDetailAdpter extends RowsAdapter<ActivityListResult.ReqPeople> {

    public ActivityPPDetailAdpter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in. Otherwise the holder stored
        // in its tag already has the three text views.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_activity_pp_detail, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_reason = (TextView) view.findViewById(R.id.tv_reason);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All three fields are set on every call, so a recycled row never keeps the previous
        // person's text.
        holder.tv_name.setText(data.get(i).getName());
        holder.tv_reason.setText(data.get(i).getReqReason());
        holder.tv_time.setText(data.get(i).getCreateTime());
        return view;
    }

    public class ViewHolder {
        private TextView tv_name;//姓名
        private TextView tv_reason;//报名理由
        private TextView tv_time;//报名时间
    }
}
