// Part of the org.cocos2d engine stand-in (stubs/): logging, angle conversions and randomness.
package org.cocos2d.config;

import android.util.Log;

public class ccMacros {
    public static void CCLOG(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static float CC_DEGREES_TO_RADIANS(float deg) {
        return (float) Math.toRadians(deg);
    }

    public static float CC_RADIANS_TO_DEGREES(float rad) {
        return (float) Math.toDegrees(rad);
    }

    /** A random number in [-1, 1). */
    public static float CCRANDOM_MINUS1_1() {
        return (float) (Math.random() * 2 - 1);
    }
}
