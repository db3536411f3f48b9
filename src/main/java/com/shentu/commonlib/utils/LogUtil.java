/*
 * Forwards each message at info level to android.util.Log under the caller's tag.
 */
package com.shentu.commonlib.utils;

import android.util.Log;

public class LogUtil {
    public static void print(String tag, String msg) {
        Log.i(tag, msg);
    }
}
