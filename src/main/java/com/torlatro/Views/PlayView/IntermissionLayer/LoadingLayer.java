/*
 * Shows the pre-round screen for a chosen difficulty and then lets the player start. The
 * constructor draws the logo, curtain, title and difficulty label. It then adds either a
 * round-number label for the standard difficulties or a tip text for the two challenge modes, and
 * places a hidden Play button under a Loading... label. A 3 second schedule calls loading once,
 * which swaps the label for the button and animates it. play then starts PlayLayer or
 * UltiPlayView, depending on the difficulty stored in m_nDifficulty.
 */
package com.torlatro.Views.PlayView.IntermissionLayer;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.Views.PlayView.CCLabelBMFont;
import com.torlatro.Views.PlayView.PlayLayer;
import com.torlatro.Views.PlayView.UltiPlayView;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCReverseTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTextureAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class LoadingLayer extends ScaleLayer
{	
	/**
	 * These tip texts are indexed by difficulty minus kDifficultyTimeAttack. With two entries,
	 * kDifficultyHighToss must lie at most one above kDifficultyTimeAttack to stay in range.
	 */
	String[] g_loadingStr = new String[] {
			"Are you ready for this killing madness?\n get ready you will see plenty of enemies...\n Time is ticking...",
			"How high can you send these mad soldiers?"
	};
	
	GameUtil g_GameUtils;
	BsButton m_btnPlay;
	CCLabelBMFont m_labelLoading;
	/**
	 * Kept so that play can choose the scene after the constructor has returned.
	 */
	int m_nDifficulty;
	CCTextureAtlas atlas;
	
	
	public LoadingLayer(int iDifficulty) {
		g_GameUtils = GameUtil.shareGameUtil();
		CCSprite back = CCSprite.sprite("Images/Logo.png");
		addCustChild( back );
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH / 2.0f, GameUtil.SCREEN_HEIGHT / 2.0f));
		
		// Intermission curtain
		CCColorLayer curtain = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 128), 
				GameUtil.iDevPixelX(GameUtil.SCREEN_WIDTH), GameUtil.iDevPixelY(GameUtil.SCREEN_HEIGHT));
		addCustChild(curtain);
		
		CCSprite sprTitle = CCSprite.sprite("Images/PlayView/game_loaded.png");
		addCustChild(sprTitle);
		sprTitle.setPosition(GameUtil.SHCCP(512, 700));
		
		// Base label scale; the challenge tip uses half of it.
		float fontLabelSize = 48.0f * GameUtil.MAINFONTSCALE;
		
		String strDifficulty = "";
		m_nDifficulty = iDifficulty;
		CGPoint ptLabel = GameUtil.SHCCP(512, 480);
		switch(iDifficulty) {
		case GameUtil.kDifficultyEasy:
			strDifficulty = "Difficulty: Easy";
			break;
		case GameUtil.kDifficultyMedium:
			strDifficulty = "Difficulty: Medium";
			break;
		case GameUtil.kDifficultyHard:
			strDifficulty = "Difficulty: Hard";
			break;
		// Both challenge modes share one name and add a tip label; kDifficultyTimeAttack, for
		// example, picks g_loadingStr[0].
		case GameUtil.kDifficultyTimeAttack:
		case GameUtil.kDifficultyHighToss:
			strDifficulty = "Difficulty: Challenge";
			CCLabelBMFont label3 = CCLabelBMFont.labelWithString(g_loadingStr[iDifficulty - GameUtil.kDifficultyTimeAttack], "MarkerFelt.fnt");
			addCustChild(label3);
			label3.setColor(ccColor3B.ccc3(254, 255, 234));
			label3.setPosition(GameUtil.SHCCP(512, 284));
			label3.setScale(fontLabelSize / 2);
			
			// Eleven 0.05 second steps raise opacity to 255 (0.55 s), a 3 second hold follows, and
			// eleven steps lower it to 0, about 4.1 seconds in all.
			CCFiniteTimeAction FadeIn1_ = CCFadeTo.action(.05f, 10);
			CCFiniteTimeAction FadeIn2_ = CCFadeTo.action(.05f, 25);
			CCFiniteTimeAction FadeIn3_ = CCFadeTo.action(.05f, 50);
			CCFiniteTimeAction FadeIn4_ = CCFadeTo.action(.05f, 75);
			CCFiniteTimeAction FadeIn5_ = CCFadeTo.action(.05f, 100);
			CCFiniteTimeAction FadeIn6_ = CCFadeTo.action(.05f, 125);
			CCFiniteTimeAction FadeIn7_ = CCFadeTo.action(.05f, 150);
			CCFiniteTimeAction FadeIn8_= CCFadeTo.action(.05f, 175);
			CCFiniteTimeAction FadeIn9_ = CCFadeTo.action(.05f, 200);
			CCFiniteTimeAction FadeIn10_ = CCFadeTo.action(.05f, 225);
			CCFiniteTimeAction FadeIn11_ = CCFadeTo.action(.05f, 255);
			CCFiniteTimeAction FadeOut1_ = CCFadeTo.action(.05f, 255);
			CCFiniteTimeAction FadeOut2_ = CCFadeTo.action(.05f, 225);
			CCFiniteTimeAction FadeOut3_ = CCFadeTo.action(.05f, 200);
			CCFiniteTimeAction FadeOut4_ = CCFadeTo.action(.05f, 175);
			CCFiniteTimeAction FadeOut5_ = CCFadeTo.action(.05f, 150);
			CCFiniteTimeAction FadeOut6_ = CCFadeTo.action(.05f, 125);
			CCFiniteTimeAction FadeOut7_ = CCFadeTo.action(.05f, 100);
			CCFiniteTimeAction FadeOut8_ = CCFadeTo.action(.05f, 75);
			CCFiniteTimeAction FadeOut9_ = CCFadeTo.action(.05f, 50);
			CCFiniteTimeAction FadeOut10_ = CCFadeTo.action(.05f, 25);
			CCFiniteTimeAction FadeOut11_ = CCFadeTo.action(.05f, 0);
			
			// CCReverseTime plays the whole sequence with time running backward instead of
			// forward.
			label3.runAction(CCReverseTime.action(CCSequence.actions(FadeIn1_, FadeIn2_, FadeIn3_, FadeIn4_, FadeIn5_, FadeIn6_, FadeIn7_, 
					FadeIn8_, FadeIn9_, FadeIn10_, FadeIn11_, CCDelayTime.action(3.0f), FadeOut1_, FadeOut2_, FadeOut3_, FadeOut4_, FadeOut5_, FadeOut6_, 
					FadeOut7_, FadeOut8_, FadeOut9_, FadeOut10_, FadeOut11_)));
			break;
		}
		CCLabelBMFont label1 = CCLabelBMFont.labelWithString(strDifficulty, "MarkerFelt.fnt");
		addCustChild(label1);
		label1.setColor(ccColor3B.ccc3(254, 255, 234));
		label1.setPosition(ptLabel);
		label1.setScale(fontLabelSize);
		
		// The standard difficulties are the ones below kDifficultyTimeAttack, and only they get
		// the Round label. m_nRound is shown plus one, so 0 reads as Round : 1.
		if(iDifficulty < GameUtil.kDifficultyTimeAttack) {
			CCLabelBMFont label2 = CCLabelBMFont.labelWithString(String.format("Round : %d", g_GameUtils.m_nRound + 1), "MarkerFelt.fnt");
			addCustChild(label2);
			label2.setColor(ccColor3B.ccc3(254, 255, 234));
			label2.setPosition(GameUtil.SHCCP(502, 360));
			label2.setScale(fontLabelSize);
			
			// Same fade timing as the tip label above, applied to the round label.
			CCFiniteTimeAction FadeIn1 = CCFadeTo.action(.05f, 10);
			CCFiniteTimeAction FadeIn2 = CCFadeTo.action(.05f, 25);
			CCFiniteTimeAction FadeIn3 = CCFadeTo.action(.05f, 50);
			CCFiniteTimeAction FadeIn4 = CCFadeTo.action(.05f, 75);
			CCFiniteTimeAction FadeIn5 = CCFadeTo.action(.05f, 100);
			CCFiniteTimeAction FadeIn6 = CCFadeTo.action(.05f, 125);
			CCFiniteTimeAction FadeIn7 = CCFadeTo.action(.05f, 150);
			CCFiniteTimeAction FadeIn8 = CCFadeTo.action(.05f, 175);
			CCFiniteTimeAction FadeIn9 = CCFadeTo.action(.05f, 200);
			CCFiniteTimeAction FadeIn10 = CCFadeTo.action(.05f, 225);
			CCFiniteTimeAction FadeIn11 = CCFadeTo.action(.05f, 255);
			CCFiniteTimeAction FadeOut1 = CCFadeTo.action(.05f, 255);
			CCFiniteTimeAction FadeOut2 = CCFadeTo.action(.05f, 225);
			CCFiniteTimeAction FadeOut3 = CCFadeTo.action(.05f, 200);
			CCFiniteTimeAction FadeOut4 = CCFadeTo.action(.05f, 175);
			CCFiniteTimeAction FadeOut5 = CCFadeTo.action(.05f, 150);
			CCFiniteTimeAction FadeOut6 = CCFadeTo.action(.05f, 125);
			CCFiniteTimeAction FadeOut7 = CCFadeTo.action(.05f, 100);
			CCFiniteTimeAction FadeOut8 = CCFadeTo.action(.05f, 75);
			CCFiniteTimeAction FadeOut9 = CCFadeTo.action(.05f, 50);
			CCFiniteTimeAction FadeOut10 = CCFadeTo.action(.05f, 25);
			CCFiniteTimeAction FadeOut11 = CCFadeTo.action(.05f, 0);
			
			label2.runAction(CCReverseTime.action(CCSequence.actions(FadeIn1, FadeIn2, FadeIn3, FadeIn4, FadeIn5, FadeIn6, FadeIn7, 
					FadeIn8, FadeIn9, FadeIn10, FadeIn11, CCDelayTime.action(3.0f), FadeOut1, FadeOut2, FadeOut3, FadeOut4, FadeOut5, FadeOut6, 
					FadeOut7, FadeOut8, FadeOut9, FadeOut10, FadeOut11)));
		}
		// Shares its position with the Play button below; loading hides this label and shows the
		// button, so only one is visible at a time.
		m_labelLoading = CCLabelBMFont.labelWithString("Loading...", "MarkerFelt.fnt");
		addCustChild(m_labelLoading);
		m_labelLoading.setColor(ccColor3B.ccc3(240, 240, 230));
		m_labelLoading.setPosition(GameUtil.SHCCP(768, 80));
		m_labelLoading.setScale(fontLabelSize);
		
		m_btnPlay = BsButton.buttonWithImage("Images/MainMenu/play_nor.png", "Images/MainMenu/play_down.png", this, "play");
		addCustChild(m_btnPlay);
		m_btnPlay.setPosition(GameUtil.SHCCP(768, 80));
		// Hidden until loading runs 3 seconds later.
		m_btnPlay.setVisible(false);
		
		// Calls loading after 3 seconds; loading unschedules itself, so it acts only once.
		schedule("loading", 3.0f);
	}
	
	public void play(Object sender) {
		CCScene scene;
		// Uses the same below-kDifficultyTimeAttack test as the constructor: standard difficulties
		// go to PlayLayer, and the challenge modes go to UltiPlayView, which receives the
		// difficulty.
		if(m_nDifficulty < GameUtil.kDifficultyTimeAttack) {
			scene = PlayLayer.scene();
		} else {
			scene = UltiPlayView.scene(m_nDifficulty);
		}
		CCTransitionScene tScene = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(tScene);
	}
	
	public void loading(float dt) {
		m_labelLoading.setVisible(false);
		m_btnPlay.setVisible(true);
		
		// The target scales are multiplied by GameUtil.g_ScreenScaleWidth, so the pulse follows
		// the screen scale.
		float scale = GameUtil.g_ScreenScaleWidth;
		
		CCFiniteTimeAction smaller = CCScaleTo.action(0.1f, 0.8f * scale);
		CCFiniteTimeAction bigger = CCScaleTo.action(0.1f, 1.25f * scale);
		
		CCFiniteTimeAction repeat = CCRepeat.action(CCSequence.actions(bigger, smaller), 3);
		
		// The button grows to 2.5 times in 0.3 s, then makes three 0.2 s bounces between 1.25 and
		// 0.8 times, ending at 0.8 times after 0.9 s. With a factor of 1.0, the final scale is
		// 0.8.
		CCSequence acSeq = CCSequence.actions(CCScaleTo.action(0.3f, 2.5f * scale), repeat);
		m_btnPlay.runAction(acSeq);
		
		// Without this, the scheduler would call loading every 3 seconds and restart the pulse
		// each time.
		unschedule("loading");
	}
	
	/**
	 * Wraps a new LoadingLayer for iDifficulty in a fresh CCScene, ready for a CCDirector
	 * transition.
	 */
	public static CCScene scene(int iDifficulty) {
		CCScene scene = CCScene.node();

		CCLayer layer = new LoadingLayer(iDifficulty);

		scene.addChild( layer );
		return scene;
	}
}
