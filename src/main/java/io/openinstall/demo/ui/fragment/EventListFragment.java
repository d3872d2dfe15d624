/*
 * Shows channels against an app's events as two side-by-side lists: channel names on one side and
 * per-channel event rows on the other, both fed from one shared list and paged together.
 * onViewCreated first fetches all event definitions to collect their ids, and only then does
 * queryChannels request channel rows for those ids. A page-0 response also rebuilds both header
 * views from the returned event names. Refresh and load-more both go through queryChannels with
 * the shared page counter, and every Call is kept so onDestroyView can cancel the ones still
 * pending.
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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.openinstall.demo.R;
import io.openinstall.demo.adapter.ChannelEventsAdapter;
import io.openinstall.demo.adapter.ChannelNameAdapter;
import io.openinstall.demo.api.AbstractHttpCallBack;
import io.openinstall.demo.api.CallModel;
import io.openinstall.demo.api.biz.GlobalAPI;
import io.openinstall.demo.api.response.ChannelEvents;
import io.openinstall.demo.api.response.ChannelEventsResponse;
import io.openinstall.demo.model.ChannelInfo;
import io.openinstall.demo.model.EventInfo;
import io.openinstall.demo.ui.ChannelStatActivity;
import io.openinstall.demo.util.AppConfig;
import io.openinstall.demo.util.EmptyLoadMoreView;
import io.openinstall.demo.util.FmLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class EventListFragment extends Fragment {
    /**
     * Bundle key for the app id that getInstance stores and onCreateView reads back.
     */
    public static final String ARGUMENT = "argument";

    @BindView(R.id.channelRV)
    RecyclerView channelRecyclerView;
    @BindView(R.id.eventRV)
    RecyclerView eventRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;

    private Context context;
    private LayoutInflater layoutInflater;
    private View rootView;
    private String appId;
    /**
     * Event ids sent with every channel query; null until getAllEvent succeeds, which is what
     * first starts queryChannels.
     */
    private String[] eventIds;
    private String token;
    /**
     * Page to request next; 0 makes queryChannels rebuild the headers and replace the list, while
     * higher values append.
     */
    private int page;

    /**
     * Single list shared by both adapters, so a given position is the same channel in both lists.
     */
    private List<ChannelEvents> channelEventsList = new ArrayList<>();

    private ChannelNameAdapter channelNameAdapter;
    private ChannelEventsAdapter channelEventsAdapter;
    private ArrayList<Call> calls = new ArrayList<>();
    /**
     * One listener is attached to both RecyclerViews; it is kept in a field so the next
     * initListView pass can remove it.
     */
    private OnItemClickListener listener;

    public static EventListFragment getInstance(String appId) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT, appId);
        EventListFragment frg = new EventListFragment();
        frg.setArguments(args);
        return frg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            appId = bundle.getString(ARGUMENT);
        }
        // The root view is inflated once and reused when the view is recreated; it is detached
        // from any old parent, because a View can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_event_list, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        context = rootView.getContext();
        layoutInflater = inflater;

        ButterKnife.bind(this, rootView);
        token = AppConfig.getString(context, "token");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
        initRefreshLayout();
        // The channel query needs eventIds, so it starts from this success callback instead of
        // directly from onViewCreated.
        Call call = GlobalAPI.getAllEvent(appId, token, new AbstractHttpCallBack<CallModel<List<EventInfo>>>() {
            @Override
            public void onSuccess(CallModel<List<EventInfo>> results) {
                List<EventInfo> eventInfoList = results.body;
                // One id per event, in list order; for example, three events give a three-element
                // array.
                eventIds = new String[eventInfoList.size()];
                for (int i = 0; i < eventInfoList.size(); i++) {
                    eventIds[i] = eventInfoList.get(i).getId();
                }
                page = 0;
                queryChannels();
            }

            // On error the channel query is not started from here, and the lists stay empty until
            // a refresh.
            @Override
            public void onError(int code, String msg) {
            }
        });
        calls.add(call);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color
                .holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes the response replace the list and rebuild both
                // headers.
                page = 0;
                queryChannels();
            }
        });
    }

    private void initListView() {
        //channel adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        channelRecyclerView.setLayoutManager(linearLayoutManager);
        channelNameAdapter = new ChannelNameAdapter(channelEventsList);
        channelRecyclerView.setAdapter(channelNameAdapter);
        channelRecyclerView.setNestedScrollingEnabled(false);
        // The name list gets the empty footer view; the event list below carries the visible
        // load-more footer and the only load-more listener.
        channelNameAdapter.setLoadMoreView(new EmptyLoadMoreView());

        LinearLayoutManager llManager = new LinearLayoutManager(context);
        eventRecyclerView.setLayoutManager(llManager);
        channelEventsAdapter = new ChannelEventsAdapter(channelEventsList, context);
        eventRecyclerView.setAdapter(channelEventsAdapter);
        eventRecyclerView.setNestedScrollingEnabled(false);
        FmLoadMoreView loadMoreView = new FmLoadMoreView();
        channelEventsAdapter.setLoadMoreView(loadMoreView);

        // Removes the listener from an earlier pass on both lists before a new one is attached.
        eventRecyclerView.removeOnItemTouchListener(listener);
        channelRecyclerView.removeOnItemTouchListener(listener);
        listener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes channelEventsList for either list, because both adapters
                // show the same rows in the same order.
                ChannelEvents channelEvents = channelEventsList.get(position);
                // Builds the ChannelInfo passed to ChannelStatActivity from the row's channel id
                // and name plus this fragment's appId.
                ChannelInfo channelInfo = new ChannelInfo(channelEvents.getChannelId(), appId, channelEvents.getChannelName());
                Intent intent = new Intent(context, ChannelStatActivity.class);
                intent.putExtra("channelinfo", channelInfo);
                startActivity(intent);
            }
        };

        eventRecyclerView.addOnItemTouchListener(listener);
        channelRecyclerView.addOnItemTouchListener(listener);

        channelEventsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses queryChannels with the current page, which is 1 or more after a
                // successful first load, so rows are appended.
                queryChannels();
            }
        });
    }

    private void queryChannels() {
        Call call = GlobalAPI.queryChannelEventsList(page, appId, eventIds, token, new AbstractHttpCallBack<CallModel<ChannelEventsResponse>>() {
            @Override
            public void onSuccess(CallModel<ChannelEventsResponse> results) {
                ChannelEventsResponse response = results.body;
                if (page == 0) {
                    // Index 1 of each event entry is taken as its column title, so every entry
                    // must have at least two elements.
                    List<List<String>> eventList = response.getEvents();
                    List<String> names = new ArrayList<>(eventList.size());
                    for (int i = 0; i < eventList.size(); i++) {
                        names.add(i, eventList.get(i).get(1));
                    }
                    initHeaderView(names);
                    // Swaps in the response's list object, so later pages append to it and both
                    // adapters and the click listener read from it.
                    channelEventsList = response.getPage().getRows();
                    if (channelEventsList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } else {
                    channelEventsList.addAll(response.getPage().getRows());
                }
                // Both adapters get the same list instance, which keeps the name and event lists
                // aligned row by row.
                channelNameAdapter.setNewData(channelEventsList);
                channelEventsAdapter.setNewData(channelEventsList);

                // Both adapters end loading together when the page reports no next page.
                if (!response.getPage().isHasNext()) {
                    channelNameAdapter.loadMoreEnd();
                    channelEventsAdapter.loadMoreEnd();
                }
                // Advanced only on success, so a failed load asks for the same page next time.
                page++;
            }

            @Override
            public void onComplete(boolean isSuccess) {
                super.onComplete(isSuccess);
                // The refresh spinner is stopped here, whatever isSuccess is.
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String msg) {
                // Only the event adapter shows the failure, because it owns the load-more footer;
                // page is not advanced.
                channelEventsAdapter.loadMoreFail();
            }

            @Override
            public void onException(int code, Throwable e) {
                super.onException(code, e);
                channelEventsAdapter.loadMoreFail();
            }
        });
        calls.add(call);
    }

    /**
     * Rebuilds both headers from the event names. The old headers are removed first, so a refresh
     * replaces them rather than stacking new ones.
     */
    private void initHeaderView(List<String> events) {
        View channelHeaderView = layoutInflater.inflate(R.layout.item_channel_header, null, false);
        channelNameAdapter.removeAllHeaderView();
        channelNameAdapter.addHeaderView(channelHeaderView);

        // A fresh header is inflated each time, so its eventsLayout starts empty before the
        // columns are added.
        View eventHeaderView = layoutInflater.inflate(R.layout.item_event_header, null, false);
        LinearLayout linearLayout = eventHeaderView.findViewById(R.id.eventsLayout);
        int paddingV = context.getResources().getDimensionPixelSize(R.dimen.channelEvent_paddingV);
        int paddingH = context.getResources().getDimensionPixelSize(R.dimen.channelEvent_paddingH);
        int widthR = context.getResources().getDimensionPixelSize(R.dimen.channelEvent_widthR);
        // The text size is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        float textSize = context.getResources().getDimensionPixelSize(R.dimen.channelEvent_textSize);

        for (int i = 0; i < events.size(); i++) {
            TextView eventName = new TextView(context);
            eventName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            eventName.setGravity(Gravity.CENTER);
            eventName.setSingleLine(true);
            eventName.setPadding(paddingH, paddingV, paddingH, paddingV);
            eventName.setEllipsize(TextUtils.TruncateAt.END);
            eventName.setText(events.get(i));
            // Adds one fixed-width column per event, in name order; for example, three names give
            // three columns, each widthR pixels wide.
            linearLayout.addView(eventName, i, new LinearLayout.LayoutParams(widthR, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        channelEventsAdapter.removeAllHeaderView();
        channelEventsAdapter.addHeaderView(eventHeaderView);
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
}
