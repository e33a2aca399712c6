/*
 * Resolves generated bindings for data-binding lookups. Only the activity_lock_api layout id
 * yields a binding, built over a single root view. Any other id, any view array and any tag lookup
 * give null or 0, and only BR id 0 has a name.
 */
package androidx.databinding;

import android.view.View;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.databinding.ActivityLockApiBindingImpl;

/** The mapper DataBindingUtil loads; it binds activity_lock_api by its layout id. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // This is the one layout id the mapper knows, so every other layout falls through to null
        // below.
        if (layoutId == R.layout.activity_lock_api) {
            return new ActivityLockApiBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
