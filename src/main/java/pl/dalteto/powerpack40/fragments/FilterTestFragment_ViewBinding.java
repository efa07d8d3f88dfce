/*
 * Connects FilterTestFragment's layout to its fields and click handlers. The constructor looks up
 * the three norm buttons, ten text views and the progress bar by id and sets them on the fragment.
 * It also attaches debounced click listeners that call onIsoAction, onNasAction, onAsaAction and
 * startTest. unbind reverses this: it nulls the fields, removes each listener from its view and
 * forgets the fragment, after which a second call throws.
 */
package pl.dalteto.powerpack40.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.dalteto.powerpack40.R;

public class FilterTestFragment_ViewBinding implements Unbinder {
  private FilterTestFragment target;

  /**
   * The four clickable views are kept here because the fragment has no field for the start button,
   * and unbind must still detach every listener.
   */
  private View isoButtonView;

  private View nasButtonView;

  private View asaButtonView;

  private View startTestButtonView;

  @UiThread
  public FilterTestFragment_ViewBinding(final FilterTestFragment target, View source) {
    this.target = target;

    View view;
    // For a view that is both a field and a click target, the lookup is done once. The error text
    // names both, so a missing id reports the field and the handler together.
    view = Utils.findRequiredView(source, R.id.isoButton, "field 'mIsoButton' and method 'onIsoAction'");
    // castView throws if the view with the isoButton id is not a Button.
    target.mIsoButton = Utils.castView(view, R.id.isoButton, "field 'mIsoButton'", Button.class);
    isoButtonView = view;
    // Each listener holds the final target, so clicks keep reaching the fragment until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIsoAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.nasButton, "field 'mNasButton' and method 'onNasAction'");
    target.mNasButton = Utils.castView(view, R.id.nasButton, "field 'mNasButton'", Button.class);
    nasButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNasAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.asaButton, "field 'mAsaButton' and method 'onAsaAction'");
    target.mAsaButton = Utils.castView(view, R.id.asaButton, "field 'mAsaButton'", Button.class);
    asaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAsaAction();
      }
    });
    // These views only fill fields; none of them has a click handler.
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'mMessageTextView'", TextView.class);
    target.frac4TextView = Utils.findRequiredViewAsType(source, R.id.frac4, "field 'frac4TextView'", TextView.class);
    target.frac6TextView = Utils.findRequiredViewAsType(source, R.id.frac6, "field 'frac6TextView'", TextView.class);
    target.frac14TextView = Utils.findRequiredViewAsType(source, R.id.frac14, "field 'frac14TextView'", TextView.class);
    target.frac21TextView = Utils.findRequiredViewAsType(source, R.id.frac21, "field 'frac21TextView'", TextView.class);
    target.frac25TextView = Utils.findRequiredViewAsType(source, R.id.frac25, "field 'frac25TextView'", TextView.class);
    target.frac38TextView = Utils.findRequiredViewAsType(source, R.id.frac38, "field 'frac38TextView'", TextView.class);
    target.frac50TextView = Utils.findRequiredViewAsType(source, R.id.frac50, "field 'frac50TextView'", TextView.class);
    target.frac68TextView = Utils.findRequiredViewAsType(source, R.id.frac68, "field 'frac68TextView'", TextView.class);
    target.normTextView = Utils.findRequiredViewAsType(source, R.id.normTextView, "field 'normTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The start button has no field, only a handler, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.startTestButton, "method 'startTest'");
    startTestButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterTestFragment target = this.target;
    // A null target means unbind already ran; a second call is rejected instead of clearing views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIsoButton = null;
    target.mNasButton = null;
    target.mAsaButton = null;
    target.mMessageTextView = null;
    target.frac4TextView = null;
    target.frac6TextView = null;
    target.frac14TextView = null;
    target.frac21TextView = null;
    target.frac25TextView = null;
    target.frac38TextView = null;
    target.frac50TextView = null;
    target.frac68TextView = null;
    target.normTextView = null;
    target.mProgressBar = null;

    // Removing the listeners lets the views drop their references to the fragment after unbind.
    isoButtonView.setOnClickListener(null);
    isoButtonView = null;
    nasButtonView.setOnClickListener(null);
    nasButtonView = null;
    asaButtonView.setOnClickListener(null);
    asaButtonView = null;
    startTestButtonView.setOnClickListener(null);
    startTestButtonView = null;
  }
}
