/*
 * Wraps the activity_scan_lock layout, exposing its back and stop buttons, top bar, list and title
 * as typed fields so callers skip view lookups. Both inflate paths end in inflateInternal with
 * this layout's resource ID, and both bind paths end in the base class bind with the same ID, so
 * each overload yields a binding for this one layout. The overloads without a component argument
 * fill in DataBindingUtil's default component; the ones that take a component are deprecated.
 */
package com.jaldevex.shoearttown.databinding;

import android.support.v7.widget.RecyclerView;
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

import com.jaldevex.shoearttown.R;

public abstract class ActivityScanLockBinding extends ViewDataBinding {
  @NonNull
  public final Button btBack;

  @NonNull
  public final Button btnStopScan;

  @NonNull
  public final RelativeLayout rlTop;

  /**
   * Typed as the android.support.v7 RecyclerView, so adapters and layout managers set on it must
   * match that class.
   */
  @NonNull
  public final RecyclerView rvLockList;

  @NonNull
  public final TextView tvTitle;

  /**
   * The five views arrive already found in the inflated tree and are fixed here for the binding's
   * lifetime.
   */
  protected ActivityScanLockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btBack, Button btnStopScan, RelativeLayout rlTop, RecyclerView rvLockList,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btBack = btBack;
    this.btnStopScan = btnStopScan;
    this.rlTop = rlTop;
    this.rvLockList = rvLockList;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityScanLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityScanLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityScanLockBinding>inflateInternal(inflater, R.layout.activity_scan_lock, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityScanLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attachToRoot leave the inflated view detached; the caller adds it to a
    // window or parent later.
    return ViewDataBinding.<ActivityScanLockBinding>inflateInternal(inflater, R.layout.activity_scan_lock, null, false, component);
  }

  public static ActivityScanLockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanLockBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityScanLockBinding)bind(component, view, R.layout.activity_scan_lock);
  }
}
