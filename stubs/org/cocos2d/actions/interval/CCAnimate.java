// Part of the org.cocos2d engine stand-in (stubs/): shows an animation's frames on a sprite.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCFiniteTimeAction {
    private final List<CCSpriteFrame> frames;
    private final boolean restoreOriginalFrame;
    private CCSpriteFrame original;

    private CCAnimate(CCAnimation animation, boolean restore) {
        super(animation.delay() * animation.frames().size());
        frames = animation.frames();
        restoreOriginalFrame = restore;
    }

    public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(animation, restoreOriginalFrame);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        original = ((CCSprite) node).displayedFrame();
    }

    @Override
    public void update(float t) {
        CCSprite sprite = (CCSprite) target;
        // Restores the original frame once t reaches 1; cocos2d instead restores it when the
        // action stops.
        if (t >= 1 && restoreOriginalFrame && original != null)
            sprite.setDisplayFrame(original);
        else
            sprite.setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
    }
}
