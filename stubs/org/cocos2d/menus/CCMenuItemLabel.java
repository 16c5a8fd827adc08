// Part of the org.cocos2d engine stand-in (stubs/): an item that shows a label; disabled, in its disabled colour.
package org.cocos2d.menus;

import android.graphics.Canvas;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCLabelProtocol;
import org.cocos2d.types.ccColor3B;

/**
 * The library's label item zooms its label while selected; this stub inherits the plain
 * selected(), so a pressed label looks unchanged.
 */
public class CCMenuItemLabel extends CCMenuItem implements CCLabelProtocol {
    private final CCLabel label;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
    private ccColor3B disabledColor = ccColor3B.ccc3(126, 126, 126);

    protected CCMenuItemLabel(CCLabelProtocol label, CCNode target, String selector) {
        super(target, selector);
        this.label = (CCLabel) label;
        setContentSize(this.label.getContentSize());
    }

    public void setString(String s) {
        label.setString(s);
        setContentSize(label.getContentSize());
    }

    public String getString() {
        return label.getString();
    }

    public void setColor(ccColor3B c) {
        color = ccColor3B.ccc3(c.r, c.g, c.b);
    }

    public void setDisabledColor(ccColor3B c) {
        disabledColor = ccColor3B.ccc3(c.r, c.g, c.b);
    }

    @Override
    public void draw(Canvas canvas) {
        label.setColor(isEnabled() ? color : disabledColor);
        label.setOpacity(opacity);
        label.draw(canvas);
    }
}
