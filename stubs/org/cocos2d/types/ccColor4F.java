// Part of the org.cocos2d engine stand-in (stubs/): an RGBA colour, 0..1 each (particle colours).
package org.cocos2d.types;

public class ccColor4F {
    public float r, g, b, a;
}
