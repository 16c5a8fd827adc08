/*
 * Shows a dialog for lowering three troop counts. Tapping a count label lowers that count by one
 * through its setter, which clamps at 0 and disables the label when it gets there. Okay and Cancel
 * pass this layer and an action constant to the BuyLayer held in delegate, then hide the layer;
 * the public counts hold the values left after the taps.
 */
package com.torlatro.Views.PlayView.IntermissionLayer;

import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.Views.PlayView.CCLabelBMFont;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class ReduceTroopsLayer extends ScaleLayer {
	/**
	 * Must be assigned by the owner before Okay or Cancel is tapped, since both call it directly.
	 */
	public BuyLayer delegate;
	
	/**
	 * Current counts, starting from the constructor arguments and lowered only through the
	 * setters.
	 */
	public int m_nArcheryCount;
	public int m_nRepairmanCount;
	public int m_nWizardmanCount;
	
	CCSprite back;
	CCColorLayer curtain;
	CCLabelBMFont[] m_items = new CCLabelBMFont[3];
	
	GameUtil g_GameUtils;
	
	public ReduceTroopsLayer(int archeryCnt, int repairmanCnt, int wizardmanCnt) {
		g_GameUtils = GameUtil.shareGameUtil();
		// Background and curtain
		CCSprite back = CCSprite.sprite("Images/Logo.png");
		addCustChild( back );
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH / 2.0f, GameUtil.SCREEN_HEIGHT / 2.0f));
		
		CCColorLayer curtain = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 128), 
				GameUtil.iDevPixelX(GameUtil.SCREEN_WIDTH), GameUtil.iDevPixelY(GameUtil.SCREEN_HEIGHT));
		addCustChild(curtain);
		
		float scale = GameUtil.MAINFONTSCALE * 2;
		// Each label is a menu item whose tap calls the named method on this layer, so the name
		// must match onItem0, onItem1, onItem2, onOK or onCancel.
		m_items[0] = CCLabelBMFont.labelWithString(String.format("ArcheryCount : %d", archeryCnt), "MarkerFelt.fnt", this, "onItem0");
		m_items[0].setScale(scale * 20);
		m_items[1] = CCLabelBMFont.labelWithString(String.format("RepairmanCount : %d", repairmanCnt), "MarkerFelt.fnt", this, "onItem1");
		m_items[1].setScale(scale * 20);
		m_items[2] = CCLabelBMFont.labelWithString(String.format("WizardmanCount : %d", wizardmanCnt), "MarkerFelt.fnt", this, "onItem2");
		m_items[2].setScale(scale * 20);
		
		CCLabelBMFont itemOK = CCLabelBMFont.labelWithString("Okay", "MarkerFelt.fnt", this, "onOK");
		itemOK.setScale(scale * 20);
		CCLabelBMFont itemCancel = CCLabelBMFont.labelWithString("Cancel", "MarkerFelt.fnt", this, "onCancel");
		itemCancel.setScale(scale * 20);
		
		CCMenu menu = CCMenu.menu(m_items[0], m_items[1], m_items[2], itemOK, itemCancel);
		
		// Moving the menu to the origin makes the item positions below act as layer coordinates
		// rather than offsets from the menu's own position.
		menu.setPosition(CGPoint.ccp(0, 0));
		m_items[0].setPosition(GameUtil.SHCCP(512, 484));
		m_items[1].setPosition(GameUtil.SHCCP(512, 424));
		m_items[2].setPosition(GameUtil.SHCCP(512, 364));
		itemOK.setPosition(GameUtil.SHCCP(306, 284));
		itemCancel.setPosition(GameUtil.SHCCP(718, 284));
		
		addChild(menu);
		menu.setPosition(0, 0);
		
		// A starting count of zero leaves its item enabled, so a first tap passes -1 to the
		// setter, which clamps it back to 0.
		m_nArcheryCount = archeryCnt;
		m_nRepairmanCount = repairmanCnt;
		m_nWizardmanCount = wizardmanCnt;
	}
	
	public void setArcheryCount(int n) {
		// Zero or below clamps to 0 and disables the item; a count of 1 tapped once becomes 0 and
		// reads ArcheryCount : 0. The other two setters work the same way.
		if(n <= 0) {
			m_nArcheryCount = 0;
			m_items[0].setIsEnabled(false);
		} else {
			m_nArcheryCount = n;
			m_items[0].setIsEnabled(true);
		}
		m_items[0].setString(String.format("ArcheryCount : %d", m_nArcheryCount));
	}
	
	public void setRepairmanCount(int n) {
		if(n <= 0) {
			m_nRepairmanCount = 0;
			m_items[1].setIsEnabled(false);
		} else {
			m_nRepairmanCount = n;
			m_items[1].setIsEnabled(true);
		}
		m_items[1].setString(String.format("RepairmanCount : %d", m_nRepairmanCount));
	}
	
	public void setWizardmanCount(int n) {
		if(n <= 0) {
			m_nWizardmanCount = 0;
			m_items[2].setIsEnabled(false);
		} else {
			m_nWizardmanCount = n;
			m_items[2].setIsEnabled(true);
		}
		m_items[2].setString(String.format("WizardmanCount : %d", m_nWizardmanCount));
	}
	
	public void onOK(Object sender) {
		delegate.actionSheetDelegate(this, GameUtil.kReduceTroopsLayerActionOK);
		// Reports to the delegate first, then hides the layer; the layer stays in the node tree.
		setVisible(false);
	}
	
	public void onCancel(Object sender) {
		delegate.actionSheetDelegate(this, GameUtil.kReduceTroopsLayerActionCancel);
		setVisible(false);
	}
	
	/**
	 * Each tap lowers one count through its setter, which updates the label and stops at 0.
	 */
	public void onItem0(Object sender) {
		setArcheryCount(m_nArcheryCount - 1);
	}
	
	public void onItem1(Object sender) {
		setRepairmanCount(m_nRepairmanCount - 1);
	}
	
	public void onItem2(Object sender) {
		setWizardmanCount(m_nWizardmanCount - 1);
	}
}
