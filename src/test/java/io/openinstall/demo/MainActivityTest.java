/*
 * Drives MainActivity under Robolectric against a MockWebServer dispatched by a StatsServer built
 * from DEFAULT_DATA, checking both lists, paging, refresh, taps, the token on each request and
 * cancellation. Each test first serves on the api_base_url port with the server's token stored
 * under "token", and stopServer ends every started activity before the server. Replies come on
 * OkHttp threads and callbacks are posted to the main looper, so assertions wait through
 * waitUntil, which sleeps and then drains that looper.
 */
package io.openinstall.demo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.openinstall.demo.api.interceptor.AddCookieInterceptor;
import io.openinstall.demo.model.AppInfo;
import io.openinstall.demo.model.ChannelInfo;
import io.openinstall.demo.ui.ChannelStatActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import statsserver.StatsServer;

/** Runs the jobs from MainActivity against the stand-in stats server, with a stored token. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Every controller start set up, so that stopServer can end each one; a test that ends one
     * itself removes it.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private StatsServer stats;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        stats = new StatsServer(StatsServer.DEFAULT_DATA);
        server.setDispatcher(stats);
        // GlobalAPI sends every call to api_base_url, so the server takes that URL's port.
        server.start(HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port());
        // Stored before any activity starts, since the first requests leave during setup.
        storeToken(stats.getToken());
    }

    @After
    public void stopServer() throws Exception {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void startShowsChannelListAboveEventTable() {
        start("app-1");
        // waitForRows counts adapter data: 4 channels on the first page and 9 event-table rows.
        waitForRows(R.id.rView_channels, 4);
        waitForRows(R.id.eventRV, 9);
        assertTrue(activity.findViewById(R.id.dataList).getBottom() <= activity.findViewById(R.id.eventList).getTop());
    }

    @Test
    public void channelListShowsHeaderAndFirstPage() {
        RecyclerView list = start("app-1").findViewById(R.id.rView_channels);
        waitForRows(R.id.rView_channels, 4);
        // Row 0 is the adapter's single header row, so the first channel is row 1.
        assertEquals(asList("Channel", "Visits", "Installs", "Registers"), texts(row(list, 0)));
        assertEquals(asList("Official site", "863", "336", "184"), texts(row(list, 1)));
    }

    @Test
    public void appWithoutChannelsShowsEmptyViews() {
        start("app-empty");
        waitUntil(activity.findViewById(R.id.emptyView)::isShown);
        // Header texts then the empty text and nothing more: the header stays above the empty view
        // and no footer row is added while the data is empty.
        assertEquals(asList("Channel", "Visits", "Installs", "Registers", activity.getString(R.string.empty_channel)),
                texts(activity.findViewById(R.id.rView_channels)));
    }

    @Test
    public void pullToRefreshReloadsFirstPage() throws Exception {
        RecyclerView list = start("app-1").findViewById(R.id.rView_channels);
        waitForRows(R.id.rView_channels, 4);
        // Scrolling to the end binds the footer, which asks for the next page; 4 + 4 = 8.
        scrollToEnd(list);
        waitForRows(R.id.rView_channels, 8);
        list.scrollToPosition(0);
        // A refresh replaces the data with the first page, so the count falls back to 4.
        pull((SwipeRefreshLayout) list.getParent());
        waitForRows(R.id.rView_channels, 4);
    }

    @Test
    public void loadMoreAppendsPagesAndRetriesFailedPage() {
        RecyclerView list = start("app-1").findViewById(R.id.rView_channels);
        waitForRows(R.id.eventRV, 9);
        scrollToEnd(list);
        waitForRows(R.id.rView_channels, 8);

        // The server rejects the next page's token; its message reaches the toast through onError
        // and the footer must show its fail view.
        storeToken("expired");
        scrollToEnd(list);
        waitUntil(() -> footerShows(list, R.id.load_more_fail));
        assertEquals("invalid token", ShadowToast.getTextOfLatestToast());

        storeToken(stats.getToken());
        // The footer is the last item, 1 header + 8 rows + 1 footer = 10, so position 9; the
        // adapter's click on a failed footer resets it and the rebind asks for the third page.
        row(list, list.getAdapter().getItemCount() - 1).performClick();
        // The third page holds one channel: 4 + 4 + 1 = 9.
        waitForRows(R.id.rView_channels, 9);
        scrollToEnd(list);
        assertTrue(footerShows(list, R.id.load_more_end));
    }

    @Test
    public void tapOnChannelRowOpensItsStats() {
        RecyclerView list = start("app-1").findViewById(R.id.rView_channels);
        waitForRows(R.id.rView_channels, 4);
        // Position 0 is the header row, which opens nothing.
        tap(list, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Position 2 is the second channel, "App market", whose ChannelInfo the intent carries.
        tap(list, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelStatActivity.class.getName(), intent.getComponent().getClassName());
        ChannelStatActivity stat = Robolectric.buildActivity(ChannelStatActivity.class, intent).setup().get();
        assertTrue(texts(stat.getWindow().getDecorView()).contains("App market"));

        // After the fragments rebuild their views, one tap must still start exactly one activity.
        remakeViews();
        waitForRows(R.id.rView_channels, 4);
        tap(list, 2);
        assertEquals("App market", startedChannel());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eventTableShowsEventColumnsAndCounts() {
        start("app-1");
        waitForRows(R.id.eventRV, 9);
        RecyclerView names = activity.findViewById(R.id.channelRV);
        RecyclerView values = activity.findViewById(R.id.eventRV);
        // Both columns put a header at row 0; only the first text of each name row is compared.
        assertEquals(asList("Channel", "Official site"), asList(texts(row(names, 0)).get(0), texts(row(names, 1)).get(0)));
        assertEquals(asList("Share", "Purchase", "Invite"), texts(row(values, 0)));
        // Counts stand under their events: Share 83, Purchase 3, Invite 4.
        assertEquals(asList("83", "3", "4"), texts(row(values, 1)));
    }

    @Test
    public void eventTableLoadsToTheEndAndRefreshReplacesRows() throws Exception {
        RecyclerView values = start("app-1").findViewById(R.id.eventRV);
        waitUntil(() -> footerShows(values, R.id.load_more_end));
        SwipeRefreshLayout refreshLayout = activity.findViewById(R.id.eventList).findViewById(R.id.refreshLayout);
        pull(refreshLayout);
        waitUntil(() -> !refreshLayout.isRefreshing() && footerShows(values, R.id.load_more_end));
        // Refresh replaces rather than appends: 9 rows in each column, not 18.
        waitForRows(R.id.eventRV, 9);
        waitForRows(R.id.channelRV, 9);
        // The header row still holds 3 cells, not a second set of event names.
        assertEquals(3, texts(row(values, 0)).size());
    }

    @Test
    public void tapOnEitherEventColumnOpensChannelStats() {
        start("app-1");
        waitForRows(R.id.eventRV, 9);
        // Either column opens the same channel for a position: 2 is "App market", 5 is "Video
        // ads".
        tap(activity.findViewById(R.id.channelRV), 2);
        assertEquals("App market", startedChannel());
        tap(activity.findViewById(R.id.eventRV), 5);
        assertEquals("Video ads", startedChannel());

        remakeViews();
        tap(activity.findViewById(R.id.eventRV), 2);
        assertEquals("App market", startedChannel());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void requestsCarryStoredToken() throws Exception {
        start("app-1");
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The token travels both as the __d query parameter and as __d and _t_token_ cookies.
        assertEquals(stats.getToken(), request.getRequestUrl().queryParameter("__d"));
        String cookies = request.getHeaders().values("Cookie").toString();
        assertTrue(cookies, cookies.contains("__d=" + stats.getToken()) && cookies.contains("_t_token_=" + stats.getToken()));
    }

    @Test
    public void loginGoesWithoutToken() throws Exception {
        // A bare client with only AddCookieInterceptor; the call runs synchronously and its body
        // is closed.
        new OkHttpClient.Builder().addInterceptor(new AddCookieInterceptor()).build()
                .newCall(new Request.Builder().url(server.url("/account/login")).build()).execute().close();
        RecordedRequest login = server.takeRequest();
        assertNull(login.getRequestUrl().queryParameter("__d"));
        assertNull(login.getHeader("Cookie"));
    }

    @Test
    public void withoutTokenRequestsAreRefused() throws Exception {
        // The empty string is what AppConfig gives when no token is stored.
        storeToken("");
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) start("app-1").findViewById(R.id.rView_channels).getParent();
        pull(refreshLayout);
        // Three requests reach the server and the spinner stops, yet neither list gets a row.
        waitUntil(() -> !refreshLayout.isRefreshing() && server.getRequestCount() == 3);
        waitForRows(R.id.rView_channels, 0);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.eventRV)).getAdapter().getItemCount());
    }

    @Test
    public void leavingScreenCancelsRequests() {
        CountDownLatch left = new CountDownLatch(1);
        // Holds each request until the latch opens, at most 5 s, so replies arrive after the
        // activity has gone.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                left.await(5, TimeUnit.SECONDS);
                return stats.dispatch(request);
            }
        });
        RecyclerView list = start("app-1").findViewById(R.id.rView_channels);
        // Removed from started so that stopServer does not destroy it again.
        started.remove(0).pause().stop().destroy();
        left.countDown();
        for (int i = 0; i < 50; i++) {
            idle();
        }
        // No rows and no toast: AbstractHttpCallBack returns at once for a cancelled call, so
        // neither onSuccess nor onError ran.
        assertTrue(((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void storeToken(String token) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("token", token).commit();
    }

    private MainActivity start(String appId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent.putExtra("appinfo", new AppInfo(appId)));
        // setup takes the activity up to visible, so the fragments' first requests leave here.
        started.add(controller.setup());
        return activity = controller.get();
    }

    private static void idle() {
        try {
            // The pause lets OkHttp's threads deliver replies; idle then runs what was posted to
            // the main looper, such as Retrofit callbacks and the adapter's load-more requests.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) {
        // At most 250 rounds, at least 5 s of sleep, before the check fails with "timed out".
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void waitForRows(int listId, int rows) {
        waitUntil(() -> ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(listId)).getAdapter()).getData().size() == rows);
    }

    private static View row(RecyclerView list, int position) {
        // Throws when the position has no laid-out holder, since the lookup then gives null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth first, a view's own text before its children's, so a row yields its cells in
        // order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static boolean footerShows(RecyclerView list, int statusViewId) {
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return footer != null && footer.itemView.findViewById(statusViewId).getVisibility() == View.VISIBLE;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Bringing the last item on screen binds the footer; the page request it posts runs in
        // idle.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** What a pull does: the spinner shows and the layout's listener runs. */
    private static void pull(SwipeRefreshLayout refreshLayout) throws Exception {
        // setRefreshing does not call the listener, so it is read from the private mListener
        // field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
    }

    /** As on coming back from the back stack: the fragments stay and make their views again. */
    private void remakeViews() {
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (Fragment fragment : fragments.getFragments()) {
            // Detach and attach with commitNow rebuild the fragment's view while the fragment
            // object stays.
            fragments.beginTransaction().detach(fragment).attach(fragment).commitNow();
            SwipeRefreshLayout refreshLayout = fragment.getView().findViewById(R.id.refreshLayout);
            // The wait ends only when the fragment's code turns the spinner off, taken as its
            // reload being done.
            refreshLayout.setRefreshing(true);
            waitUntil(() -> !refreshLayout.isRefreshing());
        }
    }

    private static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up 10 ms after the down counts as a tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String startedChannel() {
        return ((ChannelInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("channelinfo")).getName();
    }
}
