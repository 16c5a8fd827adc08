// Part of the org.cocos2d engine stand-in (stubs/): an item that steps through sub-items on each activation.
package org.cocos2d.menus;

import android.graphics.Canvas;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemToggle extends CCMenuItem {
    private final CCMenuItem[] items;
    private int selectedIndex;

    private CCMenuItemToggle(CCNode target, String sel, CCMenuItem[] items) {
        super(target, sel);
        this.items = items;
        setSelectedIndex(0);
    }

    public static CCMenuItemToggle item(CCNode target, String sel, CCMenuItem... items) {
        return new CCMenuItemToggle(target, sel, items);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        setContentSize(items[index].getContentSize());
    }

    public int selectedIndex() {
        return selectedIndex;
    }

    @Override
    public void selected() {
        super.selected();
        items[selectedIndex].selected();
    }

    @Override
    public void unselected() {
        super.unselected();
        items[selectedIndex].unselected();
    }

    @Override
    public void activate() {
        if (isEnabled())
            setSelectedIndex((selectedIndex + 1) % items.length);
        super.activate();
    }

    @Override
    public void draw(Canvas canvas) {
        // This stub paints the current sub-item straight onto an Android Canvas, while the engine
        // draws its menu items with OpenGL.
        items[selectedIndex].setOpacity(opacity);
        items[selectedIndex].draw(canvas);
    }
}
