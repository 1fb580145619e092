/*
 * Abstract holder for the main screen layout, exposing a CoordinatorLayout, a
 * FloatingActionButton, the FrameLayout flAdView, a ListView, a Toolbar and a ViewPager as final
 * fields. MainBindingImpl resolves the views and passes them in. The constructor renames some on
 * the way: fabMain becomes mainFab, flAdView adFrame, lvCurrent currentList, tbToolbar toolbar and
 * vpView viewPager.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class MainBinding extends ViewDataBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final FloatingActionButton mainFab;

  public final FrameLayout adFrame;

  public final ListView currentList;

  public final Toolbar toolbar;

  public final ViewPager viewPager;

  protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout abLayout, CoordinatorLayout coordinatorLayout, FloatingActionButton fabMain,
      FrameLayout flAdView, ListView lvCurrent, Toolbar tbToolbar, TabLayout tlTabs,
      ViewPager vpView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.mainFab = fabMain;
    this.adFrame = flAdView;
    this.currentList = lvCurrent;
    this.toolbar = tbToolbar;
    this.viewPager = vpView;
  }
}
