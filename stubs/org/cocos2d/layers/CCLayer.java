// Part of the org.cocos2d engine stand-in (stubs/): a window-sized node that can receive touches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    private boolean touchEnabled;

    public CCLayer() {
        relativeAnchor = false;
        setContentSize(CCDirector.sharedDirector().winSize());
    }

    public void setIsTouchEnabled(boolean enabled) {
        if (enabled == touchEnabled)
            return;
        touchEnabled = enabled;
        if (!enabled)
            CCDirector.sharedDirector().removeTouchReceiver(this);
        else if (isRunning())
            registerWithTouchDispatcher();
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /** Makes this layer a touch receiver; the one place where that happens. */
    public void registerWithTouchDispatcher() {
        // Receivers are kept by the director in this stub, whereas cocos2d adds the layer as a
        // standard delegate of CCTouchDispatcher.
        CCDirector.sharedDirector().addTouchReceiver(this);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        if (touchEnabled)
            registerWithTouchDispatcher();
    }

    @Override
    public void onExit() {
        CCDirector.sharedDirector().removeTouchReceiver(this);
        super.onExit();
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }
}
