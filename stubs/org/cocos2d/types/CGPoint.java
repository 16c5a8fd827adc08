// Part of the org.cocos2d engine stand-in (stubs/): a mutable point, y up.
package org.cocos2d.types;

public class CGPoint {
    public float x, y;

    public CGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static CGPoint ccp(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint make(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint zero() {
        return new CGPoint(0, 0);
    }

    public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
        return new CGPoint(a.x + b.x, a.y + b.y);
    }

    public static CGPoint ccpSub(CGPoint a, CGPoint b) {
        return new CGPoint(a.x - b.x, a.y - b.y);
    }

    public static float ccpLength(CGPoint p) {
        return (float) Math.hypot(p.x, p.y);
    }

    public static float ccpDistance(CGPoint a, CGPoint b) {
        return ccpLength(ccpSub(a, b));
    }

    /** The angle of the vector in radians, from the x axis. */
    public static float ccpToAngle(CGPoint p) {
        return (float) Math.atan2(p.y, p.x);
    }
}
