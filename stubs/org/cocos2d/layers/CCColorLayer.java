// Part of the org.cocos2d engine stand-in (stubs/): a layer that fills its rectangle with a colour.
package org.cocos2d.layers;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    private final Paint paint = new Paint();

    protected CCColorLayer(ccColor4B color, float width, float height) {
        paint.setARGB(color.a, color.r, color.g, color.b);
        setContentSize(CGSize.make(width, height));
    }

    public static CCColorLayer node(ccColor4B color, float width, float height) {
        return new CCColorLayer(color, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, getContentSize().width, getContentSize().height, paint);
    }
}
