// Stand-in for the BaseRecyclerViewAdapterHelper 2.x load-more footer, which no registry here
// serves: own code written from this project's callers, with only the members that they use.
package com.chad.library.adapter.base.loadmore;

/** Names the footer layout and its three views; the footer shows the one that matches its status. */
public abstract class LoadMoreView {

    public abstract int getLayoutId();

    public abstract int getLoadingViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadEndViewId();
}
