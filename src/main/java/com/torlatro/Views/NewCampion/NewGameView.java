/*
 * Shows the new-game menu over the dimmed background: a title, two labels and five buttons that
 * animate in one after another. Easy, medium and hard either start a game at once or, when a round
 * is already in progress, park this view on the activity and ask the UI thread to show a
 * confirmation dialog. Starting a game puts the difficulty into shared GameUtil state, fades to
 * the loading scene and then resets money, health, buildings and counters through initGame.
 * gotoLoading is a one-shot scheduled path to that same start sequence that reads the difficulty
 * from shared state.
 */
package com.torlatro.Views.NewCampion;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.TorlaTroActivity;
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

public class NewGameView extends ScaleLayer {
	CCTextureAtlas atlas;
	/**
	 * The difficulty most recently picked on this view; on the dialog path it is the only place
	 * the pick is kept.
	 */
	public int m_nDifficulty;
	private GameUtil g_GameUtils = GameUtil.shareGameUtil();
	
	public NewGameView(){
		CCSprite back = CCSprite.sprite("Images/Logo.png");	
		addCustChild(back);
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH / 2, GameUtil.SCREEN_HEIGHT / 2));
		
		// A full-screen black layer at alpha 128 of 255 (about half) dims the background behind
		// the menu.
		CCColorLayer curtain = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 128),
				GameUtil.iDevPixelX(GameUtil.SCREEN_WIDTH),
				GameUtil.iDevPixelY(GameUtil.SCREEN_HEIGHT));	
		addCustChild(curtain);
		
		// Label scale is 16 × 2 × MAINFONTSCALE; with MAINFONTSCALE at 0.5, for example, each
		// label is drawn at scale 16.
		float scale = 2 * GameUtil.MAINFONTSCALE;
		
		CCSprite sprTitle = CCSprite.sprite("Images/NewCampaign/NewChampaign_Title.png");
		sprTitle.setPosition(GameUtil.SHCCP(512, 700));
		addCustChild(sprTitle);
		
		// The labels go in through addChild rather than addCustChild, unlike the sprites and
		// buttons.
		CCLabelBMFont label1 = CCLabelBMFont.labelWithString("Please Select Game Difficulty:", "MarkerFelt.fnt");
		label1.setScale(16 * scale);
		addChild(label1, 1);
		label1.setColor(ccColor3B.ccc3(243, 247, 255));
		label1.setPosition(GameUtil.SHCCP(500, 630));
		CCLabelBMFont label2 = CCLabelBMFont.labelWithString("Challenge Section:", "MarkerFelt.fnt");
		label2.setScale(16 * scale);
		addChild(label2, 1);
		label2.setColor(ccColor3B.ccc3(243, 247, 255));
		label2.setPosition(GameUtil.SHCCP(500, 275));
		
		BsButton btnEasy = BsButton.buttonWithImage(
				"Images/NewCampaign/easy_nor.png",
				"Images/NewCampaign/easy_down.png", this, "easy");
		BsButton btnMedium = BsButton.buttonWithImage(
				"Images/NewCampaign/medium_nor.png",
				"Images/NewCampaign/medium_down.png", this, "medium");
		BsButton btnHard = BsButton.buttonWithImage(
				"Images/NewCampaign/hard_nor.png",
				"Images/NewCampaign/hard_down.png", this, "hard");
		BsButton btnUltimate = BsButton.buttonWithImage(
				"Images/NewCampaign/ultimate_nor.png",
				"Images/NewCampaign/ultimate_down.png", this, "ultimate");
		BsButton itemMainMenu = BsButton.buttonWithImage(
				"Images/MainMenu/main menu_nor.png",
				"Images/MainMenu/main menu_down.png", this, "mainMenu");
		
		addCustChild(btnEasy, 1);
		addCustChild(btnMedium, 1);
		addCustChild(btnHard, 1);
		addCustChild(btnUltimate, 1);
		addCustChild(itemMainMenu, 1);
		
		// First move to the left then jump!
		btnEasy.setPosition(GameUtil.SHCCP(1374, 550));
		CCFiniteTimeAction movePlay = CCMoveTo.action(0.8f, GameUtil.SHCCP(533, 550));
		CCFiniteTimeAction a1 = CCMoveTo.action(0.01f, GameUtil.SHCCP(513, 550));
		CCFiniteTimeAction a2 = CCMoveTo.action(0.01f, GameUtil.SHCCP(553, 550));
		CCFiniteTimeAction a3 = CCMoveTo.action(0.05f, GameUtil.SHCCP(523, 550));
		CCFiniteTimeAction a4 = CCMoveTo.action(0.05f, GameUtil.SHCCP(543, 550));
		CCFiniteTimeAction a5 = CCMoveTo.action(0.02f, GameUtil.SHCCP(528, 550));
		CCFiniteTimeAction a6 = CCMoveTo.action(0.02f, GameUtil.SHCCP(538, 550));
		// Easy slides to x 533 in 0.8 s, then shakes 513/553, 523/543, 528/538 and ends at x 528,
		// about 1.12 s in total.
		btnEasy.runAction(CCSequence.actions(movePlay, a1, a2, a2, a1, a3, a4, a4, a3, a5, a6, a6, a5));
		
		// First move to the left then jump!
		btnMedium.setPosition(GameUtil.SHCCP(1424, 446));
		CCFiniteTimeAction movePlay1 = CCMoveTo.action(0.8f, GameUtil.SHCCP(533, 446));
		CCFiniteTimeAction a11 = CCMoveTo.action(0.01f, GameUtil.SHCCP(534, 446));
		CCFiniteTimeAction a21 = CCMoveTo.action(0.01f, GameUtil.SHCCP(574, 446));
		CCFiniteTimeAction a31 = CCMoveTo.action(0.05f, GameUtil.SHCCP(544, 446));
		CCFiniteTimeAction a41 = CCMoveTo.action(0.05f, GameUtil.SHCCP(564, 446));
		CCFiniteTimeAction a51 = CCMoveTo.action(0.02f, GameUtil.SHCCP(549, 446));
		CCFiniteTimeAction a61 = CCMoveTo.action(0.02f, GameUtil.SHCCP(559, 446));
		CCDelayTime delay1 = CCDelayTime.action(0.2f);
		// After a 0.2 s delay, medium slides to 533, then steps to 534, shakes around 554
		// (534/574, 544/564, 549/559) and ends at x 549; hard repeats this at y 342 after 0.4 s.
		btnMedium.runAction(CCSequence.actions(delay1, movePlay1, a11, a21, a21, a11, a31, a41, a41, a31, a51, a61, a61, a51));
		
		// First move to the left then jump!
		btnHard.setPosition(GameUtil.SHCCP(1474, 342));
		CCFiniteTimeAction movePlay2 = CCMoveTo.action(0.8f, GameUtil.SHCCP(533, 342));
		CCFiniteTimeAction a12 = CCMoveTo.action(0.01f, GameUtil.SHCCP(534, 342));
		CCFiniteTimeAction a22 = CCMoveTo.action(0.01f, GameUtil.SHCCP(574, 342));
		CCFiniteTimeAction a32 = CCMoveTo.action(0.05f, GameUtil.SHCCP(544, 342));
		CCFiniteTimeAction a42 = CCMoveTo.action(0.05f, GameUtil.SHCCP(564, 342));
		CCFiniteTimeAction a52 = CCMoveTo.action(0.02f, GameUtil.SHCCP(549, 342));
		CCFiniteTimeAction a62 = CCMoveTo.action(0.02f, GameUtil.SHCCP(559, 342));
		CCDelayTime delay2 = CCDelayTime.action(0.4f);
		btnHard.runAction(CCSequence.actions(delay2, movePlay2, a12, a22, a22, a12, a32, a42, a42, a32, a52, a62, a62, a52));
		
		// First move to the left then jump!
		btnUltimate.setPosition(GameUtil.SHCCP(1524, 200));
		CCFiniteTimeAction movePlay3 = CCMoveTo.action(0.8f, GameUtil.SHCCP(533, 200));
		CCFiniteTimeAction a13 = CCMoveTo.action(0.01f, GameUtil.SHCCP(492, 200));
		CCFiniteTimeAction a23 = CCMoveTo.action(0.01f, GameUtil.SHCCP(532, 200));
		CCFiniteTimeAction a33 = CCMoveTo.action(0.05f, GameUtil.SHCCP(502, 200));
		CCFiniteTimeAction a43 = CCMoveTo.action(0.05f, GameUtil.SHCCP(522, 200));
		CCFiniteTimeAction a53 = CCMoveTo.action(0.02f, GameUtil.SHCCP(507, 200));
		CCFiniteTimeAction a63 = CCMoveTo.action(0.02f, GameUtil.SHCCP(517, 200));
		CCDelayTime delay3 = CCDelayTime.action(0.6f);
		// After 0.6 s, ultimate slides to 533, then shakes around 512 (492/532, 502/522, 507/517)
		// and ends at x 507.
		btnUltimate.runAction(CCSequence.actions(delay3, movePlay3, a13, a23, a23, a13, a33, a43, a43, a33, a53, a63, a63, a53));
		
		// Rise from below the screen then jump!
		itemMainMenu.setPosition(GameUtil.SHCCP(195, -150));
		// Main Menu waits 0.8 s, until the last difficulty button has started, then rises from y
		// -150 to 92 and shakes vertically 72/112, 82/102, 87/97, ending at y 87.
		CCFiniteTimeAction movePlay4 = CCMoveTo.action(0.8f, GameUtil.SHCCP(195, 92));
		CCFiniteTimeAction a14 = CCMoveTo.action(0.01f, GameUtil.SHCCP(195, 72));
		CCFiniteTimeAction a24 = CCMoveTo.action(0.01f, GameUtil.SHCCP(195, 112));
		CCFiniteTimeAction a34 = CCMoveTo.action(0.05f, GameUtil.SHCCP(195, 82));
		CCFiniteTimeAction a44 = CCMoveTo.action(0.05f, GameUtil.SHCCP(195, 102));
		CCFiniteTimeAction a54 = CCMoveTo.action(0.02f, GameUtil.SHCCP(195, 87));
		CCFiniteTimeAction a64 = CCMoveTo.action(0.02f, GameUtil.SHCCP(195, 97));
		CCDelayTime delay4 = CCDelayTime.action(0.8f);
		itemMainMenu.runAction(CCSequence.actions(delay4, movePlay4, a14, a24, a24, a14, a34, a44, a44, a34, a54, a64, a64, a54));
	}
	
	public static CCScene scene() {
	    CCScene scene = CCScene.node();
	    CCLayer layer = new NewGameView();
	    scene.addChild(layer);
	    
	    return scene;
	}
	
	/**
	 * Resets the shared game state to a fresh campaign: no money, score or kills, round 0, 5000 of
	 * 5000 health, all five building flags on and five of each unit and prison slot.
	 */
	public void initGame(){
		g_GameUtils.m_nMoney = 0;
		g_GameUtils.m_nRound = 0;
		g_GameUtils.m_nMaxHealth = 5000;
		g_GameUtils.m_nHealth = 5000;
		
		g_GameUtils.m_bPrison = true;
		g_GameUtils.m_bBombFactory = true;
		g_GameUtils.m_bArcheryPit = true;
		g_GameUtils.m_bRepairShop = true;
		g_GameUtils.m_bWizardSchool = true;
		
		g_GameUtils.m_nArcheryCount = 5;
		g_GameUtils.m_nRepairemanCount = 5;
		g_GameUtils.m_nWizardmanCount = 5;
		
		g_GameUtils.m_nprisonSlotCount = 5; 
		g_GameUtils.m_nPrisonerCount = 5;
		g_GameUtils.m_nKilledCount = 0;
		g_GameUtils.m_nScore = 0;
		g_GameUtils.m_recentScore = 0;
	}
	
	/**
	 * Easy, medium and hard differ only in the difficulty constant and the dialog id they pass on.
	 */
	public void easy(Object sender){
		m_nDifficulty = GameUtil.kDifficultyEasy;
		// A nonzero round means a game is in progress, so starting over needs confirmation instead
		// of resetting state at once.
		if(g_GameUtils.m_nRound != 0){
			// Parks this view on the activity so its m_nDifficulty can still be reached after the
			// dialog is answered.
			TorlaTroActivity.sharedActivity().m_TempNewGameView = this;
			// Show a dialog to confirm
			TorlaTroActivity.sharedActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TorlaTroActivity.sharedActivity().showDialog(TorlaTroActivity.EASY_NEW_GAME);
				}
			});
		}else{
			// The pick is copied to shared state first, because LoadingLayer.scene takes its
			// difficulty from there.
			g_GameUtils.m_nDifficulty = m_nDifficulty;
			CCScene scene = LoadingLayer.scene(g_GameUtils.m_nDifficulty);
			CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
			CCDirector.sharedDirector().replaceScene(ts);
			// initGame runs after the loading scene has been built and handed to the director, so
			// that scene gets only the difficulty, not the reset values, at creation time.
			initGame();
		}
	}
	
	public void medium(Object sender){
		m_nDifficulty = GameUtil.kDifficultyMedium;
		if(g_GameUtils.m_nRound != 0){
			TorlaTroActivity.sharedActivity().m_TempNewGameView = this;
			// Show a dialog to confirm
			TorlaTroActivity.sharedActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TorlaTroActivity.sharedActivity().showDialog(TorlaTroActivity.MEDIUM_NEW_GAME);
				}
			});
		}else{
			g_GameUtils.m_nDifficulty = m_nDifficulty;
			CCScene scene = LoadingLayer.scene(g_GameUtils.m_nDifficulty);
			CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
			CCDirector.sharedDirector().replaceScene(ts);
			initGame();
		}
	}
	
	public void hard(Object sender){
		m_nDifficulty = GameUtil.kDifficultyHard;
		if(g_GameUtils.m_nRound != 0){
			TorlaTroActivity.sharedActivity().m_TempNewGameView = this;
			// Show a dialog to confirm
			TorlaTroActivity.sharedActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TorlaTroActivity.sharedActivity().showDialog(TorlaTroActivity.HARD_NEW_GAME);
				}
			});
		}else{
			g_GameUtils.m_nDifficulty = m_nDifficulty;
			CCScene scene = LoadingLayer.scene(g_GameUtils.m_nDifficulty);
			CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
			CCDirector.sharedDirector().replaceScene(ts);
			initGame();
		}
	}
	
	/**
	 * Ultimate skips the difficulty check, initGame and any dialog; it simply switches to
	 * UltimateView.
	 */
	public void ultimate(Object sender) {
		CCScene scene = UltimateView.scene();
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
	
	/**
	 * Going back builds a fresh MainView, which checks m_nRound again to enable or disable Load
	 * Game.
	 */
	public void mainMenu(Object sender) {
		CCScene scene = MainView.scene();
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
	
	/**
	 * Uses the float-argument signature of a scheduled callback. It reads
	 * g_GameUtils.m_nDifficulty rather than this view's m_nDifficulty, so the shared field must
	 * already hold the pick before it runs.
	 */
	public void gotoLoading(float dt){
		// Unscheduling itself first makes this a one-shot call; otherwise the scheduler would keep
		// firing it and replace the scene again.
		unschedule("gotoLoading");
		CCScene scene = LoadingLayer.scene(g_GameUtils.m_nDifficulty);
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
		initGame();
	}
}
