// Stand-in for the MSA OAID SDK's (com.bun.miitmdid, miit_mdid aar) library entry, which loads its
// native part for the app; here it keeps the context, and MdidSdkHelper fails without it as the SDK does.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx;
    }
}
