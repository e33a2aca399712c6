/*
 * Supplies each filter option's key value as its row text. The list and the item_list_text layout
 * go to TextRowsAdapter.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.RendSelectResult;

import java.util.List;

/**
 * 租房筛选弹框中的选项列表
 */
public class ListSpinnerAdapter extends TextRowsAdapter<RendSelectResult> {

    public ListSpinnerAdapter(List<RendSelectResult> data, Context context) {
        super(context, data, R.layout.item_list_text);
    }

    @Override
    String text(RendSelectResult item) {
        // The key value is the text the user sees for each option in the popup.
        return item.getKeyValue();
    }
}
