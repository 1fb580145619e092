/*
 * Abstract holder of public final references to the station screen's views and its two included
 * bindings. A generated subclass's constructor fills them once, and the screen's code reads them.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityStationBinding extends ViewDataBinding {
  /**
   * airInfo and sortInclude are bindings of included layouts, not views. Their views are
   * reached through them.
   */
  public final AirInfoBinding airInfo;

  public final AppBarLayout appBar;

  public final FrameLayout contentFrame;

  public final FrameLayout adViewFrame;

  public final LinearLayout emptyLayout;

  public final NestedScrollView scrollView;

  public final RecyclerView recyclerView;

  public final ListOrderBinding sortInclude;

  public final SpinKitView spinKit;

  public final Toolbar toolbar;

  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * The parameter order is fixed: ActivityStationBindingImpl casts its bindings slots in exactly
   * this sequence, so adding or moving a parameter means changing both classes together.
   */
  protected ActivityStationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AirInfoBinding airInfoInclude, AppBarLayout appBar, FrameLayout contentFrame,
      FloatingActionButton favoriteButton, FloatingActionButton refreshButton,
      FrameLayout adViewFrame, LinearLayout emptyLayout, NestedScrollView scrollView,
      RecyclerView recyclerView, ListOrderBinding sortInclude, SpinKitView spinKit,
      Toolbar toolbar, CollapsingToolbarLayout collapsingToolbar) {
    // _localFieldCount goes to ViewDataBinding, which sizes its observer slots from it;
    // ActivityStationBindingImpl passes 2.
    super(_bindingComponent, _root, _localFieldCount);
    // The include's parameter name differs from its field: airInfoInclude is stored as airInfo.
    this.airInfo = airInfoInclude;
    this.appBar = appBar;
    this.contentFrame = contentFrame;
    this.adViewFrame = adViewFrame;
    this.emptyLayout = emptyLayout;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.sortInclude = sortInclude;
    this.spinKit = spinKit;
    this.toolbar = toolbar;
    this.collapsingToolbar = collapsingToolbar;
  }
}
