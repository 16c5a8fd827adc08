// Part of the org.cocos2d engine stand-in (stubs/): moves the target to a point.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
    private final CGPoint end;
    private CGPoint begin;

    private CCMoveTo(float d, CGPoint p) {
        super(d);
        end = CGPoint.ccp(p.x, p.y);
    }

    public static CCMoveTo action(float d, CGPoint p) {
        return new CCMoveTo(d, p);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        begin = node.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(CGPoint.ccp(begin.x + (end.x - begin.x) * t, begin.y + (end.y - begin.y) * t));
    }
}
