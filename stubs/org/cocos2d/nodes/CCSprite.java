// Part of the org.cocos2d engine stand-in (stubs/): a node that draws a rectangle of a texture.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Draws with an Android Canvas instead of OpenGL, and a frame's offset is stored but never used
 * for placement.
 */
public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private CGRect rect;
    private CCSpriteFrame frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CCSprite() {
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    }

    public CCSprite(String path) {
        this();
        setTexture(CCTextureCache.sharedTextureCache().addImage(path));
    }

    public static CCSprite sprite(String path) {
        return new CCSprite(path);
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        CCSprite s = new CCSprite();
        s.setDisplayFrame(frame);
        return s;
    }

    public void init(CCSpriteFrame frame) {
        setDisplayFrame(frame);
    }

    /** Shows the whole texture. */
    public void setTexture(CCTexture2D tex) {
        texture = tex;
        frame = null;
        setTextureRect(CGRect.make(0, 0, tex.getContentSize().width, tex.getContentSize().height));
    }

    /** The rectangle is in texture pixels, origin at the image's top left. */
    public void setTextureRect(CGRect r) {
        rect = CGRect.make(r.origin.x, r.origin.y, r.size.width, r.size.height);
        setContentSize(r.size);
    }

    public void setDisplayFrame(CCSpriteFrame f) {
        texture = f.texture;
        setTextureRect(f.rect);
        frame = f;
    }

    public CCSpriteFrame displayedFrame() {
        return frame;
    }

    @Override
    public void draw(Canvas canvas) {
        if (texture == null)
            return;
        float w = rect.size.width, h = rect.size.height;
        paint.setAlpha(Math.max(0, Math.min(255, opacity)));
        canvas.save();
        // The bitmap rows run top-down while node space is y-up, so the canvas is flipped over the
        // rect height to keep the image upright.
        canvas.translate(0, h);
        canvas.scale(1, -1);
        canvas.drawBitmap(texture.getBitmap(),
                new Rect((int) rect.origin.x, (int) rect.origin.y, (int) (rect.origin.x + w), (int) (rect.origin.y + h)),
                new RectF(0, 0, w, h), paint);
        canvas.restore();
    }
}
