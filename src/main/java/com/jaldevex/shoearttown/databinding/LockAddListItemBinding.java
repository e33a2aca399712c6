/*
 * Wraps one inflated lock_add_list_item view, giving typed access to its image view and its name
 * text view. The inflate overloads create new views through inflateInternal, while bind wraps a
 * view that already exists; both use the lock_add_list_item resource ID. The overloads without a
 * component pass DataBindingUtil's default one, and the overloads that take a component are
 * deprecated.
 */
package com.jaldevex.shoearttown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldevex.shoearttown.R;

public abstract class LockAddListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSettingMode;

  @NonNull
  public final TextView tvLockName;

  /**
   * Both views are stored once in final fields, so code reading ivSettingMode or tvLockName always
   * gets the views of this one inflated item.
   */
  protected LockAddListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSettingMode, TextView tvLockName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSettingMode = ivSettingMode;
    this.tvLockName = tvLockName;
  }

  @NonNull
  public static LockAddListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent as root with attachToRoot false gives the new view that parent's layout
    // parameters without adding it, which suits containers that add children themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LockAddListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LockAddListItemBinding>inflateInternal(inflater, R.layout.lock_add_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static LockAddListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LockAddListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LockAddListItemBinding>inflateInternal(inflater, R.layout.lock_add_list_item, null, false, component);
  }

  public static LockAddListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LockAddListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from lock_add_list_item, so existing views are reused and
    // none are created.
    return (LockAddListItemBinding)bind(component, view, R.layout.lock_add_list_item);
  }
}
