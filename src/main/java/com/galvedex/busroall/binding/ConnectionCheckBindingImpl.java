/*
 * Binds a layout of eight referenced views (four Buttons, two LinearLayouts and two TextViews) and
 * passes them to ConnectionCheckBinding. mapBindings fills a nine-slot array in one walk of the
 * tree, and slot 0 is the root LinearLayout kept here as mboundView0. Nothing is bound from data,
 * so invalidateAll, hasPendingBindings and executeBindings only set, read and clear one dirty
 * flag.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvedex.busroall.R;

public class ConnectionCheckBindingImpl extends ConnectionCheckBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 8 follow the ids in this order, and the constructor reads them back by these
        // numbers. Reordering here without changing the casts below would hand the wrong view to a
        // field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_check_network, 1);
        sViewsWithIds.put(R.id.tv_network, 2);
        sViewsWithIds.put(R.id.btn_exit_network, 3);
        sViewsWithIds.put(R.id.btn_refresh_network, 4);
        sViewsWithIds.put(R.id.ll_check_server, 5);
        sViewsWithIds.put(R.id.tv_server, 6);
        sViewsWithIds.put(R.id.btn_exit_server, 7);
        sViewsWithIds.put(R.id.btn_refresh_server, 8);
    }
    // views
    private final LinearLayout mboundView0;

    public ConnectionCheckBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ConnectionCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are grouped by type for the superclass: the four Buttons come from slots 3, 7,
        // 4 and 8, the LinearLayouts from 1 and 5, and the TextViews from 2 and 6.
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (Button) bindings[7]
            , (Button) bindings[4]
            , (Button) bindings[8]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
