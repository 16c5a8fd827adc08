// Part of the org.cocos2d engine stand-in (stubs/): the root of what the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
    public CCScene() {
        relativeAnchor = false;
        setContentSize(CCDirector.sharedDirector().winSize());
    }

    public static CCScene node() {
        return new CCScene();
    }
}
