/*
 * Builds the options screen: rows for sound effects, music, save slot and blood amount, plus a
 * hidden shake row. Each row pairs a title with a tappable caption that shows the current value
 * read from GameUtil. Tapping a caption calls the handler named by a string, which changes the
 * caption and writes the new value into GameUtil. Sound and music changes also save the settings
 * at once. The slot choice waits in m_newSlotNumber until mainMenu applies it, saves the settings
 * and fades back to the main menu.
 */
package com.torlatro.Views.OptionView;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.TorlaTroActivity;
import com.torlatro.Views.MainView.MainView;
import com.torlatro.Views.PlayView.CCLabelBMFont;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTextureAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class OptionView extends ScaleLayer{
	
	CCTextureAtlas atlas;
	/**
	 * Comes from GameUtil.shareGameUtil(); the constructor reads the current settings from it and
	 * the handlers write back into it.
	 */
	private GameUtil g_GameUtils = GameUtil.shareGameUtil();
	/**
	 * Zero-based like m_nSlotNumber; it differs from that field only until mainMenu applies the
	 * choice.
	 */
	int m_newSlotNumber;
	
	public OptionView () {
		CCSprite back=CCSprite.sprite("Images/Logo.png");
		addCustChild(back);
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2.0f, GameUtil.SCREEN_HEIGHT/2.0f));
		
		CCColorLayer curtain = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 128), GameUtil.iDevPixelX(GameUtil.SCREEN_WIDTH), GameUtil.iDevPixelY(GameUtil.SCREEN_HEIGHT));
		addCustChild(curtain);
		float scale = GameUtil.MAINFONTSCALE * 2;
		

		
		String fontFilePath = "MarkerFelt.fnt";
		
		CCLabelBMFont title1 = CCLabelBMFont.labelWithString("Sound Effects", fontFilePath);
		title1.setColor(ccColor3B.ccc3(162, 183, 225));	
		title1.setScale(scale * 16);
		title1.setIsEnabled(false);
		// Created with empty text because the caption is set just below from the stored flag; the
		// last two arguments name the tap handler.
		CCLabelBMFont item1 = CCLabelBMFont.labelWithString("", fontFilePath, this, "soundEffects");
		item1.setColor(ccColor3B.ccc3(255, 255, 234));
		
		if (g_GameUtils.m_bSoundEffect)
			item1.setCaption("Enabled");
		else
			item1.setCaption("Disabled");
		item1.setScale(scale * 24);
		
		
		CCLabelBMFont title2 = CCLabelBMFont.labelWithString("Shake to Deploy Bomber", fontFilePath);
		title2.setColor(ccColor3B.ccc3(162, 183, 225));	
		title2.setIsEnabled(false);
		title2.setScale(scale * 24);
		
		CCLabelBMFont item2 = CCLabelBMFont.labelWithString("", fontFilePath, this, "shakeToDeploy");
		item2.setColor(ccColor3B.ccc3(255, 255, 234));
		
		if(g_GameUtils.m_bShakeToDeploy) {
			item2.setCaption("Enabled");
		}
		else {
			item2.setCaption("Disabled");
		}
		//the shake option is hidden
		title2.setVisible(false);
		item2.setVisible(false);
		
		item2.setScale(scale * 24);
		
		
		CCLabelBMFont title4 = CCLabelBMFont.labelWithString("Music", fontFilePath);
		title4.setColor(ccColor3B.ccc3(162, 183, 225));	
		title4.setIsEnabled(false);
		title4.setScale(scale * 16);
		
		CCLabelBMFont item4 = CCLabelBMFont.labelWithString("", fontFilePath, this, "music");
		item4.setColor(ccColor3B.ccc3(255, 255, 234));
		
		if(g_GameUtils.m_bBackgroundMusic) {
			item4.setCaption("Enabled");
		}
		else {
			item4.setCaption("Disabled");
		}		
		item4.setScale(scale * 24);
		
		CCLabelBMFont title5 = CCLabelBMFont.labelWithString("Save Slot", fontFilePath);
		title5.setIsEnabled(false);
		title5.setColor(ccColor3B.ccc3(162, 183, 225));	
		title5.setScale(scale * 16);
		
		CCLabelBMFont item5 = CCLabelBMFont.labelWithString("", fontFilePath, this, "saveSlot");
		item5.setColor(ccColor3B.ccc3(255, 255, 234));
		// Shown one-based, so a stored slot 0 reads "Slot 1". saveSlot parses the last character
		// of this caption, so the format must keep a single digit at the end.
		item5.setCaption(String.format("Slot %d", g_GameUtils.m_nSlotNumber + 1));
		item5.setScale(scale * 24);
		// Starts equal to the stored slot, so leaving without tapping the slot caption switches
		// nothing.
		m_newSlotNumber = g_GameUtils.m_nSlotNumber;
		
		CCLabelBMFont title7 = CCLabelBMFont.labelWithString("Amount of Blood", fontFilePath);
		title7.setIsEnabled(false);
		title7.setColor(ccColor3B.ccc3(162, 183, 225));	
		title7.setScale(scale * 16);
		
		CCLabelBMFont item7 = CCLabelBMFont.labelWithString("", fontFilePath, this, "bloodType");
		item7.setColor(ccColor3B.ccc3(255, 255, 234));
		// These are separate ifs, not else-if; a blood value that matches none of the three
		// constants leaves the caption empty.
		if(g_GameUtils.m_nBloodType == GameUtil.kBloodTypeNone)
		{
			item7.setCaption("None");
		}
		if(g_GameUtils.m_nBloodType == GameUtil.kBloodTypeLow)
		{
			item7.setCaption("Low");
		}
		if(g_GameUtils.m_nBloodType == GameUtil.kBloodTypeHigh)
		{
			item7.setCaption("High");
		}
		item7.setScale(scale * 24);
		
		BsButton itemMainMenu=BsButton.buttonWithImage(
				"Images/MainMenu/main menu_nor.png",
				"Images/MainMenu/main menu_down.png",
				this, "mainMenu");
		
		// Only the labels go into the menu; the main-menu button is added to the layer separately.
		// With the menu at the origin, the item positions set next apply as given.
		CCMenu menu = CCMenu.menu(title1, title2, item1, item2, title4, title5, item4, item5, title7, item7);
		menu.setPosition(CGPoint.zero());
		
		title1.setPosition(GameUtil.SHCCP(356, 550));
		// title2 and item2 share y 355 with title7 and item7, which works only while the shake row
		// stays hidden.
		title2.setPosition(GameUtil.SHCCP(356, 355));
		
		item1.setPosition(GameUtil.SHCCP(668, 550));
		item2.setPosition(GameUtil.SHCCP(668, 355));
		
		title4.setPosition(GameUtil.SHCCP(356, 455));
		title5.setPosition(GameUtil.SHCCP(356, 255));
		
		item4.setPosition(GameUtil.SHCCP(668, 455));
		item5.setPosition(GameUtil.SHCCP(668, 255));
		title7.setPosition(GameUtil.SHCCP(356, 355));
		item7.setPosition(GameUtil.SHCCP(668, 355));

		
		addChild(menu,1);
		
		addCustChild(itemMainMenu,1);
		
		// slide in from below, then wobble around the resting place
		itemMainMenu.setPosition(GameUtil.SHCCP(195, -150));
		CCFiniteTimeAction mPlay = CCMoveTo.action(0.8f, GameUtil.SHCCP(195, 92));
		CCFiniteTimeAction mZoom1 = CCMoveTo.action(0.01f,
				GameUtil.SHCCP(195, 72));
		CCFiniteTimeAction mZoom2 = CCMoveTo.action(0.01f,
				GameUtil.SHCCP(195, 112));
		CCFiniteTimeAction mZoom3 = CCMoveTo.action(0.05f,
				GameUtil.SHCCP(195, 82));
		CCFiniteTimeAction mZoom4 = CCMoveTo.action(0.05f,
				GameUtil.SHCCP(195, 102));
		CCFiniteTimeAction mZoom5 = CCMoveTo.action(0.02f,
				GameUtil.SHCCP(195, 87));
		CCFiniteTimeAction mZoom6 = CCMoveTo.action(0.02f,
				GameUtil.SHCCP(195, 97));
		// The button slides up from y -150 after a 0.2-second delay, then shakes around 92 and
		// comes to rest at y 87.
		itemMainMenu.runAction(CCSequence.actions(
				CCDelayTime.action(0.2f), mPlay, mZoom1,
				mZoom2, mZoom2, mZoom1, mZoom3, mZoom4, mZoom4,
				mZoom3, mZoom5, mZoom6, mZoom6, mZoom5));
	}
	
	
	public static CCScene scene() {
		
		CCScene scene = CCScene.node();
		CCLayer layer = new OptionView();
		
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * Decides from the caption text, not from GameUtil, which value to set; saveSetting then
	 * persists the change at once.
	 */
	public void soundEffects(Object sender) {
		CCLabelBMFont bmf = ( CCLabelBMFont ) sender;
		
		if (bmf.getCaption() == "Disabled") {
			 
			g_GameUtils.setSoundEffect(true);
			bmf.setCaption("Enabled");
			
		}
		else {
			g_GameUtils.setSoundEffect(false);
			bmf.setCaption("Disabled");
		}
		
		TorlaTroActivity.sharedActivity().saveSetting();
	}
	
	/**
	 * Sets the flag directly, with no setter and no saveSetting call, so it is persisted only when
	 * a later saveSetting, such as the one in mainMenu, writes it.
	 */
	public void shakeToDeploy(Object sender) {
		CCLabelBMFont bmf = ( CCLabelBMFont ) sender;
		
		if (bmf.getCaption() == "Disabled") {
			g_GameUtils.m_bShakeToDeploy = true;
			
			bmf.setCaption("Enabled");
		}
		else {
			g_GameUtils.m_bShakeToDeploy = false;
			bmf.setCaption("Disabled");
		}
	}
	
	/**
	 * Works like soundEffects, but goes through setBackgroundMusic.
	 */
	public void music(Object sender) {
		CCLabelBMFont bmf = ( CCLabelBMFont ) sender;
		
		if (bmf.getCaption() == "Disabled") {
			g_GameUtils.setBackgroundMusic(true);

			bmf.setCaption("Enabled");
			
		}
		else {
			g_GameUtils.setBackgroundMusic(false);

			bmf.setCaption("Disabled");
		}
		
		TorlaTroActivity.sharedActivity().saveSetting();
	}
	
	public void saveSlot(Object sender)
	{
		CCLabelBMFont bmf = (CCLabelBMFont) sender;
		// The last caption character is the digit, and subtracting 49, the character code of '1',
		// makes it zero-based. For example, "Slot 3" gives 51 - 49 + 1 = 3, and 3 % 3 = 0, so the
		// caption becomes "Slot 1". Only m_newSlotNumber changes here.
		String cap = bmf.getCaption();
		// cycles Slot 1 -> Slot 2 -> Slot 3 -> Slot 1
		m_newSlotNumber = (cap.charAt(cap.length() - 1) - 49 + 1) % 3;
		bmf.setCaption(String.format("Slot %d", m_newSlotNumber + 1));
	}
	
	public void bloodType(Object sender) {
		// Cycles None, Low, High based on the caption; any caption other than "None" or "Low" goes
		// to None. Nothing is saved here, so the saveSetting in mainMenu persists the change.
		CCLabelBMFont bmf = ( CCLabelBMFont ) sender;
		
		String cap = bmf.getCaption();
		//None
		if (cap == "None") {
			g_GameUtils.m_nBloodType = GameUtil.kBloodTypeLow;
			bmf.setCaption("Low");
		}
		else if ( cap == "Low" ) {
			g_GameUtils.m_nBloodType = GameUtil.kBloodTypeHigh;
			bmf.setCaption("High");
		}
		else {			
			g_GameUtils.m_nBloodType = GameUtil.kBloodTypeNone;
			bmf.setCaption("None");
		}
	}
	
	public void mainMenu(Object sender) {
		// The old slot must be saved before the number is overwritten, or the current progress
		// would be written into the new slot. No slot is switched when the slot is unchanged.
		if (m_newSlotNumber != g_GameUtils.m_nSlotNumber) {
			g_GameUtils.saveToSlot(g_GameUtils.m_nSlotNumber);
			g_GameUtils.m_nSlotNumber = m_newSlotNumber;
			g_GameUtils.loadFromSlot(g_GameUtils.m_nSlotNumber);
		}
		// The settings are saved on leaving, so Load Game's loadSetting reads back the slot and
		// blood amount chosen here.
		TorlaTroActivity.sharedActivity().saveSetting();
		
		// Runs after the slot switch and saveSetting, so MainView's scene is built with the
		// applied slot already loaded.
		CCScene scene = MainView.scene();
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
}
