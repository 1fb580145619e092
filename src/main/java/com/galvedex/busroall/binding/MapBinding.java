/*
 * Abstract base that exposes the map layout's included header binding as headerMap, set once by a
 * generated subclass.
 */
package com.galvedex.busroall.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.maps.map.widget.CompassView;

public abstract class MapBinding extends ViewDataBinding {
  public final IncludeHeaderMapBinding headerMap;

  protected MapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CompassView compass, IncludeHeaderMapBinding headerMap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerMap = headerMap;
  }
}
