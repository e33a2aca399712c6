/*
 * The constructor loads the in and out animations, and onCreate inflates the subclass's layout,
 * finds its views and applies texts stored earlier. Setters store a value and update the view only
 * once it exists, so they work both before and after show. cancel and dismissWithAnimation close
 * by fading the window and playing the out animation, whose end hides the content and then really
 * cancels or dismisses. Button clicks go to the subclass's callListener with that button's
 * listener.
 */
package com.jaldevex.shoearttown.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;

/**
 * The common body of the SimpleAlert* dialogs, after SimpleAlertApplyDialog: title, content,
 * confirm and cancel texts, modal in/out animations. L is the subclass's OnSweetClickListener.
 */
abstract class SimpleAlertBaseDialog<L> extends Dialog implements View.OnClickListener {
    private final int mLayoutId;
    private L mCancelClickListener;
    private L mConfirmClickListener;
    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;
    private boolean mShowCancel;
    /**
     * Records whether the close began as a cancel, so the end of the out animation calls the real
     * cancel, which also notifies any cancel listener, or a plain dismiss.
     */
    private boolean mCloseFromCancel;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mConfirmButton;
    private Button mCancelButton;
    private View mCancelDivider;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;

    SimpleAlertBaseDialog(Context context, int layoutId) {
        super(context, R.style.alert_dialog);
        mLayoutId = layoutId;
        setCancelable(true);
        // The back key cancels, through the overridden animated cancel; a touch outside does
        // nothing.
        setCanceledOnTouchOutside(false);
        // The cast requires each of these animation resources to have a set as its root.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.sw_modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.sw_modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden at once so the content does not flash back to its start state between the
                // animation's end and the close.
                mDialogView.setVisibility(View.GONE);
                // The close is posted to run after this animation callback has returned.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // super calls Dialog's own methods; calling this.cancel() here would
                            // start the out animation again and never close.
                            SimpleAlertBaseDialog.super.cancel();
                        } else {
                            SimpleAlertBaseDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Fades the whole window over 120 ms: alpha goes from 1 to 0, for example 0.5
                // halfway through.
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }

    /** Calls listener.onClick with this dialog. */
    abstract void callListener(L listener);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutId);
        // The window's content frame, so both animations move everything the layout holds.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mCancelDivider = findViewById(R.id.cancel_confirm_divider);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // Reapplies values set before onCreate, when the views were still null.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        showCancelButton(mShowCancel);
    }

    public SimpleAlertBaseDialog<L> setTitleText(String text) {
        mTitleText = text;
        // A null title leaves the view as it is, while an empty string hides it.
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
            mTitleTextView.setVisibility(TextUtils.isEmpty(mTitleText) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public SimpleAlertBaseDialog<L> setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setText(mContentText);
        }
        return this;
    }

    public SimpleAlertBaseDialog<L> showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
            // The divider follows the cancel button, so no lone line remains when it is hidden.
            mCancelDivider.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /** Any non-null cancel text also shows the cancel button. */
    public SimpleAlertBaseDialog<L> setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && mCancelText != null) {
            showCancelButton(true);
            mCancelButton.setText(mCancelText);
        }
        return this;
    }

    public SimpleAlertBaseDialog<L> setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public SimpleAlertBaseDialog<L> setCancelClickListener(L listener) {
        mCancelClickListener = listener;
        return this;
    }

    public SimpleAlertBaseDialog<L> setConfirmClickListener(L listener) {
        mConfirmClickListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Plays the in animation on each start, meaning on each show.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        // The back key reaches this through setCancelable(true), so that close is animated too.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        // The fade sets only the window alpha and ignores the transformation, so the confirm
        // button merely hosts it and does not move. This needs onCreate to have run, because both
        // views are set there.
        mConfirmButton.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a button closes the dialog with the out animation.
        L listener = v.getId() == R.id.confirm_button ? mConfirmClickListener : mCancelClickListener;
        if (listener != null) {
            // The listener decides for itself whether to close, for example by calling
            // dismissWithAnimation.
            callListener(listener);
        } else {
            dismissWithAnimation();
        }
    }
}
