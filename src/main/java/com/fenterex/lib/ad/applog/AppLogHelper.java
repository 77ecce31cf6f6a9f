/*
 * Wraps the ByteDance AppLog SDK to report registration and purchase events. It does nothing when
 * the SDK class is absent, when the app name or channel is empty, or when SDKConstants.enableLogs
 * is off. init starts AppLog and sets the initialized flag that both report methods check. When
 * the game data's getAdIsLeo is true, purchases are reported only if any stored first-launch date
 * is today, and at most once per startDay. That gate is kept with marker files under
 * InfoFileStore's game info directory and with boolean preferences. CoreData's game data and
 * context must be set before these calls.
 */
package com.fenterex.lib.ad.applog;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.utils.InfoFileStore;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.account.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class AppLogHelper {
    private boolean initialized = false;
    private static volatile AppLogHelper instance;
    private boolean sdkAvailable;
    private String cachePath;
    private int purchaseValue;
    private final boolean debugDisabled = false;
    private final short retryLimit = 20;
    private final boolean closedFlag = false;

    /**
     * Probes for GameReportHelper by reflection. A missing class makes Class.forName throw
     * ClassNotFoundException, so the catch is what sets the flag to false.
     */
    private AppLogHelper() {
        try {
            sdkAvailable = Class.forName("com.bytedance.applog.GameReportHelper") != null;
        } catch (Exception e) {
            sdkAvailable = false;
        }
    }

    /**
     * Double-checked locking; the volatile field makes the lazily built instance visible to every
     * thread once assigned.
     */
    public static AppLogHelper getInstance() {
        if (instance == null) {
            synchronized (AppLogHelper.class) {
                if (instance == null) {
                    instance = new AppLogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Computed once and cached: the game info dir, a separator, then the package name with its
     * dots removed, so "com.a.b" gives "comab".
     */
    private String getCachePath(Context context) {
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = InfoFileStore.getSystemGameInfoDir(context) + File.separator + context.getPackageName().replace(".", "");
        }
        return cachePath;
    }

    /**
     * True only when both times fall in the same calendar year and day of year in the default time
     * zone; 23:59 one day and 00:01 the next give false.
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

    /**
     * Gate for purchase reports. It returns true at once when getAdIsLeo is false. Otherwise it
     * returns false if a stored first-launch date is not today, or if the marker exists but was
     * last modified before today, and in those cases ensureDailyFile is not consulted. Any
     * exception also yields false.
     */
    private boolean checkDailyStart(Context context, int startDay) {
        if (!CoreData.getInstance().getGameData().getAdIsLeo()) {
            return true;
        }
        try {
            long startDate = getFirstStartDate(context);
            if (startDate != 0) {
                if (!isSameDay(startDate)) {
                    return false;
                }
            }
            String fileDir = getCachePath(context);
            File filePath = new File(fileDir);
            File file;
            // With no marker yet, the code creates its parent directories and an empty file,
            // giving it today's modification date before the per-day check runs.
            if (!filePath.isFile()) {
                file = new File(filePath.getParent());
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
                filePath.createNewFile();
                return ensureDailyFile(context, startDay);
            } else {
                if (isSameDay(filePath.lastModified())) {
                    return ensureDailyFile(context, startDay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isFlagSet(Context context, String flagKey) {
        return PrefsHelper.getBoolean(context, flagKey, false);
    }

    /**
     * This class only reads the key; 0 means no date is stored, which skips the first-launch date
     * check.
     */
    private long getFirstStartDate(Context context) {
        return PrefsHelper.getLong(context, "jrtt_fir_start_app_date", 0);
    }

    private void setFlag(Context context, String flagKey) {
        PrefsHelper.putBoolean(context, flagKey, true);
    }

    /**
     * Allows one success per startDay. It returns true only when the "_"+startDay flag is unset
     * and the per-day file (the marker path plus startDay, e.g. "comab3") does not exist yet. In
     * both unset cases it sets the flag. When the flag is already set, it only recreates a missing
     * file and returns false, so every call after the first true gets false.
     */
    private boolean ensureDailyFile(Context context, int startDay) throws IOException {
        String fileDir = InfoFileStore.getSystemGameInfoDir(context) + File.separator + context.getPackageName().replace(".", "") + startDay;
        File filePath = new File(fileDir);
        File file;
        if (!isFlagSet(context, "_" + startDay)) {
            if (!filePath.isFile()) {
                setFlag(context, "_" + startDay);
                file = new File(filePath.getParent());
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
                filePath.createNewFile();
                return true;
            } else {
                setFlag(context, "_" + startDay);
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

    private boolean isReportEnabled(Context context) {
        return true;
    }

    /**
     * Stored and passed as the last argument of onEventPurchase, separately from purchaseAmount.
     */
    public void setPurchaseValue(int value) {
        purchaseValue = value;
    }

    /**
     * If any precondition fails, initialized is set to false and the method returns, so later
     * report calls do nothing. AppLog's own log output is on only when getDebug() is 1. An
     * exception before initialized is set leaves it false; one thrown while creating the marker
     * leaves it true.
     */
    public void init(Context context, String appName, String channel, int appId) {
        if (!sdkAvailable || TextUtils.isEmpty(appName) || TextUtils.isEmpty(channel)
                || !SDKConstants.enableLogs || !isReportEnabled(context)) {
            initialized = false;
            return;
        }
        try {
            InitConfig config = new InitConfig(String.valueOf(appId), channel);
            config.setUriConfig(0);
            AppLog.setEnableLog(CoreData.getInstance().getGameData().getDebug() == 1);
            config.setEnablePlay(true);
            AppLog.init(context, config);
            Logger.d("头条\u2f8f为数据上报------------init" + (CoreData.getInstance().getGameData().getAdIsLeo() ? "" : ""));
            initialized = true;
            // Creates the marker ahead of time so that checkDailyStart finds it with today's
            // modification date.
            if (CoreData.getInstance().getGameData().getAdIsLeo()) {
                String fileDir = getCachePath(context);
                File filePath = new File(fileDir);
                if (!filePath.isFile()) {
                    File file = new File(filePath.getParent());
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    filePath.createNewFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly unless the SDK is present, init succeeded and logging is on; any exception
     * from the report is printed and swallowed.
     */
    public void onRegister(String method, boolean success) {
        if (!sdkAvailable || !initialized || !SDKConstants.enableLogs) {
            return;
        }
        try {
            GameReportHelper.onEventRegister(method, success);
            Logger.d("头条\u2f8f为数据上报------------注册行为");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the daily gate with CoreData's stored context and startDay 3; when the gate returns
     * false, the purchase is dropped without any log.
     */
    public void onPurchase(String currencyType, String paymentType, String paymentChannel, int purchaseAmount, String userId, String productId, boolean success) {
        if (!sdkAvailable || !initialized || !SDKConstants.enableLogs) {
            return;
        }
        try {
            if (checkDailyStart(CoreData.getInstance().getContext(), 3)) {
                GameReportHelper.onEventPurchase(currencyType, paymentType, paymentChannel, purchaseAmount, userId, productId, success, purchaseValue);
                Logger.d("头条\u2f8f为数据上报------------付费行为");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
