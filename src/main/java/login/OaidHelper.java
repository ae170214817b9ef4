/*
 * Receives the device-identifier callback and passes the OAID to the listener; when the supplier
 * is null it returns without calling the listener.
 */
package login;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    public final SdkInitializer.OaidListener listener;

    public OaidHelper(SdkInitializer.OaidListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null) {
            return;
        }
        listener.onResult(supplier.getOAID());
    }
}
