/*
 * Abstract holder for a layout whose one referenced view is an ImageButton; the constructor only
 * stores what CloseButtonBindingImpl passes in.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

public abstract class CloseButtonBinding extends ViewDataBinding {
    public final ImageButton closeButton;

    protected CloseButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton closeButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
    }
}
