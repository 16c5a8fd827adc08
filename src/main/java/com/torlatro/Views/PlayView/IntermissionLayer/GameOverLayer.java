/*
 * Builds the game-over screen shown after a round ends: a logo under a half-transparent black
 * curtain, a title, four stat labels and two buttons. The stats combine totals kept in the shared
 * GameUtil instance with the killedCount passed to scene, which wraps a new layer in a fresh
 * CCScene. Retry Round and Main Menu each replace the running scene with BuyLayer's or MainView's
 * scene after a 0.5 second fade. Entering this screen also starts the R.raw.pre background music.
 */
package com.torlatro.Views.PlayView.IntermissionLayer;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.R;
import com.torlatro.Views.MainView.MainView;
import com.torlatro.Views.PlayView.CCLabelBMFont;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class GameOverLayer extends ScaleLayer
{
	GameUtil g_GameUtils;
	
	public GameOverLayer( int killedCount ) {
		g_GameUtils = GameUtil.shareGameUtil();
		CCSprite back = CCSprite.sprite("Images/Logo.png");
		addCustChild( back );
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH / 2.0f, GameUtil.SCREEN_HEIGHT / 2.0f));
		
		// Intermission curtain
		CCColorLayer curtain = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 128), 
				GameUtil.iDevPixelX(GameUtil.SCREEN_WIDTH), GameUtil.iDevPixelY(GameUtil.SCREEN_HEIGHT));
		// The curtain's alpha of 128 out of 255 dims what lies under it by about half, across the
		// full screen size in device pixels.
		addCustChild(curtain);
		
		float scale = 2.0f * GameUtil.MAINFONTSCALE;
		
		CCLabelBMFont label = CCLabelBMFont.labelWithString("Game Over", "MarkerFelt.fnt");
		addCustChild(label);
		label.setPosition(GameUtil.SHCCP(512, 700));
		label.setScale(scale * 36);
		
		// Each kill passed in adds 10 points to the stored score, so m_nScore 500 with killedCount
		// 7 shows Score:570.
		int score = g_GameUtils.m_nScore + killedCount * 10;
		
		CCLabelBMFont label1 = CCLabelBMFont.labelWithString(String.format("Score:%d", score), "MarkerFelt.fnt");
		addCustChild(label1);
		label1.setColor(ccColor3B.ccc3(254, 255, 234));
		label1.setPosition(GameUtil.SHCCP(310, 520));
		label1.setScale(scale * 24);
		
		// m_nRound is shown plus one, so a stored round of 0 reads as Highest level:1.
		CCLabelBMFont label2 = CCLabelBMFont.labelWithString(String.format("Highest level:%d", g_GameUtils.m_nRound + 1), "MarkerFelt.fnt");
		label2.setColor(ccColor3B.ccc3(254, 255, 234));
		addCustChild(label2);
		label2.setPosition(GameUtil.SHCCP(310, 420));
		label2.setScale(scale * 24);
		
		// difficulty
		String difficulty = "";
		
		// Only the three standard difficulties have a name here; any other value leaves difficulty
		// unset, and label3 then shows no difficulty name.
		switch(g_GameUtils.m_nDifficulty) {
		case GameUtil.kDifficultyEasy:
			difficulty = "Difficulty: Easy";
			break;
		case GameUtil.kDifficultyMedium:
			difficulty = "Difficulty: Medium";
			break;
		case GameUtil.kDifficultyHard:
			difficulty = "Difficulty: Hard";
			break;
		}
		
		CCLabelBMFont label3 = CCLabelBMFont.labelWithString(difficulty, "MarkerFelt.fnt");
		addCustChild(label3);
		label3.setColor(ccColor3B.ccc3(254, 255, 234));
		label3.setPosition(GameUtil.SHCCP(310, 320));
		label3.setScale(scale * 24);
		
		// Adds the kills stored in GameUtil to this round's killedCount, so 20 + 7 gives Enemies
		// killed:27.
		CCLabelBMFont label4 = CCLabelBMFont.labelWithString(String.format("Enemies killed:%d", g_GameUtils.m_nKilledCount + killedCount), "MarkerFelt.fnt");
		label4.setColor(ccColor3B.ccc3(254, 255, 234));
		addCustChild(label4);
		label4.setPosition(GameUtil.SHCCP(310, 220));
		label4.setScale(scale * 24);
		
		// Retry round
		BsButton btnRetry = BsButton.buttonWithImage("Images/MainMenu/retry round_nor.png", "Images/MainMenu/retry round_down.png", this, "retryRound");
		// The last argument to buttonWithImage names the handler method, so it must stay in step
		// with retryRound below; the same holds for mainMenu.
		addCustChild(btnRetry);
		btnRetry.setPosition(GameUtil.SHCCP(800, 470));
		
		// Main menu
		BsButton btnMainMenu = BsButton.buttonWithImage("Images/MainMenu/main menu_nor.png", "Images/MainMenu/main menu_down.png", this, "mainMenu");
		addCustChild(btnMainMenu);
		btnMainMenu.setPosition(GameUtil.SHCCP(800, 270));
		
		g_GameUtils.playBackgroundMusic(R.raw.pre);
	}
	
	public static CCScene scene( int killedCount ) {
		CCScene scene = CCScene.node();

		CCLayer layer = new GameOverLayer( killedCount );

		scene.addChild( layer );
		return scene;
	}
	
	/**
	 * Fades over 0.5 seconds to the BuyLayer scene, which replaces this one.
	 */
	public void retryRound(Object sender) {
		CCScene scene = BuyLayer.scene();
		CCTransitionScene tScene = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(tScene);
	}
	
	public void mainMenu(Object sender) {
		CCScene scene = MainView.scene();
		CCTransitionScene tScene = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(tScene);
	}
}
