// Part of the org.cocos2d engine stand-in (stubs/): a scene that shows another one entering.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCTransitionScene extends CCScene {
    protected final float duration;
    protected final CCScene inScene;
    protected float elapsed;

    protected CCTransitionScene(float duration, CCScene scene) {
        this.duration = duration;
        inScene = scene;
        addChild(scene);
    }

    public CCScene getInScene() {
        return inScene;
    }

    /** Moves the transition on by dt; true once it is over and the new scene runs by itself. */
    public boolean advance(float dt) {
        elapsed += dt;
        return elapsed >= duration;
    }
}
