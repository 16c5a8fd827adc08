// Part of the org.cocos2d engine stand-in (stubs/): a touchable item that calls target.selector(sender).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenuItem extends CCNode {
    private final Object target;
    private final String selector;
    private boolean enabled = true;
    protected boolean isSelected;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        this.selector = selector;
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    }

    public void setIsEnabled(boolean b) {
        enabled = b;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void selected() {
        isSelected = true;
    }

    public void unselected() {
        isSelected = false;
    }

    /** Calls the target's public method selector(Object) with this item; no target, no call. */
    public void activate() {
        if (!enabled || target == null || selector == null || selector.isEmpty())
            return;
        try {
            invoke(target, target.getClass().getMethod(selector, Object.class), this);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no public method " + selector + "(Object)", e);
        }
    }

    /** The item's box in the menu, unscaled. */
    public CGRect rect() {
        CGPoint p = getPosition();
        CGSize s = getContentSize();
        return CGRect.make(p.x - s.width * getAnchorPoint().x, p.y - s.height * getAnchorPoint().y, s.width, s.height);
    }
}
