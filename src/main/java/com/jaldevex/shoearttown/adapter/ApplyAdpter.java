/*
 * Backs a ListView of upload slots, recycling rows through a ViewHolder kept in the view's tag.
 * Each row shows the entry's name, a marker when its must value is "1", and an uploaded or
 * not-uploaded state from its postImage flag. Tapping rl_upload passes the entry's id and position
 * to the listener from setOnClickUpload. After an upload the caller can flip that row with
 * setState, which redraws the list.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.ActivityListResult;
import com.jaldevex.shoearttown.bean.ApplyItemResult;

import java.util.ArrayList;
import java.util.List;

public class ApplyAdpter extends BaseAdapter {

    private List<ApplyItemResult> data = new ArrayList<>();
    private Context context;
    private ActivityListResult data_item;
    private onClickUpload onClickMyTextViewUpload;

    public ApplyAdpter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Appends to the current rows; call clearall first to replace them.
     */
    public void addAll(List<ApplyItemResult> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    public void clearall(){
        this.data.clear();
        notifyDataSetChanged();
    }
    /**
     * Stores the flag that getView reads to pick the row's look; true hides iv_upload. postion
     * must be a valid index or List.get throws, and a null entry is skipped without a redraw.
     */
    public void setState(int postion,boolean postimage){
        if (data.get(postion)!=null){
            data.get(postion).setPostImage(postimage);
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public static interface onClickUpload{
        public void myTextViewClickUpload(String id, int postion);
    }
    public void setOnClickUpload(onClickUpload  onClickMyTextViewUpload){
        this.onClickMyTextViewUpload = onClickMyTextViewUpload;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.apply_item, null);
            holder = new ViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.iv_xing = convertView.findViewById(R.id.iv_xing);
            holder.rl_upload = convertView.findViewById(R.id.rl_upload);
            holder.iv_upload = convertView.findViewById(R.id.iv_upload);
            holder.tv_post = convertView.findViewById(R.id.tv_post);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(data.get(position).getName());

        // INVISIBLE rather than GONE keeps the marker's space, so the row's layout does not shift
        // between required and optional items.
        if ("1".equals(data.get(position).getMust())){
            holder.iv_xing.setVisibility(View.VISIBLE);
        }else{
            holder.iv_xing.setVisibility(View.INVISIBLE);
        }
        // Both branches set iv_upload and tv_post, since a recycled view keeps the previous row's
        // state.
        if (data.get(position).isPostImage()){
            holder.iv_upload.setVisibility(View.GONE);
            holder.tv_post.setText("已上传");
        }else{
            holder.iv_upload.setVisibility(View.VISIBLE);
            holder.tv_post.setText("未上传");
        }

        // A new listener is set on every bind, so a recycled row never reports the position it
        // showed before; with no listener set, taps are ignored.
        holder.rl_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickMyTextViewUpload != null){
                    onClickMyTextViewUpload.myTextViewClickUpload(data.get(position).getId()+""
                            , position);
                }
            }
        });



        return convertView;
    }

    /**
     * Holds the child views found at inflation so recycling skips the lookups.
     */
    public class ViewHolder {
        private TextView tv_title;
        private  ImageView iv_xing;
        private  ImageView iv_upload;
        private TextView tv_post;
        private RelativeLayout rl_upload;

    }

}
