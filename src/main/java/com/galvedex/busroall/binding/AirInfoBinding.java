/*
 * Abstract holder of the air info layout's two LinearLayouts and four TextViews, filled once by a
 * generated subclass.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AirInfoBinding extends ViewDataBinding {
  public final LinearLayout airInfoLayout;

  public final LinearLayout airStateBox;

  public final TextView airInfoTime;

  public final TextView o3Text;

  public final TextView pm10Text;

  public final TextView pm25Text;

  /**
   * Some parameter names differ from the field names: rowLayout is stored as airStateBox and
   * dataTimeView as airInfoTime.
   */
  protected AirInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout airInfoLayout, LinearLayout rowLayout, TextView dataTimeView,
      TextView o3View, TextView pm10View, TextView pm25View) {
    super(_bindingComponent, _root, _localFieldCount);
    this.airInfoLayout = airInfoLayout;
    this.airStateBox = rowLayout;
    this.airInfoTime = dataTimeView;
    this.o3Text = o3View;
    this.pm10Text = pm10View;
    this.pm25Text = pm25View;
  }
}
