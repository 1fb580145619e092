/*
 * Binds the widget dialog's views by mapping each id to a fixed slot, then passes the slots to
 * ProgressListBinding in that class's parameter order. No variables or observable fields exist, so
 * the dirty-flag methods only track whether the single initial bind has run.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvedex.busroall.R;

/**
 * Binding of the widget's arrival dialog (activity_bsr_widget_dialog), the concrete
 * ProgressListBinding.
 */
public class ActivityBsrWidgetDialogBinding extends ProgressListBinding {

    /**
     * The layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root LinearLayout is slot 0 and is also the container field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_station_name, 1);
        sViewsWithIds.put(R.id.tv_ars_id, 2);
        sViewsWithIds.put(R.id.ib_reload, 3);
        sViewsWithIds.put(R.id.lv_list, 4);
        sViewsWithIds.put(R.id.pb_loading, 5);
        sViewsWithIds.put(R.id.btn_close, 6);
        sViewsWithIds.put(R.id.btn_run_app, 7);
        sViewsWithIds.put(R.id.fl_ad_view, 8);
    }

    /**
     * 9 slots: the root at 0 plus the eight ids above at 1 to 8.
     */
    public ActivityBsrWidgetDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityBsrWidgetDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the ProgressListBinding parameter order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (Button) bindings[6]
            , (Button) bindings[7]
            , (FrameLayout) bindings[8]
            , (ImageButton) bindings[3]
            , (ListView) bindings[4]
            , (ProgressBar) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Clears the root's layout tag; setRootTag then stores this binding on the root so it can
        // be looked up from the view.
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts as all ones; one set bit is enough to mark a pending bind, and
                // requestRebind schedules executeBindings to clear it.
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
        // The layout has no variables, so every id is reported as unhandled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from data; the only work is clearing the flag so hasPendingBindings
            // turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
