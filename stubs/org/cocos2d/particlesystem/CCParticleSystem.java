// Part of the org.cocos2d engine stand-in (stubs/): an emitter drawn as one disc of its start size
// and colour while it emits; no particle simulation.
package org.cocos2d.particlesystem;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

public class CCParticleSystem extends CCNode {
    public static final int kCCParticleModeGravity = 0;

    protected int totalParticles;
    protected float duration = -1;
    protected float life, lifeVar;
    protected float angle, angleVar;
    protected float speed, speedVar;
    protected float startSize, startSizeVar, endSize;
    protected float emissionRate;
    protected float radialAccel, radialAccelVar, tangentialAccel, tangentialAccelVar;
    protected int emitterMode;
    protected boolean blendAdditive;
    protected boolean autoRemoveOnFinish;
    protected CGPoint gravity = CGPoint.zero(), posVar = CGPoint.zero();
    protected CCTexture2D texture;
    protected ccColor4F startColor = new ccColor4F(), startColorVar = new ccColor4F();
    protected ccColor4F endColor = new ccColor4F(), endColorVar = new ccColor4F();
    private float elapsed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CCParticleSystem(int total) {
        totalParticles = total;
    }

    public void setDuration(float d) { duration = d; }
    public void setLife(float v) { life = v; }
    public float getLife() { return life; }
    public void setLifeVar(float v) { lifeVar = v; }
    public void setAngle(float v) { angle = v; }
    public void setAngleVar(float v) { angleVar = v; }
    public void setSpeed(float v) { speed = v; }
    public void setSpeedVar(float v) { speedVar = v; }
    public float getSpeedVar() { return speedVar; }
    public void setStartSize(float v) { startSize = v; }
    public void setStartSizeVar(float v) { startSizeVar = v; }
    public void setEndSize(float v) { endSize = v; }
    public void setEmissionRate(float v) { emissionRate = v; }
    public void setEmitterMode(int v) { emitterMode = v; }
    public void setGravity(CGPoint v) { gravity = v; }
    public void setPosVar(CGPoint v) { posVar = v; }
    public void setRadialAccel(float v) { radialAccel = v; }
    public void setRadialAccelVar(float v) { radialAccelVar = v; }
    public void setTangentialAccel(float v) { tangentialAccel = v; }
    public void setTangentialAccelVar(float v) { tangentialAccelVar = v; }
    public void setTexture(CCTexture2D t) { texture = t; }
    public void setBlendAdditive(boolean b) { blendAdditive = b; }
    public void setAutoRemoveOnFinish(boolean b) { autoRemoveOnFinish = b; }

    private boolean emitting() {
        return duration < 0 || elapsed < duration;
    }

    /** Stops emitting after the duration; auto-removal once the last particle's life is over. */
    @Override
    protected void tick(float dt) {
        elapsed += dt;
        // Removal waits one extra life after the duration, e.g. duration 0.5 and life 2 removes at
        // 2.5 s; a negative duration never removes, and no particle count is tracked.
        if (autoRemoveOnFinish && duration >= 0 && elapsed >= duration + life)
            removeFromParentAndCleanup(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // The disc vanishes as soon as the duration ends, even while removal still waits out the
        // life.
        if (!emitting())
            return;
        paint.setARGB(Math.round(255 * startColor.a), Math.round(255 * startColor.r),
                Math.round(255 * startColor.g), Math.round(255 * startColor.b));
        // Only the start size, as the diameter, and the start colour are drawn; angle, speed,
        // gravity, rates, end values and the texture are ignored.
        canvas.drawCircle(0, 0, startSize / 2, paint);
    }
}
