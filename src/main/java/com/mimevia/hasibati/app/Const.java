/*
 * Shared app-wide settings: an intent action string, timing and validation limits, and feature
 * switches.
 */
package com.mimevia.hasibati.app;

public class Const {
    public final static String PACKAGE_INTENT = "com.mimevia.hasibati.NEW_UPDATE";
    /**
     * This value is in milliseconds, and BroadcastReceive waits half of it.
     */
    public static final int UpdateCheckIn = 60000;
    public static final int CommentsValidationLimit = 5;
    public static final int NameValidationLimit = 3;
    /**
     * Unlike the other fields this one is not final, so any code can change it at runtime.
     */
    public static boolean notif = true;
    public static final boolean ADMOBService_ACTIVE = true;
    public static final String ADMOB_DEVICE_ID = "";
    public static final boolean Analytics_ACTIVE = true;
}
