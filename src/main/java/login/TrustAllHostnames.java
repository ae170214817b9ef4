package login;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnames implements HostnameVerifier {
    @Override
    public boolean verify(String str, SSLSession sSLSession) {
        return true;
    }
}
