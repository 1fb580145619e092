/*
 * Gives the region card binding one typed field, the title view, which the subclass supplies
 * through the constructor and which never changes afterwards.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * The title of a region card (CustomItemCity).
 */
public abstract class CustomItemCityBinding extends ViewDataBinding {
  public final TextView titleView;

  protected CustomItemCityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = tvTitle;
  }
}
