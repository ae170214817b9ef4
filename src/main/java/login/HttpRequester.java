/*
 * Posts the request parameters as a form through the shared client. The outcome reaches the given
 * ResponseCallback through HttpCallback, together with the optional response class.
 */
package login;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class HttpRequester {
    public static void post2(String url, RequestParams params, ResponseCallback callback, Class<?> cls) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // Fields are added in the order that NetworkUtils.sortParams returns.
        for (Map.Entry<String, String> entry : NetworkUtils.sortParams(params.values).entrySet()) {
            formBodyBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody body = formBodyBuilder.build();
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < body.size(); i++) {
                json.put(body.encodedName(i), body.encodedValue(i));
            }
        } catch (Exception e) {
        }
        Request request = new Request.Builder().url(url).post(body).build();
        RequestCallbackHolder callbackHolder = new RequestCallbackHolder(callback, cls);
        // enqueue runs the call asynchronously, so post2 returns before either callback fires;
        // AuthInterceptor encrypts this form on the way out.
        HttpClientHolder.client.newCall(request).enqueue(new HttpCallback(callbackHolder));
    }
}
