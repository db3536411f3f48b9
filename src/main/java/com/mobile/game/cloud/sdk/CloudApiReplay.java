/*
 * Folds null and the empty string into null, so callers need only one check.
 */
package com.mobile.game.cloud.sdk;

public class CloudApiReplay {
    public static String nonEmpty(String s) {
        return s == null || s.isEmpty() ? null : s;
    }
}
