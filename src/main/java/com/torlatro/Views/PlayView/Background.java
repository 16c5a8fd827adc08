/*
 * Builds the play screen's scenery from a sky sprite and a full-screen backdrop, and hands every
 * touch to whichever play view holds this layer. drawBackground is meant to be called once per
 * frame; it scrolls children tagged 101 leftward and wraps them back to the right edge.
 */
package com.torlatro.Views.PlayView;

import android.view.MotionEvent;

import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;

import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Background extends ScaleLayer
{
	
	CCSprite m_spSky;
	CCSprite[] m_spCrack = new CCSprite[5];
	CCTexture2D[] m_textureCloud = new CCTexture2D[3];
	
	public Background()
	{
		setIsTouchEnabled(true);
		// The sky's y is the screen height minus half its scaled height, so its top edge sits
		// flush with the top of the screen whatever the texture height.
		CCSprite sprSky = CCSprite.sprite("Images/PlayView/Background/sky.png");
		addCustChild(sprSky);
		sprSky.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2,GameUtil.SCREEN_HEIGHT - sprSky.getContentSize().height*sprSky.getScaleY()/2));
		
		// Added after the sky, so it draws over it at the same z-order.
		CCSprite back = CCSprite.sprite("Images/PlayView/Background/bg_nosky1.png");
		addCustChild(back);
		back.setPosition(GameUtil.SHCCP(GameUtil.SCREEN_WIDTH/2, GameUtil.SCREEN_HEIGHT/2));
	}
	
	// Touches are forwarded to the play layer that owns this background.
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// The parent is matched by a substring of its class name and checked for PlayLayer first.
		// A parent that matches neither falls through and the touch is still reported as handled.
		if(parent_.getClass().getName().contains("PlayLayer"))
			return ((PlayLayer) parent_).ccTouchesBegan(event);
		else if(parent_.getClass().getName().contains("UltiPlayView"))
			return ((UltiPlayView) parent_).ccTouchesBegan(event);
		
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if(parent_.getClass().getName().contains("PlayLayer"))
			return ((PlayLayer) parent_).ccTouchesMoved(event);
		else if(parent_.getClass().getName().contains("UltiPlayView"))
			return ((UltiPlayView) parent_).ccTouchesMoved(event);
		
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if(parent_.getClass().getName().contains("PlayLayer"))
			return ((PlayLayer) parent_).ccTouchesEnded(event);
		else if(parent_.getClass().getName().contains("UltiPlayView"))
			return ((UltiPlayView) parent_).ccTouchesEnded(event);
		
		return true;
	}
	
	/**
	 * Each call moves every child tagged 101 left by a fixed 10 units, regardless of dt. For
	 * example, a child at x=5 goes to -5, which is below 0, so it jumps to the window width and
	 * scrolls in again from the right.
	 */
	public void drawBackground(float dt)
	{
		CGSize screenSize = CCDirector.sharedDirector().winSize();
		List<CCNode> chiList = getChildren();
		for(int i=0; i<chiList.size(); i++)
		{
			CCNode child = chiList.get(i);
			if(child.getTag() == 101)
			{
				CGPoint point = child.getPosition();
				point.x -= 10.0f;
				if(point.x < 0)
				{
					point.x = screenSize.width;
				}
				child.setPosition(point);
			}
		}
	}
}
