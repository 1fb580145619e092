/*
 * Holds typed, final references to the route detail screen's views, filled once by the constructor
 * from views a concrete subclass has looked up. Nothing here binds data; callers set the views
 * through these fields.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.androidslidr.Slidr;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Typed references to the route detail screen: the collapsing header with the route's details,
 * the slider and station list below it, the two buttons and the banner frame.
 */
public abstract class ActivityBusDetailBinding extends ViewDataBinding {
  public final AppBarLayout appBarLayout;

  /**
   * Receives the view passed as fabFavoriteBus.
   */
  public final FloatingActionButton btnFavorite;

  public final FloatingActionButton btnRefresh;

  public final FrameLayout adContainer;

  /**
   * The contents under the app bar; the snackbars are anchored to it.
   */
  public final LinearLayout contentsLayout;

  public final RecyclerView recyclerView;

  public final Slidr slider;

  public final SpinKitView spinKit;

  public final Toolbar toolbar;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final TextView tvStartTime;

  public final TextView tvEndTime;

  public final TextView tvRouteType;

  public final TextView tvRouteRange;

  public final TextView tvIntervalTime;

  public final TextView tvIntervalSatTime;

  public final TextView tvIntervalSunTime;

  /**
   * Parameters come in alphabetical order of their names, not field order, and several are renamed
   * on assignment, e.g. tvStEdName becomes tvRouteRange and slidr becomes slider. A subclass must
   * pass views in exactly this order, since swapping two of the same type still compiles.
   */
  protected ActivityBusDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout abLayout, FloatingActionButton fabFavoriteBus,
      FloatingActionButton fabRefreshBus, FrameLayout flAdView, LinearLayout llContents,
      RecyclerView rvList, Slidr slidr, SpinKitView spinKit, Toolbar toolbar,
      CollapsingToolbarLayout toolbarLayout, TextView tvFirstBus, TextView tvLastBus,
      TextView tvRouteType, TextView tvStEdName, TextView tvTerm, TextView tvTermSat,
      TextView tvTermSun) {
    // _localFieldCount is the number of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = abLayout;
    this.btnFavorite = fabFavoriteBus;
    this.btnRefresh = fabRefreshBus;
    this.adContainer = flAdView;
    this.contentsLayout = llContents;
    this.recyclerView = rvList;
    this.slider = slidr;
    this.spinKit = spinKit;
    this.toolbar = toolbar;
    this.collapsingToolbar = toolbarLayout;
    // tvFirstBus and tvLastBus land in the start and end time fields.
    this.tvStartTime = tvFirstBus;
    this.tvEndTime = tvLastBus;
    this.tvRouteType = tvRouteType;
    this.tvRouteRange = tvStEdName;
    // tvTerm, tvTermSat and tvTermSun fill the three interval fields in that order.
    this.tvIntervalTime = tvTerm;
    this.tvIntervalSatTime = tvTermSat;
    this.tvIntervalSunTime = tvTermSun;
  }
}
