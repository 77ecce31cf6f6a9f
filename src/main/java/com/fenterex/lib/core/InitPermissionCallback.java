/*
 * Continues GameCore initialization after the permission request resolves. When OAID is enabled
 * but still empty, it waits for either an OAID message or a retry 2000 ms later, whichever acts
 * first.
 */
package com.fenterex.lib.core;

import android.content.Context;
import android.text.TextUtils;

import com.fenterex.lib.utils.OaidHelper;

class InitPermissionCallback implements com.fenterex.lib.utils.permission.PermissionCallback {
    final GameCore core;
    final Context context;

    InitPermissionCallback(GameCore core, Context context) {
        this.core = core;
        this.context = context;
    }

    @Override
    public void onGranted() {
        // Setting the flag lets an OAID arriving through OaidCallback run init() while the retry
        // is pending.
        core.isGetOaidInit = true;

        if (OaidHelper.oaidEnabled && TextUtils.isEmpty(OaidHelper.getOaid(context))) {
            core.mainHandle.postDelayed(new OaidRetryTask(this), 2000L);
        } else {
            core.isGetOaidInit = false;
            core.init();
        }
    }

    @Override
    public void onDenied(String[] permissions) {
        // Denial continues initialization like a grant, but an empty array leaves init unstarted.
        if (permissions.length != 0) {
            onGranted();
        }
    }
}
