package com.jaldevex.shoearttown.view.menupop;

import android.graphics.drawable.Drawable;

/**
 * One item of a PopMenu: a title (may be empty) and an icon.
 */
public class PopMenuItem {
    private String title;
    private Drawable drawable;

    public PopMenuItem(String title, Drawable drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
