// Part of the org.cocos2d engine stand-in (stubs/): only declared as a field type by the game.
package org.cocos2d.opengl;

public class CCTextureAtlas {
}
