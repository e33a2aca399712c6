/*
 * Inflates pop_select_work with the activity's inflater into a focusable, full-width popup. Both
 * buttons share the caller's click listener. A transparent background with outside touch enabled
 * lets a tap outside close the window.
 */
package com.jaldevex.shoearttown.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jaldevex.shoearttown.R;

/**
 * 底部弹出的发布窗口：发布简历、发布职位，点击交给调用者处理
 */
public class SelectWorkPopupWindow extends PopupWindow {

    public SelectWorkPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        // With a null root, the popup's own width and height arguments set the size instead of
        // layout params.
        super(context.getLayoutInflater().inflate(R.layout.pop_select_work, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.bt_people).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.bt_qiye).setOnClickListener(itemsOnClick);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }
}
