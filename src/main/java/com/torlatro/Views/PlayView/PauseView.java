/*
 * Builds the pause overlay over a round. It shows a half-transparent black curtain, a "paused"
 * title, the round's progress and running score, and two buttons. The buttons call mainMenu and
 * resume by their selector names. Both handlers report the chosen action to the activity, turn the
 * parent layer's touch back on and detach the overlay.
 */
package com.torlatro.Views.PlayView;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.TorlaTroActivity;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor4B;

public class PauseView extends ScaleLayer
{
	private GameUtil g_GameUtils = GameUtil.shareGameUtil();
	
	public PauseView(int percent, int killedCount)
	{		
		CCSprite back = CCSprite.sprite("Images/Logo.png");
		addCustChild(back);
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, GameUtil.SCREEN_HEIGHT/2));
		
		// Alpha 128 out of 255 dims what lies under the overlay by about half. The curtain keeps
		// the default z-order, so the labels and buttons at z 1 draw above it.
		CCColorLayer curtain = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 128), GameUtil.iDevPixelX(GameUtil.SCREEN_WIDTH), GameUtil.iDevPixelY(GameUtil.SCREEN_HEIGHT));
		addCustChild(curtain);

		float scale = GameUtil.MAINFONTSCALE * 2;
		CCLabelBMFont label = CCLabelBMFont.labelWithString("paused", "MarkerFelt.fnt");
		addCustChild(label, 1);
		label.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, 700));
		label.setScale(36 * scale);
		
		label = CCLabelBMFont.labelWithString(String.format("round progress:  %d percent", percent), "MarkerFelt.fnt");
		addCustChild(label, 1);
		label.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, 620));
		label.setScale(16 * scale);
		
		// Each kill in this round adds 10 to the stored score. For example, m_nScore 250 with 3
		// kills shows 280.
		int score = g_GameUtils.m_nScore + 10 * killedCount;
		label = CCLabelBMFont.labelWithString(String.format("score : %d", score), "MarkerFelt.fnt");
		addCustChild(label, 1);
		label.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, 570));
		label.setScale(16 * scale);
		// The selector strings must match the method names below exactly, because the button calls
		// them by name.
		BsButton itemMainMenu = BsButton.buttonWithImage("Images/MainMenu/main menu_nor.png", 
			  "Images/MainMenu/main menu_down.png", this, "mainMenu");
		
		BsButton itemResume = BsButton.buttonWithImage("Images/MainMenu/resume_nor.png", 
				  "Images/MainMenu/resume_down.png", this, "resume");
		
		addCustChild(itemMainMenu, 1);
		addCustChild(itemResume, 1);
		
		itemMainMenu.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, 380));
	    itemResume.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, 180));
	}
	
	/**
	 * Wraps a fresh overlay in its own scene. In that case the parent is a CCScene and not a
	 * CCLayer, so the handlers below do not re-enable touch.
	 */
	public static CCScene scene(int percent, int killedCount)
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new PauseView(percent, killedCount);
		
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * Sends 0 to the activity and turns the parent's touch back on when the parent is a layer,
	 * not the scene that scene() makes.
	 * parent_ is used before removeFromParentAndCleanup detaches this layer, so these steps cannot
	 * be reordered.
	 */
	public void mainMenu(Object sender)
	{
		TorlaTroActivity.sharedActivity().actionSheetDelegate(this, GameUtil.kPauseViewActionMainMenu);
		
		if (parent_ instanceof CCLayer)
			((CCLayer)parent_).setIsTouchEnabled(true);
		
		removeAllChildren(true);
		removeFromParentAndCleanup(true);
	}
	
	/**
	 * Same teardown as mainMenu, but reports resume instead and hides the overlay before detaching
	 * it.
	 */
	public void resume(Object sender)
	{
		TorlaTroActivity.sharedActivity().actionSheetDelegate(this, GameUtil.kPauseViewActionResume);
		
		setVisible(false);
		if (parent_ instanceof CCLayer)
			((CCLayer)parent_).setIsTouchEnabled(true);
		
		removeAllChildren(true);
		removeFromParentAndCleanup(true);
	}
	
	public void openFeint(Object sender)
	{
	}
	
	public void help(Object sender)
	{
		
	}
}
