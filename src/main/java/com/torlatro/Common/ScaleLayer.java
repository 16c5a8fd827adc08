/*
 * Layer whose addCustChild overloads add a node through CCLayer's addChild, then stretch it per
 * axis from a 960x640 design size to GameUtil's recorded window size.
 */
package com.torlatro.Common;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class ScaleLayer extends CCLayer {
	protected ScaleLayer() {
		
	}
	
	public void addCustChild(CCNode aNode, int zOrder, int tag) {
		super.addChild(aNode, zOrder, tag);
		processCommonScale(aNode);
	}
	
	public void addCustChild(CCNode aNode) {
		super.addChild(aNode);
		processCommonScale(aNode);
	}
	
	public void addCustChild(CCNode aNode, int zOrder) {
		super.addChild(aNode, zOrder);
		processCommonScale(aNode);
	}
	
	void processCommonScale(final CCNode aNode) {
		aNode.setScaleX(GameUtil.g_ScreenWidth / 960.f);
		aNode.setScaleY(GameUtil.g_ScreenHeight / 640.f);
	}
}
