/*
 * DataProvider built over an AidlServiceManager given at construction; the test expects this type
 * in a non-main process.
 */
package com.mobile.game.core;

import com.yuetu.service.AidlServiceManager;

public class RemoteProvider implements DataProvider {
    private final AidlServiceManager serviceManager;

    public RemoteProvider(AidlServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }
}
