/*
 * Runs one round of a touch game in which enemies spawn on a timer and can be grabbed and flung by
 * dragging. The constructor builds the toolbar, health bar, damage overlays and a sun sprite, then
 * schedules processGame every 0.05 seconds to spawn enemies. The touch handlers share
 * m_catchedEnemy and s_pointPrev: began picks the enemy under the finger, moved steers it, and
 * ended drops it. The round ends through complete when the sun's 120-second move finishes or
 * setLife receives zero or less. complete then turns the kill count or m_nHighToss into a level
 * and swaps in the result scene.
 */
package com.torlatro.Views.PlayView;

import android.view.MotionEvent;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.R;
import com.torlatro.Views.PlayView.GameOperation.EnemyObj;
import com.torlatro.Views.PlayView.GameOperation.SHSprite;
import com.torlatro.Views.PlayView.IntermissionLayer.UltiCompleteLayer;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class UltiPlayView extends ScaleLayer{
	private GameUtil		g_GameUtils = GameUtil.shareGameUtil();
	public static final int			MAX_APPEAR_NUM = 20;
	public static final int			BOMB_NEED = 1;
	public static final int			DEFENDER_NEED = 3;
	public int			m_nType;
	/**
	 * Counts processGame ticks since the last spawn, and processGame resets it to 0 after each
	 * spawn.
	 */
	private int 		m_nTicksSinceSpawn;
	int 				m_nEnemyCnt;
	/**
	 * complete and pause read this to compute the high-toss level as (int)(m_nHighToss / screen
	 * height * 0.1).
	 */
	public float 			m_nHighToss;
	/**
	 * Last touch point in GL coordinates; ccTouchesMoved measures drag speed and direction against
	 * it. Being static, it is shared by every instance.
	 */
	static CGPoint		s_pointPrev;
	
	Background 			m_background;
	CCLabelBMFont		m_labelKilledCnt;
	SHProgress			m_prgsHealth;
	/**
	 * Kept at or below 1000 by setLife, which also uses 1000 as the health bar's maximum.
	 */
	public float 			m_nLife;
	public int			m_nKilledCount;
	
	/**
	 * Five overlays that setLife reveals one by one as life falls below 90, 70, 50, 30 and 10
	 * percent.
	 */
	SHSprite			m_damage1;
	SHSprite			m_damage2;
	SHSprite			m_damage3;
	SHSprite			m_damage4;
	SHSprite			m_damage5;
	SHSprite			m_spSun;
	
	UltiPauseView		m_PauseView;
	
	ArrayList<CCSpriteFrame> m_arrayEnemy;
	/**
	 * Enemy held by the current touch, or null when the touch began on no grabbable enemy.
	 */
	EnemyObj 			m_catchedEnemy;

    public UltiPlayView(int a_nType) 
    {
    	m_nType = a_nType; 
    	
    	setIsTouchEnabled(true);
    	m_nEnemyCnt = 0;
    	m_nHighToss = 0;
    	
    	// Must run before setLife, because setLife uses the damage sprites and m_prgsHealth that
    	// are built here.
    	createObject();

    	// 1000 gives a rate of 1.0, so no damage overlay is shown at the start.
    	setLife(1000);
    	setKilledCount(0);
    	
    	m_nHighToss = 0;
        
        schedule("processGame",0.05f);
        
        g_GameUtils.playBackgroundMusic(R.raw.play);
    }
    
	@Override
	public void registerWithTouchDispatcher() {
		// Intentionally registers no touch delegate.
	}
	
	public void createObject()
	{
		m_background = new Background();
		// z-order -100 keeps the background behind all other children.
		addChild(m_background,-100);
		
		CCSprite labelKill = CCSprite.sprite( "Images/PlayView/TopToolBar/killcount.png");
		labelKill.setPosition(GameUtil.SHCCP(400, 710) );
		addCustChild( labelKill , 0);
		
		m_labelKilledCnt = CCLabelBMFont.labelWithString("x 0", "bitmapFontTest4.fnt");
		m_labelKilledCnt.setColor(ccColor3B.ccc3(151, 122, 88));
		addChild(m_labelKilledCnt, 0);
		m_labelKilledCnt.setScale(GameUtil.g_ScreenScaleWidth * 2);
		m_labelKilledCnt.setPosition(GameUtil.SHCCP(500, 710));
		
		// m_nLife is still 0 here, because setLife runs only after createObject; the bar's maximum
		// is 1000.
		m_prgsHealth = new SHProgress("Images/PlayView/TopToolBar/sw_s_healthbar_back.png","Images/PlayView/TopToolBar/sw_s_healthbar_f.png",1000,m_nLife);
		addCustChild( m_prgsHealth,6);
		m_prgsHealth.setScaleX(GameUtil.g_ScreenScaleWidth * 0.4f);
		m_prgsHealth.setScaleY(GameUtil.g_ScreenScaleHeight * 0.4f);
		m_prgsHealth.setPosition(GameUtil.SHCCP(878, 718));
		
		BsButton btnPause = BsButton.buttonWithImage("Images/PlayView/BottomToolbar/pause_nor.png", "Images/PlayView/BottomToolbar/pause_down.png", this, "pause");
		addCustChild(btnPause, 1);
		btnPause.setPosition(GameUtil.SHCCP(80, 60));
		
		m_damage1 = new SHSprite("Images/PlayView/Background/damage1.png");
		m_damage2 = new SHSprite("Images/PlayView/Background/damage2.png");
		m_damage3 = new SHSprite("Images/PlayView/Background/damage3.png");
		m_damage4 = new SHSprite("Images/PlayView/Background/damage4.png");
		m_damage5 = new SHSprite("Images/PlayView/Background/damage5.png");
		
		m_damage1.setScale(GameUtil.g_ScreenScaleWidth * 2.0f);
		m_damage2.setScale(GameUtil.g_ScreenScaleWidth * 2.0f);
		m_damage3.setScale(GameUtil.g_ScreenScaleWidth * 2.0f);
		m_damage4.setScale(GameUtil.g_ScreenScaleWidth * 2.0f);
		m_damage5.setScale(GameUtil.g_ScreenScaleWidth * 2.0f);
		
		m_damage1.setPosition(GameUtil.SHCCP(329, 62));
		m_damage2.setPosition(GameUtil.SHCCP(347, 280));
		m_damage3.setPosition(GameUtil.SHCCP(346, 100));
		m_damage4.setPosition(GameUtil.SHCCP(346, 193));
		m_damage5.setPosition(GameUtil.SHCCP(390, 274));
		
		m_damage1.setVisible(false);
		m_damage2.setVisible(false);
		m_damage3.setVisible(false);
		m_damage4.setVisible(false);
		m_damage5.setVisible(false);
		
		addChild(m_damage1, -1);
		addChild(m_damage2, -1);
		addChild(m_damage3, -1);
		addChild(m_damage4, -1);
		addChild(m_damage5, -1);
		
		m_spSun = new SHSprite("Images/PlayView/Background/sun.png");		
		addCustChild(m_spSun, -1);
		// Starts at the left edge and moves to the screen width over 120 seconds; the CCCallFunc
		// then calls complete.
		m_spSun.setPosition(GameUtil.SHCCP(0, 700));
		
		// The sun crossing the screen acts as the round timer
		m_spSun.runAction(CCSequence.actions(CCMoveTo.action(120, CGPoint.ccp(GameUtil.g_ScreenWidth, m_spSun.getPosition().y)), CCCallFunc.action(this, "complete")));
	}
	
	public synchronized void complete1() 
	{
		
	}
	
	/**
	 * Stops spawning, then picks the level: the kill count in time attack, otherwise the toss
	 * level. Example: m_nHighToss of 25 screen heights gives (int)(25 * 0.1) = 2.
	 */
	public synchronized void complete() 
	{
		unschedule("processGame");
		
		int nLevel = 0;
		if(m_nType == GameUtil.kDifficultyTimeAttack) nLevel = m_nKilledCount;
		else			nLevel = (int)(m_nHighToss/GameUtil.g_ScreenHeight * 0.1);
		
		CCScene scene = UltiCompleteLayer.scene(m_nType,nLevel);
		
		CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);		
		
		// Replaces the running scene with a 0.5 second fade into the result layer.
		CCDirector.sharedDirector().replaceScene(ts);
	}
	
    public void appearEnemy()
    {
    	EnemyObj obj = null;
    	// Time attack and high-toss rounds build the same sword man with a different play-view
    	// type.
    	if(m_nType == GameUtil.kDifficultyTimeAttack)
    		obj = new EnemyObj(EnemyObj.kEnemyTypeSwordMan,EnemyObj.kPlayViewTypeUltiAttack);
    	else
    		obj = new EnemyObj(EnemyObj.kEnemyTypeSwordMan,EnemyObj.kPlayViewTypeUltiHihgToss);
    	addCustChild(obj,10);
    	
    	// Incremented on each spawn and not decremented in this class.
    	m_nEnemyCnt ++;
    }

    public void processGame(float dt)
    {
    	m_nTicksSinceSpawn ++;
    	// If rand() is non-negative, nRand is 0 to 2, so a spawn happens once the tick count
    	// reaches 9, 8 or 7. For example, 7 ticks plus nRand 2 gives 9 > 8, which means a spawn
    	// every 0.35 to 0.45 seconds.
    	int nRand = GameUtil.rand()%3;
    	if(m_nTicksSinceSpawn + nRand > 8)
    	{
    		appearEnemy();
    		m_nTicksSinceSpawn = 0;
    	}
    }
    
    /**
     * Scans children whose class name contains EnemyObj and returns the first target-tagged enemy
     * of a type below siege whose bounding box contains pos, or null.
     */
    public EnemyObj isCatchedEnemy(CGPoint pos)
    {
    	EnemyObj enemy = null;
    	for(int i=0; i<children_.size(); i++)
		{
			if(children_.get(i).getClass().getName().contains("EnemyObj"))
			{
				enemy = ((EnemyObj)children_.get(i));
				
				if(enemy.getTag() == EnemyObj.TAG_TARGET && enemy.m_nType < EnemyObj.kEnemyTypeSiege && CGRect.containsPoint(enemy.getBoundingBox(), pos))
					return enemy;
			}
		}
    	return null;
    }
    
    /**
     * Same scan as isCatchedEnemy, but it matches any target-tagged enemy whose bounding box
     * intersects rect, with no type filter.
     */
    public EnemyObj isCrashEnemy(CGRect rect)
    {
    	EnemyObj enemy = null;
    	for(int i=0; i<children_.size(); i++)
		{
			if(children_.get(i).getClass().getName().contains("EnemyObj"))
			{
				enemy = ((EnemyObj)children_.get(i));
				
				if(enemy.getTag() == EnemyObj.TAG_TARGET && CGRect.intersects(enemy.getBoundingBox(), rect))
					return enemy;
			}
		}
    	return null;
    }
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// While the pause view is visible, all three touch handlers return false and ignore input.
		if(m_PauseView != null && m_PauseView.getVisible())
			return false;
		
		// Cleared first so that a grab from an earlier touch does not carry over.
		m_catchedEnemy = null;
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		// Converts screen coordinates, whose y points down, into the GL space that sprite
		// positions use.
		location = CCDirector.sharedDirector().convertToGL(location);
		
		EnemyObj enemy = isCatchedEnemy(location);
		
		// Only enemies whose state is below collapse can be grabbed.
		if(enemy != null && enemy.m_nState < EnemyObj.kEnemyStateTypeCollapse)
		{
			enemy.m_nState = EnemyObj.kEnemyStateTypeCatched;
			m_catchedEnemy = enemy;
		}
		
		s_pointPrev = location;
		return true;				
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if(m_PauseView != null && m_PauseView.getVisible())
			return false;
		
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		location = CCDirector.sharedDirector().convertToGL(location);
		
		// Moves of 0.1 or less are treated as no movement and leave the enemy untouched.
		float e = 0.1f;
		
		float speed = CGPoint.ccpDistance(location, s_pointPrev);
		if(speed > e && m_catchedEnemy != null)
		{
			// Direction is the angle of the move vector, and speed is half the distance moved.
			// Example: dragging from (100,100) to (106,108) covers 10, so the speed is 5.
			m_catchedEnemy.m_aspect = CGPoint.ccpToAngle(CGPoint.ccpSub(location, s_pointPrev));
			m_catchedEnemy.m_speed = speed / 2;
			
			// Stops the dragged enemy from being pulled below its base height.
			if(location.y < m_catchedEnemy.m_nBaseHeight)		location.y = m_catchedEnemy.m_nBaseHeight;
			m_catchedEnemy.setPosition(location);
		}
		
		// Updated even when nothing is held, so the next move measures from this point.
		s_pointPrev = location;
		return true;		
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(m_PauseView != null && m_PauseView.getVisible())
			return false;
		
		// Letting go hands the held enemy to its falling state.
		if(m_catchedEnemy != null)
			m_catchedEnemy.m_nState = EnemyObj.kEnemyStateTypeFalling;

		return true;						
	}
  
    public void setLife(float nLife)
    {
		// complete runs at zero or below, yet the method goes on to update the bar and the
		// overlays.
		if(nLife <= 0) complete();
		// Above 1000, life is capped at 1000 and the method returns early, leaving the bar and
		// overlays as they were.
		if(nLife > 1000)
		{
			m_nLife = 1000;
			return;
		}
		
		float rate = nLife / 1000;
    	// The checks add up and only ever show overlays. Example: 450 gives a rate of 0.45, which
    	// reveals damage1 through damage3.
    	if(rate < 0.9)
    	{
    		m_damage1.setVisible(true);
    	}
    	if(rate < 0.7)
    	{
    		m_damage2.setVisible(true);
    	}
    	if(rate < 0.5)
    	{
    		m_damage3.setVisible(true);
    	}
    	if(rate < 0.3)
    	{
    		m_damage4.setVisible(true);
    	}
    	if(rate < 0.1)
    	{
    		m_damage5.setVisible(true);
    	}
		
    	m_prgsHealth.setValue(nLife);
		m_nLife = nLife;
    }
    
    public void setKilledCount(int nCount)
    {
    	m_nKilledCount = nCount;
    	
    	if(m_labelKilledCnt != null)
    		m_labelKilledCnt.setString(String.format("x %d", nCount));
    }
    
    /**
     * Ignored while a pause view is already showing. Otherwise it pauses the director and adds a
     * new pause view at z 200, carrying the level computed the same way as in complete.
     */
    public void pause(Object sender) 
    {
    	if(m_PauseView != null && m_PauseView.getVisible())
    		return;

    	CCDirector.sharedDirector().pause();
    	
    	int nLevel = 0;
		if(m_nType == GameUtil.kDifficultyTimeAttack) nLevel = m_nKilledCount;
		else			nLevel = (int)(m_nHighToss/GameUtil.g_ScreenHeight * 0.1);
		
    	m_PauseView =  new UltiPauseView(m_nType,nLevel);
    	this.addChild(m_PauseView, 200);
    }
    
    /**
     * Breaks the first target-tagged enemy whose centre lies within half its scaled width of pos.
     * At most one enemy is affected per call.
     */
    public void crashEnemy(CGPoint pos)
    {
    	EnemyObj enemy = null;
    	for(int i=0; i<children_.size(); i++)
		{
			if(children_.get(i).getClass().getName().contains("EnemyObj"))
			{
				enemy = ((EnemyObj)children_.get(i));
				
				if(enemy.getTag() == EnemyObj.TAG_TARGET && CGPoint.ccpDistance(enemy.getPosition(), pos) < GameUtil.SHRealWidth(enemy.getContentSize().width / 2))
				{
					enemy.m_nState = EnemyObj.kEnemyStateTypeBreak;
					return;
				}
			}
		}

    }
	/**
	 * Wraps a new play layer of the given type in a scene for the director.
	 */
	public static CCScene scene(int a_nType) 
	{
	    CCScene scene = CCScene.node();
	    CCLayer layer = new UltiPlayView(a_nType);
	    scene.addChild(layer);
	    
	    return scene;
    }
}
