/*
 * Binds the city list layout in one pass over its view tree. mapBindings fills a 14-slot array,
 * the private constructor casts each slot into the matching CityListBinding field, and the root
 * LinearLayout is kept as mboundView0. The layout declares no variables or observables, so the
 * dirty-flag methods only track whether a rebind was requested. executeBindings clears that flag
 * and sets nothing on any view.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.R;
import com.galvedex.busroall.custom.CustomItemCity;

public class CityListBindingImpl extends CityListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so 13 ids
     * plus the root give the size 14 used below.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tb_toobar, 1);
        sViewsWithIds.put(R.id.cv_seoul, 2);
        sViewsWithIds.put(R.id.cv_ic, 3);
        sViewsWithIds.put(R.id.cv_gg, 4);
        sViewsWithIds.put(R.id.cv_busan, 5);
        sViewsWithIds.put(R.id.cv_gj, 6);
        sViewsWithIds.put(R.id.cv_dg, 7);
        sViewsWithIds.put(R.id.cv_dj, 8);
        sViewsWithIds.put(R.id.cv_ulsan, 9);
        sViewsWithIds.put(R.id.cv_jeonju, 10);
        sViewsWithIds.put(R.id.cv_jeju, 11);
        sViewsWithIds.put(R.id.fl_loading, 12);
        sViewsWithIds.put(R.id.rv_list, 13);
    }
    // views
    private final LinearLayout mboundView0;

    public CityListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CityListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, cityBusan
        // comes from slot 5 because R.id.cv_busan was put at 5. The third argument, 0, means no
        // observed fields.
        super(bindingComponent, root, 0
            , (CustomItemCity) bindings[5]
            , (CustomItemCity) bindings[7]
            , (CustomItemCity) bindings[8]
            , (CustomItemCity) bindings[4]
            , (CustomItemCity) bindings[6]
            , (CustomItemCity) bindings[3]
            , (CustomItemCity) bindings[11]
            , (CustomItemCity) bindings[10]
            , (CustomItemCity) bindings[2]
            , (CustomItemCity) bindings[9]
            , (FrameLayout) bindings[12]
            , (RecyclerView) bindings[13]
            , (Toolbar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the binding can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses. It marks a full rebind as pending
                // until executeBindings resets it to 0.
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
