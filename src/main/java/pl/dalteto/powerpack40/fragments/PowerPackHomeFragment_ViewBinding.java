/*
 * Wires a PowerPackHomeFragment to its inflated layout. The constructor looks up the no-connection
 * container, the recycler view and the switch by id and stores them in the fragment's fields. It
 * also attaches a listener that forwards taps on the Wi-Fi connect button to searchWifiAction.
 * unbind reverses all of this and may be called only once per binding.
 */
package pl.dalteto.powerpack40.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.dalteto.powerpack40.R;
import pl.dalteto.powerpack40.view.CustomSwitch;

public class PowerPackHomeFragment_ViewBinding implements Unbinder {
  private PowerPackHomeFragment target;

  /**
   * Kept here so unbind can detach the click listener, because the button itself is not stored on
   * the fragment.
   */
  private View wifiConnectButtonView;

  @UiThread
  public PowerPackHomeFragment_ViewBinding(final PowerPackHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mNoWifiConnectionContainer = Utils.findRequiredView(source, R.id.noWifiConnectionContainer, "field 'mNoWifiConnectionContainer'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'mSwitch'", CustomSwitch.class);
    // If the layout lacks this id, the lookup throws, and the message names the quoted method.
    view = Utils.findRequiredView(source, R.id.wifiConnectButton, "method 'searchWifiAction'");
    wifiConnectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchWifiAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerPackHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoWifiConnectionContainer = null;
    target.mRecyclerView = null;
    target.mSwitch = null;

    wifiConnectButtonView.setOnClickListener(null);
    wifiConnectButtonView = null;
  }
}
