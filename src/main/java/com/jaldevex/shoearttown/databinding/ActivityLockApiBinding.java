/*
 * Holds direct references to the views of the activity_lock_api layout, and makes them either by
 * inflating that layout or by wrapping a view that is already inflated. Every inflate and bind
 * overload ends in the four-argument inflate, the two-argument inflate or the two-argument bind,
 * which pass the layout resource and a binding component to the ViewDataBinding base class. The
 * overloads without a component argument supply the default component from DataBindingUtil. The
 * class is abstract and its constructor protected, so outside code gets instances through these
 * static methods.
 */
package com.jaldevex.shoearttown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lzy.widget.CircleImageView;
import com.jaldevex.shoearttown.R;

public abstract class ActivityLockApiBinding extends ViewDataBinding {
  @NonNull
  public final Button btBack;

  @NonNull
  public final Button btnResetLock;

  @NonNull
  public final CircleImageView btnUnlock;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives views already located in the inflated tree and stores each in a final field, so a
   * binding points at the same views for its whole life; _localFieldCount goes straight to the
   * base class.
   */
  protected ActivityLockApiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btBack, Button btnResetLock, CircleImageView btnUnlock, RelativeLayout rlTop,
      TextView tvMessage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btBack = btBack;
    this.btnResetLock = btnResetLock;
    this.btnUnlock = btnUnlock;
    this.rlTop = rlTop;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityLockApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLockApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root as a child; with false, root
    // only supplies layout parameters.
    return ViewDataBinding.<ActivityLockApiBinding>inflateInternal(inflater, R.layout.activity_lock_api, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLockApiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLockApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is not attached and gets no parent layout parameters,
    // so the caller must add it to a hierarchy itself.
    return ViewDataBinding.<ActivityLockApiBinding>inflateInternal(inflater, R.layout.activity_lock_api, null, false, component);
  }

  public static ActivityLockApiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLockApiBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view against the activity_lock_api layout instead of inflating, so no new
    // views are created; the cast narrows the base class result to this type.
    return (ActivityLockApiBinding)bind(component, view, R.layout.activity_lock_api);
  }
}
