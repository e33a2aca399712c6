/*
 * Binds each merchant redemption record to a row: the goods name, the redeemer, the time and the
 * points. Recycled rows reuse the ViewHolder kept in the view's tag, and the redeemer and time get
 * fixed prefixes.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.MyIntegralShanghuEntity;

/**
 * 商家积分管理：兑换的商品、兑换人、兑换时间、积分
 */
public class MyIntegralShanghuAdpter extends RowsAdapter<MyIntegralShanghuEntity> {

    public MyIntegralShanghuAdpter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflation and view lookup happen only when no recycled row is passed in.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_integral_shanghu, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_title.setText(data.get(i).getGoodsName());
        // A user named 张三 appears as 兑换人：张三; the time line follows the same pattern with 兑换时间：.
        holder.tv_name.setText("兑换人：" + data.get(i).getUserName());
        holder.tv_time.setText("兑换时间：" + data.get(i).getCreateTime());
        // The points value is shown without a prefix.
        holder.tv_num.setText(data.get(i).getCredits());
        return view;
    }

    public class ViewHolder {
        private TextView tv_title;//商品名称
        private TextView tv_name;//兑换人
        private TextView tv_time;//兑换时间
        private TextView tv_num;//积分
    }
}
