/*
 * Binds a FrameLayout root that includes include_header_map and holds a compass view, filling
 * three slots: the root in 0, the header's binding in 1 and the CompassView in 2. headerMap is
 * registered as a contained binding, and every rebind step forwards to it. Invalidating this
 * binding also invalidates the header, and running this binding runs the header's pending work.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.maps.map.widget.CompassView;
import com.galvedex.busroall.R;

public class MapHeaderBindingImpl extends MapHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0
            , new String[] {"include_header_map"}
            , new int[] {1}
            , new int[] {R.layout.include_header_map});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.compass, 2);
    }
    // views
    private final FrameLayout mboundView0;

    public MapHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MapHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CompassView) bindings[2]
            , (IncludeHeaderMapBinding) bindings[1]
            );
        // Must come after super, where headerMap is assigned, so the contained binding is not null
        // here.
        setContainedBinding(this.headerMap);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 sits above the one local field declared to super and marks a full
                // rebind.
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
        // Even when this binding's own flag is clear, a pending change in the included header
        // counts as outstanding work.
        if (headerMap.hasPendingBindings()) {
            return true;
        }
        return false;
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
        // Clears the own flag first, then executes the header's pending bindings immediately in
        // the same pass.
        executeBindingsOn(headerMap);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
