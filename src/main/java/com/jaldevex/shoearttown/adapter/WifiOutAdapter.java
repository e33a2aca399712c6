/*
 * Lists hotspots one per row with name and address, using the RowsAdapter record list. A
 * ViewHolder is cached as the row's tag, so findViewById runs only when a row is first inflated.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.WifiOutResult;

/**
 * 可用的WiFi热点：名称、地址
 */
public class WifiOutAdapter extends RowsAdapter<WifiOutResult> {

    public WifiOutAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_wifi_out, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both texts are rewritten on every call, so a reused row never shows the previous
        // hotspot's name or address.
        holder.tv_name.setText(data.get(i).getName());
        holder.tv_address.setText(data.get(i).getAddress());
        return view;
    }

    public class ViewHolder {
        private TextView tv_name;//热点名称
        private TextView tv_address;//地址
    }
}
