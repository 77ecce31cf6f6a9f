/*
 * Periodic timer check that decides whether the floating view should be shown or hidden. It reads
 * the stored login token, the float flags in DensityUtil, the CoreData login state and the two
 * SDKConstants switches. The view changes are not made on the timer thread: a FloatShowTask or
 * FloatHideTask is posted to the service's handler, and that task then calls the service's
 * floatWindowManager.
 */
package com.fenterex.lib.moudle.login.view.popview;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.utils.DensityUtil;
import com.fenterex.lib.utils.account.LoginPrefs;

import java.util.TimerTask;

class FloatCheckTask extends TimerTask {
    final FloatWindowService service;

    FloatCheckTask(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The show branch is tested first, so a non-empty token with all three float flags and
        // both switches off shows the view; otherwise any float flag, a logged-out user or either
        // switch hides it. Only a user still logged in with no token posts nothing on this tick.
        if (LoginPrefs.getLoginToken(service.getApplicationContext()) != null && !"".equals(LoginPrefs.getLoginToken(service.getApplicationContext())) && !DensityUtil.isFloatHidden(service.getApplicationContext()) && !DensityUtil.isFloatDisabled(service.getApplicationContext()) && !DensityUtil.isFloatBlocked(service.getApplicationContext()) && !SDKConstants.enableTestMode && !SDKConstants.enableAds) {
            FloatShowTask showTask = new FloatShowTask(this);
            service.handler.post(showTask);
        } else if (DensityUtil.isFloatHidden(service.getApplicationContext()) || DensityUtil.isFloatDisabled(service.getApplicationContext()) || DensityUtil.isFloatBlocked(service.getApplicationContext()) || !CoreData.getInstance().isLogin(service.getApplicationContext()) || SDKConstants.enableTestMode || SDKConstants.enableAds) {
            FloatHideTask hideTask = new FloatHideTask(this);
            service.handler.post(hideTask);
        }
    }
}
