package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AirInfoBinding extends ViewDataBinding {
  public final LinearLayout airInfoLayout;

  public final LinearLayout rowLayout;

  public final TextView dataTimeView;

  public final TextView o3View;

  public final TextView pm10View;

  public final TextView pm25View;

  /**
   * Parameter order is airInfoLayout, rowLayout, dataTime, o3, pm10, pm25. AirInfoBindingImpl
   * casts slots 3, 1, 2, 6, 4, 5 to match.
   */
  protected AirInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout airInfoLayout, LinearLayout rowLayout, TextView dataTimeView,
      TextView o3View, TextView pm10View, TextView pm25View) {
    super(_bindingComponent, _root, _localFieldCount);
    this.airInfoLayout = airInfoLayout;
    this.rowLayout = rowLayout;
    this.dataTimeView = dataTimeView;
    this.o3View = o3View;
    this.pm10View = pm10View;
    this.pm25View = pm25View;
  }
}
