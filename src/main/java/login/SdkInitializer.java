package login;

public class SdkInitializer {

    public interface DrsdkInitListener {
        void onResult(String oaid);
    }
}
