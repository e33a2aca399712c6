/*
 * Shows PolicPublicItem titles in a RecyclerView. The entry whose isselect flag is true gets the
 * highlight color and a visible view marker; the others get the default color with the marker
 * INVISIBLE, so the item keeps its size. A divider, viewline, separates the items and is hidden
 * after the last one. Taps go to the listener from setOnItemClickLitener with the item view and
 * position. The adapter holds the caller's list, and replaceDatas swaps in another without
 * copying.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.PolicPublicItem;

import java.util.ArrayList;
import java.util.List;

public class GalleryPolicNewAdapterTitle extends RecyclerView.Adapter<GalleryPolicNewAdapterTitle.ViewHolder> {
    private LayoutInflater mInflater;
    private List<PolicPublicItem> data = new ArrayList<>();
    private Context context;
    public GalleryPolicNewAdapterTitle(Context context, List<PolicPublicItem> data){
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
     * Set this before items are bound; onBindViewHolder attaches a click listener only when one
     * exists, so items bound earlier ignore taps until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void addAll(List<PolicPublicItem> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Adopts the given list itself; addAll and clearall then change the caller's list.
     */
    public void replaceDatas(List<PolicPublicItem> data){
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
        View inflate = mInflater.inflate(R.layout.gallery_newpolic_item, viewGroup, false);
        ViewHolder viewHolder =new ViewHolder(inflate);
        viewHolder.mTxt=inflate.findViewById(R.id.tv_title);
        viewHolder.viewline= inflate.findViewById(R.id.viewline);
        viewHolder.view= inflate.findViewById(R.id.view);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTxt;
        View view;
        View viewline;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }

    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.mTxt.setText(data.get(i).getTitle());
        // INVISIBLE rather than GONE keeps the marker's space, so selecting an item does not
        // change its height.
        if (data.get(i).isIsselect()){
            viewHolder.mTxt.setTextColor(context.getResources().getColor(R.color.FF4040));
            viewHolder.view.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mTxt.setTextColor(context.getResources().getColor(R.color.cl_1C1C1C));
            viewHolder.view.setVisibility(View.INVISIBLE);
        }
        // Compared with the size at bind time. With 5 items, only i = 4 hides viewline; after
        // addAll, notifyDataSetChanged rebinds every item, so the old last item gets its divider
        // back.
        if (i==data.size()-1){
            viewHolder.viewline.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.viewline.setVisibility(View.VISIBLE);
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
