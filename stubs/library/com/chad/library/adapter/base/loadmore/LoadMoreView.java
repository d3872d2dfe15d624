// Stand-in for the BaseRecyclerViewAdapterHelper 2.x load-more footer (no registry serves it):
// own code from this app's callers, only what they use.
package com.chad.library.adapter.base.loadmore;

/**
 * The library class also tracks load status; only the id getters here.
 */
public abstract class LoadMoreView {

    public abstract int getLayoutId();

    public abstract int getLoadingViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadEndViewId();
}
