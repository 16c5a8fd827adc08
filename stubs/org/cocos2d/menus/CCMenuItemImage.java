// Part of the org.cocos2d engine stand-in (stubs/): a sprite item built from image paths.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
    private CCMenuItemImage(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode target, String sel) {
        super(normal, selected, disabled, target, sel);
    }

    public static CCMenuItemImage item(String normal, String selected, CCNode target, String sel) {
        return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), null, target, sel);
    }

    public static CCMenuItemImage item(String normal, String selected, String disabled, CCNode target, String sel) {
        return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), CCSprite.sprite(disabled), target, sel);
    }
}
