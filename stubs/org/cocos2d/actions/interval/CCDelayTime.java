// Part of the org.cocos2d engine stand-in (stubs/): waits.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCDelayTime extends CCFiniteTimeAction {
    private CCDelayTime(float d) {
        super(d);
    }

    public static CCDelayTime action(float d) {
        return new CCDelayTime(d);
    }

    @Override
    public void update(float t) {
    }
}
