/*
 * Declares only a nested callback interface that receives one string.
 */
package login;

public class SdkInitializer {

    public interface OaidListener {
        void onResult(String oaid);
    }
}
