/*
 * Shared row for list screens whose items have a title, a push time and an optional photo.
 * Subclasses only map their item type to those three strings. getView reuses recycled rows through
 * the tagged ViewHolder and loads any photo with Glide.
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
import com.jaldevex.shoearttown.util.RegExUtil;

/**
 * 资讯、政务公开列表的一行：标题、发布时间、图片
 */
abstract class NewsRowsAdapter<T> extends RowsAdapter<T> {

    NewsRowsAdapter(Context context) {
        super(context);
    }

    /**
     * Each getter receives the item at the row's position; photo is called twice for rows that
     * have a picture.
     */
    abstract String title(T item);

    abstract String pushTime(T item);

    abstract String photo(T item);

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_news_row, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Title and time are set on every call, so recycled rows don't keep old text.
        holder.tv_title.setText(title(data.get(i)));
        holder.tv_time.setText(pushTime(data.get(i)));
        // 没有图片的信息不显示图片
        if (RegExUtil.isNull(photo(data.get(i)))) {
            holder.iv_picture.setVisibility(View.GONE);
        } else {
            // Visibility is set back to VISIBLE because a recycled row may have been hidden for an
            // item without a photo.
            holder.iv_picture.setVisibility(View.VISIBLE);
            Glide.with(context).load(photo(data.get(i))).into(holder.iv_picture);
        }
        return view;
    }

    public class ViewHolder {
        private TextView tv_title;//标题
        private TextView tv_time;//发布时间
        private ImageView iv_picture;//图片
    }
}
