package com.torlatro.Views.PlayView.GameOperation;

import com.torlatro.Common.GameUtil;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

class SHParticleBlood extends CCQuadParticleSystem 
{
	public SHParticleBlood( int nBloodType )
	{
		// nBloodType indexes GameUtil.BloodNumber for the particle capacity. Values other than 1 or
		// 2 give ptc 0, so the emission rate is 0 and nothing is emitted.
		super( GameUtil.BloodNumber[nBloodType] );
		
		int ptc = 0;

		switch (nBloodType) {
		case GameUtil.kBloodTypeLow:
			ptc = 20;
			break;
		case GameUtil.kBloodTypeHigh:
			ptc = 40;
			break;
		default:
			break;
		}
		// duration
		setAutoRemoveOnFinish(true);
		// With auto-remove on, the system leaves its parent once the 0.2 s burst ends and its
		// particles die.
		this.setDuration(0.2f);
		
		// Gravity Mode
        setEmitterMode(kCCParticleModeGravity);
			// Gravity Mode: gravity
        this.setGravity(CGPoint.ccp(0,-3000));
			// Gravity Mode: speed of particles
        setSpeed(500);
			// Gravity Mode: speed variance
        setSpeedVar(50);

        // gravity Mode: radial
        setRadialAccel(0);
			// Gravity Mode: radial acceleration variance
        setRadialAccelVar(0);
        
            // position and angle
        CGSize winSize = CCDirector.sharedDirector().winSize();
        setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
        setAngle(90);
        setAngleVar(60);
            // life of particles
        setLife(0.1f);
        setLifeVar(0);
            // size, in pixels
        setStartSize(6);
        setStartSizeVar(0.5f);
        // In cocos2d, an end size of -1 means particles keep their start size.
        setEndSize(-1);
            // emits per second
        setEmissionRate(ptc/life);
        startColor.r = 0.8f;
        startColor.g = 0.0f;
        startColor.b = 0.2f;
        startColor.a = 1.0f; 
        startColorVar.r = 0.0f;
        startColorVar.g = 0.0f;
        startColorVar.b = 0.0f;
        startColorVar.a = 0.1f; 
        endColor.r = 0.8f;
        endColor.g = 0.0f;
        endColor.b = 0.2f;
        endColor.a = 1.0f;
        endColorVar.r = 0.0f;
        endColorVar.g = 0.0f;
        endColorVar.b = 0.0f;
        endColorVar.a = 0.0f;
        texture = CCTextureCache.sharedTextureCache().addImage("Images/PlayView/Motion/fire.png");
	}
}
