/*
 * Builds the end-of-game results screen: a logo, a half-transparent black overlay, a "Finished"
 * title, a result line and a main-menu button, then starts background music. The static factory
 * wraps a new layer in a scene. The button calls mainMenu by name, which fades back to the main
 * view.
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
import org.cocos2d.types.ccColor4B;

public class UltiCompleteLayer extends ScaleLayer
{
	
	GameUtil g_GameUtils;
	
	public UltiCompleteLayer(int difType,int nResult)
	{
		// The shared utility is kept in a field for the music call at the end of the constructor.
		g_GameUtils=GameUtil.shareGameUtil();
		
		CCSprite back=CCSprite.sprite("Images/Logo.png");
		
		addCustChild(back);
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2.0f,GameUtil.SCREEN_HEIGHT/2.0f));
		
		// Alpha 128 of 255 makes the black layer about half opaque over the logo. The layer is
		// sized to the device screen.
		ccColor4B c=ccColor4B.ccc4(0,0,0,128);
		CCColorLayer color =CCColorLayer.node(c,GameUtil.iDevPixelX(GameUtil.SCREEN_WIDTH),GameUtil.iDevPixelY(GameUtil.SCREEN_HEIGHT));
		addCustChild(color);
		float fontSizeScale = GameUtil.MAINFONTSCALE * 2.0f;

		CCLabelBMFont label2=CCLabelBMFont.labelWithString("Finished","MarkerFelt.fnt");
		addCustChild(label2);
		label2.setPosition(GameUtil.SHCCP(512, 710));
		label2.setScale(34.0f*fontSizeScale);
		
		String strResult="";
		// Time-attack games label the number as a kill count. Every other difficulty labels the
		// same integer as a high score.
		if(difType==GameUtil.kDifficultyTimeAttack)
		{
			strResult = String.format("KilledCount: %d",nResult);
		}else
		{
			strResult = String.format("Highest Point: %d",nResult);
		}
		CCLabelBMFont label1=CCLabelBMFont.labelWithString(strResult,"MarkerFelt.fnt");
		addCustChild(label1);
		label1.setPosition(GameUtil.SHCCP(512, 420));
		label1.setScale(28.0f*fontSizeScale);
		// The string "mainMenu" must match the name of the handler method below, or the press
		// reaches nothing.
		BsButton btnMainMenu = BsButton.buttonWithImage("Images/MainMenu/main menu_nor.png", "Images/MainMenu/main menu_down.png", this, "mainMenu");
		addCustChild(btnMainMenu);
		btnMainMenu.setPosition(GameUtil.SHCCP(512, 150));
		
		
		g_GameUtils.playBackgroundMusic(R.raw.pre);
	}
	
	public static CCScene scene(int difType,int result)
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new UltiCompleteLayer(difType,result);
		scene.addChild( layer );
		return scene;
	}
	
	public void mainMenu(Object sender)
	{
		CCScene scene = MainView.scene();
		// A 0.5-second fade replaces the running scene, which also discards this results layer.
		CCTransitionScene ts = CCFadeTransition.transition(0.5f,scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
		
}
