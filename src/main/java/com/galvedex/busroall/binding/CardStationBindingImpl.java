/*
 * Connects the station card layout to CardStationBinding. The root is itself the CardView at slot
 * 0 and is exposed as card; ib_st_map, tv_city_name, tv_station_name and tv_dist fill slots 1 to
 * 4. No variables or observed fields exist, so the class only keeps the dirty flags its rebind
 * methods share.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.galvedex.busroall.R;

public class CardStationBindingImpl extends CardStationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ib_st_map, 1);
        sViewsWithIds.put(R.id.tv_city_name, 2);
        sViewsWithIds.put(R.id.tv_station_name, 3);
        sViewsWithIds.put(R.id.tv_dist, 4);
    }
    /**
     * -1 sets every bit, so hasPendingBindings() returns true from construction until executeBindings() stores 0. Every access
     * holds the lock because a plain long write is not guaranteed atomic.
     */
    private long mDirtyFlags = -1L;

    public CardStationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 is the root plus the four mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CardStationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes straight into card, so no separate root field is kept.
        super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (ImageButton) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        // The root's tag is cleared through card, because card and the root slot are the same
        // view.
        this.card.setTag(null);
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
                // There is nothing to evaluate beyond resetting the flags.
                mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit this binding sets. It stays set until executeBindings() clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero value counts as pending, including the -1 from construction.
                return true;
            }
        }
        return false;
    }

}
