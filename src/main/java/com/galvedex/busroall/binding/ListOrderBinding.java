/*
 * Abstract holder for a layout with a LinearLayout and two TextViews. The protected constructor
 * stores the views ListOrderBindingImpl resolves, in the parameter order listOrderLayout,
 * infoTimeText, listOrderText.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListOrderBinding extends ViewDataBinding {
    public final LinearLayout listOrderLayout;
    public final TextView infoTimeText;
    public final TextView listOrderText;

    protected ListOrderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout listOrderLayout
        , TextView infoTimeText
        , TextView listOrderText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listOrderLayout = listOrderLayout;
        this.infoTimeText = infoTimeText;
        this.listOrderText = listOrderText;
    }
}
