/*
 * Binds the activity_user_lock layout, exposing a scan button and a RecyclerView as final fields.
 * Callers build it with inflate, which creates new views from the layout, or with bind, which
 * reads an existing view. Both routes go through ViewDataBinding with this layout's resource ID
 * and a binding component, which is DataBindingUtil's default unless one is passed to a deprecated
 * overload.
 */
package com.jaldevex.shoearttown.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldevex.shoearttown.R;

public abstract class ActivityUserLockBinding extends ViewDataBinding {
  @NonNull
  public final Button btnScan;

  /**
   * Uses the android.support.v7 RecyclerView class, so adapters attached here must be written
   * against that class.
   */
  @NonNull
  public final RecyclerView rvLockList;

  protected ActivityUserLockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnScan, RecyclerView rvLockList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScan = btnScan;
    this.rvLockList = rvLockList;
  }

  @NonNull
  public static ActivityUserLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the component so callers need not fetch it; the result matches calling the
    // deprecated overload with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserLockBinding>inflateInternal(inflater, R.layout.activity_user_lock, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the inflated root is returned on its own, with no layout
    // parameters from a parent.
    return ViewDataBinding.<ActivityUserLockBinding>inflateInternal(inflater, R.layout.activity_user_lock, null, false, component);
  }

  public static ActivityUserLockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserLockBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps views that already exist, so nothing from activity_user_lock is inflated again.
    return (ActivityUserLockBinding)bind(component, view, R.layout.activity_user_lock);
  }
}
