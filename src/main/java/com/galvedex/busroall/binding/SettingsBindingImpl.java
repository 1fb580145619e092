/*
 * Binds the settings layout in one tree walk. mapBindings fills thirteen slots: the root
 * LinearLayout in slot 0 and the twelve ids from tb_toobar to tv_version in slots 1 to 12. The
 * constructor casts them into SettingsBinding's parameters. No variables are declared and nothing
 * is observed, so the dirty flag only marks that a rebind was asked for, and executeBindings
 * clears it without touching any view.
 */
package com.galvedex.busroall.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvedex.busroall.R;

public class SettingsBindingImpl extends SettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tb_toobar, 1);
        sViewsWithIds.put(R.id.fl_ad_view, 2);
        sViewsWithIds.put(R.id.tv_selected_city, 3);
        sViewsWithIds.put(R.id.btn_city_select, 4);
        sViewsWithIds.put(R.id.sw_air_info, 5);
        sViewsWithIds.put(R.id.btn_location_detail, 6);
        sViewsWithIds.put(R.id.sw_use_location, 7);
        sViewsWithIds.put(R.id.btn_evaluate, 8);
        sViewsWithIds.put(R.id.btn_recommend, 9);
        sViewsWithIds.put(R.id.ll_more_apps, 10);
        sViewsWithIds.put(R.id.btn_more, 11);
        sViewsWithIds.put(R.id.tv_version, 12);
    }
    // views
    private final LinearLayout mboundView0;

    public SettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in parameter order, not id order: cityButton from 4, evaluateButton from
        // 8, locationDetailButton from 6, moreButton from 11 and recommendButton from 9. Then come
        // the FrameLayout from 2, the LinearLayout from 10, the Switches from 5 and 7, the Toolbar
        // from 1 and the TextViews from 3 and 12.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (Button) bindings[8]
            , (Button) bindings[6]
            , (Button) bindings[11]
            , (Button) bindings[9]
            , (FrameLayout) bindings[2]
            , (LinearLayout) bindings[10]
            , (Switch) bindings[5]
            , (Switch) bindings[7]
            , (Toolbar) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[12]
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
            // The flag starts as all ones and the constructor resets it to 0x1, so this stays true
            // from construction until the first executeBindings.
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
