/*
 * Abstract holder of a station card's CardView, map ImageButton and three TextViews, set once by a
 * generated subclass's constructor.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardStationBinding extends ViewDataBinding {
  public final CardView card;

  public final ImageButton mapButton;

  public final TextView cityNameView;

  public final TextView distanceView;

  public final TextView stationNameView;

  /**
   * distanceView comes before stationNameView here, so CardStationBindingImpl passes bindings[4]
   * before bindings[3].
   */
  protected CardStationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView card, ImageButton mapButton, TextView cityNameView, TextView distanceView,
      TextView stationNameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.mapButton = mapButton;
    this.cityNameView = cityNameView;
    this.distanceView = distanceView;
    this.stationNameView = stationNameView;
  }
}
