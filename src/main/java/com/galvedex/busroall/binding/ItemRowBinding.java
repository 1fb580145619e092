/*
 * Abstract holder of a list row's two ImageViews, two LinearLayouts and three TextViews, filled
 * once by a generated subclass's constructor.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemRowBinding extends ViewDataBinding {
  public final ImageView busIcon;

  public final ImageView stationArrow;

  public final LinearLayout busPosLayout;

  public final LinearLayout rowLayout;

  public final TextView plainNoView;

  public final TextView stationNameView;

  public final TextView arsIdView;

  /**
   * ItemRowBindingImpl's casts fix the parameter order, which differs from the field order:
   * arsIdView comes before plainNoView and stationNameView.
   */
  protected ItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView busIcon, ImageView stationArrow, LinearLayout busPosLayout,
      LinearLayout rowLayout, LinearLayout transYnLayout, TextView arsIdView,
      TextView plainNoView, TextView stationNameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busIcon = busIcon;
    this.stationArrow = stationArrow;
    this.busPosLayout = busPosLayout;
    this.rowLayout = rowLayout;
    this.plainNoView = plainNoView;
    this.stationNameView = stationNameView;
    this.arsIdView = arsIdView;
  }
}
