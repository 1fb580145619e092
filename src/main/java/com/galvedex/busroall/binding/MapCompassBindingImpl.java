/*
 * Binds a FrameLayout root that includes the include_header_map layout and holds a compass view.
 * mapBindings fills three slots: the root in 0, the included layout's own binding in 1 and the
 * CompassView in 2. Because the header is a nested binding, invalidateAll, hasPendingBindings and
 * executeBindings each forward to headerMap, so the header rebinds whenever this binding does.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.maps.map.widget.CompassView;
import com.galvedex.busroall.R;

public class MapCompassBindingImpl extends MapCompassBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // setIncludes(0, ...) says the include sits inside the view at slot 0 (the root) and its
        // binding goes to slot 1. The size 3 matches the bindings array.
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

    public MapCompassBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MapCompassBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CompassView) bindings[2]
            , (IncludeHeaderMapBinding) bindings[1]
            );
        // Marks headerMap as contained by this binding. This must follow super, because headerMap
        // is only assigned there.
        setContainedBinding(this.headerMap);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 rather than 0x1: super was given one local field, and the bit above it is
                // the one used here to mark a full rebind.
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
        // Runs the header's pending bindings now, right after clearing this flag, instead of
        // leaving them to a separate pass.
        executeBindingsOn(headerMap);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
