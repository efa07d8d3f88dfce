/*
 * Assigns a Press1Fragment's measurement text view and its two output image views from the layout,
 * and nulls those fields again in unbind.
 */
package pl.dalteto.powerpack40.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.dalteto.powerpack40.R;

public class Press1Fragment_ViewBinding implements Unbinder {
  private Press1Fragment target;

  @UiThread
  public Press1Fragment_ViewBinding(Press1Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // message names the field.
    target.mMeasurmentTextView = Utils.findRequiredViewAsType(source, R.id.measurmentTextView, "field 'mMeasurmentTextView'", TextView.class);
    target.mOut1ImageView = Utils.findRequiredViewAsType(source, R.id.out1ImageView, "field 'mOut1ImageView'", ImageView.class);
    target.mOut2ImageView = Utils.findRequiredViewAsType(source, R.id.out2ImageView, "field 'mOut2ImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Press1Fragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMeasurmentTextView = null;
    target.mOut1ImageView = null;
    target.mOut2ImageView = null;
  }
}
