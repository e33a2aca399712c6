/*
 * Lists a rental's facilities, one name per row, with the icon shown only when the record's icon
 * resource id is nonzero. Rows cache their views in a ViewHolder like the other RowsAdapter
 * subclasses.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.RendDetailFacilities;

/**
 * 房屋配套设施（图标和名称）
 */
public class RendFacilitiesAdapter extends RowsAdapter<RendDetailFacilities> {

    public RendFacilitiesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_rend_facilities, null);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(data.get(i).getName());
        // 图标只在设施数量与图标数量一致时才设置
        if (data.get(i).getIconid() != 0) {
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.iv_icon.setImageResource(data.get(i).getIconid());
        } else {
            // Visibility is set in both branches because a recycled row keeps its last state. A
            // row that showed an icon and is reused for a record with icon id 0 would otherwise
            // still show the old picture.
            holder.iv_icon.setVisibility(View.GONE);
        }
        return view;
    }

    public class ViewHolder {
        private ImageView iv_icon;
        private TextView tv_name;
    }
}
