/*
 * Item delegate for a multi-type list adapter that takes only position 0 and inflates
 * pub_job_banner_item; convert binds nothing, so the row stays as inflated.
 */
package com.jaldevex.shoearttown.activity;

import com.jaldevex.shoearttown.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class PubJobBannerItemDelagate implements ItemViewDelegate {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.pub_job_banner_item;//多种ViewType则在此调整
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return position==0;//多种ViewType则在此调整
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {

    }
}
