/*
 * Attaches a stored token to each outgoing OkHttp request except login, both as the query
 * parameter "__d" and as two cookies, "__d" and "_t_token_", then passes the rewritten request
 * down the chain.
 */
package io.openinstall.demo.api.interceptor;

import io.openinstall.demo.App;
import io.openinstall.demo.util.Utils;

import java.io.IOException;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Login goes without the token, wherever "/account/login" stands in the path.
        if (request.url().encodedPath().indexOf("/account/login") >= 0) {
            return chain.proceed(request);
        }

        // The token is read afresh on every request, so a newly stored token takes effect on the
        // next call.
        String token = Utils.getTokenFromSP(App.getInstance());
        // addQueryParameter appends, so an existing "__d" parameter stays alongside the new one.
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("__d", token)
                .build();

        // Only name and value reach the request; domain and path are never sent.
        final Cookie cookie = new Cookie.Builder()
                .name("__d")
                .value(token)
                .domain(request.url().host())
                .path("/")
                .build();

        final Cookie tokenCookie = new Cookie.Builder()
                .name("_t_token_")
                .value(token)
                .domain(request.url().host())
                .path("/")
                .build();

        // addHeader keeps any existing Cookie headers and adds two separate ones rather than
        // merging them.
        Request newRequest = request.newBuilder()
                .url(url)
                .addHeader("Cookie", cookie.name() + "=" + cookie.value())
                .addHeader("Cookie", tokenCookie.name() + "=" + tokenCookie.value())
                .build();

        return chain.proceed(newRequest);
    }
}
