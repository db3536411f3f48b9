/*
 * Application subclass exposing a static instance field, which stays null until something assigns
 * it.
 */
package com.yuetu.main;

import android.app.Application;

public class BaseApplication extends Application {
    public static BaseApplication instance;
}
