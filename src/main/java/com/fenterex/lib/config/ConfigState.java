/*
 * Holds process-wide mutable flags as static fields, all off or default initially.
 */
package com.fenterex.lib.config;

public class ConfigState {

    public static String mode = "LS_DEFAULT";

    public static boolean portrait = false;

    public static boolean enabled = false;

    public static boolean initialized = false;

}
