// Part of the org.cocos2d engine stand-in (stubs/): fades the target out.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCFadeTo {
    private CCFadeOut(float d) {
        super(d, 0);
    }

    public static CCFadeOut action(float d) {
        return new CCFadeOut(d);
    }
}
