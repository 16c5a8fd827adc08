// Part of the org.cocos2d engine stand-in (stubs/): a label item in a named system font.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;

public class CCMenuItemFont extends CCMenuItemLabel {
    private static int fontSize = 32;
    private static String fontName = "sans-serif";

    private CCMenuItemFont(CCLabel label, CCNode target, String selector) {
        super(label, target, selector);
    }

    public static void setFontSize(int size) {
        fontSize = size;
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    public static CCMenuItemFont item(String text, CCNode target, String selector) {
        return new CCMenuItemFont(CCLabel.makeLabel(text, fontName, fontSize), target, selector);
    }
}
