/*
 * Shows ImageItem entries in the item_image_list grid, loads each picture with Glide, and marks
 * selected items with the pressed check drawable. The list is passed in as given and may be null,
 * which getCount treats as empty. After refresh(false), rows redraw without starting new Glide
 * loads, and the flag returns to true once the last position is bound.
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
import com.jaldevex.shoearttown.util.photoUtil.ImageItem;

import java.io.File;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private boolean isRefresh = true;
    private Context mContext;
    private List<ImageItem> mDataList;

    public ImageGridAdapter(Context context, List<ImageItem> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

	/**
	 * Stores the flag and redraws every row; with false, the redraw updates the selection marks
	 * but starts no image loads.
	 */
	public void refresh(boolean refresh) {
		isRefresh = refresh;
		notifyDataSetChanged();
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
            convertView = View.inflate(mContext, R.layout.item_image_list, null);
            holder = new ViewHolder();

            holder.imageIv = (ImageView) convertView.findViewById(R.id.image);
            holder.selectedIv = (ImageView) convertView.findViewById(R.id.selected_tag);
            holder.selectedBgTv = (TextView) convertView.findViewById(R.id.image_selected_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageItem item = mDataList.get(position);
		if (isRefresh) {
			// Loads only when the file exists on disk, but the memory cache is cleared on every
			// loading bind, not only after a successful load.
			File file = new File(item.sourcePath);
			if(file.exists()){
				Glide.with(mContext).load(item.sourcePath).placeholder(R.drawable.pic_tianjia_suolve).into(holder.imageIv);
			}
			Glide.get(mContext).clearMemory();// 清除内存缓存
		}
		// The reset comes after the load check, so with a 20-item list and refresh(false),
		// position 19 is also skipped, and later binds load again.
		if (position == mDataList.size() - 1) {
			isRefresh = true;
		}

        if (item.isSelected) {
            holder.selectedIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_btn_choose_pressed));
        } else {
            holder.selectedIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_btn_choose_normal));
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageIv;
        public ImageView selectedIv;
        public TextView selectedBgTv;
    }
}
