// Part of the org.cocos2d engine stand-in (stubs/): an explosion preset (the game only declares it).
package org.cocos2d.particlesystem;

public class CCParticleExplosion extends CCQuadParticleSystem {
    public CCParticleExplosion() {
        super(700);
        duration = 0.1f;
        life = 5;
        startSize = 15;
        startColor.r = 0.7f;
        startColor.g = 0.1f;
        startColor.b = 0.2f;
        startColor.a = 1;
    }
}
