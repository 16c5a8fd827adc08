/*
 * A sprite projectile owned by a GameObject: the constructor picks its texture and speed from the
 * bullet type, and the owner's childAnimation calls onTime once per tick. For an arrow, each call
 * slides it right by m_speed pixels, and once it is off screen it drops itself from the owner's
 * m_ArrowList and from the scene.
 */
package com.torlatro.Views.PlayView.GameOperation;

import com.torlatro.Common.GameUtil;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.particlesystem.CCParticleSmoke;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

class Bullet extends CCSprite {
    int m_parentType;
    GameObject m_ParentObj;
    float m_angle;
    int m_nType;
    int m_speed;
    int m_nWeight;
    
    public Bullet(int pType, int nType, GameObject pParentObj)
    {
    	this.m_parentType = pType;
    	this.m_nType = nType;
    	this.m_ParentObj = pParentObj;
    	switch (this.m_nType) {
		case GameObject.kBulletTypeArrow:
			{
	    		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("Images/PlayView/Motion/arrow.png");
	    		setTexture(tex);
	    		setTextureRect(CGRect.make(0, 0, tex.getContentSize().width, tex.getContentSize().height));
	    		// Pixels moved per onTime call, scaled for the device by GameUtil.iDevSize.
	    		m_speed = GameUtil.iDevSize(30);
	    		m_nWeight = 1;
			}
	    	break;
		case GameObject.kBulletTypeFireArrow:
			{
				// The smoke is a child node, so it moves with the bullet; an angle of 180 plus the
				// sprite's rotation points emission toward -x when the sprite is unrotated.
				CCParticleSystem particle = CCParticleSmoke.node();
				particle.setPosition(CGPoint.ccp(0, (this.getContentSize().height * 0.5f)));
				particle.setAngle(180 + this.getRotation());
				particle.setAngleVar(5);
				particle.setSpeed(10);
				particle.setStartSize(10.0f);
				particle.setLife(0.2f);
				particle.setLifeVar(0.2f);
				addChild(particle);
			}
			break;
		default:
			break;
		}
    }
    void onTime()
    {
        switch (m_nType) {
		case GameObject.kBulletTypeArrow:
			CGPoint pt = this.getPosition();
	        CGPoint dPt = CGPoint.ccp(m_speed, 0);
	        this.setPosition(CGPoint.ccp(pt.x + dPt.x, pt.y + dPt.y));
	        // the check uses the position from before this step
	        if (pt.x > GameUtil.g_ScreenWidth)
	        {
	            // The bullet removes itself from the owner's list here, which is why
	            // GameObject.childAnimation walks that list from the end.
	            m_ParentObj.m_ArrowList.remove(this);
	        	removeFromParentAndCleanup(true);
	        }
			break;
		default:
			break;
		}
    }    
    public CGPoint screenPos() {
        // Offsets the position by the owner's frame origin, e.g. position (50,10) with owner
        // origin (200,100) gives (250,110).
        return CGPoint.ccpAdd(this.getPosition(), m_ParentObj.frame().origin);}
}
