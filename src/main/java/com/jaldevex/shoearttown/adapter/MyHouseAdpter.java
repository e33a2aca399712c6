/*
 * Binds each rental record to a row, reusing recycled views through the ViewHolder stored in the
 * view's tag. Address and signing time get fixed prefixes, while the name and price text are shown
 * as returned.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.MyHouseResult;

/**
 * 我的租房：房间名称、地址、签约时间、价格
 */
public class MyHouseAdpter extends RowsAdapter<MyHouseResult> {

    public MyHouseAdpter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // New rows are inflated and tagged with a holder; recycled rows reuse the holder, skipping
        // findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_house, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_place = (TextView) view.findViewById(R.id.tv_place);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_title.setText(data.get(i).getName());
        // The prefix is added here, so an address of 东路1号 shows as 地址：东路1号.
        holder.tv_place.setText("地址：" + data.get(i).getAddress());
        holder.tv_time.setText("签约时间：" + data.get(i).getCreateTime());
        // The price description is shown as given, with no unit or prefix added.
        holder.tv_price.setText(data.get(i).getPriceDesc());
        return view;
    }

    public class ViewHolder {
        private TextView tv_title;//房间名称
        private TextView tv_place;//地址
        private TextView tv_time;//签约时间
        private TextView tv_price;//价格
    }
}
