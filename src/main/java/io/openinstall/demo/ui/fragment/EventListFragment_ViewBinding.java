/*
 * Binds EventListFragment's two RecyclerViews, its SwipeRefreshLayout and its empty view by id
 * from the root view, and clears them on unbind. Each lookup is required, so a missing id throws
 * while binding, and the typed lookups also throw on a wrong view type. emptyView is fetched as a
 * plain View with no type check.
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

public class EventListFragment_ViewBinding<T extends EventListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EventListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.channelRecyclerView = Utils.findRequiredViewAsType(source, R.id.channelRV, "field 'channelRecyclerView'", RecyclerView.class);
    target.eventRecyclerView = Utils.findRequiredViewAsType(source, R.id.eventRV, "field 'eventRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // Uses the untyped lookup, because the field is declared as View.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.channelRecyclerView = null;
    target.eventRecyclerView = null;
    target.mRefreshLayout = null;
    target.emptyView = null;

    // Nulling the target marks the binding as cleared and drops this binder's reference to the
    // fragment.
    this.target = null;
  }
}
