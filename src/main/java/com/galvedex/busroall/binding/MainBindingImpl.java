/*
 * Binds the main layout. mapBindings walks the tree once into nine slots: the root FrameLayout in
 * slot 0 and the eight ids from cl_main to lv_current in slots 1 to 8. The private constructor
 * then casts them into MainBinding's parameters. No variables or observed fields exist, so
 * executeBindings updates no view, and the dirty flag only records that a rebind is due.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.galvedex.busroall.R;

public class MainBindingImpl extends MainBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_main, 1);
        sViewsWithIds.put(R.id.ab_layout, 2);
        sViewsWithIds.put(R.id.tb_toobar, 3);
        sViewsWithIds.put(R.id.tl_tabs, 4);
        sViewsWithIds.put(R.id.vp_view, 5);
        sViewsWithIds.put(R.id.fab_main, 6);
        sViewsWithIds.put(R.id.fl_ad_view, 7);
        sViewsWithIds.put(R.id.lv_current, 8);
    }
    // views
    private final FrameLayout mboundView0;

    public MainBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters are in the superclass's order, so slots are read out of sequence:
        // AppBarLayout from 2, CoordinatorLayout from 1, FloatingActionButton from 6, FrameLayout
        // from 7, ListView from 8, Toolbar from 3, TabLayout from 4 and ViewPager from 5.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[2]
            , (CoordinatorLayout) bindings[1]
            , (FloatingActionButton) bindings[6]
            , (FrameLayout) bindings[7]
            , (ListView) bindings[8]
            , (Toolbar) bindings[3]
            , (TabLayout) bindings[4]
            , (ViewPager) bindings[5]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the single flag under the lock, then requests the rebind after leaving it, so the
        // scheduling call does not run while holding this binding's monitor.
        synchronized(this) {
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
