package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.PolicPublicItem;

import java.util.List;

/**
 * 政务公开下拉框的选项，选中的一项标红
 */
public class SpinnerAdapter extends BaseAdapter {

    private List<PolicPublicItem> data;
    private Context context;

    public SpinnerAdapter(Context context, List<PolicPublicItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_spinner_text, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(data.get(i).getTitle());
        if (data.get(i).isIsselect()) {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.h_adapters_select));
        } else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.h_adapters_text));
        }
        return view;
    }

    public class ViewHolder {
        private TextView tv_name;
    }
}
