/*
 * A sprite that holds captured prisoners and releases them one at a time to the owning PlayLayer.
 * initPrisoner must run before any other method, because it creates the prisoner, front, cool-down
 * and counter children. setPrisoner starts a cool-down animation that ends by calling
 * increasePrisoner. That call moves one prisoner to the PlayLayer and, through setPrisoner, starts
 * the next cool-down until none are left.
 */
package com.torlatro.Views.PlayView;

import com.torlatro.Common.GameUtil;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Prison extends CCSprite
{
	int m_nPrisoner;
	
	CCSprite m_spCoolDown;
	CCSprite m_spPrisoner;
	CCSprite m_spFront;
	
	CCSequence m_sqCoolDown;
	
	CCLabelBMFont m_labelCnt;
	
	public Prison(String imgStr)
	{
		super(imgStr);
	}
	
	public void initPrisoner(int slot)
	{
		m_spPrisoner = CCSprite.sprite("Images/PlayView/Prison/imprisoned.png");
		m_spFront = CCSprite.sprite("Images/PlayView/Prison/prison_front.png");
		
		// Layering from back to front: prisoner at 1, prison front at 2, cool-down overlay at 3
		// and count label at 5.
		addChild(m_spPrisoner, 1);
	    addChild(m_spFront, 2);
	    
	    m_spPrisoner.setVisible(false);
	    
	    setPosition(GameUtil.SHCCP(63, 244));
	    
	    CGPoint p1 = CGPoint.ccp(54, 53);
		CGPoint p2 = CGPoint.ccp(54, 54);
		
		m_spPrisoner.setPosition(p1);
		m_spFront.setPosition(p2);
		
		// Cool-down animation: 5x5 grid of 51x51 frames
	    CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("Images/PlayView/Prison/prisoncooldown.png");
	    CCSpriteFrame frame = CCSpriteFrame.frame(texture, CGRect.make(0, 0, 51, 51), CGPoint.zero());
	    m_spCoolDown = CCSprite.sprite(frame);
	    m_spCoolDown.setPosition(m_spPrisoner.getPosition());
	    addChild(m_spCoolDown, 3);
	    
	    ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
	    for(int i=0; i<5; i++)
	    {
	    	for(int j=0; j<5; j++)
	    	{
	    		// Frames are cut row by row from a 255x255 area. Frame i*5+j comes from x=j*51,
	    		// y=i*51, giving 25 frames.
	    		frame = CCSpriteFrame.frame(texture, CGRect.make(j*51, i*51, 51, 51), CGPoint.zero());
	    		animFrames.add(frame);
	    	}
	    }
	    // 25 frames at 0.2 s each make one cool-down last 5 seconds.
	    CCAnimate animate = CCAnimate.action(CCAnimation.animation("a", 0.2f, animFrames), true);
	    
	    // The instant fade-in and fade-out show the overlay only while it animates. The callback
	    // name must match increasePrisoner exactly.
	    m_sqCoolDown = CCSequence.actions(CCFadeIn.action(0.0f), 
	    								  animate, 
	    								  CCFadeOut.action(0.0f), 
	    								  CCCallFunc.action(this, "increasePrisoner"));
	    
	    m_labelCnt = CCLabelBMFont.labelWithString("0", "bitmapFontTest4.fnt");
		addChild(m_labelCnt, 5);
		m_labelCnt.setPosition(m_spPrisoner.getPosition());		
		m_labelCnt.setVisible(false);
	}
	
	/**
	 * Negative counts are stored as 0. The label text is always updated but stays hidden at zero.
	 */
	public void setPrisoner(int prisoner)
	{
		m_labelCnt.setString(String.format("%d", prisoner));
		if(prisoner > 0)
		{
			m_spPrisoner.setVisible(true);
			m_labelCnt.setVisible(true);
			// Stopping before running restarts the cool-down from its first frame, even if one is
			// already in progress.
			m_spCoolDown.stopAction(m_sqCoolDown);
			m_spCoolDown.runAction(m_sqCoolDown);
		}
		else
		{
			m_spPrisoner.setVisible(false);
			m_labelCnt.setVisible(false);
			prisoner = 0;
		}
		m_nPrisoner = prisoner;
	}
	
	public boolean isPrisonCatch(CGPoint point)
	{
		// The rectangle is the front sprite's full scaled size, with its origin placed 0.75 of
		// that size below and left of the front's position offset by this prison's position. For
		// example, a 40x40 front at (54,54) in a prison at (100,200) gives x 124 to 164 and y 224
		// to 264.
		CGRect rPrison = CGRect.make(m_spFront.getPosition().x + getPosition().x - m_spFront.getContentSize().width*m_spFront.getScaleX()*0.75f, 
				 m_spFront.getPosition().y + getPosition().y - m_spFront.getContentSize().height*m_spFront.getScaleY()*0.75f, 
				 m_spFront.getContentSize().width*m_spFront.getScaleX(), 
				 m_spFront.getContentSize().height*m_spFront.getScaleY());
		return CGRect.containsPoint(rPrison, point);	
	}
	
	/**
	 * The parent must be a PlayLayer, or the cast fails. For example, 3 prisoners reach 0 after
	 * three 5-second cool-downs and add 3 to the PlayLayer's count. A callback that arrives at 0
	 * does nothing.
	 */
	public synchronized void increasePrisoner()
	{
		if(m_nPrisoner > 0)
		{
			setPrisoner(m_nPrisoner - 1);
			PlayLayer playLayer = (PlayLayer)parent_;
			playLayer.setPrisonerCount(playLayer.m_nPrisonerCount + 1);
		}
	}
}
