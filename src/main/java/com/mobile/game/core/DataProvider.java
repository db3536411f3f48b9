/*
 * Marker interface with no methods, implemented by LocalProvider and RemoteProvider.
 */
package com.mobile.game.core;

public interface DataProvider {
}
