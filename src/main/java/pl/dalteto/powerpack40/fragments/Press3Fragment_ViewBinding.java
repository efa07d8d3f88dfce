/*
 * Assigns a Press3Fragment's single measurement text view from the layout and nulls it again in
 * unbind.
 */
package pl.dalteto.powerpack40.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.dalteto.powerpack40.R;

public class Press3Fragment_ViewBinding implements Unbinder {
  private Press3Fragment target;

  @UiThread
  public Press3Fragment_ViewBinding(Press3Fragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView, and the message names the field.
    target.mMeasurmentTextView = Utils.findRequiredViewAsType(source, R.id.measurmentTextView, "field 'mMeasurmentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Press3Fragment target = this.target;
    // Fails on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMeasurmentTextView = null;
  }
}
