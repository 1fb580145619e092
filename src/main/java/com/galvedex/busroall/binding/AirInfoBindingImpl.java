/*
 * Connects the air info layout to AirInfoBinding. mapBindings fills a 7-slot array with the root
 * FrameLayout at slot 0 and the six views of sViewsWithIds at slots 1 to 6, and the constructor
 * casts them into the superclass's parameter order. There are no variables or observed fields, so
 * only dirty flags are tracked.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.galvedex.busroall.R;

public class AirInfoBindingImpl extends AirInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_row_air, 1);
        sViewsWithIds.put(R.id.tv_data_time, 2);
        sViewsWithIds.put(R.id.ll_air_info, 3);
        sViewsWithIds.put(R.id.tv_pm10, 4);
        sViewsWithIds.put(R.id.tv_pm25, 5);
        sViewsWithIds.put(R.id.tv_o3, 6);
    }
    /**
     * Every bit is set at construction, so hasPendingBindings() returns true until executeBindings() stores 0. All access holds
     * the lock because a long write is not guaranteed atomic.
     */
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout mboundView0;

    public AirInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 7 is the root plus the six mapped ids; there are no includes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AirInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3] (ll_air_info) becomes airInfoLayout, and bindings[1] (ll_row_air) becomes
        // rowLayout, which AirInfoBinding stores as airStateBox.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root FrameLayout's tag is cleared; the root is not exposed as a public field.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // There is nothing to evaluate; only the flags are reset.
                mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // With 0 local fields, this binding's own bit is 0x1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
