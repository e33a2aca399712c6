/*
 * Feeds a ViewPager with image pages. Each page is inflated from looplayout, its image is loaded
 * by Glide with CornersTransform and stretched with FIT_XY, and its title comes from the entry. A
 * page whose entry has a non-blank id opens PolicPublicActivity with that id and type "add" when
 * tapped; the others get an empty listener. The adapter keeps the list passed to the constructor,
 * not a copy, so addAll and clearall change the caller's list too.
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
import com.jaldevex.shoearttown.activity.PolicPublicActivity;
import com.jaldevex.shoearttown.bean.ImageEntity;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.view.CornersTransform;

import java.util.ArrayList;
import java.util.List;

public class ApplyLoopImageAdpter extends PagerAdapter {
    private LayoutInflater mInflater;
    private List<ImageEntity> data = new ArrayList<>();
    private Context context;
    public ApplyLoopImageAdpter(Context context, List<ImageEntity> images) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // images must not be null, since getCount calls size on it.
        this.data = images;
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
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override

    public Object instantiateItem(final ViewGroup container, final int position) {
        // Each call inflates a new page and adds it to the container itself; the returned view is
        // also the key that isViewFromObject compares and destroyItem removes.
        View vi = mInflater.inflate(R.layout.looplayout, null);
        ImageView image = vi.findViewById(R.id.iv_image);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(data.get(position).getUrl())
                .transform(new CornersTransform(context))
                .into(image);
        TextView  tv_title= vi.findViewById(R.id.tv_title);
        tv_title.setText(data.get(position).getTitle());
        container.addView(vi);
        // The id is checked once, when the page is built; the listener reads the entry again when
        // tapped, from the list as it is then.
        if (!RegExUtil.isNull(data.get(position).getId())){
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PolicPublicActivity.class);
                    intent.putExtra("id",data.get(position).getId());
                    intent.putExtra("type","add");
                    context.startActivity(intent);
                }
            });
        }else{
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        return vi;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view added in instantiateItem; with POSITION_NONE this runs for each
        // page on a data change, before the pages are rebuilt.
        container.removeView((View) object);
    }
}
