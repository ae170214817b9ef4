// Stand-in for the OAID service's identifier listener interface; not the real SDK.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(boolean isSupport, IdSupplier supplier);
}
