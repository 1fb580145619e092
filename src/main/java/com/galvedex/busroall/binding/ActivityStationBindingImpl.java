/*
 * Connects the station screen layout to ActivityStationBinding. mapBindings fills a 15-slot array:
 * slot 0 is the root, and slot 1 is the LinearLayout holding two included layouts whose bindings
 * land at slots 2 and 3. Slots 4 to 14 hold the views listed in sViewsWithIds. Both include
 * bindings are registered as contained bindings, and invalidateAll, executeBindings and
 * hasPendingBindings each forward to them, airInfo first. Work pending in either include therefore
 * counts as pending for the whole screen.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galvedex.busroall.R;

public class ActivityStationBindingImpl extends ActivityStationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 15 matches the length of the bindings array passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The includes sit inside the view at slot 1. The three arrays pair up by position, so
        // item_station_air goes to slot 2 and item_station_sort to slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"item_station_air", "item_station_sort"},
            new int[] {2, 3},
            new int[] {R.layout.item_station_air, R.layout.item_station_sort});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.toolbar_layout, 5);
        sViewsWithIds.put(R.id.tb_toobar, 6);
        sViewsWithIds.put(R.id.content, 7);
        sViewsWithIds.put(R.id.nsv_scroll, 8);
        sViewsWithIds.put(R.id.rv_list, 9);
        sViewsWithIds.put(R.id.spin_kit, 10);
        sViewsWithIds.put(R.id.ll_empty, 11);
        sViewsWithIds.put(R.id.fab_favorite_station, 12);
        sViewsWithIds.put(R.id.fab_refresh_station, 13);
        sViewsWithIds.put(R.id.fl_ad_view, 14);
    }
    /**
     * Starts at -1, so every bit is set; invalidateAll narrows it to 0x4 and executeBindings
     * stores 0.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;

    public ActivityStationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityStationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 2 here and 1 in MapBindingImpl. The dirty bit in invalidateAll() follows
        // it.
        super(bindingComponent, root, 2
            , (AirInfoBinding) bindings[2]
            , (AppBarLayout) bindings[4]
            , (FrameLayout) bindings[7]
            , (FloatingActionButton) bindings[12]
            , (FloatingActionButton) bindings[13]
            , (FrameLayout) bindings[14]
            , (LinearLayout) bindings[11]
            , (NestedScrollView) bindings[8]
            , (RecyclerView) bindings[9]
            , (ListOrderBinding) bindings[3]
            , (SpinKitView) bindings[10]
            , (Toolbar) bindings[6]
            , (CollapsingToolbarLayout) bindings[5]
            );
        // setContainedBinding makes airInfo pass its rebind requests to this binding instead of
        // scheduling its own.
        setContainedBinding(this.airInfo);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 is the LinearLayout that holds the includes; its tag is cleared the same way as
        // the root's.
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.sortInclude);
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
        // Its own flags are cleared first, then both includes go to executeBindingsOn() in the same order they
        // went to setContainedBinding() in the constructor.
        executeBindingsOn(airInfo);
        executeBindingsOn(sortInclude);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The 2 local fields take bits 0x1 and 0x2, so this binding's own bit is 0x4.
            mDirtyFlags = 0x4L;
        }
        // Both include bindings get invalidateAll() as well, not only this one.
        airInfo.invalidateAll();
        sortInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The own flags are checked under the lock, and the includes are queried only after
            // the lock is released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (airInfo.hasPendingBindings()) {
            return true;
        }
        if (sortInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

}
