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

/**
 * Typed references to a list screen with a progress bar, two buttons, two texts and an image
 * button. Each field is set once.
 */
public abstract class ProgressListBinding extends ViewDataBinding {
  public final LinearLayout containerLayout;

  public final Button firstButton;

  public final Button secondButton;

  public final FrameLayout frameLayout;

  public final ImageButton imageButton;

  public final ListView listView;

  public final ProgressBar progressBar;

  public final TextView firstText;

  public final TextView secondText;

  /**
   * Parameters map one-to-one onto fields in the same order. Callers pass views positionally, so
   * both lists must change together.
   */
  protected ProgressListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, Button firstButton, Button secondButton,
      FrameLayout frameLayout, ImageButton imageButton, ListView listView, ProgressBar progressBar,
      TextView firstText, TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.frameLayout = frameLayout;
    this.imageButton = imageButton;
    this.listView = listView;
    this.progressBar = progressBar;
    this.firstText = firstText;
    this.secondText = secondText;
  }
}
