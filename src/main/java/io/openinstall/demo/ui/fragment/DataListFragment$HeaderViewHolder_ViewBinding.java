/*
 * Binds the four header TextViews of a DataListFragment.HeaderViewHolder by id from a given view,
 * and clears them later. Each lookup is required, so a missing id or a view of the wrong type
 * throws while binding. unbind nulls the four fields and the stored target.
 */
package io.openinstall.demo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.openinstall.demo.R;

public class DataListFragment$HeaderViewHolder_ViewBinding<T extends DataListFragment.HeaderViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind clears it; a null target is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public DataListFragment$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.visit = Utils.findRequiredViewAsType(source, R.id.visit, "field 'visit'", TextView.class);
    target.install = Utils.findRequiredViewAsType(source, R.id.install, "field 'install'", TextView.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.info = null;
    target.visit = null;
    target.install = null;
    target.register = null;

    this.target = null;
  }
}
