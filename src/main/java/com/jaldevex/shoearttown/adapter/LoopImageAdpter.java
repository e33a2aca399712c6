/*
 * Pager adapter for a banner, where each page inflates looplayout, loads the entry's image URL
 * into iv_image through Glide with a CornersTransform, and shows its title. A page whose picture
 * id is present opens GoodDetailActivity with that id as the "id" extra; other pages get a click
 * listener that does nothing. The view returned by instantiateItem is also the page key, which is
 * why isViewFromObject compares the two directly and destroyItem removes that same view.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.GoodDetailActivity;
import com.jaldevex.shoearttown.bean.ImageEntity;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.view.CornersTransform;

import java.util.ArrayList;
import java.util.List;

public class LoopImageAdpter extends PagerAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<ImageEntity> data = new ArrayList<>();
    public LoopImageAdpter(Context context,List<ImageEntity> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context=context;
        // Keeps the caller's list itself rather than a copy, so addAll and clearall also change
        // the caller's list.
        this.data=data;
    }
    /**
     * getItemPosition is not overridden, so PagerAdapter's default keeps pages that were already
     * built after notifyDataSetChanged.
     */
    public void addAll(List<ImageEntity> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    public void clearall(){
        this.data.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.looplayout, null);
        ImageView imageView=(ImageView)view.findViewById(R.id.iv_image);
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(data.get(position).getUrl())
                .transform(new CornersTransform(context))
                .into(imageView);
        TextView tv=(TextView)view.findViewById(R.id.tv_title);
        tv.setText(data.get(position).getTitle());
        // A PagerAdapter must add the page to the container itself; ViewPager only keeps the
        // returned key.
        container.addView(view);
        if(!RegExUtil.isNull(data.get(position).getPictureId())) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    LogsUtil.e("zcy", "轮播图跳转" + data.get(position).getPictureId());
                    Intent intent = new Intent(context, GoodDetailActivity.class);
                    intent.putExtra("id", data.get(position).getPictureId());
                    context.startActivity(intent);
                }
            });
        }else {
            // Setting a listener makes the page clickable, so a tap is consumed here instead of
            // reaching the pager's parent.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
