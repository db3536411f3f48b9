/*
 * Empty class, used only as the declared type held by the behavior and provider classes.
 */
package com.yuetu.service;

public class AidlServiceManager {
}
