// Part of the org.cocos2d engine stand-in (stubs/): scales the target to a factor.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCFiniteTimeAction {
    private final float end;
    private float beginX, beginY;

    private CCScaleTo(float d, float s) {
        super(d);
        end = s;
    }

    public static CCScaleTo action(float d, float s) {
        return new CCScaleTo(d, s);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        beginX = node.getScaleX();
        beginY = node.getScaleY();
    }

    @Override
    public void update(float t) {
        target.setScaleX(beginX + (end - beginX) * t);
        target.setScaleY(beginY + (end - beginY) * t);
    }
}
