/*
 * Global static slots for the active project behavior and data provider, each null until set.
 */
package com.yuetu.shentu;

import com.mobile.game.core.CommonProjectBehavior;
import com.mobile.game.core.DataProvider;

public class PlatformSDK {
    public static CommonProjectBehavior projectBehavior;
    public static DataProvider dataProvider;
}
