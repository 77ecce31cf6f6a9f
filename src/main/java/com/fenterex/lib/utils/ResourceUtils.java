/*
 * Looks up resource ids by name through Resources.getIdentifier, which returns 0 when nothing
 * matches, so callers must treat 0 as not found. getIdentifier and getResId take the type and
 * package as given. The rest fix the type, and all of those except getViewIdByPackage search the
 * app's own package.
 */
package com.fenterex.lib.utils;

import android.content.Context;

/**
 * 按名字查找资源 id
 */
public class ResourceUtils {

    /**
     * The argument order is name, type, package, context, unlike the context-first helpers below.
     */
    public static int getIdentifier(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getResId(String name, String type, String packageName, Context context) {
        return getIdentifier(name, type, packageName, context);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(name, "id", context.getPackageName(), context);
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static int getViewIdByPackage(Context context, String packageName, String name) {
        // Still resolved through this context's Resources, with only the package name changed.
        return getIdentifier(name, "id", packageName, context);
    }

    public static int getLayoutId(Context context, String name) {
        // For example, "ls_view_dialog_exit" resolves against the layout type; a misspelt name
        // gives 0, not an exception.
        return getIdentifier(name, "layout", context.getPackageName(), context);
    }

    public static int getLayout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(name, "style", context.getPackageName(), context);
    }

    public static int getStyle(Context context, String name) {
        return getStyleId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(name, "drawable", context.getPackageName(), context);
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(name, "string", context.getPackageName(), context);
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(name, "anim", context.getPackageName(), context);
    }
}
