/*
 * Abstract holder of direct references to the views of a layout with ten CustomItemCity items, a
 * loading FrameLayout and a RecyclerView. CityListBindingImpl finds these views and passes them up
 * through the protected constructor, which only stores them in final fields. Callers then read
 * views from these fields rather than looking each one up.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busroall.custom.CustomItemCity;

public abstract class CityListBinding extends ViewDataBinding {
  public final CustomItemCity cityBusan;

  public final CustomItemCity cityDaegu;

  public final CustomItemCity cityDaejeon;

  public final CustomItemCity cityGyeonggi;

  public final CustomItemCity cityGwangju;

  public final CustomItemCity cityIncheon;

  public final CustomItemCity cityJeju;

  public final CustomItemCity cityJeonju;

  public final CustomItemCity citySeoul;

  public final CustomItemCity cityUlsan;

  public final FrameLayout frameLoading;

  public final RecyclerView recyclerList;

  /**
   * Views arrive already cast by the subclass. Each is stored as it comes, with no null check, so
   * a view absent from the layout would leave its field null.
   */
  protected CityListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomItemCity cityBusan, CustomItemCity cityDaegu, CustomItemCity cityDaejeon,
      CustomItemCity cityGyeonggi, CustomItemCity cityGwangju, CustomItemCity cityIncheon,
      CustomItemCity cityJeju, CustomItemCity cityJeonju, CustomItemCity citySeoul,
      CustomItemCity cityUlsan, FrameLayout frameLoading, RecyclerView recyclerList, Toolbar tbToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityBusan = cityBusan;
    this.cityDaegu = cityDaegu;
    this.cityDaejeon = cityDaejeon;
    this.cityGyeonggi = cityGyeonggi;
    this.cityGwangju = cityGwangju;
    this.cityIncheon = cityIncheon;
    this.cityJeju = cityJeju;
    this.cityJeonju = cityJeonju;
    this.citySeoul = citySeoul;
    this.cityUlsan = cityUlsan;
    this.frameLoading = frameLoading;
    this.recyclerList = recyclerList;
  }
}
