// Part of the org.cocos2d engine stand-in (stubs/): runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;
    private int current;

    private CCSequence(CCFiniteTimeAction[] actions) {
        super(total(actions));
        this.actions = actions;
    }

    private static float total(CCFiniteTimeAction[] actions) {
        float d = 0;
        for (CCFiniteTimeAction a : actions)
            d += a.getDuration();
        return d;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        current = -1;
    }

    /**
     * Finishes every action passed over on the way to the one that holds time t, each entered
     * action starting afresh from the target's state then; going back in time, the actions passed
     * over are rewound to their start as they were entered.
     */
    @Override
    public void update(float t) {
        float time = t * duration, begin = 0;
        int index = 0;
        while (index < actions.length - 1 && time >= begin + actions[index].getDuration()) {
            begin += actions[index].getDuration();
            index++;
        }
        if (index > current) {
            if (current >= 0)
                actions[current].update(1);
            for (int i = current + 1; i < index; i++) {
                actions[i].start(target);
                actions[i].update(1);
            }
            actions[index].start(target);
        } else {
            for (int i = current; i > index; i--)
                actions[i].update(0);
        }
        current = index;
        float d = actions[index].getDuration();
        actions[index].update(d <= 0 ? 1 : Math.max(0, Math.min(1, (time - begin) / d)));
    }
}
