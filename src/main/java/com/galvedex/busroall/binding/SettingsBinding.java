/*
 * Abstract holder for a settings layout, exposing five Buttons, the FrameLayout adFrame, two
 * Switch controls, a Toolbar and two TextViews as final fields. SettingsBindingImpl resolves the
 * views, and the constructor stores them, renaming tbToolbar to toolbar. Several parameters share
 * a type (five Buttons, two Switches and two TextViews), so the compiler cannot catch a subclass
 * that passes two of them in swapped order. The field would then point at the wrong control.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {
  public final Button cityButton;

  public final Button evaluateButton;

  public final Button locationDetailButton;

  public final Button moreButton;

  public final Button recommendButton;

  public final FrameLayout adFrame;

  public final Switch airInfoSwitch;

  public final Switch useLocationSwitch;

  public final Toolbar toolbar;

  public final TextView selectedCityText;

  public final TextView versionText;

  protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cityButton, Button evaluateButton, Button locationDetailButton, Button moreButton,
      Button recommendButton, FrameLayout adFrame, LinearLayout llMoreApps, Switch airInfoSwitch,
      Switch useLocationSwitch, Toolbar tbToolbar, TextView selectedCityText, TextView versionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityButton = cityButton;
    this.evaluateButton = evaluateButton;
    this.locationDetailButton = locationDetailButton;
    this.moreButton = moreButton;
    this.recommendButton = recommendButton;
    this.adFrame = adFrame;
    this.airInfoSwitch = airInfoSwitch;
    this.useLocationSwitch = useLocationSwitch;
    this.toolbar = tbToolbar;
    this.selectedCityText = selectedCityText;
    this.versionText = versionText;
  }
}
