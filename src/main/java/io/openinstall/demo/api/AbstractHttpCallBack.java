/*
 * Base for the callbacks GlobalAPI enqueues: failures show as short toasts through App's context
 * unless overridden, and subclasses must supply onSuccess.
 */
package io.openinstall.demo.api;

import android.widget.Toast;

import io.openinstall.demo.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sorts a reply into onSuccess, onError (an error code or an HTTP error) or onException (the call
 * failed), then calls onComplete. A cancelled call reaches none of them.
 */
public abstract class AbstractHttpCallBack<T extends CallModel<?>> implements Callback<T> {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = -1;

    public abstract void onSuccess(T results);

    public void onError(int code, String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public void onException(int code, Throwable e) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Toast.makeText(App.getInstance(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
    }

    public void onComplete(boolean isSuccess) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (call.isCanceled()) {
            return;
        }
        T results = response.body();
        // Success needs HTTP 2xx, a body and code 0. HTTP 200 with code 3 gives onError(3, msg);
        // HTTP 500 has no body and gives onError(500, the reason phrase).
        boolean isSuccess = response.isSuccessful() && results != null && results.code == CODE_SUCCESS;
        if (isSuccess) {
            onSuccess(results);
        } else if (results == null) {
            onError(response.code(), response.message());
        } else {
            onError(results.code, results.msg);
        }
        onComplete(isSuccess);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        onException(CODE_FAILURE, t);
        onComplete(false);
    }
}
