/*
 * Declares the stats server's three GET endpoints and builds one shared Retrofit service for them
 * on first use, over an OkHttp client with AddCookieInterceptor and a Gson converter. Each public
 * method asks service() for that instance, builds its call with the arguments as query parameters
 * and hands it with the callback to enqueue.
 */
package io.openinstall.demo.api.biz;

import android.os.Handler;
import android.os.Looper;

import io.openinstall.demo.App;
import io.openinstall.demo.R;
import io.openinstall.demo.api.AbstractHttpCallBack;
import io.openinstall.demo.api.CallModel;
import io.openinstall.demo.api.interceptor.AddCookieInterceptor;
import io.openinstall.demo.api.response.ChannelEventsResponse;
import io.openinstall.demo.api.response.ChannelResponse;
import io.openinstall.demo.model.EventInfo;

import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The stats server's calls. Each one is enqueued at once and returned so that its screen can
 * cancel it; its callback runs on the main thread.
 */
public class GlobalAPI {
    /**
     * Null until the first service() call, then the one instance every method uses.
     */
    private static StatsService service;

    interface StatsService {
        @GET("channel/list")
        Call<CallModel<ChannelResponse>> queryChannelList(@Query("page") int page, @Query("appId") String appId,
                @Query("token") String token);

        @GET("event/list")
        Call<CallModel<List<EventInfo>>> getAllEvent(@Query("appId") String appId, @Query("token") String token);

        @GET("channel/events")
        Call<CallModel<ChannelEventsResponse>> queryChannelEventsList(@Query("page") int page,
                @Query("appId") String appId, @Query("eventIds") String[] eventIds, @Query("token") String token);
    }

    /**
     * synchronized so that two threads asking at once build only one service; the base URL comes
     * from App, so App.onCreate must have run first.
     */
    private static synchronized StatsService service() {
        if (service == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AddCookieInterceptor()).build();
            service = new Retrofit.Builder()
                    .baseUrl(App.getInstance().getString(R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Every callback is posted to the main looper, so onSuccess, onError
                            // and the toasts run where views may be touched.
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(StatsService.class);
        }
        return service;
    }

    /**
     * The call is enqueued before it is returned; cancelling it later makes AbstractHttpCallBack
     * skip every callback.
     */
    private static <T extends CallModel<?>> Call<T> enqueue(Call<T> call, AbstractHttpCallBack<T> callback) {
        call.enqueue(callback);
        return call;
    }

    public static Call<CallModel<ChannelResponse>> queryChannelList(int page, String appId, String token,
            AbstractHttpCallBack<CallModel<ChannelResponse>> callback) {
        return enqueue(service().queryChannelList(page, appId, token), callback);
    }

    public static Call<CallModel<List<EventInfo>>> getAllEvent(String appId, String token,
            AbstractHttpCallBack<CallModel<List<EventInfo>>> callback) {
        return enqueue(service().getAllEvent(appId, token), callback);
    }

    public static Call<CallModel<ChannelEventsResponse>> queryChannelEventsList(int page, String appId,
            String[] eventIds, String token, AbstractHttpCallBack<CallModel<ChannelEventsResponse>> callback) {
        return enqueue(service().queryChannelEventsList(page, appId, eventIds, token), callback);
    }
}
