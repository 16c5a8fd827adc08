/*
 * Runs the between-rounds shop. The constructor copies money, wall health, prison slots, building
 * flags and troop counts from the shared GameUtil into fields. Each purchase handler edits only
 * those fields, then calls updateEnableStatus to refresh the labels and switch each menu item on
 * or off by what is affordable. The reduce-troops button opens a ReduceTroopsLayer, which reports
 * back through actionSheetDelegate. nextLevel writes every field back to GameUtil before loading
 * the next round, while mainMenu leaves GameUtil untouched, so purchases made before going to the
 * main menu are not kept.
 */
package com.torlatro.Views.PlayView.IntermissionLayer;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.R;
import com.torlatro.TorlaTroActivity;
import com.torlatro.Views.MainView.MainView;
import com.torlatro.Views.PlayView.CCLabelBMFont;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTextureAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class BuyLayer extends ScaleLayer
{
	/**
	 * Prices in dollars. The handlers subtract these from m_nMoney and updateEnableStatus compares
	 * against them, so changing a price changes both the charge and the point at which the item
	 * becomes tappable.
	 */
	static int costRepairWall100hp	= 100;
	static int costRepairWall1000hp	= 1000;

	static int costFortifyWall100hp	= 300;
	static int costFortifyWall1000hp= 3000;

	static int costAddPrisonSlot	= 4000;

	static int costPrison			= 2000;
	static int costBombFactory		= 3000;
	static int costArcheryPit		= 5000;
	static int costRepairShop		= 8500;
	static int costWizardSchool		= 8000;
	
	CCTextureAtlas atlas;
	CCSprite back;

	ReduceTroopsLayer m_ReduceTroopsLayer;

	/**
	 * Menu labels that act as buy buttons. The constructor fills indices 0 to 4, and each label
	 * calls the onItemN method named when it is created.
	 */
	CCLabelBMFont m_items[] = new CCLabelBMFont[10];
	GameUtil g_GameUtils = GameUtil.shareGameUtil();
	
	/**
	 * Working copies of the shared game state. They differ from GameUtil until nextLevel writes
	 * them back.
	 */
	int m_nMoney;
	int m_nHealth;
	int m_nMaxHealth;
	int m_nPrisonSlotCount;
	boolean m_bPrison, m_bBombFactory, m_bArcheryPit, m_bRepairShop, m_bWizardSchool;
	int m_nArcheryCount, m_nRepairmanCount, m_nWizardmanCount;
		
	CCLabelBMFont m_labelCash;
	CCLabelBMFont m_labelHealth;
	
	BsButton itemMainMenu,itemNextLevel,m_btnReduceTroops;
	
	public BuyLayer()
	{
		CCSprite back = CCSprite.sprite("Images/Logo.png");
		addCustChild(back);
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, GameUtil.SCREEN_HEIGHT/2)); 
		
		CCColorLayer curtain = CCColorLayer.node(ccColor4B.ccc4(0,0,0,128), GameUtil.iDevPixelX(GameUtil.SCREEN_WIDTH), GameUtil.iDevPixelY(GameUtil.SCREEN_HEIGHT));
		addCustChild(curtain);
		
		m_nMoney		= g_GameUtils.m_nMoney;
		m_nHealth		= g_GameUtils.m_nHealth;
		m_nMaxHealth	= g_GameUtils.m_nMaxHealth;
		m_nPrisonSlotCount = g_GameUtils.m_nprisonSlotCount;
		m_bPrison		= g_GameUtils.m_bPrison;
		m_bBombFactory  = g_GameUtils.m_bBombFactory;
		m_bArcheryPit	= g_GameUtils.m_bArcheryPit;
		m_bRepairShop	= g_GameUtils.m_bRepairShop;
		m_bWizardSchool = g_GameUtils.m_bWizardSchool;
		
		m_nArcheryCount	= g_GameUtils.m_nArcheryCount;
		m_nRepairmanCount = g_GameUtils.m_nRepairemanCount;
		m_nWizardmanCount = g_GameUtils.m_nWizardmanCount;
		
		float fontLabelSize = 48.0f * GameUtil.MAINFONTSCALE;
		
		m_labelCash = CCLabelBMFont.labelWithString(String.format("Cash $%d",m_nMoney), "MarkerFelt.fnt");
		addCustChild(m_labelCash,1);
		m_labelCash.setPosition(GameUtil.SHCCP(200,GameUtil.SCREEN_HEIGHT-48));
		m_labelCash.setScale(fontLabelSize);
		
		CCLabelBMFont label2 = CCLabelBMFont.labelWithString(String.format("Round %d",g_GameUtils.m_nRound + 1), "MarkerFelt.fnt");
		addCustChild(label2,1);
		label2.setPosition(GameUtil.SHCCP(490,GameUtil.SCREEN_HEIGHT-48));
		label2.setScale(fontLabelSize);
		
		m_labelHealth = CCLabelBMFont.labelWithString(String.format("hp %d/%d",m_nHealth,m_nMaxHealth), "MarkerFelt.fnt");
		addCustChild(m_labelHealth,1);
		m_labelHealth.setPosition(GameUtil.SHCCP(824,GameUtil.SCREEN_HEIGHT-48));
		m_labelHealth.setScale(fontLabelSize);
		
		float fontSize = 30.0f * GameUtil.MAINFONTSCALE;
		
		m_items[0] = CCLabelBMFont.labelWithString(String.format("Repair Walls 100hp - $%d",costRepairWall100hp),"MarkerFelt.fnt",this,"onItem0");
		m_items[0].setDisabledColor(ccColor3B.ccc3(162,183,225));
		m_items[0].setColor(ccColor3B.ccc3(254,255,234));
		m_items[0].setScale(fontSize);
		
		m_items[1] = CCLabelBMFont.labelWithString(String.format("Repair Walls 1000hp - $%d",costRepairWall1000hp),"MarkerFelt.fnt",this,"onItem1");
		m_items[1].setDisabledColor(ccColor3B.ccc3(162,183,225));
		m_items[1].setColor(ccColor3B.ccc3(254,255,234));
		m_items[1].setScale(fontSize);
		
		m_items[2] = CCLabelBMFont.labelWithString(String.format("Fortify Walls 100hp - $%d",costFortifyWall100hp),"MarkerFelt.fnt",this,"onItem2");
		m_items[2].setDisabledColor(ccColor3B.ccc3(162,183,225));
		m_items[2].setColor(ccColor3B.ccc3(254,255,234));
		m_items[2].setScale(fontSize);
		
		m_items[3] = CCLabelBMFont.labelWithString(String.format("Fortify Walls 1000hp - $%d",costFortifyWall1000hp),"MarkerFelt.fnt",this,"onItem3");
		m_items[3].setDisabledColor(ccColor3B.ccc3(162,183,225));
		m_items[3].setColor(ccColor3B.ccc3(254,255,234));
		m_items[3].setScale(fontSize);
		
		// This shows 1 + slot count, but the updateEnableStatus call at the end of the constructor
		// rewrites the text, showing 2 when the count is 0.
		m_items[4] = CCLabelBMFont.labelWithString(String.format("Add Prison Slot %d - $%d", 1 + m_nPrisonSlotCount, costAddPrisonSlot),"MarkerFelt.fnt",this,"onItem4");
		m_items[4].setDisabledColor(ccColor3B.ccc3(162,183,225));
		m_items[4].setColor(ccColor3B.ccc3(254,255,234));
		m_items[4].setScale(fontSize);
		
		// Stacks the five items bottom-up relative to the menu: item 4 at y 20, item 3 at 95, and
		// so on up to item 0 at 320, so item 0 is on top.
		for(int i = 4; i >= 0; --i )
			m_items[i].setPosition(GameUtil.SHCCP(0, 20 +75*(4-i)));
		
		itemMainMenu	= BsButton.buttonWithImage("Images/MainMenu/main menu_nor.png", "Images/MainMenu/main menu_down.png",this,"mainMenu");
		itemNextLevel	= BsButton.buttonWithImage("Images/MainMenu/next level_nor.png", "Images/MainMenu/next level_down.png",this,"nextLevel");
		m_btnReduceTroops	= BsButton.buttonWithImage("Images/MainMenu/reduce troops_nor.png", "Images/MainMenu/reduce troops_down.png",this,"reduceTroops");
		
		CCMenu menu = CCMenu.menu(m_items[0],m_items[1], m_items[2], m_items[3], m_items[4]);
		addChild(menu);
		menu.setPosition(GameUtil.SHCCP(512,310));
		
		addCustChild(itemMainMenu);
		addCustChild(itemNextLevel);
		addCustChild(m_btnReduceTroops);
		
		itemMainMenu.setPosition(GameUtil.SHCCP(236,96));
		itemNextLevel.setPosition(GameUtil.SHCCP(788,96));
		m_btnReduceTroops.setPosition(GameUtil.SHCCP(512,240));
		
		// Both refreshes must run after the labels and buttons exist, since they set text and
		// enabled state on them.
		updateEnableStatus();
		updateReduceTroops();
		
		g_GameUtils.playBackgroundMusic(R.raw.pre);
	}
	
	/**
	 * Must be called after every change to money, health or slot count. The onItem handlers do no
	 * checks of their own and rely on a disabled item not taking taps, so the enabled states have
	 * to match the current cash.
	 */
	void updateEnableStatus()
	{
		m_labelCash.setString(String.format("Cash $%d",m_nMoney));
		m_labelHealth.setString(String.format("hp %d/%d",m_nHealth,m_nMaxHealth));
		
		// Repairs never lift health past the max. With health 950 of 1000, 950 + 100 = 1050
		// exceeds 1000, so the 100hp repair is off even with enough cash.
		if( m_nMoney >= costRepairWall100hp && m_nHealth+100 <=m_nMaxHealth )
			 m_items[0].setIsEnabled(true);
		else
			m_items[0].setIsEnabled(false);

		if( m_nMoney >= costRepairWall1000hp && m_nHealth+1000 <=m_nMaxHealth )
			 m_items[1].setIsEnabled(true);
		else
			m_items[1].setIsEnabled(false);
		
		// Fortifying raises health and max together, so only cash limits it.
		if( m_nMoney < costFortifyWall100hp)
			m_items[2].setIsEnabled(false);
		else
			m_items[2].setIsEnabled(true);
		
		if( m_nMoney <  costFortifyWall1000hp)
			m_items[3].setIsEnabled(false);
		else
			m_items[3].setIsEnabled(true);
		
		// Extra slots need a prison already owned, which comes from GameUtil at construction or
		// from onItem5.
		if( m_bPrison && m_nMoney >= costAddPrisonSlot)
			 m_items[4].setIsEnabled(true);
		else
			m_items[4].setIsEnabled(false);
		
		String pSlotCount;
		// A count of 0 labels the next slot as 2 rather than 1. Otherwise the label is one past
		// the count, so 3 slots shows 4.
		if( m_nPrisonSlotCount == 0 )
			pSlotCount = String.format("Add Prison Slot %d - $%d", 2, costAddPrisonSlot);
		else
			pSlotCount = String.format("Add Prison Slot %d - $%d", 1 + m_nPrisonSlotCount, costAddPrisonSlot);
		m_items[4].setString(pSlotCount);
	}
	
	/**
	 * The button is on while any of the three troop counts is above zero, and off when all are
	 * zero or below.
	 */
	void updateReduceTroops(){
		boolean enable;
		if ( m_nArcheryCount<=0 && m_nRepairmanCount <=0 && m_nWizardmanCount <=0 )
			enable = false;
		else
			enable = true;
		
		m_btnReduceTroops.setEnable(enable);
	}
	
	public void onItem0(Object sender)
	{
		m_nMoney -= costRepairWall100hp;
		m_nHealth += 100;
		updateEnableStatus();
	}
	
	public void onItem1(Object sender)
	{
		m_nMoney -= costRepairWall1000hp;
		m_nHealth += 1000;
		updateEnableStatus();
	}
	
	public void onItem2(Object sender)
	{
		m_nMoney -= costFortifyWall100hp;
		m_nHealth += 100;
		m_nMaxHealth += 100;
		updateEnableStatus();
	}
	
	public void onItem3(Object sender)
	{
		m_nMoney -= costFortifyWall1000hp;
		m_nHealth += 1000;
		m_nMaxHealth += 1000;
		updateEnableStatus();
	}
	
	public void onItem4(Object sender)
	{
		m_nMoney -= costAddPrisonSlot;
		m_nPrisonSlotCount++;
		updateEnableStatus();
	}
	
	public void onItem5(Object sender)
	{
		// showDialog has to run on the Android UI thread, so it is posted there. The purchase
		// below is applied at once, without waiting for the dialog.
		TorlaTroActivity.sharedActivity().runOnUiThread(new Runnable() {
	        public void run() {
	        	TorlaTroActivity.sharedActivity().showDialog(TorlaTroActivity.PRISON_COST);
	        }
	    });
		
		m_nMoney -= costPrison;
		m_bPrison = true;
		// Buying the prison gives its first slot, so the count goes from 0 to 1, and item 4
		// becomes tappable once cash reaches costAddPrisonSlot.
		m_nPrisonSlotCount++;
		updateEnableStatus();
	}
	
	public void onItem6(Object sender)
	{
		TorlaTroActivity.sharedActivity().runOnUiThread(new Runnable() {
	        public void run() {
	        	TorlaTroActivity.sharedActivity().showDialog(TorlaTroActivity.BOMB_FACTORY);
	        }
	    });
		
		m_nMoney -= costBombFactory;
		m_bBombFactory = true;
		updateEnableStatus();
	}
	
	public void onItem7(Object sender)
	{
		TorlaTroActivity.sharedActivity().runOnUiThread(new Runnable() {
	        public void run() {
	        	TorlaTroActivity.sharedActivity().showDialog(TorlaTroActivity.ARCHERS);
	        }
	    });
		
		m_nMoney -= costArcheryPit;
		m_bArcheryPit = true;
		updateEnableStatus();
	}
	
	public void onItem8(Object sender)
	{
		TorlaTroActivity.sharedActivity().runOnUiThread(new Runnable() {
	        public void run() {
	        	TorlaTroActivity.sharedActivity().showDialog(TorlaTroActivity.REPAIRMAN);
	        }
	    });
		
		m_nMoney -= costRepairShop;
		m_bRepairShop = true;
		updateEnableStatus();
	}

	public void onItem9(Object sender)
	{
		TorlaTroActivity.sharedActivity().runOnUiThread(new Runnable() {
	        public void run() {
	        	TorlaTroActivity.sharedActivity().showDialog(TorlaTroActivity.WIZARDS);
	        }
	    });
		
		m_nMoney -= costWizardSchool;
		m_bWizardSchool = true;
		updateEnableStatus();
	}
	
	public void mainMenu(Object sender)
	{
		// Leaves without copying the fields back, so GameUtil keeps the values it had when this
		// layer was built.
		CCScene scene = MainView.scene();
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}

	public void extras(Object sender)
	{
		
	}
	
	public void nextLevel(Object sender)
	{	
		// Every working field is written back before the transition, so the next round sees the
		// purchases.
		g_GameUtils.m_nMoney		= m_nMoney;
		g_GameUtils.m_nHealth		= m_nHealth;
		g_GameUtils.m_nMaxHealth	= m_nMaxHealth;
		g_GameUtils.m_nprisonSlotCount = m_nPrisonSlotCount;
		g_GameUtils.m_bPrison		= m_bPrison;
		g_GameUtils.m_bBombFactory	= m_bBombFactory;
		g_GameUtils.m_bArcheryPit	= m_bArcheryPit;
		g_GameUtils.m_bRepairShop	= m_bRepairShop;
		g_GameUtils.m_bWizardSchool = m_bWizardSchool;
		
		g_GameUtils.m_nArcheryCount	= m_nArcheryCount;
		g_GameUtils.m_nRepairemanCount = m_nRepairmanCount;
		g_GameUtils.m_nWizardmanCount = m_nWizardmanCount;
				
		// Loads the next round with the stored difficulty, faded in over half a second.
		CCScene scene =  LoadingLayer.scene(g_GameUtils.m_nDifficulty);
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
		CCDirector.sharedDirector().replaceScene(ts);
	}
	
	public void reduceTroops(Object sender)
	{
		// The sub-layer gets the current counts. This layer's counts change only if
		// actionSheetDelegate receives the OK action.
		m_ReduceTroopsLayer = new ReduceTroopsLayer(m_nArcheryCount,m_nRepairmanCount ,m_nWizardmanCount);
		m_ReduceTroopsLayer.delegate = this;
		// Z order 20 places it above the shop menu and buttons, which take no taps until it
		// closes.
		addChild(m_ReduceTroopsLayer, 20);
		// Every shop control is switched off while the sub-layer is open, and actionSheetDelegate
		// turns them back on.
		for (int i = 0; i < 5; i++)
			m_items[i].setIsEnabled(false);
		itemMainMenu.setEnable(false);
		itemNextLevel.setEnable(false);
		m_btnReduceTroops.setEnable(false);
	}
	
	public void help(Object sender)
	{
	
	}

	/**
	 * Wraps a new layer in a scene. Each call builds a fresh layer, so it rereads GameUtil.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new BuyLayer();
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * Action 0 accepts the counts edited in the sub-layer. Any other action keeps the current
	 * counts. The sub-layer is removed in both cases, and the shop takes taps again.
	 */
	public void actionSheetDelegate(ReduceTroopsLayer view, int action)
    {
		switch (action)
		{
			case GameUtil.kReduceTroopsLayerActionOK:
			{
				m_nArcheryCount = view.m_nArcheryCount; 
				m_nRepairmanCount = view.m_nRepairmanCount; 
				m_nWizardmanCount = view.m_nWizardmanCount; 
			}
			break;
		}
        
        // The reduce-troops button is left to updateReduceTroops rather than switched on directly,
        // so it stays off if every count is now zero. updateEnableStatus likewise re-enables the
        // five items only where affordable.
        removeChild(view,true);
        itemMainMenu.setEnable(true);
        itemNextLevel.setEnable(true);
        updateEnableStatus();
        updateReduceTroops();

    }
}
