/*
 * Base for lists with one text per row. Subclasses supply the layout, the text of each item and
 * whether it is selected. getView then writes both into the row's tv_name view.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;

import java.util.List;

/**
 * 弹框、下拉框中一行一个文字的选项列表；选中的一项标红
 */
abstract class TextRowsAdapter<T> extends BaseAdapter {

    private final List<T> data;
    private final Context context;
    private final int layout;

    TextRowsAdapter(Context context, List<T> data, int layout) {
        // The caller's list is kept by reference, not copied, so later edits to it show on the
        // next redraw.
        this.data = data;
        this.context = context;
        this.layout = layout;
    }

    abstract String text(T item);

    /**
     * This is the default for subclasses that do not track selection, and every row then uses the
     * normal text color.
     */
    boolean selected(T item) {
        return false;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, null);
        }
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(text(data.get(i)));
        // The color is set on every bind, not only for the selected item. A reused row would
        // otherwise keep the select color of an earlier item.
        tv_name.setTextColor(context.getResources().getColor(selected(data.get(i)) ? R.color.h_adapters_select : R.color.h_adapters_text));
        return view;
    }
}
