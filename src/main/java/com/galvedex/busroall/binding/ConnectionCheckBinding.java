/*
 * Holds final references to the intro's network and server error panels, assigned once from the
 * views a subclass passes in.
 */
package com.galvedex.busroall.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Typed references to the intro screen's two error panels (network and server), each with its
 * text and its exit and retry buttons.
 */
public abstract class ConnectionCheckBinding extends ViewDataBinding {
  public final Button btnExitNetwork;

  public final Button btnExitServer;

  public final Button btnRefreshNetwork;

  public final Button btnRefreshServer;

  public final LinearLayout layoutNetworkError;

  public final LinearLayout layoutServerError;

  public final TextView textNetworkError;

  public final TextView textServerError;

  /**
   * Parameters are ordered by name, so the two exit buttons come before the two refresh buttons,
   * and the panels and texts arrive as llCheckNetwork, llCheckServer, tvNetwork and tvServer.
   * Passing same-typed views in another order still compiles but swaps them.
   */
  protected ConnectionCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnExitNetwork, Button btnExitServer, Button btnRefreshNetwork,
      Button btnRefreshServer, LinearLayout llCheckNetwork, LinearLayout llCheckServer,
      TextView tvNetwork, TextView tvServer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExitNetwork = btnExitNetwork;
    this.btnExitServer = btnExitServer;
    this.btnRefreshNetwork = btnRefreshNetwork;
    this.btnRefreshServer = btnRefreshServer;
    this.layoutNetworkError = llCheckNetwork;
    this.layoutServerError = llCheckServer;
    this.textNetworkError = tvNetwork;
    this.textServerError = tvServer;
  }
}
