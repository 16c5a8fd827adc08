/*
 * A horizontal bar: a fill sprite anchored at the background's left-middle, stretched to value
 * divided by max of its own width.
 */
package com.torlatro.Views.PlayView;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class SHProgress extends CCSprite
{
	CCSprite m_progress;
	float m_nMax;
	float m_nValue;
	
	float m_fOriginalWidth;
	
	public SHProgress(String backStr, String imgStr, float max, float val)
	{
		super(backStr);
		m_progress = CCSprite.sprite(imgStr);
		
		addChild(m_progress);
		m_progress.setPosition(CGPoint.ccp(0, getContentSize().height / 2));
		m_progress.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		
		m_fOriginalWidth = m_progress.getContentSize().width;
		m_nMax = max;
		setValue(val);
	}
	
	public void setMax(float max)
	{
		if(max > 0)
		{
			m_nMax = max;
			// For example, a value of 30 with a max of 120 scales the fill to a quarter of its
			// width. A max of zero or less is ignored and leaves the old max.
			m_progress.setScaleX(m_nValue/max);
		}
	}
	
	public void setValue(float val)
	{
		m_nValue = val;
		// Uses the current max with no range check, so values above max draw wider than full.
		m_progress.setScaleX(val/m_nMax);
	}
}
