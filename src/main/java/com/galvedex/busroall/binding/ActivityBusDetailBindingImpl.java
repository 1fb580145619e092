/*
 * Connects the bus detail layout to the typed fields of ActivityBusDetailBinding. mapBindings
 * fills an 18-slot array with the root LinearLayout at slot 0 and the views whose ids
 * sViewsWithIds lists at slots 1 to 17. The private constructor casts those slots into the
 * superclass's parameter order. The layout has no variables or observed fields, so binding work
 * reduces to the dirty flags that invalidateAll, executeBindings and hasPendingBindings share
 * under this object's lock.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.androidslidr.Slidr;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galvedex.busroall.R;

public class ActivityBusDetailBindingImpl extends ActivityBusDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; the casts in the private constructor
     * must use the same indexes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ab_layout, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.tv_st_ed_name, 3);
        sViewsWithIds.put(R.id.tv_route_type, 4);
        sViewsWithIds.put(R.id.tv_term, 5);
        sViewsWithIds.put(R.id.tv_term_sat, 6);
        sViewsWithIds.put(R.id.tv_term_sun, 7);
        sViewsWithIds.put(R.id.tv_first_bus, 8);
        sViewsWithIds.put(R.id.tv_last_bus, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.ll_contents, 11);
        sViewsWithIds.put(R.id.slidr, 12);
        sViewsWithIds.put(R.id.rv_list, 13);
        sViewsWithIds.put(R.id.spin_kit, 14);
        sViewsWithIds.put(R.id.fab_favorite_bus, 15);
        sViewsWithIds.put(R.id.fab_refresh_bus, 16);
        sViewsWithIds.put(R.id.fl_ad_view, 17);
    }
    /**
     * Every bit is set at construction, so hasPendingBindings() returns true until executeBindings() clears the flags. Reads and
     * writes hold the lock because a long write is not guaranteed atomic.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mboundView0;

    public ActivityBusDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 18 is the root plus the 17 mapped ids; sIncludes is null because no layouts are
        // included.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityBusDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, since nothing is observed. Slots are cast in the superclass's
        // parameter order, not slot order, so slots 8 and 9 come before slots 4 and 3.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (FloatingActionButton) bindings[15]
            , (FloatingActionButton) bindings[16]
            , (FrameLayout) bindings[17]
            , (LinearLayout) bindings[11]
            , (RecyclerView) bindings[13]
            , (Slidr) bindings[12]
            , (SpinKitView) bindings[14]
            , (Toolbar) bindings[10]
            , (CollapsingToolbarLayout) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root view's tag now that mapBindings has mapped it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Runs last, so the flags are set and the rebind is requested only once every field is
        // assigned.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is reported as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Only the flags are cleared; there are no expressions to evaluate.
                mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the -1 set at construction with 0x1; requestRebind then schedules
            // executeBindings.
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
