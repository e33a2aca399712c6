/*
 * Gives typed access to the two buttons of the activity_unlock layout, btnLock and btnUnlock. A
 * caller either inflates the layout fresh, through the inflate overloads that end in
 * inflateInternal, or wraps views already on screen through bind, which keys the lookup on the
 * activity_unlock resource ID. Each short overload adds DataBindingUtil's default component and
 * forwards to its deprecated twin.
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

public abstract class ActivityUnlockBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLock;

  @NonNull
  public final Button btnUnlock;

  /**
   * _localFieldCount is passed unchanged to the base class constructor before the two views are
   * stored.
   */
  protected ActivityUnlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLock, Button btnUnlock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLock = btnLock;
    this.btnUnlock = btnUnlock;
  }

  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUnlockBinding>inflateInternal(inflater, R.layout.activity_unlock, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument inflate called with a null root and attachToRoot false.
    return ViewDataBinding.<ActivityUnlockBinding>inflateInternal(inflater, R.layout.activity_unlock, null, false, component);
  }

  public static ActivityUnlockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUnlockBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an existing view tree rather than creating one; the result is cast to this type
    // because the base method returns a plain ViewDataBinding.
    return (ActivityUnlockBinding)bind(component, view, R.layout.activity_unlock);
  }
}
