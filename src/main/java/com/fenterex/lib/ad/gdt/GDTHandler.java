/*
 * Runs GDT action reports on GDTUtil's background looper, chosen by message code: 0 is app start,
 * 1 is register and 3 is purchase. Any other code, including the 2 sent by reportCustomEvent, is
 * ignored. For purchases the handler reads owner.orderTracking. With tracking on and
 * checkStartDate(3) passing, it logs COMPLETE_ORDER and schedules a valued PURCHASE; otherwise it
 * logs a plain PURCHASE.
 */
package com.fenterex.lib.ad.gdt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenterex.lib.utils.Logger;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

class GDTHandler extends Handler {
   final GDTUtil owner;

   GDTHandler(GDTUtil owner, Looper looper) {
      super(looper);
      this.owner = owner;
   }

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      try {
         switch (msg.what) {
            case 0:
               if (owner.orderTracking) {
                  GDTAction.logAction("START_APP", new JSONObject().put("length_of_stay", 1));
               } else {
                  GDTAction.logAction("START_APP", new JSONObject().put("length_of_stay", 1));
               }
               Logger.d("上报广点通DMP------------应用启动行为" + (owner.orderTracking ? "" : ""));
               break;
            case 1:
               GDTAction.logAction("REGISTER");
               Logger.d("上报广点通DMP------------注册行为");
               break;
            case 3:
               // checkStartDate does file and preference I/O, which here runs on the handler
               // thread rather than the caller's thread.
               if (owner.orderTracking && owner.checkStartDate(3)) {
                  GDTAction.logAction("COMPLETE_ORDER");
                  Logger.d("上报广点通DMP------------下单行为");
                  // Posted on this same handler, so the valued PURCHASE runs 2222 ms later on the
                  // GDT thread; clearMessages would cancel it.
                  postDelayed(new GDTPurchaseTask(GDTHandler.this), 2222);
                  break;
               } else {
                  GDTAction.logAction("PURCHASE");
                  Logger.d("上报广点通DMP------------付费购买行为");
               }
               break;
            default:
               break;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
