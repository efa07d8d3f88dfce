/*
 * Binds ContactsFragment's RecyclerView from the inflated view when constructed, and releases it
 * in unbind. The held target also records whether unbinding has already happened.
 */
package pl.dalteto.powerpack40.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.dalteto.powerpack40.R;

/**
 * Fills the fragment's list field. unbind nulls it and may run only once.
 */
public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if R.id.recyclerView is missing or is not a RecyclerView, and
    // names the quoted field in its message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field means a second unbind throws at the check above instead of
    // passing silently.
    this.target = null;

    target.mRecyclerView = null;
  }
}
