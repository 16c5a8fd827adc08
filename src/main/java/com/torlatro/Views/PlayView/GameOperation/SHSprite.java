/*
 * A CCSprite that scales itself by the window width divided by 480, and converts between its
 * center position and a frame rectangle.
 */
package com.torlatro.Views.PlayView.GameOperation;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class SHSprite extends CCSprite 
{
	public SHSprite( String spriteFileName )
	{
        super(spriteFileName);
        // set scale for 480x320 rect 
        CGSize play_size = CCDirector.sharedDirector().winSize(); 
        // For example, a window 960 pixels wide gives a scale of 2.0.
        float k = play_size.getWidth() / 480.0f;
        setScale(k);
	}
	public SHSprite()
	{
		super();
        // set scale for 480x320 rect 
        CGSize play_size = CCDirector.sharedDirector().winSize(); 
        float k = play_size.getWidth() / 480.0f;
        setScale(k);
	}
	
	public CGRect frame()
	{
	    CGPoint ps = this.getPosition(); 
	    CGSize as = this.getContentSize(); 
	    // The rect is centered on the position and uses the unscaled content size, e.g. position
	    // (100,50) with content 40x20 gives origin (80,40).
	    CGRect rect = CGRect.make(ps.x - as.width / 2, ps.y - as.height / 2, as.width, as.height); 
	    return rect;
	}
	public void setFrame( CGRect rect )
	{
		// The inverse of frame(): the rect's center becomes the position and its size becomes the
		// content size.
		setPosition( CGPoint.make(rect.origin.x+rect.size.width/2,rect.origin.y+rect.size.height/2) );
		this.setContentSize(rect.size);
	}
	
	int m_nWeaponType;
	float m_nHealth;
	float m_speed;
	float m_aspect;
}
