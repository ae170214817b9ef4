/*
 * Checks a TLS hostname by delegating to OkHttp's OkHostnameVerifier, so it accepts exactly what
 * that verifier accepts.
 */
package login;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public final class TrustAllHostnames implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
