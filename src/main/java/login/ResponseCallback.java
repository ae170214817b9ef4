/*
 * Receives the outcome of a request posted through HttpRequester.post2.
 */
package login;

import com.abc.def.okhttp.OkHttpException;

public interface ResponseCallback {
    void onFailure(OkHttpException okHttpException);

    void onSuccess(Object obj);
}
