/*
 * Checks the SDK's request rules away from any dialog. It covers how AuthInterceptor encrypts a
 * form, how LoginUtils signs parameters and stamps the time, how SdkUtils stores config rows and
 * preferences, and how HttpCallback reports outcomes. Each test that needs the static ApiConfig
 * keys sets them at its top. Expected values are rebuilt here with the JDK's own MD5, AES and
 * Base64.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.abc.def.bean.FastRegBean;
import com.abc.def.okhttp.OkHttpException;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {
    static String md5(String s) throws Exception {
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads with leading
        // zeros, so a digest starting with a zero byte still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void authInterceptorSendsTheFormAesEncryptedAsOneSignField() throws Exception {
        // Sixteen characters, the length an AES-128 key needs; the same bytes serve as the key on
        // the decrypt side below.
        ApiConfig.requestKey = "KEY_C_PREFIXc234";
        String[] body = new String[1];
        // Port 0 lets the system pick a free port; the handler keeps the raw body and answers with
        // a two-byte JSON object.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", exchange -> {
            body[0] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        capture.start();
        String url = "http://127.0.0.1:" + capture.getAddress().getPort() + "/api/user/login";
        // The username holds a space and an ampersand, so its encoding can be seen after
        // decryption.
        FormBody form = new FormBody.Builder().add("username", "a b&c").add("loginType", "1").build();
        new OkHttpClient.Builder().addInterceptor(new AuthInterceptor()).build()
                .newCall(new Request.Builder().url(url).post(form).build()).execute().close();
        capture.stop(0);

        assertTrue(body[0].startsWith("sign="));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec("KEY_C_PREFIXc234".getBytes("UTF-8"), "AES"),
                new IvParameterSpec("FptBCcAh59H2Fr2M".getBytes("UTF-8")));
        // The value must be URL-decoded twice, so the Base64 ciphertext reached the body encoded
        // twice.
        String sign = URLDecoder.decode(URLDecoder.decode(body[0].substring(5), "UTF-8"), "UTF-8");
        JSONObject sent = new JSONObject(new String(aes.doFinal(Base64.getDecoder().decode(sign)), "UTF-8"));
        // Only the two form fields are sent, both inside sign.
        assertEquals(2, sent.length());
        // The username inside the JSON is still URL-encoded, so it is decoded once more; loginType
        // has nothing to encode.
        assertEquals("a b&c", URLDecoder.decode(sent.getString("username"), "UTF-8"));
        assertEquals("1", sent.getString("loginType"));
    }

    @Test
    public void signSortsTheKeysSkipsEmptyValuesAndAddsBothKeys() throws Exception {
        ApiConfig.appId = "10001";
        ApiConfig.signKey = "KEY_A_PREFIXa1";
        RequestParams params = new RequestParams();
        params.put("b", "2");
        params.put("a", "x y");
        params.put("e", "");
        // Keys go in the order a then b, and e is left out for its empty value; the pairs are
        // joined by &. Then md5 of the app id and md5 of the sign key follow with no separator.
        // The whole string is URL-encoded, so the space becomes +, before its md5 is taken.
        String query = "a=x y&b=2" + md5("10001") + md5("KEY_A_PREFIXa1");
        assertEquals(md5(URLEncoder.encode(query, "UTF-8")), LoginUtils.sign(params));
    }

    @Test
    public void theLocalStoreKeepsOneCidOneRowPerUserAndTypedPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // Drops the helper's singleton so the database is opened for this test's application.
        ConfigDbHelper.instance = null;
        Map<String, String> cid = new HashMap<>();
        cid.put("cId", "c1");
        SdkUtils.saveConfig(context, cid, "1");
        cid.put("cId", "c2");
        // Type 1 keeps a single cId: the second save replaces c1.
        SdkUtils.saveConfig(context, cid, "1");
        assertEquals("c2", SdkUtils.queryConfig(context, "cId", "", "1"));

        Map<String, String> user = new HashMap<>();
        user.put("userId", "u1");
        user.put("token", "t1");
        user.put("recordTime", "100");
        SdkUtils.saveConfig(context, user, "2");
        user.remove("recordTime");
        user.put("token", "t2");
        // A second save for u1 updates its token and keeps recordTime from the first save, even
        // though this map no longer holds that key.
        SdkUtils.saveConfig(context, user, "2");
        user.put("userId", "u2");
        user.put("token", "t3");
        SdkUtils.saveConfig(context, user, "2");
        assertEquals("t2", SdkUtils.queryConfig(context, "token", "u1", "2"));
        assertEquals("100", SdkUtils.queryConfig(context, "recordTime", "u1", "2"));
        assertEquals("t3", SdkUtils.queryConfig(context, "token", "u2", "2"));
        // A user with no row gives an empty string.
        assertEquals("", SdkUtils.queryConfig(context, "token", "u3", "2"));

        SdkUtils.putPreference(context, "count", 5);
        SdkUtils.putPreference(context, "flag", true);
        assertEquals(5, SdkUtils.getPreference(context, "count", 0));
        assertEquals(true, SdkUtils.getPreference(context, "flag", false));
        // Preferences come back in the type they were stored with, and a missing key gives the
        // default.
        assertEquals("none", SdkUtils.getPreference(context, "missing", "none"));
    }

    @Test
    public void theStampIsEpochSecondsInAnyTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // A zone other than UTC shows whether the stamp depends on the local offset; the default
        // zone is JVM-wide, hence the restore in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            RequestParams params = new RequestParams();
            LoginUtils.fillParams(RuntimeEnvironment.getApplication(), params);
            // A five-second tolerance covers the time between the two clock reads.
            assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(params.values.get("stamp")), 5);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    static Response response(int code, String body) {
        // Builds a response in memory, with no network, so HttpCallback can be fed status codes
        // and bodies directly.
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("m")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    @Test
    public void httpCallbackHandsEachOutcomeToTheMainThread() {
        List<Object> got = new ArrayList<>();
        ResponseCallback callback = new ResponseCallback() {
            public void onFailure(OkHttpException e) {
                got.add(e.ecode + " " + e.getEmsg());
            }

            public void onSuccess(Object o) {
                got.add(o);
            }
        };
        new HttpCallback(new RequestCallbackHolder(callback, null)).onResponse(null, response(200, "{\"code\":200}"));
        new HttpCallback(new RequestCallbackHolder(callback, FastRegBean.class))
                .onResponse(null, response(200, "{\"code\":200,\"data\":{\"username\":\"u\",\"password\":\"p\"}}"));
        new HttpCallback(new RequestCallbackHolder(callback, FastRegBean.class)).onResponse(null, response(200, "not json"));
        new HttpCallback(new RequestCallbackHolder(callback, null)).onResponse(null, response(500, "oops"));
        new HttpCallback(new RequestCallbackHolder(callback, null)).onFailure(null, new IOException("refused"));
        // Nothing arrives before the main looper runs, so each outcome is posted to the main
        // thread rather than delivered on the calling one.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // With no bean class, the raw body is passed on as a string.
        assertEquals("{\"code\":200}", got.get(0));
        assertEquals("u", ((FastRegBean) got.get(1)).getData().getUsername());
        // An unparseable body gives -2, an HTTP error gives its status code, and a network failure
        // gives -1, each with its message.
        assertEquals("-2 Bad response: not json", got.get(2));
        assertEquals("500 HTTP error 500", got.get(3));
        assertEquals("-1 Network error: refused", got.get(4));
    }
}
