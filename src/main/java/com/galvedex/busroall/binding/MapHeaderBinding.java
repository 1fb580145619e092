/*
 * Abstract holder exposing the binding of an included header layout as headerMap;
 * MapHeaderBindingImpl supplies it through the constructor.
 */
package com.galvedex.busroall.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.maps.map.widget.CompassView;

public abstract class MapHeaderBinding extends ViewDataBinding {
  public final IncludeHeaderMapBinding headerMap;

  protected MapHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CompassView compassView, IncludeHeaderMapBinding headerMap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerMap = headerMap;
  }
}
