/*
 * Gives TextRowsAdapter the title and selection flag of each policy item. TextRowsAdapter inflates
 * item_spinner_text and colors the text of whichever item has isselect set to true.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.PolicPublicItem;

import java.util.List;

/**
 * 政务公开下拉框的选项，选中的一项标红
 */
public class SpinnerAdapter extends TextRowsAdapter<PolicPublicItem> {

    public SpinnerAdapter(Context context, List<PolicPublicItem> data) {
        super(context, data, R.layout.item_spinner_text);
    }

    @Override
    String text(PolicPublicItem item) {
        return item.getTitle();
    }

    @Override
    boolean selected(PolicPublicItem item) {
        return item.isIsselect();
    }
}
