package io.openinstall.demo.util;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import io.openinstall.demo.R;

/**
 * The list footer: loading, failed (tap to retry) or the end of the list.
 */
public class FmLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // The three ids must name views inside load_more; the adapter shows at most one of them,
        // by status.
        return R.layout.load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
