/*
 * Shows rental listings one per row, using the record list and context held by RowsAdapter.
 * getView inflates item_rend once for each new row and caches its five views in a ViewHolder
 * stored as the row's tag. On every call it fills those views from the record at position i, and
 * Glide loads the photo.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.RendEntity;

/**
 * 租房列表：图片、名称、出租方式、地址、价格
 */
public class RendAdpter extends RowsAdapter<RendEntity> {

    /**
     * The adapter starts with no records, so rows appear only after addAll is called on the
     * inherited list.
     */
    public RendAdpter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_rend, null);
            holder = new ViewHolder();
            holder.iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_kind = (TextView) view.findViewById(R.id.tv_kind);
            holder.tv_place = (TextView) view.findViewById(R.id.tv_place);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the view lookups by id are skipped.
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_title.setText(data.get(i).getName());
        holder.tv_kind.setText(data.get(i).getRentType());
        holder.tv_place.setText(data.get(i).getAddress());
        holder.tv_price.setText(data.get(i).getPriceDesc());
        // Loading into the same image view replaces any earlier request for it, which matters when
        // a row is recycled for another record.
        Glide.with(context).load(data.get(i).getPhoto()).into(holder.iv_picture);
        return view;
    }

    public class ViewHolder {
        private ImageView iv_picture;//图片
        private TextView tv_title;//名称
        private TextView tv_kind;//出租方式
        private TextView tv_place;//地址
        private TextView tv_price;//价格
    }
}
