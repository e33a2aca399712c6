/*
 * Inflates pop_select_pic into a focusable, full-width popup. Its take-photo, pick-photo and
 * cancel buttons all report to the one listener passed in, which must tell them apart by view id.
 * setTakePhotoGone hides the take-photo button.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jaldevex.shoearttown.R;

/**
 * 底部弹出的选择图片窗口：拍照、从相册选择、取消，点击交给调用者处理
 */
public class SelectPicPopupWindow extends PopupWindow {
    private View mTakePhoto;

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        // The final true makes the popup focusable, so it receives key events such as back.
        super(LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        mTakePhoto = view.findViewById(R.id.btn_take_photo);
        mTakePhoto.setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
        // A background lets a touch outside close the window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void setTakePhotoGone() {
        mTakePhoto.setVisibility(View.GONE);
    }
}
