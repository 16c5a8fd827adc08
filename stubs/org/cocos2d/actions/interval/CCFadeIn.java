// Part of the org.cocos2d engine stand-in (stubs/): fades the target to full opacity.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCFadeTo {
    private CCFadeIn(float d) {
        super(d, 255);
    }

    public static CCFadeIn action(float d) {
        return new CCFadeIn(d);
    }
}
