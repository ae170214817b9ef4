/*
 * Accepts the SDK in its constructor and ignores every init result; both bodies are empty.
 */
package login;

import com.fendenia.sdk.LGSDK;
import com.fendenia.drsdk.listener.DRSDKListener;

public class DrsdkInitListener implements DRSDKListener {
    public DrsdkInitListener(LGSDK lgSdk) {
    }

    @Override
    public void onInit(int code, String msg) {
    }
}
