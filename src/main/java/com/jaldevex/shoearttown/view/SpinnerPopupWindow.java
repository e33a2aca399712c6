/*
 * Inflates pop_spinner into a full-width, focusable popup whose ListView reports a tapped row's
 * position to an optional listener and then dismisses itself. The caller supplies the rows through
 * setAdapter and the callback through setItemListener, in either order, before showing.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.adapter.SpinnerAdapter;

/**
 * 政务公开筛选的下拉列表，点击一项后回报位置并关闭
 */
public class SpinnerPopupWindow extends PopupWindow {
    /**
     * Package-private so that SpinnerRendPopupWindow can put its own adapter type on the same
     * list.
     */
    final ListView mListView;
    private IOnItemClickListener mItemListener;

    public SpinnerPopupWindow(Context context) {
        // Width MATCH_PARENT, height WRAP_CONTENT, and focusable true, so the popup takes key and
        // back events while it is open.
        super(LayoutInflater.from(context).inflate(R.layout.pop_spinner, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mListView = (ListView) getContentView().findViewById(R.id.lv_spinner);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemListener != null) {
                    mItemListener.onItemClick(position);
                }
                // Dismisses even when no listener is set, so a tap always closes the list.
                dismiss();
            }
        });
        // A fully transparent background gives the window the background that PopupWindow needs on
        // older Android versions for an outside tap to dismiss it, without hiding the list's own
        // look.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setItemListener(IOnItemClickListener listener) {
        mItemListener = listener;
    }

    public interface IOnItemClickListener {
        void onItemClick(int position);
    }
}
