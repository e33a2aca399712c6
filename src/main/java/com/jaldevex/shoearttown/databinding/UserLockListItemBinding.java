/*
 * Holds the single TextView of the user_lock_list_item layout and offers the usual ways to obtain
 * it. Inflate creates the views from that layout via inflateInternal, and bind wraps a view that
 * has already been inflated. Both pass the layout resource ID and a binding component, using
 * DataBindingUtil's default when the caller gives none. The class is abstract with a protected
 * constructor, so outside code gets instances through these static methods.
 */
package com.jaldevex.shoearttown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldevex.shoearttown.R;

public abstract class UserLockListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLockName;

  /**
   * Keeps the one text view as a final field, set once here and read by callers instead of a
   * findViewById lookup.
   */
  protected UserLockListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLockName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLockName = tvLockName;
  }

  @NonNull
  public static UserLockListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserLockListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout becomes a child of root at once; with false, root
    // only contributes layout parameters.
    return ViewDataBinding.<UserLockListItemBinding>inflateInternal(inflater, R.layout.user_lock_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static UserLockListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserLockListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserLockListItemBinding>inflateInternal(inflater, R.layout.user_lock_list_item, null, false, component);
  }

  public static UserLockListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserLockListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base class result to this binding type for the user_lock_list_item
    // layout.
    return (UserLockListItemBinding)bind(component, view, R.layout.user_lock_list_item);
  }
}
