/*
 * Connects ControlFragment's three buttons from its layout and sends auto-button clicks to
 * onAutoButton. unbind nulls the fields and removes the click listener, and it throws if called a
 * second time.
 */
package pl.dalteto.powerpack40.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.dalteto.powerpack40.R;

public class ControlFragment_ViewBinding implements Unbinder {
  private ControlFragment target;

  /**
   * Kept so unbind can still detach the click listener from the view after the fragment fields are
   * cleared.
   */
  private View autoButtonView;

  @UiThread
  public ControlFragment_ViewBinding(final ControlFragment target, View source) {
    this.target = target;

    View view;
    target.mOpenButton = Utils.findRequiredViewAsType(source, R.id.openButton, "field 'mOpenButton'", Button.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'mCloseButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.autoButton, "field 'mAutoButton' and method 'onAutoButton'");
    target.mAutoButton = Utils.castView(view, R.id.autoButton, "field 'mAutoButton'", Button.class);
    autoButtonView = view;
    // The debouncing listener filters clicks that follow each other too quickly, so a burst of
    // taps does not toggle the auto state back and forth.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpenButton = null;
    target.mCloseButton = null;
    target.mAutoButton = null;

    autoButtonView.setOnClickListener(null);
    autoButtonView = null;
  }
}
