// Part of the org.cocos2d engine stand-in (stubs/): changes the target's opacity to a value.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCFadeTo extends CCFiniteTimeAction {
    private final int end;
    private int begin;

    protected CCFadeTo(float d, int opacity) {
        super(d);
        end = opacity;
    }

    public static CCFadeTo action(float d, int opacity) {
        return new CCFadeTo(d, opacity);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        begin = node.getOpacity();
    }

    @Override
    public void update(float t) {
        target.setOpacity(Math.round(begin + (end - begin) * t));
    }
}
