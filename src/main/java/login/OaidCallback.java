/*
 * Receives the OAID lookup result for an LGSDK; onResult does nothing with the value it gets.
 */
package login;

import androidx.annotation.NonNull;

import com.fendenia.sdk.LGSDK;

public class OaidCallback implements SdkInitializer.OaidListener {
    public final LGSDK sdk;

    public OaidCallback(LGSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(@NonNull String oaid) {

    }
}
