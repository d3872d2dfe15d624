/*
 * Shows one app's channels as a paged, pull-to-refresh list with a header view, and opens a
 * channel's stat screen when a row is tapped. getInstance stores the AppInfo in the arguments, and
 * onCreateView reads it back with the saved token and binds the views. onViewCreated then builds
 * the list, wires refresh and starts the first page load, in that order. The initial load, refresh
 * and load-more all share the page counter and the channelInfos list, and each request Call is
 * kept in calls so onDestroyView can cancel the ones still pending.
 */
package io.openinstall.demo.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.openinstall.demo.R;
import io.openinstall.demo.adapter.ChannelDataAdapter;
import io.openinstall.demo.api.AbstractHttpCallBack;
import io.openinstall.demo.api.CallModel;
import io.openinstall.demo.api.biz.GlobalAPI;
import io.openinstall.demo.api.response.ChannelResponse;
import io.openinstall.demo.model.AppInfo;
import io.openinstall.demo.model.ChannelInfo;
import io.openinstall.demo.ui.ChannelStatActivity;
import io.openinstall.demo.util.AppConfig;
import io.openinstall.demo.util.FmLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DataListFragment extends Fragment {
    /**
     * Bundle key under which getInstance stores the AppInfo and onCreateView reads it back.
     */
    public static final String ARGUMENT = "argument";


    @BindView(R.id.rView_channels)
    RecyclerView channelRecycler;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    private Context context;
    private LayoutInflater mInflater;
    private View rootView;
    private AppInfo appInfo;
    private String token;
    /**
     * Index of the next page to request; the initial load and refresh reset it to 0 and each
     * successful page adds one, so after page 0 loads, load-more asks for page 1.
     */
    private int page;

    /**
     * Backing list for the adapter, which the click listener also indexes. Refresh replaces the
     * field with the response's list, while the initial load and load-more change the list in
     * place.
     */
    private List<ChannelInfo> channelInfos = new ArrayList<>();
    private ChannelDataAdapter adapter;
    /**
     * Every Call this fragment starts is added here for cancellation in onDestroyView; entries are
     * never removed, so the list grows with each request.
     */
    private ArrayList<Call> calls = new ArrayList<>();
    /**
     * Kept in a field so initListView can remove the listener from an earlier pass before adding a
     * new one.
     */
    private OnItemClickListener itemClickListener;

    HeaderViewHolder headerViewHolder;


    /**
     * Puts the AppInfo in the arguments bundle instead of a constructor, so it is read again in
     * onCreateView each time the view is created.
     */
    public static DataListFragment getInstance(AppInfo appInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT, appInfo);
        DataListFragment frg = new DataListFragment();
        frg.setArguments(args);
        return frg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments appInfo stays null, and the appInfo.getId() calls in the loaders would
        // then throw NullPointerException.
        if (bundle != null) {
            appInfo = (AppInfo) bundle.getSerializable(ARGUMENT);
        }
        this.mInflater = inflater;
        // The root view is inflated only once per fragment instance and reused when the view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_data_list, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A View can have only one parent, so the reused root is detached from its old container
        // before being returned for attachment again.
        if (parent != null) {
            parent.removeView(rootView);
        }
        context = rootView.getContext();

        ButterKnife.bind(this, rootView);
        // The token saved under "token" is sent with every channel request this fragment makes.
        token = AppConfig.getString(context, "token");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color
                .holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // initListView must run before queryChannels, because the load callbacks use adapter,
        // which initListView creates.
        initListView();
        initRefreshLayout();
        queryChannels();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color
                .holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 0 regardless of how many pages were loaded before.
                page = 0;
                Call call = GlobalAPI.queryChannelList(page, appInfo.getId(), token, new AbstractHttpCallBack<CallModel<ChannelResponse>>() {

                    @Override
                    public void onSuccess(CallModel<ChannelResponse> results) {
                        mRefreshLayout.setRefreshing(false);

                        ChannelResponse response = results.body;
                        // Swaps in the response's list object, so later load-more pages append to
                        // it and row clicks read from it.
                        channelInfos = response.getRows();
                        adapter.setNewData(channelInfos);
                        // Refresh detects the last page from the hasNext flag, whereas the other
                        // two loaders compare pageNum with pages.
                        if (!response.isHasNext()) {
                            adapter.loadMoreEnd();
                        }
                        page++;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed refresh only stops the spinner; page and the displayed rows
                        // stay as they were.
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onException(int code, Throwable e) {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                calls.add(call);
            }
        });
    }

    private void initListView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        channelRecycler.setLayoutManager(linearLayoutManager);
        adapter = new ChannelDataAdapter(channelInfos, context);

        // Inflated with no parent and then handed to the adapter as the list header.
        View headerView = mInflater.inflate(R.layout.item_header_layout, null, false);
        headerViewHolder = new HeaderViewHolder(headerView);
        adapter.addHeaderView(headerView);
        channelRecycler.setAdapter(adapter);
        View emptyChannelView = mInflater.inflate(R.layout.empty_channel, null, false);
        adapter.setEmptyView(true, emptyChannelView);
        FmLoadMoreView loadMoreView = new FmLoadMoreView();
        adapter.setLoadMoreView(loadMoreView);

        // Removes the listener from an earlier pass, if any, so a rebuilt view does not open the
        // stat screen twice per tap.
        channelRecycler.removeOnItemTouchListener(itemClickListener);
        itemClickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used directly as the index into channelInfos.
                ChannelInfo channelInfo = channelInfos.get(position);
                Intent intent = new Intent(context, ChannelStatActivity.class);
                intent.putExtra("channelinfo", channelInfo);
                startActivity(intent);
            }
        };
        channelRecycler.addOnItemTouchListener(itemClickListener);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current page, for example page 1 right after the initial load
                // succeeded.
                Call call = GlobalAPI.queryChannelList(page, appInfo.getId(), token, new
                        AbstractHttpCallBack<CallModel<ChannelResponse>>() {

                            @Override
                            public void onSuccess(CallModel<ChannelResponse> results) {
                                adapter.loadMoreComplete();

                                ChannelResponse response = results.body;
                                channelInfos.addAll(response.getRows());
                                adapter.notifyDataSetChanged();
                                // The last page is reached when pageNum equals pages - 1; for
                                // example, with pages 3, pageNum 2 ends loading, so pageNum is
                                // treated as zero-based.
                                if (response.getPages() - 1 == response.getPageNum()) {
                                    adapter.loadMoreEnd();
                                }
                                // Advanced only on success, so a failed load-more asks for the
                                // same page again.
                                page++;
                            }

                            @Override
                            public void onError(int code, String msg) {
                                super.onError(code, msg);
                                // Marks the load-more footer as failed; page is not advanced.
                                adapter.loadMoreFail();
                            }

                            @Override
                            public void onException(int code, Throwable e) {
                                super.onException(code, e);
                                adapter.loadMoreFail();
                            }
                        });
                calls.add(call);
            }
        });
    }

    /**
     * Initial load of page 0; it empties channelInfos before appending, as rows kept from an
     * earlier view would be shown twice.
     */
    private void queryChannels() {
        page = 0;
        Call call = GlobalAPI.queryChannelList(page, appInfo.getId(), token, new AbstractHttpCallBack<CallModel<ChannelResponse>>() {
            @Override
            public void onSuccess(CallModel<ChannelResponse> results) {
                mRefreshLayout.setRefreshing(false);
                ChannelResponse response = results.body;

                channelInfos.clear();
                channelInfos.addAll(response.getRows());
                adapter.setNewData(channelInfos);
                // Same zero-based last-page test as load-more; for example, a response with pages
                // 1 and pageNum 0 ends loading right away.
                if (response.getPages() - 1 == response.getPageNum()) {
                    adapter.loadMoreEnd();
                }
                page++;
            }

            @Override
            public void onError(int code, String msg) {
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onException(int code, Throwable e) {
                super.onException(code, e);
                mRefreshLayout.setRefreshing(false);
            }
        });
        calls.add(call);
    }

    @Override
    public void onDestroyView() {
        // Cancels any request that may still be running, so its callback does not touch views that
        // are being torn down.
        for (Call call : calls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        super.onDestroyView();
    }

    /**
     * Holds the info, visit, install and register TextViews of item_header_layout, bound in the
     * constructor from the inflated header view.
     */
    class HeaderViewHolder {
        @BindView(R.id.info)
        TextView info;
        @BindView(R.id.visit)
        TextView visit;
        @BindView(R.id.install)
        TextView install;
        @BindView(R.id.register)
        TextView register;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
