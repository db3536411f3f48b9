/*
 * Mutable global settings shared by all callers; each is false, 0 or null until assigned.
 */
package com.shentu.commonlib.utils;

public class AppUtil {
    public static boolean useYidun;
    public static int projectType;
    public static String applicationID;
}
