/*
 * Backs a RecyclerView of titles from IntegralResult entries. Each item shows its name, and the
 * entry whose isselect flag is true gets the highlight color and a visible view marker. Selection
 * lives in the data, so the caller changes flags and redraws; taps only report the item view and
 * position to the listener from setOnItemClickLitener. The constructor keeps the caller's list,
 * and replaceDatas swaps in another without copying.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.IntegralResult;

import java.util.ArrayList;
import java.util.List;

public class GalleryNewAdapterTitle extends RecyclerView.Adapter<GalleryNewAdapterTitle.ViewHolder> {
    private LayoutInflater mInflater;
    private List<IntegralResult> data = new ArrayList<>();
    private Context context;
    public GalleryNewAdapterTitle(Context context, List<IntegralResult> data){
        mInflater = LayoutInflater.from(context);
        this.data=data;
        this.context=context;
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);

    }
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Set this before items are bound: onBindViewHolder attaches a click listener only when one is
     * already set, so items bound earlier stay unclickable until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void addAll(List<IntegralResult> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Adopts the given list itself, so later addAll and clearall calls also change the caller's
     * list.
     */
    public void replaceDatas(List<IntegralResult> data){
        this.data=data;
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
        // Inflating against the parent with attach set to false applies the parent's layout
        // parameters and leaves adding the view to the RecyclerView.
        View inflate = mInflater.inflate(R.layout.gallery_new_item, viewGroup, false);
        ViewHolder viewHolder =new ViewHolder(inflate);
        viewHolder.mTxt=(TextView) inflate.findViewById(R.id.tv_title);
        viewHolder.view= inflate.findViewById(R.id.view);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTxt;
        View view;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }

    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.mTxt.setText(data.get(i).getName());
        // Both branches set the color and the marker, since holders are reused across positions.
        if (data.get(i).isIsselect()){
            viewHolder.mTxt.setTextColor(context.getResources().getColor(R.color.FF4040));
            viewHolder.view.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mTxt.setTextColor(context.getResources().getColor(R.color.cl_1C1C1C));
            viewHolder.view.setVisibility(View.GONE);
        }
        if (mOnItemClickLitener != null)
        {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reports i, the position captured when this holder was last bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);

                }
            });
        }

    }
}
