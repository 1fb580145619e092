/*
 * Resolves data-binding classes for this module's nineteen layouts. getDataBinder first turns a
 * layout resource id into a small local code through a sparse table. It then checks that the
 * inflated view carries the layout's "layout/<name>_0" tag before building the matching binding
 * class. getLayoutId runs the reverse path from tag to resource id through a lazily built hash
 * map, and convertBrIdToString maps variable ids to names. The forward table, the switch cases and
 * the reverse map must stay in step: a layout missing from any one of them cannot be bound, or
 * fails its tag check. Other modules' layouts are delegated through collectDependencies.
 */
package com.galvedex.busroall;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.galvedex.busroall.binding.ActivityBusDetailBindingImpl;
import com.galvedex.busroall.binding.ActivityStationBindingImpl;
import com.galvedex.busroall.binding.CardStationBindingImpl;
import com.galvedex.busroall.binding.CityListBindingImpl;
import com.galvedex.busroall.binding.CloseButtonBindingImpl;
import com.galvedex.busroall.binding.ConnectionCheckBindingImpl;
import com.galvedex.busroall.binding.FooterBindingImpl;
import com.galvedex.busroall.binding.ItemRowBindingImpl;
import com.galvedex.busroall.binding.AirInfoBindingImpl;
import com.galvedex.busroall.binding.RouteItemBindingImpl;
import com.galvedex.busroall.binding.ListOrderBindingImpl;
import com.galvedex.busroall.binding.MainBindingImpl;
import com.galvedex.busroall.binding.MapBindingImpl;
import com.galvedex.busroall.binding.SettingsBindingImpl;
import com.galvedex.busroall.binding.MapCompassBindingImpl;
import com.galvedex.busroall.binding.MapHeaderBindingImpl;
import com.galvedex.busroall.binding.ActivityBsrWidgetDialogBinding;
import com.galvedex.busroall.binding.CustomItemCityBindingImpl;
import com.galvedex.busroall.binding.IncludeHeaderMapBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as a layout it does not own.
   */
  private static final int LAYOUT_ACTIVITYBSRAROUNDMAP = 1;

  private static final int LAYOUT_ACTIVITYBSRBUSINFO = 2;

  private static final int LAYOUT_ACTIVITYBSRBUSSTATIONARRIVAL = 3;

  private static final int LAYOUT_ACTIVITYBSRCITYSELECT = 4;

  private static final int LAYOUT_ACTIVITYBSRINTRO = 5;

  private static final int LAYOUT_ACTIVITYBSRLOCATIONGUIDE = 6;

  private static final int LAYOUT_ACTIVITYBSRMAIN = 7;

  private static final int LAYOUT_ACTIVITYBSRSETTINGS = 8;

  private static final int LAYOUT_ACTIVITYBSRSTATIONLISTMAP = 9;

  private static final int LAYOUT_ACTIVITYBSRSTATIONMAP = 10;

  private static final int LAYOUT_ACTIVITYBSRWIDGETDIALOG = 11;

  private static final int LAYOUT_CUSTOMITEMCITY = 12;

  private static final int LAYOUT_INCLUDEHEADERMAP = 13;

  private static final int LAYOUT_ITEMAROUNDLIST = 14;

  private static final int LAYOUT_ITEMBUSSTATIONLIST = 15;

  private static final int LAYOUT_ITEMSTATIONAIR = 16;

  private static final int LAYOUT_ITEMSTATIONARRIVAL = 17;

  private static final int LAYOUT_ITEMSTATIONFOOTER = 18;

  private static final int LAYOUT_ITEMSTATIONSORT = 19;

  /**
   * The capacity equals the nineteen layouts. Adding a layout needs a new constant, a put below
   * and a case in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each R.layout id maps to its local code. A layout left out here makes getDataBinder return
    // null for it, even with a valid tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsr_around_map, LAYOUT_ACTIVITYBSRAROUNDMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsr_bus_info, LAYOUT_ACTIVITYBSRBUSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsr_bus_station_arrival, LAYOUT_ACTIVITYBSRBUSSTATIONARRIVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsr_city_select, LAYOUT_ACTIVITYBSRCITYSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsr_intro, LAYOUT_ACTIVITYBSRINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsr_location_guide, LAYOUT_ACTIVITYBSRLOCATIONGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsr_main, LAYOUT_ACTIVITYBSRMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsr_settings, LAYOUT_ACTIVITYBSRSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsr_station_list_map, LAYOUT_ACTIVITYBSRSTATIONLISTMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsr_station_map, LAYOUT_ACTIVITYBSRSTATIONMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsr_widget_dialog, LAYOUT_ACTIVITYBSRWIDGETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_item_city, LAYOUT_CUSTOMITEMCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_header_map, LAYOUT_INCLUDEHEADERMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_around_list, LAYOUT_ITEMAROUNDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bus_station_list, LAYOUT_ITEMBUSSTATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_station_air, LAYOUT_ITEMSTATIONAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_station_arrival, LAYOUT_ITEMSTATIONARRIVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_station_footer, LAYOUT_ITEMSTATIONFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_station_sort, LAYOUT_ITEMSTATIONSORT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Resource id to local code; 0 for any layout that is not in the table above.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag stops binding with an exception instead of returning null, so an untagged view
      // never receives a binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly its layout's "_0" tag and builds one binding. Any other tag
      // throws IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        // Binding class names do not follow layout names (this map layout yields MapBindingImpl),
        // so the pairing of layout and class is defined only in this switch.
        case  LAYOUT_ACTIVITYBSRAROUNDMAP: {
          if ("layout/activity_bsr_around_map_0".equals(tag)) {
            return new MapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_around_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBSRBUSINFO: {
          if ("layout/activity_bsr_bus_info_0".equals(tag)) {
            return new ActivityBusDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_bus_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBSRBUSSTATIONARRIVAL: {
          if ("layout/activity_bsr_bus_station_arrival_0".equals(tag)) {
            return new ActivityStationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_bus_station_arrival is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBSRCITYSELECT: {
          if ("layout/activity_bsr_city_select_0".equals(tag)) {
            return new CityListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_city_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBSRINTRO: {
          if ("layout/activity_bsr_intro_0".equals(tag)) {
            return new ConnectionCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBSRLOCATIONGUIDE: {
          if ("layout/activity_bsr_location_guide_0".equals(tag)) {
            return new CloseButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_location_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBSRMAIN: {
          if ("layout/activity_bsr_main_0".equals(tag)) {
            return new MainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBSRSETTINGS: {
          if ("layout/activity_bsr_settings_0".equals(tag)) {
            return new SettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_settings is invalid. Received: " + tag);
        }
        // The station list map and the station map layouts bind to different classes,
        // MapCompassBindingImpl and MapHeaderBindingImpl, so they are not interchangeable.
        case  LAYOUT_ACTIVITYBSRSTATIONLISTMAP: {
          if ("layout/activity_bsr_station_list_map_0".equals(tag)) {
            return new MapCompassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_station_list_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBSRSTATIONMAP: {
          if ("layout/activity_bsr_station_map_0".equals(tag)) {
            return new MapHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_station_map is invalid. Received: " + tag);
        }
        // The class built here carries no Impl suffix, unlike the other cases.
        case  LAYOUT_ACTIVITYBSRWIDGETDIALOG: {
          if ("layout/activity_bsr_widget_dialog_0".equals(tag)) {
            return new ActivityBsrWidgetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_widget_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMITEMCITY: {
          if ("layout/custom_item_city_0".equals(tag)) {
            return new CustomItemCityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_item_city is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHEADERMAP: {
          if ("layout/include_header_map_0".equals(tag)) {
            return new IncludeHeaderMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_header_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAROUNDLIST: {
          if ("layout/item_around_list_0".equals(tag)) {
            return new CardStationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_around_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUSSTATIONLIST: {
          if ("layout/item_bus_station_list_0".equals(tag)) {
            return new ItemRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bus_station_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATIONAIR: {
          if ("layout/item_station_air_0".equals(tag)) {
            return new AirInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_station_air is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATIONARRIVAL: {
          if ("layout/item_station_arrival_0".equals(tag)) {
            return new RouteItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_station_arrival is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATIONFOOTER: {
          if ("layout/item_station_footer_0".equals(tag)) {
            return new FooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_station_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATIONSORT: {
          if ("layout/item_station_sort_0".equals(tag)) {
            return new ListOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_station_sort is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside the table; every code from 1 to 19 has a case that
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root overload: a null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked. After that, null is returned even
    // for a known layout, so none of these layouts gets a multi-view binding.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Chains the library's base-adapters mapper so bindings owned by that module are resolved as
    // well; the capacity of 1 matches the single dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns 0 for a tag that is not one of this module's layouts.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Looks up the tag in the reverse map; unboxing happens only after the null check, so an
    // unknown tag safely becomes 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The app's layouts declare no variables, so the only BR id is 0, "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0 returns null, the SparseArray result for a missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Kept in a nested class so the table is built only on the first call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP keyed by tag, built on first use of getLayoutId. A layout
   * added to the forward table needs an entry here too, or its tag resolves to 0.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // Keys use the same "layout/<name>_0" form that the getDataBinder cases compare against.
      sKeys.put("layout/activity_bsr_around_map_0", R.layout.activity_bsr_around_map);
      sKeys.put("layout/activity_bsr_bus_info_0", R.layout.activity_bsr_bus_info);
      sKeys.put("layout/activity_bsr_bus_station_arrival_0", R.layout.activity_bsr_bus_station_arrival);
      sKeys.put("layout/activity_bsr_city_select_0", R.layout.activity_bsr_city_select);
      sKeys.put("layout/activity_bsr_intro_0", R.layout.activity_bsr_intro);
      sKeys.put("layout/activity_bsr_location_guide_0", R.layout.activity_bsr_location_guide);
      sKeys.put("layout/activity_bsr_main_0", R.layout.activity_bsr_main);
      sKeys.put("layout/activity_bsr_settings_0", R.layout.activity_bsr_settings);
      sKeys.put("layout/activity_bsr_station_list_map_0", R.layout.activity_bsr_station_list_map);
      sKeys.put("layout/activity_bsr_station_map_0", R.layout.activity_bsr_station_map);
      sKeys.put("layout/activity_bsr_widget_dialog_0", R.layout.activity_bsr_widget_dialog);
      sKeys.put("layout/custom_item_city_0", R.layout.custom_item_city);
      sKeys.put("layout/include_header_map_0", R.layout.include_header_map);
      sKeys.put("layout/item_around_list_0", R.layout.item_around_list);
      sKeys.put("layout/item_bus_station_list_0", R.layout.item_bus_station_list);
      sKeys.put("layout/item_station_air_0", R.layout.item_station_air);
      sKeys.put("layout/item_station_arrival_0", R.layout.item_station_arrival);
      sKeys.put("layout/item_station_footer_0", R.layout.item_station_footer);
      sKeys.put("layout/item_station_sort_0", R.layout.item_station_sort);
    }
  }
}
