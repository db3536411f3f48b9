/*
 * Holds an optional AidlServiceManager; the no-argument constructor passes null, so the field may
 * be null.
 */
package com.mobile.game.core;

import com.yuetu.service.AidlServiceManager;

public class CommonProjectBehavior {
    private final AidlServiceManager serviceManager;

    public CommonProjectBehavior() {
        this(null);
    }

    public CommonProjectBehavior(AidlServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }
}
