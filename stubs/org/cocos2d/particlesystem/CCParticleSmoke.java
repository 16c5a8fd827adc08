// Part of the org.cocos2d engine stand-in (stubs/): a grey smoke preset.
package org.cocos2d.particlesystem;

public class CCParticleSmoke extends CCQuadParticleSystem {
    private CCParticleSmoke() {
        super(200);
        duration = -1;
        life = 4;
        startSize = 60;
        startColor.r = startColor.g = startColor.b = 0.8f;
        startColor.a = 1;
    }

    public static CCParticleSystem node() {
        return new CCParticleSmoke();
    }
}
