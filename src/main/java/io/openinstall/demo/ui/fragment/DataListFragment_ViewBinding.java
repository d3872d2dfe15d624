/*
 * Binds DataListFragment's RecyclerView and SwipeRefreshLayout by id from the fragment's root
 * view, and clears them on unbind. Each lookup is required, so a missing id or a wrong view type
 * throws while binding.
 */
package io.openinstall.demo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.openinstall.demo.R;

public class DataListFragment_ViewBinding<T extends DataListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.channelRecycler = Utils.findRequiredViewAsType(source, R.id.rView_channels, "field 'channelRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Once target is null the bindings are gone, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.channelRecycler = null;
    target.mRefreshLayout = null;

    // Dropping the target lets the fragment be garbage-collected apart from this binder and marks
    // the binding as cleared.
    this.target = null;
  }
}
