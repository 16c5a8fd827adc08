// Part of the org.cocos2d engine stand-in (stubs/): calls a target's public no-argument method once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
    private final Object callee;
    private final String selector;
    private boolean called;

    private CCCallFunc(Object callee, String selector) {
        super(0);
        this.callee = callee;
        this.selector = selector;
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        called = false;
    }

    @Override
    public void update(float t) {
        // Calls at the first update reaching t 1, whereas cocos2d calls when the action starts.
        if (t < 1 || called)
            return;
        called = true;
        try {
            CCNode.invoke(callee, callee.getClass().getMethod(selector));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no public method " + selector + "()", e);
        }
    }
}
