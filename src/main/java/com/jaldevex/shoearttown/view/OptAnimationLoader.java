/*
 * A thin wrapper that inflates an animation resource through AnimationUtils with the given
 * context.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialogs' animation resources.
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
