/*
 * Shows image buckets in the item_bucket_list layout, one row per bucket with a cover image, the
 * bucket name and its image count. The list passed to the constructor is held as given, so
 * getCount and getView read it directly. getView reuses rows through a ViewHolder kept in the view
 * tag.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.util.photoUtil.ImageBucket;

import java.util.List;

/**
 * 这个适配器的作用是将相册名字和相册中数量与其图片本身进行绑定</br>
 */
public class ImageBucketAdapter extends BaseAdapter {

	private boolean isRefresh = true;
    private Context mContext;
    private List<ImageBucket> mDataList;

    public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_bucket_list, null);
            holder = new ViewHolder();

            holder.coverIv = (ImageView) convertView.findViewById(R.id.cover);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.countTv = (TextView) convertView.findViewById(R.id.count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageBucket bucket = mDataList.get(position);
        // The cover is the last entry of imageList, so a bucket of 5 images uses index 4; a null
        // or empty list clears the cover instead.
        if (bucket.imageList != null && bucket.imageList.size() > 0) {
            String thumbnailPath = bucket.imageList.get(bucket.imageList.size()-1).thumbnailPath;
			String sourcePath = bucket.imageList.get(bucket.imageList.size()-1).sourcePath;
			if (isRefresh) {
				// Loads the full-size sourcePath rather than the thumbnail, skips Glide's memory
				// cache, and shows pic_tianjia_suolve until the image arrives.
				Glide.with(mContext).load(sourcePath).skipMemoryCache(true)
						.placeholder(R.drawable.pic_tianjia_suolve).skipMemoryCache(true).into(holder.coverIv);
			}
			if (position == mDataList.size() - 1) {
				isRefresh = true;
			}
        } else {
            // Clears the image so that a recycled row does not keep another bucket's cover.
            holder.coverIv.setImageBitmap(null);
        }
        holder.titleTv.setText(bucket.bucketName);
        // Adds the 张 suffix to the count, so 12 becomes "12张".
        holder.countTv.setText(bucket.count + "张");
        return convertView;
    }

    static class ViewHolder {
        private TextView titleTv;
        private TextView countTv;
        private ImageView coverIv;
    }
}
