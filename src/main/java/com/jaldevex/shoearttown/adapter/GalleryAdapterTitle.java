package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.IntegralResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城分类（图标和名称），选中的分类标红并显示下划线
 */
public class GalleryAdapterTitle extends RecyclerView.Adapter<GalleryAdapterTitle.ViewHolder> {
    private LayoutInflater mInflater;
    private List<IntegralResult> data = new ArrayList<>();
    private Context context;
    public GalleryAdapterTitle(Context context, List<IntegralResult> datats){
        mInflater = LayoutInflater.from(context);
        this.data=datats;
        this.context=context;
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void addAll(List<IntegralResult> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    public void clearall(){
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = mInflater.inflate(R.layout.item_gallery_title, viewGroup, false);
        ViewHolder viewHolder =new ViewHolder(inflate);
        viewHolder.mImg=(ImageView) inflate.findViewById(R.id.iv_picture);
        viewHolder.mTxt=(TextView) inflate.findViewById(R.id.tv_title);
        viewHolder.view= inflate.findViewById(R.id.view);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        View view;

        public ViewHolder(View arg0)
        {
            super(arg0);
        }
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.mTxt.setText(data.get(i).getName());
        Glide.with(context).load(data.get(i).getPictureUrl()).into(viewHolder.mImg);
        if (data.get(i).isIsselect()){
            viewHolder.mTxt.setTextColor(context.getResources().getColor(R.color.h_adapters_select));
            viewHolder.view.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mTxt.setTextColor(context.getResources().getColor(R.color.h_adapters_text));
            viewHolder.view.setVisibility(View.INVISIBLE);
        }
        if (mOnItemClickLitener != null)
        {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }
}
