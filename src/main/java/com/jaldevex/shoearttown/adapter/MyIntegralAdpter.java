/*
 * Binds each points record to a row: its source, its time and its points value. Recycled rows
 * reuse the ViewHolder kept in the view's tag.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.MyIntegralResult;

/**
 * 我的积分记录：积分来源、时间、积分
 */
public class MyIntegralAdpter extends RowsAdapter<MyIntegralResult> {

    public MyIntegralAdpter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; later calls take the holder from
        // the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_integral, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is reset on each call, so a recycled row shows only the current record.
        holder.tv_title.setText(data.get(i).getContent());
        holder.tv_time.setText(data.get(i).getCreateTime());
        holder.tv_num.setText(data.get(i).getCredit());
        return view;
    }

    public class ViewHolder {
        private TextView tv_title;//积分来源
        private TextView tv_time;//时间
        private TextView tv_num;//积分
    }
}
