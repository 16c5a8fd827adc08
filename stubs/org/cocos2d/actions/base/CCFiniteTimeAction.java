// Part of the org.cocos2d engine stand-in (stubs/): an action that runs on a node for a fixed time.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction {
    protected final float duration;
    protected CCNode target;
    private float elapsed;

    protected CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    /** Begins afresh on the target, from the target's state at this moment. */
    public void start(CCNode node) {
        target = node;
        elapsed = 0;
    }

    /** Advances by dt seconds; true once the action is done. */
    public boolean step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
        return elapsed >= duration;
    }

    /** Sets the target to the state at fraction t (0..1) of the action. */
    public abstract void update(float t);
}
