/*
 * Builds the main menu layer: a background, a logo and three menu buttons that slide in from the
 * right one after another, then shake before coming to rest. Each button names its handler by a
 * method-name string, so loadGame, newGame and options must keep the names passed to
 * buttonWithImage. Those handlers each swap the running scene for another menu or game scene
 * through a 0.5 second fade. The shared GameUtil instance decides whether Load Game is usable and
 * supplies the background music.
 */
package com.torlatro.Views.MainView;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.R;
import com.torlatro.TorlaTroActivity;
import com.torlatro.Views.NewCampion.NewGameView;
import com.torlatro.Views.OptionView.OptionView;
import com.torlatro.Views.PlayView.IntermissionLayer.BuyLayer;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTextureAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;

public class MainView extends ScaleLayer {
	CCTextureAtlas atlas;
	/**
	 * Shared game state; m_nRound is read here to decide whether there is a game to load.
	 */
	private GameUtil g_GameUtils = GameUtil.shareGameUtil();
	public MainView(){
		CCSprite back = CCSprite.sprite("Images/Logo.png");
		addCustChild(back);
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH / 2, GameUtil.SCREEN_HEIGHT / 2));
		
		CCSprite logo = CCSprite.sprite("Images/stickWars_logo.png");
		addCustChild(logo);
		logo.setPosition(GameUtil.SHCCP(512, 650));
		
		//------------------------------------------------
		
		BsButton itemLoadGame = BsButton.buttonWithImage(
				"Images/MainMenu/load game_nor.png",
				"Images/MainMenu/load game_down.png", this, "loadGame");
		BsButton itemNewGame = BsButton.buttonWithImage(
				"Images/MainMenu/new game_nor.png",
				"Images/MainMenu/new game_down.png", this, "newGame");
		BsButton itemOptions = BsButton.buttonWithImage(
				"Images/MainMenu/options_nor.png",
				"Images/MainMenu/options_down.png", this, "options");
		
		addCustChild(itemLoadGame, 1);
		addCustChild(itemNewGame, 1);
		addCustChild(itemOptions, 1);
		
		// First move to the left then jump!
		itemLoadGame.setPosition(GameUtil.SHCCP(1374, 503));
		// Each button first glides to its rest x of 838 in 0.8 s, then the a1..a6 moves shake it
		// around that point with shrinking swings of 20, 10 and 5 units.
		CCFiniteTimeAction movePlay = CCMoveTo.action(0.8f, GameUtil.SHCCP(838, 503));
		CCFiniteTimeAction a1 = CCMoveTo.action(0.01f, GameUtil.SHCCP(818, 503));
		CCFiniteTimeAction a2 = CCMoveTo.action(0.01f, GameUtil.SHCCP(858, 503));
		CCFiniteTimeAction a3 = CCMoveTo.action(0.05f, GameUtil.SHCCP(828, 503));
		CCFiniteTimeAction a4 = CCMoveTo.action(0.05f, GameUtil.SHCCP(848, 503));
		CCFiniteTimeAction a5 = CCMoveTo.action(0.02f, GameUtil.SHCCP(833, 503));
		CCFiniteTimeAction a6 = CCMoveTo.action(0.02f, GameUtil.SHCCP(843, 503));
		// Trace: 838, then 818, 858, 858, 818 (±20), 828, 848, 848, 828 (±10), 833, 843, 843, 833
		// (±5). That is 0.8 + 4×0.01 + 4×0.05 + 4×0.02 = 1.12 s, and the button ends at x 833.
		itemLoadGame.runAction(CCSequence.actions(movePlay, a1, a2, a2, a1, a3, a4, a4, a3, a5, a6, a6, a5));
		
		// First move to the left then jump!
		itemNewGame.setPosition(GameUtil.SHCCP(1474, 399));
		CCFiniteTimeAction movePlay1 = CCMoveTo.action(0.8f, GameUtil.SHCCP(838, 399));
		CCFiniteTimeAction a11 = CCMoveTo.action(0.01f, GameUtil.SHCCP(818, 399));
		CCFiniteTimeAction a21 = CCMoveTo.action(0.01f, GameUtil.SHCCP(858, 399));
		CCFiniteTimeAction a31 = CCMoveTo.action(0.05f, GameUtil.SHCCP(828, 399));
		CCFiniteTimeAction a41 = CCMoveTo.action(0.05f, GameUtil.SHCCP(848, 399));
		CCFiniteTimeAction a51 = CCMoveTo.action(0.02f, GameUtil.SHCCP(833, 399));
		CCFiniteTimeAction a61 = CCMoveTo.action(0.02f, GameUtil.SHCCP(843, 399));
		CCDelayTime delay1 = CCDelayTime.action(0.2f);
		// The 0.2 s delay staggers this button behind Load Game; Options waits 0.4 s, so the three
		// arrive one after another.
		itemNewGame.runAction(CCSequence.actions(delay1, movePlay1, a11, a21, a21, a11, a31, a41, a41, a31, a51, a61, a61, a51));
		
		// First move to the left then jump!
		itemOptions.setPosition(GameUtil.SHCCP(1574, 297));
		CCFiniteTimeAction movePlay2 = CCMoveTo.action(0.8f, GameUtil.SHCCP(838, 297));
		CCFiniteTimeAction a12 = CCMoveTo.action(0.01f, GameUtil.SHCCP(818, 297));
		CCFiniteTimeAction a22 = CCMoveTo.action(0.01f, GameUtil.SHCCP(858, 297));
		CCFiniteTimeAction a32 = CCMoveTo.action(0.05f, GameUtil.SHCCP(828, 297));
		CCFiniteTimeAction a42 = CCMoveTo.action(0.05f, GameUtil.SHCCP(848, 297));
		CCFiniteTimeAction a52 = CCMoveTo.action(0.02f, GameUtil.SHCCP(833, 297));
		CCFiniteTimeAction a62 = CCMoveTo.action(0.02f, GameUtil.SHCCP(843, 297));
		CCDelayTime delay2 = CCDelayTime.action(0.4f);
		itemOptions.runAction(CCSequence.actions(delay2, movePlay2, a12, a22, a22, a12, a32, a42, a42, a32, a52, a62, a62, a52));
		
	    // A round count of 0 is treated as no saved progress, so Load Game stays greyed out until
	    // a game has advanced past round 0.
	    if(g_GameUtils.m_nRound == 0){
			itemLoadGame.setEnable(false);
		}
		
		// Music starts each time the menu is built, including on each return from another scene
		// via scene().
		g_GameUtils.playBackgroundMusic(R.raw.start);
	}
	
	/**
	 * Wraps a fresh MainView in its own scene so the director can switch to it; other views call
	 * this to come back to the menu.
	 */
	public static CCScene scene() {
	    CCScene scene = CCScene.node();
	    CCLayer layer = new MainView();
	    scene.addChild(layer);
	    
	    return scene;
	}

	public void loadGame(Object sender)
	{
		// Settings are loaded before BuyLayer.scene() is built, so the loaded values are in place
		// when that scene is created.
		TorlaTroActivity.sharedActivity().loadSetting();
		CCScene scene = BuyLayer.scene();
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
	public void newGame(Object sender)
	{
		CCScene scene = NewGameView.scene();
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
	public void extras(Object sender)
	{
		
	}
	/**
	 * All three working handlers follow the same pattern: build the target scene, wrap it in a 0.5
	 * s fade and hand it to the shared director, which replaces the menu.
	 */
	public void options(Object sender)
	{
		CCScene scene = OptionView.scene();
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
	public void openFeint(Object sender)
	{
	}
}
