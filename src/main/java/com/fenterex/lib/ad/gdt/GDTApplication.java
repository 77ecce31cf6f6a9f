/*
 * Application subclass that initialises the MSA JLibrary in attachBaseContext. On creation it
 * stores itself as a static instance and configures GDTUtil from properties in the "gamedata"
 * asset. GDTUtil's date and file checks read this static instance through getInstance.
 */
package com.fenterex.lib.ad.gdt;

import android.app.Application;
import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.fenterex.lib.utils.Logger;

import java.io.InputStream;
import java.util.Properties;

public class GDTApplication extends Application {
    private static GDTApplication instance;

    public static GDTApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Throwable is caught so that a missing or failing library does not stop application
        // startup.
        try {
            //MSA Init
            JLibrary.InitEntry(base);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // try-with-resources closes the asset stream. A missing asset is caught and only logged;
        // missing keys pass null, so GDTUtil.init takes its uninitialised branch.
        try (InputStream inputStream = getAssets().open("gamedata")) {
            Properties p = new Properties();
            p.load(inputStream);
            GDTUtil.getInstance().init(this, p.getProperty("gdtActionSetID"), p.getProperty("gdtSecretKey"), p.getProperty(""));
        } catch (Exception e) {
            Logger.d("");
            e.printStackTrace();
        }
    }
}
