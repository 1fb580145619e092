/*
 * Binds a row layout whose root is a CardView to the ItemStationArrivalBinding fields. mapBindings
 * fills nine slots: the CardView root in 0 and the ids iv_type_left through iv_type_right in 1 to
 * 8. There is no separate mboundView0, because the root is handed to the superclass as its first
 * argument and read back as cardView. No data is bound, so the rebind cycle only sets and clears a
 * flag.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvedex.busroall.R;

public class RouteItemBindingImpl extends ItemStationArrivalBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_type_left, 1);
        sViewsWithIds.put(R.id.ll_row, 2);
        sViewsWithIds.put(R.id.tv_route_type, 3);
        sViewsWithIds.put(R.id.tv_rt_name, 4);
        sViewsWithIds.put(R.id.tv_low_bus, 5);
        sViewsWithIds.put(R.id.tv_arr_time, 6);
        sViewsWithIds.put(R.id.tv_arr_st_count, 7);
        sViewsWithIds.put(R.id.iv_type_right, 8);
    }

    public RouteItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RouteItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // After the root, the two ImageViews come from slots 1 and 8, then the LinearLayout from
        // 2, and the five TextViews from 7, 6, 5, 3 and 4, in the superclass's parameter order.
        super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (ImageView) bindings[1]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // cardView is only readable after super returns, so clearing the root's tag has to come
        // after that call.
        this.cardView.setTag(null);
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
