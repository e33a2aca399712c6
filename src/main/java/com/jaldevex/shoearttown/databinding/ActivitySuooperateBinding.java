/*
 * Binds the activity_suooperate layout, which exposes two buttons, btnLock and btnPasscode, as
 * final fields. Inflating goes through inflateInternal, and wrapping an existing view goes through
 * the base class bind; both are keyed by the same layout resource ID. Each overload without a
 * component argument delegates to its deprecated counterpart with DataBindingUtil's default
 * component, so each pair behaves alike apart from where the component comes from.
 */
package com.jaldevex.shoearttown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldevex.shoearttown.R;

public abstract class ActivitySuooperateBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLock;

  @NonNull
  public final Button btnPasscode;

  /**
   * Both button references are fixed at construction and, being final, never reassigned, so
   * holders of the binding can keep them.
   */
  protected ActivitySuooperateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLock, Button btnPasscode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLock = btnLock;
    this.btnPasscode = btnPasscode;
  }

  @NonNull
  public static ActivitySuooperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySuooperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new view is added to root; when root is null nothing is
    // attached and no parent layout parameters apply.
    return ViewDataBinding.<ActivitySuooperateBinding>inflateInternal(inflater, R.layout.activity_suooperate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySuooperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySuooperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySuooperateBinding>inflateInternal(inflater, R.layout.activity_suooperate, null, false, component);
  }

  public static ActivitySuooperateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySuooperateBinding bind(@NonNull View view, @Nullable Object component) {
    // Reads the views from the one passed in rather than inflating new ones.
    return (ActivitySuooperateBinding)bind(component, view, R.layout.activity_suooperate);
  }
}
