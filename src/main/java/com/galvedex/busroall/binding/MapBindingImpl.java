/*
 * Connects the map layout to MapBinding. mapBindings fills a 3-slot array: the root FrameLayout at
 * 0, the include_header_map binding at 1 and the compass at 2. The header binding is contained, so
 * invalidateAll, executeBindings and hasPendingBindings each forward to it after handling this
 * binding's own flags.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.maps.map.widget.CompassView;
import com.galvedex.busroall.R;

public class MapBindingImpl extends MapBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Index 0 means the include sits directly inside the root; its binding lands at slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"include_header_map"},
            new int[] {1},
            new int[] {R.layout.include_header_map});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.compass, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout mboundView0;

    public MapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 1 local field, the own dirty bit set in invalidateAll is 0x2.
        super(bindingComponent, root, 1
            , (CompassView) bindings[2]
            , (IncludeHeaderMapBinding) bindings[1]
            );
        // Makes headerMap route its rebind requests through this binding.
        setContainedBinding(this.headerMap);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
        // Runs the header's pending bindings after this binding's flags are cleared.
        executeBindingsOn(headerMap);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        headerMap.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The header is asked only once this binding's own flags are zero.
        if (headerMap.hasPendingBindings()) {
            return true;
        }
        return false;
    }

}
