/*
 * Delayed task that logs a GDT PURCHASE action carrying the owner's purchaseValue. The value is
 * read when the task runs, not when it is posted, so a setPurchaseValue within the delay changes
 * what is reported.
 */
package com.fenterex.lib.ad.gdt;

import com.fenterex.lib.utils.Logger;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

class GDTPurchaseTask implements Runnable {
   final GDTHandler handler;

   GDTPurchaseTask(GDTHandler handler) {
      this.handler = handler;
   }

   @Override
   public void run() {
      try {
         GDTAction.logAction("PURCHASE", new JSONObject().put("value", handler.owner.purchaseValue));
         Logger.d("上报广点通DMP------------付费购买行为有金额");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
