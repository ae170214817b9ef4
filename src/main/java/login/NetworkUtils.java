/*
 * Small network helpers: a connectivity check, sorting of request parameters into the key order
 * set by StringComparator, and a test of whether a URL ends in one of the listed endpoint names.
 */
package login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class NetworkUtils {

    /**
     * Each name is compared whole against the text after a URL's last slash and matches only when
     * equal to it.
     */
    public static String[] endpointNames = {
            "activate",
            "login",
            "getVisitorAccount",
            "regLogin",
            "findPassword",
            "setNewPassword",
            "sendVerifyCode",
            "list",
            "getById",
            "getSocialiteInfo",
            "refreshToken",
            "init",
            "socialiteLogin"
    };

    /**
     * @param context 上下文
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // True only when an active network exists and is both connected and in the CONNECTED
        // state; a missing service or no active network gives false.
        ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conman != null) {
            NetworkInfo info = conman.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()
                        && info.getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }

    /**
     * 将参数按StringComparator的顺序排序，参数为空时返回null
     *
     * @param params 请求参数
     */
    public static Map<String, String> sortParams(HashMap<String, String> params) {
        if (params != null) {
            if (!params.isEmpty()) {
                // The TreeMap keeps keys in comparator order, so iterating the result gives the
                // same sequence whatever the HashMap's order; keys the comparator treats as equal
                // collapse into one entry.
                Map<String, String> sort = new TreeMap<>(new StringComparator());
                sort.putAll(params);
                return sort;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * URL的最后一段是否为endpointNames中的接口名
     *
     * @param url URL
     * @return 是否
     */
    public static boolean isEndpoint(String url) {
        // With no slash, lastIndexOf gives -1 and the whole URL is compared. A query string or a
        // trailing slash prevents a match, e.g. ".../login?x=1" or ".../login/" gives false.
        String endpoint = url.substring(url.lastIndexOf("/") + 1);
        for (int i = 0, length = endpointNames.length; i < length; i++) {
            if (endpoint.equals(endpointNames[i])) {
                return true;
            }
        }
        return false;
    }
}
