/*
 * Pairs a ResponseCallback with an optional response class so that both travel together into
 * HttpCallback.
 */
package login;

public class RequestCallbackHolder {
    public ResponseCallback callback = null;
    public Class<?> responseType = null;

    public RequestCallbackHolder(ResponseCallback responseCallback, Class<?> cls) {
        this.callback = responseCallback;
        this.responseType = cls;
    }
}
