/*
 * Two helpers for the system navigation bar. The first compares the real display size with the
 * usable one. The second resizes a content view on each layout pass so that it ends at the bottom
 * of the visible window area.
 */
package com.jaldevex.shoearttown.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class NavigationBarUtil {

    /** True when a virtual navigation bar takes part of the screen. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        // getRealMetrics includes system decorations and getMetrics excludes them. For example, a
        // real height of 2340 against a usable 2214 returns true.
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    /** Keeps the content view's height to the visible part of the window, above the navigation bar. */
    public static void initActivity(final View content) {
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last height applied. Each listener instance keeps its own value.
            private int usedHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int[] location = new int[2];
                content.getLocationOnScreen(location);
                // Distance from the view's top to the visible bottom. For example, a bottom of
                // 2214 and a top of 72 give 2142.
                int height = visible.bottom - location[1];
                // Skipping an unchanged height keeps requestLayout from setting off layout pass
                // after layout pass. Non-positive heights are ignored.
                if (height > 0 && height != usedHeight) {
                    usedHeight = height;
                    // Assumes the view already has layout params, which it gets once it is
                    // attached to a parent.
                    ViewGroup.LayoutParams params = content.getLayoutParams();
                    params.height = height;
                    content.requestLayout();
                }
            }
        });
    }
}
