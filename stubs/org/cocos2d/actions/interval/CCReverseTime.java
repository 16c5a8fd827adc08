// Part of the org.cocos2d engine stand-in (stubs/): plays an action backwards in time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCReverseTime extends CCFiniteTimeAction {
    private final CCFiniteTimeAction inner;

    private CCReverseTime(CCFiniteTimeAction inner) {
        super(inner.getDuration());
        this.inner = inner;
    }

    public static CCReverseTime action(CCFiniteTimeAction inner) {
        return new CCReverseTime(inner);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        inner.start(node);
    }

    @Override
    public void update(float t) {
        inner.update(1 - t);
    }
}
