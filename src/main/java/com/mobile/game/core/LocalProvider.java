/*
 * DataProvider built over an Android Context that it keeps for its lifetime.
 */
package com.mobile.game.core;

import android.content.Context;

public class LocalProvider implements DataProvider {
    private final Context context;

    public LocalProvider(Context context) {
        this.context = context;
    }
}
