/*
 * Builds the shared OkHttpClient once, when the class first loads. It uses 30-second connect, read
 * and write timeouts, 20-second pings and followed redirects, and runs every call through
 * AuthInterceptor. If building throws, client stays null and the SDK listener's onInit receives 0
 * with a failure message.
 */
package login;

import com.fendenia.sdk.LGSDK;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class HttpClientHolder {
    public static OkHttpClient client;

    static {
        OkHttpClient.Builder builder;
        try {
            File cacheDircache = LGSDK.getInstance().mApplication.getExternalCacheDir();
            builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).pingInterval(20, TimeUnit.SECONDS).followRedirects(true).addInterceptor(new AuthInterceptor());
            // Without a cache directory the client has no response cache.
            if (cacheDircache != null) {
                // 10,485,760 bytes is 10 MiB, stored under HttpCacheData in the external cache
                // directory.
                builder.cache(new Cache(new File(cacheDircache.getPath() + "/HttpCacheData"), 10485760));
            }
            client = builder.build();
        } catch (Exception e2) {
            LGSDK.getInstance().getListener().onInit(0, "OkHttpClient onCreate Failed");
        }
    }
}
