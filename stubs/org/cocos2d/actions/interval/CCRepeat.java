// Part of the org.cocos2d engine stand-in (stubs/): runs an action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCFiniteTimeAction {
    private final CCFiniteTimeAction inner;
    private final int times;
    private int done;

    private CCRepeat(CCFiniteTimeAction inner, int times) {
        super(inner.getDuration() * times);
        this.inner = inner;
        this.times = times;
    }

    public static CCRepeat action(CCFiniteTimeAction inner, int times) {
        return new CCRepeat(inner, times);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        done = 0;
        inner.start(node);
    }

    @Override
    public void update(float t) {
        float count = t * times;
        while (done < times - 1 && count >= done + 1) {
            inner.update(1);
            done++;
            inner.start(target);
        }
        inner.update(Math.min(1, count - done));
    }
}
