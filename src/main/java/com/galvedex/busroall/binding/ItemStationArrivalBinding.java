/*
 * Keeps final references to one arrival row's views, set once by the constructor from views the
 * subclass finds.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references to one arrival row: the card, its two colour bars, the clickable row and the
 * route, type, low-floor, arrival time and stops-left texts.
 */
public abstract class ItemStationArrivalBinding extends ViewDataBinding {
  public final CardView cardView;

  public final ImageView routeBgImage;

  public final ImageView routeBorderImage;

  public final LinearLayout itemLayout;

  public final TextView prevStationText;

  public final TextView arrivalTimeText;

  public final TextView lowFloorView;

  public final TextView routeTypeText;

  public final TextView routeNoText;

  /**
   * The parameter names differ from the fields: ivTypeLeft and ivTypeRight become routeBgImage and
   * routeBorderImage, tvArrStCount becomes prevStationText, tvLowBus becomes lowFloorView and
   * tvRtName becomes routeNoText. The order follows the parameter names alphabetically, so a
   * subclass must keep it.
   */
  protected ItemStationArrivalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvCard, ImageView ivTypeLeft, ImageView ivTypeRight, LinearLayout llRow,
      TextView tvArrStCount, TextView tvArrTime, TextView tvLowBus, TextView tvRouteType,
      TextView tvRtName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cvCard;
    this.routeBgImage = ivTypeLeft;
    this.routeBorderImage = ivTypeRight;
    this.itemLayout = llRow;
    this.prevStationText = tvArrStCount;
    this.arrivalTimeText = tvArrTime;
    this.lowFloorView = tvLowBus;
    this.routeTypeText = tvRouteType;
    this.routeNoText = tvRtName;
  }
}
