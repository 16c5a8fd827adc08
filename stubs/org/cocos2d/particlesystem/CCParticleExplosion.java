// Part of the org.cocos2d engine stand-in (stubs/): an explosion preset the game only declares a field of.
package org.cocos2d.particlesystem;

public class CCParticleExplosion {
}
