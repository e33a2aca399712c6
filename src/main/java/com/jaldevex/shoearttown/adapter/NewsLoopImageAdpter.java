/*
 * Pager adapter for a news banner, where each page inflates looplayout_new, loads the entry's
 * image URL into iv_image through Glide with a CornersTransform, and shows its title. A page whose
 * id is present opens InformationDetailActivity with the id as a string "id" extra; other pages
 * get a click listener that does nothing. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged from addAll or clearall destroys the current pages and builds them again.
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
import com.jaldevex.shoearttown.activity.InformationDetailActivity;
import com.jaldevex.shoearttown.bean.ImageEntity;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.view.CornersTransform;

import java.util.ArrayList;
import java.util.List;

public class NewsLoopImageAdpter extends PagerAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<ImageEntity> data = new ArrayList<>();
    public NewsLoopImageAdpter(Context context,List<ImageEntity> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context=context;
        // Keeps the caller's list itself rather than a copy, so addAll and clearall also change
        // the caller's list.
        this.data=data;
    }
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
    public int getItemPosition(Object object) {
        // After addAll or clearall every page is made again from the new list.
        return POSITION_NONE;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.looplayout_new, null);
        ImageView imageView=(ImageView)view.findViewById(R.id.iv_image);
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(data.get(position).getUrl())
                .transform(new CornersTransform(context))
                .into(imageView);
        TextView tv=(TextView)view.findViewById(R.id.tv_title);
        tv.setText(data.get(position).getTitle());
        // The page must be added to the container here; the same view is returned as the key that
        // isViewFromObject matches.
        container.addView(view);
        if(!RegExUtil.isNull(data.get(position).getId())) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Checked again at click time because the list can change between binding and
                    // the tap.
                    if(data.get(position).getId()!=null){
                        Intent intent = new Intent(context, InformationDetailActivity.class);
                        // Appending "" turns the id into a string whatever type getId returns,
                        // matching how the detail screen reads "id".
                        intent.putExtra("id", data.get(position).getId() + "");
                        context.startActivity(intent);
                    }
                }
            });
        }else {
            // A no-op listener still marks the page clickable, so taps on pages without an id are
            // consumed.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
