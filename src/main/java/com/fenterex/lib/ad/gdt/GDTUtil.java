/*
 * Singleton that reports app start, register and purchase actions to the GDT action SDK. Each
 * report is queued as a message code on a private HandlerThread served by GDTHandler. init, called
 * from GDTApplication, records the first-launch time, starts the SDK and reads the order-tracking
 * switch. The report methods do nothing unless the SDK was found, init succeeded and
 * SDKConstants.enableLogs is on. With tracking on, purchases pass through checkStartDate, which
 * relies on the filePath set by init and on GDTApplication's static instance.
 */
package com.fenterex.lib.ad.gdt;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.utils.InfoFileStore;
import com.fenterex.lib.utils.account.PrefsHelper;
import com.qq.gdt.action.GDTAction;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class GDTUtil {
   /**
    * Set by init to true only when tracking equals "1"; GDTHandler reads it on its own thread.
    */
   boolean orderTracking = false;
   /**
    * Read by GDTPurchaseTask when the delayed report runs, not when the purchase message is sent.
    */
   int purchaseValue;
   private static volatile GDTUtil instance;
   private Handler handler;
   private static boolean sdkPresent;
   private static boolean initialized;
   /**
    * Marker path set by init. checkStartDate builds a File from it, so calling that before init
    * throws inside its try and yields false.
    */
   public static String filePath;
   private final boolean pendingFlag = false;
   private final boolean trackingFlag = false;
   private final short maxRetries = 20;
   private final boolean skipFlag = false;
   private int retryCount = 0;

   /**
    * True only when both times share calendar year and day of year in the default time zone.
    */
   private boolean isSameDay(long beforeTime) {
      Calendar calendar = Calendar.getInstance();
      Date date = new Date(System.currentTimeMillis());
      calendar.setTime(date);
      Calendar target = Calendar.getInstance();
      date = new Date(beforeTime);
      target.setTime(date);
      if (target.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
         if (target.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) == 0) {
            return true;
         }
      }
      return false;
   }

   private boolean isFlagSet(Context context, String flagKey) {
      return PrefsHelper.getBoolean(context, flagKey, false);
   }

   /**
    * Same gate as the AppLog helper: false when the recorded first-launch date is not today, or
    * when the marker was last modified before today. A missing marker is created first; otherwise
    * the answer comes from ensureDailyFile. Any exception, including a null application instance,
    * yields false.
    */
   boolean checkStartDate(int startDay) {
      try {
         long startDate = getFirstStartDate(GDTApplication.getInstance());
         if (startDate != 0) {
            if (!isSameDay(startDate)) {
               return false;
            }
         }
         File filePath = new File(GDTUtil.filePath);
         File file;
         if (!filePath.isFile()) {
            file = new File(filePath.getParent());
            if (!file.isDirectory()) {
               file.mkdirs();
            }
            filePath.createNewFile();
            return ensureDailyFile(startDay);
         } else {
            if (isSameDay(filePath.lastModified())) {
               return ensureDailyFile(startDay);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   /**
    * Written by recordFirstStart; 0 means nothing has been recorded yet.
    */
   private long getFirstStartDate(Context context) {
      return PrefsHelper.getLong(context, "fir_start_app_date", 0);
   }

   private void setFlag(Context context, String flagKey) {
      PrefsHelper.putBoolean(context, flagKey, true);
   }

   /**
    * One success per startDay: true only when the "_"+startDay flag is unset and the per-day file
    * is absent. Both unset cases set the flag, and a set flag only recreates a missing file, so
    * later calls return false.
    */
   private boolean ensureDailyFile(int startDay) throws IOException {
      String fileDir = InfoFileStore.getSystemGameInfoDir(GDTApplication.getInstance()) + File.separator + GDTApplication.getInstance().getPackageName().replace(".", "") + startDay;
      File filePath = new File(fileDir);
      File file;
      if (!isFlagSet(GDTApplication.getInstance(), "_" + startDay)) {
         if (!filePath.isFile()) {
            setFlag(GDTApplication.getInstance(), "_" + startDay);
            file = new File(filePath.getParent());
            if (!file.isDirectory()) {
               file.mkdirs();
            }
            filePath.createNewFile();
            return true;
         } else {
            setFlag(GDTApplication.getInstance(), "_" + startDay);
         }
      } else {
         if (!filePath.isFile()) {
            file = new File(filePath.getParent());
            if (!file.isDirectory()) {
               file.mkdirs();
            }
            filePath.createNewFile();
         }
      }
      return false;
   }

   /**
    * Starts a dedicated thread once, from the constructor, and binds GDTHandler to its looper;
    * nothing here stops the thread.
    */
   private void initHandler() {
      HandlerThread handlerThread = new HandlerThread("GDTThread");
      handlerThread.start();
      handler = new GDTHandler(this, handlerThread.getLooper());
   }

   /**
    * When the SDK probe fails, no handler is created, so every report method returns early at its
    * handler null check.
    */
   private GDTUtil() {
      try {
         sdkPresent = Class.forName("") != null;
      } catch (Exception e) {
         sdkPresent = false;
      }
      if (!sdkPresent) {
         return;
      }
      initHandler();
   }

   /**
    * Double-checked locking over the volatile instance, so the constructor and its thread start
    * run once.
    */
   public static GDTUtil getInstance() {
      if (instance == null) {
         synchronized (GDTUtil.class) {
            if (instance == null) {
               instance = new GDTUtil();
            }
         }
      }
      return instance;
   }

   public void reportAppStart() {
      if (!sdkPresent || !initialized || !SDKConstants.enableLogs) {
         return;
      }
      if (handler == null) {
         return;
      }
      handler.sendEmptyMessage(0);
   }

   public void setPurchaseValue(int value) {
      purchaseValue = value;
   }

   /**
    * On valid ids it sets filePath, records the first launch and then calls GDTAction.init.
    * initialized becomes true only if that call returns without throwing. With the SDK missing or
    * either id empty, queued messages are cleared and initialized becomes false.
    */
   public void init(Application application, String actionSetId, String secretKey, String tracking) {
      if (sdkPresent && !TextUtils.isEmpty(actionSetId) && !TextUtils.isEmpty(secretKey)) {
         filePath = InfoFileStore.getSystemGameInfoDir(application) + File.separator + application.getPackageName().replace(".", "");
         getInstance().recordFirstStart(application);
         try {
            GDTAction.init(application, actionSetId, secretKey);
            initialized = true;
            orderTracking = "1".equals(tracking);
            if (orderTracking) {
               File markerFile = new File(filePath);
               if (!markerFile.isFile()) {
                  File file = new File(markerFile.getParent());
                  if (!file.isDirectory()) {
                     file.mkdirs();
                  }
                  markerFile.createNewFile();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         if (handler != null) {
            handler.removeCallbacksAndMessages(null);
         }
         initialized = false;
      }
   }

   /**
    * Stores the current time only when none is recorded, so later launches keep comparing against
    * the very first launch.
    */
   void recordFirstStart(Context context) {
      long startDate = getFirstStartDate(context);
      if (startDate == 0) {
         PrefsHelper.putLong(context, "fir_start_app_date", System.currentTimeMillis());
      }
   }

   /**
    * Sends code 2, which GDTHandler has no case for, so the message is consumed without a report.
    */
   public void reportCustomEvent() {
      if (!sdkPresent || !initialized || !SDKConstants.enableLogs) {
         return;
      }
      if (handler == null) {
         return;
      }
      handler.sendEmptyMessage(2);
   }

   /**
    * Removes all queued messages and pending delayed purchase tasks from the GDT thread.
    */
   public void clearMessages() {
      if (handler != null) {
         handler.removeCallbacksAndMessages(null);
      }
   }

   /**
    * Only queues code 3; the tracking and date checks run later on the handler thread.
    */
   public void logPurchase() {
      if (!sdkPresent || !initialized || !SDKConstants.enableLogs) {
         return;
      }
      if (handler == null) {
         return;
      }
      handler.sendEmptyMessage(3);
   }

   /**
    * Queues code 1, which GDTHandler logs as a REGISTER action.
    */
   public void logRegister() {
      if (!sdkPresent || !initialized || !SDKConstants.enableLogs) {
         return;
      }
      if (handler == null) {
         return;
      }
      handler.sendEmptyMessage(1);
   }
}
