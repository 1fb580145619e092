/*
 * Abstract holder for a map overlay layout that exposes a CompassView and the binding of an
 * included header layout, both stored by the constructor from MapCompassBindingImpl.
 */
package com.galvedex.busroall.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.maps.map.widget.CompassView;

public abstract class MapCompassBinding extends ViewDataBinding {
  public final CompassView compassView;

  public final IncludeHeaderMapBinding headerMap;

  protected MapCompassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CompassView compassView, IncludeHeaderMapBinding headerMap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.compassView = compassView;
    this.headerMap = headerMap;
  }
}
