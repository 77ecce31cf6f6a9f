// Stand-in for the MSA OAID SDK's (com.bun.miitmdid, miit_mdid aar) helper. This host (Robolectric)
// is a device that offers no OAID, so it answers as the SDK does on such a device.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_HELPER_CALL_ERROR = 1008615;

    /** Without JLibrary.InitEntry the helper cannot run; otherwise the device has no OAID and the listener is not called. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (JLibrary.context == null) return INIT_HELPER_CALL_ERROR;
        if (isLogOn) System.out.println("MdidSdkHelper InitSdk " + INIT_ERROR_DEVICE_NOSUPPORT + " device offers no OAID");
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
