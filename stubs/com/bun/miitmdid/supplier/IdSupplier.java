// Stand-in for the device-id (OAID) service's supplier (outside code that can't be had here).
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
