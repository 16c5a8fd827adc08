/*
 * A one-shot explosion animation. The constructor loads nine crash frames, centers and scales the
 * sprite at the given point, plays a bomb sound and schedules drawExplosion every 0.04 s. Each
 * call shows one frame, and the sprite removes itself from its parent after the ninth.
 */
package com.torlatro.Views.PlayView.GameOperation;

import com.torlatro.Common.GameUtil;
import com.torlatro.R;

import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Explosion extends SHSprite
{
	public Explosion( int nKind, CGPoint pt )
	{
		// m_animFrames is a new per-instance array, so this check is true for every new Explosion;
		// the texture cache serves images it has already loaded.
		if (m_animFrames[0] == null) {
			for (int i = 0; i < 9; i++) {
				CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(String.format("Images/PlayView/Exploding/Crash%02d.png", i+1));
				m_animFrames[i] = CCSpriteFrame.frame(tex, CGRect.make(0, 0, tex.getContentSize().width,tex.getContentSize().height),CGPoint.zero());
			}
		}
		setDisplayFrame(m_animFrames[0]);
		setAnchorPoint( CGPoint.ccp(0.5f, 0.5f));
		
		setPosition(pt);
		
		setScale( GameUtil.g_ScreenScaleWidth * 3);
		
		schedule("drawExplosion", 0.04f);
		
		m_nCount = 0;
		
		GameUtil.shareGameUtil().playSoundEffect( R.raw.bomb );
	}
	
	
	public void drawExplosion(float dt)
	{
		// Calls one to nine show frames 0 to 8; the tenth call, about 0.4 s in, unschedules and
		// detaches the sprite.
		if (m_nCount >= 9) {
			unschedule("drawExplosion");
			parent_.removeChild(this, true);
			
		} else {
			setDisplayFrame(m_animFrames[m_nCount]);

			setScale( GameUtil.g_ScreenScaleWidth * 3);
			m_nCount ++;
		}
	}
	
	CCSpriteFrame[] m_animFrames = new CCSpriteFrame[9];
	int m_nKind;
	int m_nCount;
}
