// Stand-in for the OAID service's identifier supplier interface; not the real SDK.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
