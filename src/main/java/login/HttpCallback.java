/*
 * Bridges OkHttp's callbacks to the ResponseCallback held in a RequestCallbackHolder. Transport
 * failures, unreadable bodies and non-2xx statuses become an OkHttpException. A successful body is
 * passed on raw when no responseType is set, and otherwise parsed with Gson into that type. Each
 * outcome is posted to a main-thread Handler, so the callbacks run on the UI thread even though
 * OkHttp calls this class from its own threads.
 */
package login;

import android.os.Handler;
import android.os.Looper;

import com.abc.def.okhttp.OkHttpException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands every outcome of a request to its ResponseCallback on the main thread.
 */
public class HttpCallback implements Callback {
    /**
     * Codes for failures that have no HTTP status; real HTTP failures use the status itself, e.g.
     * 404.
     */
    public static final int NETWORK_ERROR = -1;
    public static final int JSON_ERROR = -2;

    public final RequestCallbackHolder holder;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public HttpCallback(RequestCallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        postFailure(new OkHttpException(NETWORK_ERROR, "Network error: " + e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) {
        String body;
        try {
            // A failure while reading the body is treated like a transport failure, with code -1.
            body = response.body().string();
        } catch (IOException e) {
            postFailure(new OkHttpException(NETWORK_ERROR, "Network error: " + e.getMessage()));
            return;
        }
        if (!response.isSuccessful()) {
            // Any status outside 200 to 299, e.g. 500, yields ecode 500, and the body is not
            // passed on.
            postFailure(new OkHttpException(response.code(), "HTTP error " + response.code()));
            return;
        }
        if (holder.responseType == null) {
            postSuccess(body);
            return;
        }
        Object result = null;
        try {
            // Malformed JSON throws and an empty body makes Gson return null; both end as
            // JSON_ERROR with the raw body in the message.
            result = new Gson().fromJson(body, holder.responseType);
        } catch (JsonParseException e) {
        }
        if (result == null) {
            postFailure(new OkHttpException(JSON_ERROR, "Bad response: " + body));
            return;
        }
        postSuccess(result);
    }

    public void postSuccess(final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                holder.callback.onSuccess(result);
            }
        });
    }

    public void postFailure(final OkHttpException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                holder.callback.onFailure(error);
            }
        });
    }
}
