/*
 * Concrete singleton GameCore whose platform is always a CorePlatform.
 */
package com.fenterex.lib.core;

import android.content.Context;

import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.platform.CorePlatform;

public class LSCore extends GameCore {

    private static final byte[] lock = new byte[0];
    private static volatile LSCore instance;

    private LSCore() {
    }

    /**
     * Double-checked locking on a volatile field ensures a single instance even with concurrent
     * first calls.
     */
    public static LSCore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LSCore();
                }
            }
        }
        return instance;
    }

    @Override
    public ILSApi getPlatform(Context context, GameData gameData, LSListener listener) {
        return new CorePlatform(context, gameData, listener);
    }
}
