/*
 * Base for list adapters that keep their own record list. Subclasses read data and context in
 * getView. Callers change the rows only through addAll and clearall, and each of these asks the
 * list view to redraw.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行一条记录的列表：记录的追加、清空与计数，每行的样子由子类的 getView 给出
 */
abstract class RowsAdapter<T> extends BaseAdapter {

    /**
     * The reference is final, so the list is never swapped. addAll adds the caller's elements into
     * this list.
     */
    final List<T> data = new ArrayList<>();
    final Context context;

    RowsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public void addAll(List<T> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void clearall() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
