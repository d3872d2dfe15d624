package io.openinstall.demo.util;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import io.openinstall.demo.R;

/**
 * A footer that shows nothing: its layout is empty, so it has none of the three status views.
 */
public class EmptyLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.load_more_empty;
    }

    @Override
    public int getLoadingViewId() {
        // Id 0 matches no view in the empty layout, so no status view is ever shown or hidden.
        return 0;
    }

    @Override
    public int getLoadFailViewId() {
        return 0;
    }

    @Override
    public int getLoadEndViewId() {
        return 0;
    }
}
