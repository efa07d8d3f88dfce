/*
 * Binds the eight views of one contact row into a ContactViewHolder's fields and clears them
 * again. The constructor looks up each view by id inside the row and casts it to the field's type.
 * unbind nulls every field and drops the holder reference, so a binding can be cleared only once.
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

public class ContactsFragment$ContactViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ContactsFragment.ContactViewHolder target;

  @UiThread
  public ContactsFragment$ContactViewHolder_ViewBinding(ContactsFragment.ContactViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row or the
    // view has another type, so the row layout must contain all eight ids.
    target.telTextView = Utils.findRequiredViewAsType(source, R.id.telTextView, "field 'telTextView'", TextView.class);
    target.faxTextView = Utils.findRequiredViewAsType(source, R.id.faxTextView, "field 'faxTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", TextView.class);
    target.webTextView = Utils.findRequiredViewAsType(source, R.id.webTextView, "field 'webTextView'", TextView.class);
    target.contact1TextView = Utils.findRequiredViewAsType(source, R.id.contact1TextView, "field 'contact1TextView'", TextView.class);
    target.contact2TextView = Utils.findRequiredViewAsType(source, R.id.contact2TextView, "field 'contact2TextView'", TextView.class);
    target.contact3TextView = Utils.findRequiredViewAsType(source, R.id.contact3TextView, "field 'contact3TextView'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment.ContactViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telTextView = null;
    target.faxTextView = null;
    target.emailTextView = null;
    target.webTextView = null;
    target.contact1TextView = null;
    target.contact2TextView = null;
    target.contact3TextView = null;
    target.logo = null;
  }
}
