/*
 * Abstract holder for a layout with a ListView, a ProgressBar, a reload ImageButton, two Buttons,
 * the FrameLayout adFrame, two TextViews and a container LinearLayout. The protected constructor
 * copies each argument into the final field of the same name. The order in which a subclass passes
 * views must match the parameter list exactly, since the two Buttons and the two TextViews share
 * types and a swap would still compile.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressListBinding extends ViewDataBinding {
  public final LinearLayout containerLayout;

  public final Button closeButton;

  public final Button runAppButton;

  public final FrameLayout adFrame;

  public final ImageButton reloadButton;

  public final ListView listView;

  public final ProgressBar progressBar;

  public final TextView arsIdText;

  public final TextView stationNameText;

  protected ProgressListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, Button closeButton, Button runAppButton,
      FrameLayout adFrame, ImageButton reloadButton, ListView listView, ProgressBar progressBar,
      TextView arsIdText, TextView stationNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.closeButton = closeButton;
    this.runAppButton = runAppButton;
    this.adFrame = adFrame;
    this.reloadButton = reloadButton;
    this.listView = listView;
    this.progressBar = progressBar;
    this.arsIdText = arsIdText;
    this.stationNameText = stationNameText;
  }
}
