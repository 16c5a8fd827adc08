// Part of the org.cocos2d engine stand-in (stubs/): the Android view the director draws on (Canvas, not GL).
package org.cocos2d.opengl;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CCDirector.sharedDirector().drawScene(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return CCDirector.sharedDirector().onTouch(event);
    }
}
