/*
 * A gravity-mode particle emitter of cyan particles that fade out, with capacity and emission rate
 * depending on nNumber. FriendObj uses one as a wizard's spell, reading its angle back through
 * getAngle and using its speed variance as the flight speed.
 */
package com.torlatro.Views.PlayView.GameOperation;

import com.torlatro.Common.GameUtil;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;

public class SHParticleMagic extends CCQuadParticleSystem 
{
	public SHParticleMagic( int nNumber )
	{
		// nNumber indexes GameUtil.WizardNumber for the capacity, and the switch below also uses
		// it to choose ptc.
		super( GameUtil.WizardNumber[nNumber] );
		
		m_speedVar = 10;
		int ptc = 100;
		switch (nNumber) {
		case 1:	
			ptc = 8;
			break;
		case 2:	
			ptc = 20;
			break;
		default:
			break;
		}
		
		// A duration of -1 keeps the emitter running until it is stopped.
		this.setDuration(-1);
		
		// Gravity Mode
        this.setEmitterMode(kCCParticleModeGravity);
			// Gravity Mode: gravity
        this.setGravity(CGPoint.ccp(0,1));
			// Gravity Mode: speed of particles
        this.setSpeed(40);
			// Gravity Mode: speed variance
        this.setSpeedVar(50);
        this.setRadialAccel(0);
        this.setRadialAccelVar(0);
        
            // angle
        this.setAngle(180);
        this.setAngleVar(0);

            // life of particles
        this.setLife(0.4f);
        this.setLifeVar(0.1f);
            // size, in pixels
        this.setStartSize(10);
        this.setStartSizeVar(0.5f);
        // An end size of -1 keeps particles at their start size.
        this.setEndSize(-1);
        
            // emits per second
        this.setEmissionRate(ptc*20/this.getLife());
        this.startColor.r = 0.1f;
        this.startColor.g = 0.8f;
        this.startColor.b = 0.8f;
        this.startColor.a = 1.0f;
        this.startColorVar.r = 0.0f;
        this.startColorVar.g = 0.0f;
        this.startColorVar.b = 0.0f;
        this.startColorVar.a = 0.1f;
        this.endColor.r = 0.1f;
        this.endColor.g = 0.6f;
        this.endColor.b = 0.6f;
        // An end alpha of 0 fades each particle out over its life.
        this.endColor.a = 0.0f;
        this.endColorVar.r = 0.0f;
        this.endColorVar.g = 0.0f;
        this.endColorVar.b = 0.0f;
        this.endColorVar.a = 0.0f;
        
        this.setTexture(CCTextureCache.sharedTextureCache().addImage("Images/PlayView/Motion/fire.png"));
        this.setBlendAdditive(false);
	}
    
    float m_angleAim;
    float m_speedVar;
	    
	/**
	 * Returns the emission angle that FriendObj reads for its flight math.
	 */
	public float getAngle()
	{
		return angle;
	}
}
