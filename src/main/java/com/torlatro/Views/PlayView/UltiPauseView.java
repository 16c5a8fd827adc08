/*
 * Builds the pause overlay for the other play mode, laid out like the round pause screen. Its
 * single result line depends on the difficulty type. mainMenu and resume, reached by the buttons'
 * selector names, report the action to the activity, restore the parent layer's touch and detach
 * the overlay.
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

public class UltiPauseView extends ScaleLayer
{
	/**
	 * The parent of a layer made here is a CCScene, so the handlers' CCLayer check fails and no
	 * parent touch is re-enabled.
	 */
	public static CCScene scene(int difType, int nResult)
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new UltiPauseView(difType, nResult);
		
		scene.addChild(layer);
		return scene;
	}
	
	public UltiPauseView(int difType, int nResult)
	{
		CCSprite back = CCSprite.sprite("Images/Logo.png");
		addCustChild(back);
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, GameUtil.SCREEN_HEIGHT/2));
		
		// The curtain is half-transparent black at the default z. The labels and buttons use z 1
		// so they draw above it.
		CCColorLayer curtain = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 128), GameUtil.iDevPixelX(GameUtil.SCREEN_WIDTH), GameUtil.iDevPixelY(GameUtil.SCREEN_HEIGHT));
		addCustChild(curtain);

		float scale = GameUtil.MAINFONTSCALE * 2;
		CCLabelBMFont label = CCLabelBMFont.labelWithString("paused", "MarkerFelt.fnt");
		addCustChild(label, 1);
		label.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, 700));
		label.setScale(36 * scale);

		String strResult;
		// Time attack shows nResult as a kill count. Any other difficulty shows it as a highest
		// point.
		if(difType == GameUtil.kDifficultyTimeAttack)
		{
			strResult = String.format("KilledCount: %d", nResult);
		}
		else
		{
			strResult = String.format("Highest Point: %d", nResult);
		}
		
		label = CCLabelBMFont.labelWithString(strResult, "MarkerFelt.fnt");
		addCustChild(label, 1);
		label.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, 580));
		label.setScale(24 * scale);
		
		// These strings name the handler methods below and must stay in step with them.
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
	 * Sends 0 to the activity and turns the parent's touch back on when the parent is a layer,
	 * not the scene that scene() makes.
	 * parent_ is read before removeFromParentAndCleanup detaches this layer.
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
	 * Reports resume, hides the overlay, then restores parent touch and detaches it. parent_ is
	 * read before removal.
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
