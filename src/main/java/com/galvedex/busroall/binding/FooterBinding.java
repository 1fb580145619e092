/*
 * Abstract holder for a footer layout; FooterBindingImpl passes the views in, and the second
 * LinearLayout is exposed as goTopLayout.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FooterBinding extends ViewDataBinding {
  public final LinearLayout goTopLayout;

  protected FooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llFooter, LinearLayout goTopLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goTopLayout = goTopLayout;
  }
}
