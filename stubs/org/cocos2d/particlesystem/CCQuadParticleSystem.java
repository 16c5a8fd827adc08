// Part of the org.cocos2d engine stand-in (stubs/): the particle system the game subclasses.
package org.cocos2d.particlesystem;

public class CCQuadParticleSystem extends CCParticleSystem {
    public CCQuadParticleSystem(int total) {
        super(total);
    }
}
