// Part of the org.cocos2d engine stand-in (stubs/): a layer of menu items that claims touches on them.
package org.cocos2d.menus;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
    private CCMenuItem selectedItem;

    protected CCMenu() {
        setIsTouchEnabled(true);
    }

    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItem item : items)
            menu.addChild(item);
        return menu;
    }

    /** Menus are found by the director when a touch begins; they are not layer receivers. */
    @Override
    public void registerWithTouchDispatcher() {
    }

    @Override
    public void setOpacity(int o) {
        super.setOpacity(o);
        for (CCNode child : children_)
            child.setOpacity(o);
    }

    /** The visible, enabled item under a point in window coordinates, or null. */
    private CCMenuItem itemAt(CGPoint world) {
        List<CCNode> chain = new ArrayList<CCNode>();
        for (CCNode n = this; n != null; n = n.getParent()) {
            if (!n.getVisible())
                return null;
            chain.add(0, n);
        }
        CGPoint p = world;
        for (CCNode n : chain)
            p = n.fromParent(p);
        for (int i = children_.size() - 1; i >= 0; i--) {
            CCNode child = children_.get(i);
            if (child instanceof CCMenuItem && child.getVisible() && ((CCMenuItem) child).isEnabled()
                    && child.getBoundingBox().contains(p.x, p.y))
                return (CCMenuItem) child;
        }
        return null;
    }

    public boolean touchBegan(CGPoint world) {
        if (!isTouchEnabled())
            return false;
        selectedItem = itemAt(world);
        if (selectedItem == null)
            return false;
        selectedItem.selected();
        return true;
    }

    public void touchMoved(CGPoint world) {
        CCMenuItem item = itemAt(world);
        if (item != selectedItem) {
            if (selectedItem != null)
                selectedItem.unselected();
            selectedItem = item;
            if (item != null)
                item.selected();
        }
    }

    /** Released over the item it began on, the item is activated. */
    public void touchEnded(CGPoint world, boolean released) {
        CCMenuItem item = selectedItem;
        selectedItem = null;
        if (item == null)
            return;
        item.unselected();
        if (released && itemAt(world) == item)
            item.activate();
    }
}
