/*
 * Exposes the map header's back button and title as final fields set once by the subclass
 * constructor; the map screens reach them through headerMap.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * The header of the map screens: a back button and the title.
 */
public abstract class IncludeHeaderMapBinding extends ViewDataBinding {
  public final ImageButton backButton;

  public final TextView titleText;

  protected IncludeHeaderMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibBack, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = ibBack;
    this.titleText = tvTitle;
  }
}
