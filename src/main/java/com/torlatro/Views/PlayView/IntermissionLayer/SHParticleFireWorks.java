/*
 * Sets up a one-shot burst effect: a quad particle system centred on the window that releases its
 * whole particle budget within a tenth of a second. The particles fly in every direction, fall
 * under gravity and fade out. The system then removes itself from its parent.
 */
package com.torlatro.Views.PlayView.IntermissionLayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

class SHParticleFireWorks extends CCQuadParticleSystem
{

	public SHParticleFireWorks()
	{
		// Capacity of 700 particles, which the emission rate below also uses.
		super(700);
		
		super.setAutoRemoveOnFinish(true);

		// duration
		super.setDuration(0.1f);

		// Emitter mode
		super.setEmitterMode(0);

		// Gravity Mode: gravity
		super.setGravity(CGPoint.ccp(0, -100));

		// Gravity Mode: speed of particles
		super.setSpeed(70);
		super.setSpeedVar(40);

		// Gravity Mode: radial
		super.setRadialAccel(0);
		super.setRadialAccelVar(0);

		// Gravity Mode: tangential
		super.setTangentialAccel(0);
		super.setTangentialAccelVar(0);

		// angle
		super.setAngle(90);
		// A spread of 360 around the 90 degree base angle covers the full circle.
		super.setAngleVar(360);

		// emitter position
		CGSize winSize = CCDirector.sharedDirector().winSize();
		// The window size is read once, at construction, so later resizes do not move the emitter.
		super.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
		super.setPosVar(CGPoint.zero());

		// life of particles
		super.setLife(5);
		super.setLifeVar(2);

		// size, in pixels
		super.setStartSize(15.0f);
		super.setStartSizeVar(10.0f);
		// In cocos2d a size of -1 means each particle keeps its start size for its whole life.
		super.setEndSize(-1.0f);

		// emits per second
		super.setEmissionRate(super.totalParticles / super.duration);

		// color of particles
		super.startColor.r = 0.7f;
		super.startColor.g = 0.1f;
		super.startColor.b = 0.2f;
		super.startColor.a = 1.0f;
		super.startColorVar.r = 0.5f;
		super.startColorVar.g = 0.5f;
		super.startColorVar.b = 0.5f;
		super.startColorVar.a = 0.0f;
		super.endColor.r = 0.5f;
		super.endColor.g = 0.5f;
		super.endColor.b = 0.5f;
		// Start alpha 1 with no variance fading to end alpha 0 makes each particle fade out over
		// its life.
		super.endColor.a = 0.0f;
		super.endColorVar.r = 0.5f;
		super.endColorVar.g = 0.5f;
		super.endColorVar.b = 0.5f;
		super.endColorVar.a = 0.0f;

		// texture
		super.setTexture(CCTextureCache.sharedTextureCache().addImage("Images/PlayView/Motion/fire.png"));

		// additive
		super.setBlendAdditive(false);
	}

}
