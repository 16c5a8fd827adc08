/*
 * Shows the end-of-round summary and settles the round's cash in the constructor. The total is the
 * previous money plus $10 per kill minus $10 per upkeep unit, and it is stored in GameUtil as
 * money, score and recent score while the round counter advances. For example, $500 with 30 kills
 * and upkeep 5 gives 500 + 300 - 50 = 750. A timer adds fireworks every two seconds until
 * continueGame saves settings, stops the timer and moves to the shop.
 */
package com.torlatro.Views.PlayView.IntermissionLayer;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.R;
import com.torlatro.TorlaTroActivity;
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

public class CompleteLayer extends ScaleLayer
{
	GameUtil g_GameUtils = GameUtil.shareGameUtil();
	
	/**
	 * Building the layer changes GameUtil, so each construction applies the payout and the round
	 * increment once more.
	 */
	public CompleteLayer(int killedCount,int upkeep)
	{
		CCSprite back = CCSprite.sprite("Images/Logo.png");
		addCustChild(back);
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, GameUtil.SCREEN_HEIGHT/2)); 
		
		CCColorLayer curtain = CCColorLayer.node(ccColor4B.ccc4(0,0,0,128), GameUtil.iDevPixelX(GameUtil.SCREEN_WIDTH), GameUtil.iDevPixelY(GameUtil.SCREEN_HEIGHT));
		addCustChild(curtain);
		
		CCLabelBMFont label;
		CCLabelBMFont labelOldCash;
		CCLabelBMFont labelNewCash;
		
		float fontSizeScale = 1.5f * GameUtil.MAINFONTSCALE;
		
		// Reads the round before the increment near the end of the constructor, so round 0 is
		// shown as "Round 1 Complete!" and the shop that follows shows Round 2.
		label = CCLabelBMFont.labelWithString(String.format("Round %d Complete!",g_GameUtils.m_nRound + 1), "MarkerFelt.fnt");
		addCustChild(label);
		label.setColor(ccColor3B.ccc3(254,255,234));
		label.setPosition(GameUtil.SHCCP(512,720));
		label.setScale(32.0f * fontSizeScale);
		
		label = CCLabelBMFont.labelWithString("*game saved*", "MarkerFelt.fnt");
		addCustChild(label);
		label.setColor(ccColor3B.ccc3(254,255,234));
		label.setPosition(GameUtil.SHCCP(900,720));
		label.setScale(16.0f * fontSizeScale);
		
		labelNewCash = CCLabelBMFont.labelWithString(String.format("Kills : %d",killedCount), "MarkerFelt.fnt");
		labelNewCash.setColor(ccColor3B.ccc3(254,255,234));
		addCustChild(labelNewCash);
		labelNewCash.setPosition(GameUtil.SHCCP(250,620));
		labelNewCash.setScale(24.0f * fontSizeScale);
		
		labelNewCash = CCLabelBMFont.labelWithString(String.format("Upkeep : %d",upkeep), "MarkerFelt.fnt");
		labelNewCash.setColor(ccColor3B.ccc3(254,255,234));
		addCustChild(labelNewCash);
		labelNewCash.setPosition(GameUtil.SHCCP(700,620));
		labelNewCash.setScale(24.0f * fontSizeScale);
		
		// Old cash must be read before GameUtil.m_nMoney is replaced with the total below.
		labelOldCash = CCLabelBMFont.labelWithString(String.format("old cash : $%d",g_GameUtils.m_nMoney), "MarkerFelt.fnt");
		labelOldCash.setColor(ccColor3B.ccc3(254,255,234));
		addCustChild(labelOldCash);
		labelOldCash.setPosition(GameUtil.SHCCP(320,520));
		labelOldCash.setScale(24.0f * fontSizeScale);
		
		int newcash = killedCount * 10;
		labelNewCash = CCLabelBMFont.labelWithString(String.format("new cash : %d x $10 per kill = +$%d",killedCount,newcash), "MarkerFelt.fnt");
		labelNewCash.setColor(ccColor3B.ccc3(254,255,234));
		addCustChild(labelNewCash);
		labelNewCash.setPosition(GameUtil.SHCCP(500,450));
		labelNewCash.setScale(24.0f * fontSizeScale);
		
		labelNewCash = CCLabelBMFont.labelWithString(String.format("upkeep : %d x $10 per one = -$%d",upkeep,upkeep*10), "MarkerFelt.fnt");
		addCustChild(labelNewCash);
		labelNewCash.setColor(ccColor3B.ccc3(254,255,234));
		labelNewCash.setPosition(GameUtil.SHCCP(510,380));
		labelNewCash.setScale(24.0f * fontSizeScale);
		
		
		// Nothing keeps the total above zero: $0 with 10 kills and upkeep 60 gives 0 + 100 - 600 =
		// -500.
		int total = g_GameUtils.m_nMoney + newcash - upkeep*10;
		
		CCLabelBMFont labelTotalCash = CCLabelBMFont.labelWithString(String.format("Total : $%d", total), "MarkerFelt.fnt");
		labelTotalCash.setColor(ccColor3B.ccc3(254,255,234));
		addCustChild(labelTotalCash);
		labelTotalCash.setPosition(GameUtil.SHCCP(512,260));
		labelTotalCash.setScale(32.0f * fontSizeScale);
		
		label = CCLabelBMFont.labelWithString(String.format("Score: %d",total), "MarkerFelt.fnt");
		addCustChild(label);
		label.setColor(ccColor3B.ccc3(254,255,234));
		label.setPosition(GameUtil.SHCCP(130,720));
		label.setScale(16.0f * fontSizeScale);
		
		g_GameUtils.m_nMoney = total;
		g_GameUtils.m_nScore = total;
		g_GameUtils.m_nRound += 1;
		
		g_GameUtils.m_recentScore = total;
		
		BsButton btnContinue = BsButton.buttonWithImage("Images/MainMenu/continue_nor.png", "Images/MainMenu/continue_down.png",this,"continueGame");
		addCustChild(btnContinue);
		btnContinue.setPosition(GameUtil.SHCCP(828,96));
		
		schedule("fireworks",2.0f);
		
		g_GameUtils.playBackgroundMusic(R.raw.pre);
	}
	
	public static CCScene scene(int killedCount, int upkeep)
    {
        CCScene scene = CCScene.node();
        
        CCLayer layer = new CompleteLayer(killedCount,upkeep);
        
        // add layer as a child to scene
        scene.addChild(layer);
        
        // return the scene
        return scene;
    }
	
	public void continueGame(Object sender)
	{		
		// saveSetting runs after the constructor has already stored the new money, score and
		// round.
		TorlaTroActivity.sharedActivity().saveSetting();
			
		// Stops the fireworks timer before the scene is replaced.
		unschedule("fireworks");
		
		CCScene scene = BuyLayer.scene();
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
	
	public void fireworks(float dt)
	{
		SHParticleFireWorks ptcl = new SHParticleFireWorks();
		addCustChild(ptcl, 0);
	
		// Each burst lands at a random point reduced modulo the 1024 by 768 design size, then
		// mapped through SHCCP.
		int x = GameUtil.rand()%1024;
		int y = GameUtil.rand()%768;

		ptcl.setPosition(GameUtil.SHCCP(x,y));
	}
	
}
