/*
 * Rewrites each request that passes through the OkHttp client. The fields of a POST form go into a
 * JSON object, which is AES-encrypted with the request key and sent as a single URL-encoded "sign"
 * field. The request is always rebuilt as a POST. For URLs that NetworkUtils.isEndpoint does not
 * accept, a bearer Authorization header is set from the stored token. The response body is then
 * peeked to decide whether the token must be renewed, and on renewal the call is repeated with the
 * token that TokenCallback writes into accessToken.
 */
package login;

import com.fendenia.sdk.LGSDK;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInterceptor implements Interceptor {
    /**
     * Fallback charset for decoding the peeked response when the content type is missing or names
     * no charset.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");
    /**
     * Written by TokenCallback.onSuccess and read when a call is retried after a renewal; shared
     * by every call through this interceptor instance.
     */
    public String accessToken = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        String method = request.method();
        String url = request.url().toString();
        boolean isPost = "POST".equals(method);
        boolean isUpdateToken = false;
        long t1 = System.currentTimeMillis();
        String jsonBody = "";
        // Only a POST whose body is a FormBody contributes fields; for any other method or body
        // type jsonBody stays "" and that is what gets encrypted.
        if (isPost) {
            try {
                JSONObject jb = new JSONObject();
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        // Names and values go into the JSON in the encoded form FormBody holds
                        // them, and a repeated name keeps only its last value because put
                        // replaces.
                        jb.put(body.encodedName(i), body.encodedValue(i));
                    }
                    jsonBody = jb.toString();
                }
            } catch (JSONException e) {
                // On a JSON error the stack trace is logged and jsonBody stays empty.
                e.printStackTrace();
            }
        }
        // The form fields are sent encrypted as a single "sign" field.
        jsonBody = CryptoUtils.encryptAes(jsonBody, ApiConfig.requestKey);
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("sign", LoginUtils.urlEncode(jsonBody));
        FormBody body2 = formBodyBuilder.build();
        // Keeps the original URL and headers but always posts the encrypted body, whatever the
        // original method was.
        Request builder = request.newBuilder().url(url).post(body2).build();
        if (!NetworkUtils.isEndpoint(url)) {
            // The token is read from stored config for the current user on every call, so a newly
            // saved token is used from the next request on.
            String accessTokenTem = SdkUtils.queryConfig(LGSDK.getInstance().mApplication, "token", LGSDK.getInstance().getUser().getUserId(), "2");
            Headers authHeaders = headers.newBuilder().set("Authorization", "bearer" + accessTokenTem).build();
            Request requestWithAuth = builder.newBuilder().headers(authHeaders).build();
            Response response = chain.proceed(requestWithAuth);
            ResponseBody responseBody = response.body();
            BufferedSource source = response.body().source();
            // Buffers the whole body without consuming it; reading a clone below leaves the
            // original buffer intact for whoever reads response.body() later.
            source.request(Integer.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = CHARSET;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // A content type without a charset parameter falls back to UTF-8.
                charset = contentType.charset();
                if (charset == null) {
                    charset = CHARSET;
                }
            }
            buffer = buffer.clone();
            String body = buffer.readString(charset);
            buffer.close();
            // The token is refreshed when the server rejects it or the stored one has expired.
            try {
                // The body must be JSON with a "code" entry; otherwise the exception is logged and
                // the original response is returned as is.
                JSONObject jsonObject = new JSONObject(body);
                String loginCode = jsonObject.getString("code");
                long nowTime = System.currentTimeMillis();
                if (loginCode.equals("2002003")) {
                    isUpdateToken = true;
                } else if (!LGSDK.getInstance().getUser().getUserId().equals("")) {
                    String recordTimeText = SdkUtils.queryConfig(LGSDK.getInstance().mApplication, "recordTime", LGSDK.getInstance().getUser().getUserId(), "2");
                    String expiresIn = SdkUtils.queryConfig(LGSDK.getInstance().mApplication, "expiresIn", LGSDK.getInstance().getUser().getUserId(), "2");
                    if (!(recordTimeText.equals("") || expiresIn.equals(""))) {
                        Long recordTime = Long.parseLong(recordTimeText);
                        Long expires = Long.parseLong(expiresIn);
                        // Expired when the millisecond difference exceeds expiresIn. For example,
                        // recordTime 1000, expiresIn 500 and now 1600 give 600 > 500, which
                        // triggers a renewal. The check only runs for a known user id with both
                        // values stored.
                        if (nowTime - recordTime > expires) {
                            isUpdateToken = true;
                        }
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            if (isUpdateToken) {
                String userId = LGSDK.getInstance().getUser().getUserId();
                // loginByToken gets the stored token and a TokenCallback that writes the new token
                // into accessToken; the retry below reads that field right after this call
                // returns.
                AccountManager.getInstance().loginByToken(userId, SdkUtils.queryConfig(LGSDK.getInstance().mApplication, "token", userId, "2"), new TokenCallback(this));
                // The first response must be closed before chain.proceed is called again.
                response.close();
                Request request2 = requestWithAuth.newBuilder().header("Authorization", "bearer" + this.accessToken).build();
                return chain.proceed(request2);
            }
            return response;
        }
        // URLs that isEndpoint accepts get no Authorization header and no token check, but still
        // carry the encrypted body.
        return chain.proceed(builder);
    }
}
