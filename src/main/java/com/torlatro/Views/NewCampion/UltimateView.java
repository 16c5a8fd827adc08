/*
 * Builds a challenge-mode menu scene: a logo backdrop dimmed by a half-transparent black layer, a
 * title, a label and three image buttons that slide in one after another and shake to rest. Each
 * button names one of the public handlers below by a string. The two challenge handlers build a
 * LoadingLayer scene for their mode constant. The menu handler builds MainView's scene. Each
 * handler then hands its scene to the shared director behind a 0.5-second fade. The static scene
 * factory is the entry point, and the constructor does all of the setup.
 */
package com.torlatro.Views.NewCampion;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.Views.MainView.MainView;
import com.torlatro.Views.PlayView.CCLabelBMFont;
import com.torlatro.Views.PlayView.IntermissionLayer.LoadingLayer;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTextureAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class UltimateView extends ScaleLayer{

	CCTextureAtlas atlas;
	
	/**
	 * Wraps a new layer in a fresh scene, so each call starts the slide-in animations again, since
	 * they are queued in the constructor.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new UltimateView();
		scene.addChild(layer);
		return scene;
	}
	
	public UltimateView()
	{
		CCSprite back=CCSprite.sprite("Images/Logo.png");
		addCustChild(back);
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2.0f, GameUtil.SCREEN_HEIGHT/2.0f));
		
		// An alpha of 128 out of 255 lets about half of the logo show through; this layer is sized
		// with the device-pixel helpers rather than with SHCCP.
		CCColorLayer curtain = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 128), GameUtil.iDevPixelX(GameUtil.SCREEN_WIDTH), GameUtil.iDevPixelY(GameUtil.SCREEN_HEIGHT));
		addCustChild(curtain);
		float scale = GameUtil.MAINFONTSCALE * 2;
		
		CCSprite sprTitle = CCSprite.sprite("Images/PlayView/ultimate_title.png");
		addCustChild(sprTitle);
		sprTitle.setPosition(GameUtil.SHCCP(512,  710));
		
		
		CCLabelBMFont label1 = CCLabelBMFont.labelWithString("Challenges:", "MarkerFelt.fnt");
		addCustChild(label1,1);
		label1.setColor(ccColor3B.ccc3(243, 247, 255));
		label1.setPosition(GameUtil.SHCCP(512+ 38,550));
		label1.setScale(scale*18);
		
		
		BsButton btnTimeAttack = BsButton.buttonWithImage(
				"Images/NewCampaign/sudden assault_nor.png",
				"Images/NewCampaign/sudden assault_down.png",
				this, "timeAttack");

		BsButton btnHighToss=BsButton.buttonWithImage(
				"Images/NewCampaign/active defense_nor.png",
				"Images/NewCampaign/active defense_down.png",
				this, "highToss");
		
		BsButton itemMainMenu=BsButton.buttonWithImage(
				"Images/MainMenu/main menu_nor.png",
				"Images/MainMenu/main menu_down.png",
				this, "mainMenu");
		
		addCustChild(btnTimeAttack,1);
		addCustChild(btnHighToss,1);
		addCustChild(itemMainMenu,1);
		
		// slide in from off-screen, then wobble around the resting place
		btnTimeAttack.setPosition(GameUtil.SHCCP(512+862, 440));
		// The button starts 862 units right of its target, and the 0.8-second slide ends at x 550
		// (512+38).
		CCFiniteTimeAction mPlay = CCMoveTo.action(0.8f,
				GameUtil.SHCCP( 512+38, 440));
		CCFiniteTimeAction mZoom1 = CCMoveTo.action(0.01f,
				GameUtil.SHCCP(512+18, 440));
		CCFiniteTimeAction mZoom2 = CCMoveTo.action(0.01f,
				GameUtil.SHCCP(512+58, 440));
		CCFiniteTimeAction mZoom3 = CCMoveTo.action(0.05f,
				GameUtil.SHCCP(512+28, 440));
		CCFiniteTimeAction mZoom4 = CCMoveTo.action(0.05f,
				GameUtil.SHCCP(512+48, 440));
		CCFiniteTimeAction mZoom5 = CCMoveTo.action(0.02f,
				GameUtil.SHCCP(512+33, 440));
		CCFiniteTimeAction mZoom6 = CCMoveTo.action(0.02f,
				GameUtil.SHCCP(512+43, 440));
		// After the slide the button hops to 530 and 570, then 540 and 560, then 545 and 555, and
		// stops at 545. An action listed twice in a row, such as mZoom2, moves to the point
		// already reached, so it only holds for its duration. The shake adds 0.32 seconds in
		// total.
		btnTimeAttack.runAction(CCSequence.actions(mPlay, mZoom1,
				mZoom2, mZoom2, mZoom1, mZoom3, mZoom4, mZoom4,
				mZoom3, mZoom5, mZoom6, mZoom6, mZoom5));
		
		// The variables get new CCMoveTo objects for y 300 because each action holds its own
		// target point. This button starts 100 units farther right, so it covers more ground in
		// the same 0.8 seconds.
		btnHighToss.setPosition(GameUtil.SHCCP( 512+962, 300));
		mPlay = CCMoveTo.action(0.8f,
				GameUtil.SHCCP(512+38, 300));
		mZoom1 = CCMoveTo.action(0.01f,
				GameUtil.SHCCP(512+18, 300));
		mZoom2 = CCMoveTo.action(0.01f,
				GameUtil.SHCCP(512+58, 300));
		mZoom3 = CCMoveTo.action(0.05f,
				GameUtil.SHCCP(512+28, 300));
		mZoom4 = CCMoveTo.action(0.05f,
				GameUtil.SHCCP(512+48, 300));
		mZoom5 = CCMoveTo.action(0.02f,
				GameUtil.SHCCP(512+33, 300));
		mZoom6 = CCMoveTo.action(0.02f,
				GameUtil.SHCCP(512+43, 300));
		// The 0.2-second delay staggers this button behind the first one; the main-menu button
		// below waits 0.4 seconds.
		btnHighToss.runAction(CCSequence.actions(
				CCDelayTime.action(0.2f), mPlay, mZoom1,
				mZoom2, mZoom2, mZoom1, mZoom3, mZoom4, mZoom4,
				mZoom3, mZoom5, mZoom6, mZoom6, mZoom5));
		
		// This button moves vertically instead: from y -150 up to 92, shaking between 72/112,
		// 82/102 and 87/97 before it stops at 87.
		itemMainMenu.setPosition(GameUtil.SHCCP(195, -150));
		mPlay = CCMoveTo.action(0.8f, GameUtil.SHCCP(195, 92));
		mZoom1 = CCMoveTo.action(0.01f,
				GameUtil.SHCCP(195, 72));
		mZoom2 = CCMoveTo.action(0.01f,
				GameUtil.SHCCP(195, 112));
		mZoom3 = CCMoveTo.action(0.05f,
				GameUtil.SHCCP(195, 82));
		mZoom4 = CCMoveTo.action(0.05f,
				GameUtil.SHCCP(195, 102));
		mZoom5 = CCMoveTo.action(0.02f,
				GameUtil.SHCCP(195, 87));
		mZoom6 = CCMoveTo.action(0.02f,
				GameUtil.SHCCP(195, 97));
		itemMainMenu.runAction(CCSequence.actions(
				CCDelayTime.action(0.4f), mPlay, mZoom1,
				mZoom2, mZoom2, mZoom1, mZoom3, mZoom4, mZoom4,
				mZoom3, mZoom5, mZoom6, mZoom6, mZoom5));
	}
	
	public void timeAttack(Object sender)
	{
		// Passes the time-attack mode constant to LoadingLayer, and replaceScene swaps out the
		// running scene rather than pushing onto the scene stack.
		CCScene scene = LoadingLayer.scene(GameUtil.kDifficultyTimeAttack);
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
	
	public void highToss(Object sender)
	{
		// Same path as timeAttack; only the mode constant passed to LoadingLayer differs.
		CCScene scene = LoadingLayer.scene(GameUtil.kDifficultyHighToss);
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
	
	public void tapHereToContinue(Object sender)
	{
	}
	
	public void mainMenu(Object sender)
	{
		// Returns to the main menu with the same 0.5-second fade.
		CCScene scene = MainView.scene();
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
}
