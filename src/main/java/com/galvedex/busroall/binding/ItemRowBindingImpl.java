/*
 * Connects a row layout whose root is a CardView to ItemRowBinding. mapBindings fills a 9-slot
 * array, with the root at slot 0 and the eight ids of sViewsWithIds at slots 1 to 8. The
 * constructor casts them into the superclass's parameter order. No variables or observed fields
 * exist, so the rebind methods only set, clear and test the dirty flags.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.galvedex.busroall.R;

public class ItemRowBindingImpl extends ItemRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_row, 1);
        sViewsWithIds.put(R.id.ll_bus_pos, 2);
        sViewsWithIds.put(R.id.tv_plain_no, 3);
        sViewsWithIds.put(R.id.iv_bus_icon, 4);
        sViewsWithIds.put(R.id.iv_st_arrow, 5);
        sViewsWithIds.put(R.id.tv_station_name, 6);
        sViewsWithIds.put(R.id.tv_ars_id, 7);
        sViewsWithIds.put(R.id.ll_trans_yn, 8);
    }
    /**
     * Starts with every bit set. invalidateAll() narrows it to 0x1, executeBindings() clears it, and hasPendingBindings() reports any nonzero
     * value. Access holds the lock because long writes are not guaranteed atomic.
     */
    private long mDirtyFlags = -1L;
    // views
    private final CardView mboundView0;

    public ItemRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 9 is the root plus the eight mapped ids; there are no includes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in parameter order, not slot order: 4 and 5 for the two images first, then 2,
        // 1, 8, 7, 3, 6.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (CardView) bindings[0];
        // The root CardView's tag is cleared; the root is kept only in this private field.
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
        // Nothing is observed, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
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

}
