/*
 * Gives TextRowsAdapter the keyValue text and selection flag of each option. Each row shows that
 * text in the select color when isselect is true and in the normal text color otherwise.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.RendSelectResult;

import java.util.List;

/**
 * 租房、角色、企业下拉框的选项，选中的一项标红
 */
public class SpinnerRendAdapter extends TextRowsAdapter<RendSelectResult> {

    public SpinnerRendAdapter(Context context, List<RendSelectResult> data) {
        super(context, data, R.layout.item_spinner_text);
    }

    @Override
    String text(RendSelectResult item) {
        return item.getKeyValue();
    }

    @Override
    boolean selected(RendSelectResult item) {
        return item.isIsselect();
    }
}
