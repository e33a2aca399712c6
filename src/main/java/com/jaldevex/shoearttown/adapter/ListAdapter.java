/*
 * Supplies each entry's message as the row text. The list and the item_list_text layout are handed
 * to TextRowsAdapter.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.InfoEntity;

import java.util.List;

/**
 * 弹框中的选项列表（性别）
 */
public class ListAdapter extends TextRowsAdapter<InfoEntity> {

    public ListAdapter(List<InfoEntity> data, Context context) {
        super(context, data, R.layout.item_list_text);
    }

    @Override
    String text(InfoEntity item) {
        return item.getMessage();
    }
}
