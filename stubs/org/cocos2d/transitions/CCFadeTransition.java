// Part of the org.cocos2d engine stand-in (stubs/): the new scene fades in over black.
package org.cocos2d.transitions;

import android.graphics.Canvas;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCTransitionScene {
    private CCFadeTransition(float duration, CCScene scene) {
        super(duration, scene);
    }

    public static CCFadeTransition transition(float duration, CCScene scene) {
        return new CCFadeTransition(duration, scene);
    }

    @Override
    public void visit(Canvas canvas) {
        int alpha = duration <= 0 ? 255 : (int) Math.min(255, 255 * elapsed / duration);
        canvas.saveLayerAlpha(null, alpha);
        super.visit(canvas);
        canvas.restore();
    }
}
