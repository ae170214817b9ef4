package login;

import androidx.annotation.NonNull;

import com.fendenia.sdk.LGSDK;

public class NullCallback implements SdkInitializer.DrsdkInitListener {
    public final LGSDK sdk;

    public NullCallback(LGSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(@NonNull String s) {

    }
}
