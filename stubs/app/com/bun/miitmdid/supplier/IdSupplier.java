// Stand-in for the MSA OAID SDK's (com.bun.miitmdid, miit_mdid aar) supplier of the device identifiers.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
