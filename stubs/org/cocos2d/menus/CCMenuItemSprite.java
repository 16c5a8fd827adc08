// Part of the org.cocos2d engine stand-in (stubs/): an item drawn with one of its sprites by state.
package org.cocos2d.menus;

import android.graphics.Canvas;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
    private final CCSprite normalImage, selectedImage, disabledImage;

    protected CCMenuItemSprite(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode target, String sel) {
        super(target, sel);
        normalImage = normal;
        selectedImage = selected;
        disabledImage = disabled;
        setContentSize(normal.getContentSize());
    }

    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, CCNode target, String sel) {
        return new CCMenuItemSprite(normal, selected, null, target, sel);
    }

    @Override
    public void draw(Canvas canvas) {
        CCSprite s = normalImage;
        if (!isEnabled() && disabledImage != null)
            s = disabledImage;
        else if (isSelected && selectedImage != null)
            s = selectedImage;
        s.setOpacity(opacity);
        s.draw(canvas);
    }
}
