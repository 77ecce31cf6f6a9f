/*
 * Takes the identifiers from the MSA supplier, stores them in OaidHelper's static fields and in
 * LoginPrefs, then passes the OAID to the helper's callback.
 */
package com.fenterex.lib.utils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.supplier.IdSupplier;
import com.fenterex.lib.utils.account.LoginPrefs;

/**
 * 接收 MSA SDK 给出的 OAID/VAID/AAID
 */
public class OaidListener implements IIdentifierListener {
    private final OaidHelper helper;

    public OaidListener(OaidHelper helper) {
        this.helper = helper;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null) {
            // With no supplier nothing is stored and the callback is not called, so a waiting
            // caller hears nothing.
            return;
        }
        String oaid = supplier.getOAID();
        OaidHelper.cachedOaid = oaid;
        OaidHelper.vaid = supplier.getVAID();
        OaidHelper.aaid = supplier.getAAID();
        LoginPrefs.setDevOaid(helper.context, oaid);
        helper.callback.onMessage(oaid);
    }
}
