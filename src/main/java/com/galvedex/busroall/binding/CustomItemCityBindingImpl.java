/*
 * Concrete binding for the region card: it finds the card and its title by slot, hands the title
 * up to CustomItemCityBinding and keeps the card itself. With no variables or observable fields,
 * its dirty flag only records whether the first bind is still pending.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvedex.busroall.R;

public class CustomItemCityBindingImpl extends CustomItemCityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The title takes slot 1. The root card is slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
    }
    // views
    private final CardView mboundView0;

    public CustomItemCityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the card at 0 and the title at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CustomItemCityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (CardView) bindings[0];
        // The card's tag is cleared before setRootTag stores this binding on the root, which is
        // the card itself.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the one pending bind and asks for it to be scheduled.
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
            // There is no bound data, so executing only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
