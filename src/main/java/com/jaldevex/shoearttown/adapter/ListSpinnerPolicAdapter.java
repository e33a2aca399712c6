/*
 * Supplies each category's title as its row text. The list and the item_list_text layout go to
 * TextRowsAdapter.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.PolicPublicItem;

import java.util.List;

/**
 * 政务公开分类弹框中的选项列表
 */
public class ListSpinnerPolicAdapter extends TextRowsAdapter<PolicPublicItem> {

    public ListSpinnerPolicAdapter(List<PolicPublicItem> data, Context context) {
        super(context, data, R.layout.item_list_text);
    }

    @Override
    String text(PolicPublicItem item) {
        // Only the title is shown for each category in the popup list.
        return item.getTitle();
    }
}
