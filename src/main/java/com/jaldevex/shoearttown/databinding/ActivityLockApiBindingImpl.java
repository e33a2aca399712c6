/*
 * Binds the views of a layout: the constructor finds six views by id and hands them to the
 * ActivityLockApiBinding superclass. A single long, mDirtyFlags, tracks whether a rebind is
 * pending. The constructor and invalidateAll set it, hasPendingBindings reports it, and
 * executeBindings clears it without writing anything to the views.
 */
package com.jaldevex.shoearttown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.lzy.widget.CircleImageView;
import com.jaldevex.shoearttown.R;

/** activity_lock_api has no variables: the binding only holds its views, found by id. */
public class ActivityLockApiBindingImpl extends ActivityLockApiBinding {
    /**
     * Starts at -1, with all bits set, so the binding already counts as dirty before the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityLockApiBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observable local fields, and with none registered there is
        // nothing for onFieldChange to follow.
        super(bindingComponent, root, 0,
                (Button) root.findViewById(R.id.bt_back),
                (Button) root.findViewById(R.id.btn_reset_lock),
                (CircleImageView) root.findViewById(R.id.btn_unlock),
                (RelativeLayout) root.findViewById(R.id.rl_top),
                (TextView) root.findViewById(R.id.tv_message),
                (TextView) root.findViewById(R.id.tv_title));
        // Tags the root view with this binding, so the data-binding library can find the binding
        // again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under this object's lock, the same lock that hasPendingBindings and
            // executeBindings take, so reads and writes of the flag do not interleave.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, which signals that no variable by that id exists here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag, because there is no variable to push into the views.
            mDirtyFlags = 0;
        }
    }
}
