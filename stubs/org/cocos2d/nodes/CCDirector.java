// Part of the org.cocos2d engine stand-in (stubs/): runs scenes, the frame loop and touch dispatch.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final CCDirector shared = new CCDirector();

    private CCGLSurfaceView view;
    private CGSize winSize = CGSize.make(0, 0);
    private boolean rotated;
    private boolean displayFPS;
    private CCScene running;
    private boolean paused;
    private float interval = 1 / 60f;
    private long lastFrame;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CCLayer> touchReceivers = new ArrayList<CCLayer>();
    private CCMenu trackingMenu;

    private final Runnable frame = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            mainLoop((now - lastFrame) / 1000f);
            lastFrame = now;
            handler.postDelayed(this, Math.max(1, Math.round(interval * 1000)));
        }
    };

    public static CCDirector sharedDirector() {
        return shared;
    }

    /** Takes the view and the window size, and starts afresh with no scene. */
    public void attachInView(CCGLSurfaceView v) {
        end();
        view = v;
        DisplayMetrics dm = v.getContext().getResources().getDisplayMetrics();
        winSize = CGSize.make(dm.widthPixels, dm.heightPixels);
        rotated = false;
        paused = false;
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, Math.max(1, Math.round(interval * 1000)));
    }

    public CCGLSurfaceView getOpenGLView() {
        return view;
    }

    /**
     * Only the flag is stored and nothing reads it, so no frame-rate counter ever appears; the
     * library director draws one when this is on.
     */
    public void setDisplayFPS(boolean b) {
        displayFPS = b;
    }

    public void setAnimationInterval(double seconds) {
        interval = (float) seconds;
    }

    /** 2 turns a portrait window to landscape: width and height swap, and touches turn with them. */
    public void setDeviceOrientation(int orientation) {
        if ((orientation == 2) != rotated) {
            rotated = !rotated;
            winSize = CGSize.make(winSize.height, winSize.width);
        }
    }

    public CGSize winSize() {
        return CGSize.make(winSize.width, winSize.height);
    }

    /** View pixels (origin top left, y down) to game coordinates (origin lower left, y up). */
    public CGPoint convertToGL(CGPoint p) {
        if (rotated)
            return CGPoint.ccp(p.y, p.x);
        return CGPoint.ccp(p.x, winSize.height - p.y);
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /**
     * The swap happens at once, with the old scene leaving and being cleaned up before the new one
     * enters; the library director only records the next scene and swaps it when the next frame is
     * drawn.
     */
    public void replaceScene(CCScene scene) {
        if (running != null) {
            running.onExit();
            running.cleanup();
        }
        trackingMenu = null;
        running = scene;
        scene.onEnter();
    }

    public CCScene getRunningScene() {
        return running;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Stops the frame loop and the running scene. */
    public void end() {
        handler.removeCallbacks(frame);
        if (running != null) {
            running.onExit();
            running.cleanup();
        }
        running = null;
        touchReceivers.clear();
        trackingMenu = null;
    }

    public void addTouchReceiver(CCLayer layer) {
        if (!touchReceivers.contains(layer))
            touchReceivers.add(layer);
    }

    public void removeTouchReceiver(CCLayer layer) {
        touchReceivers.remove(layer);
    }

    void mainLoop(float dt) {
        if (running instanceof CCTransitionScene && ((CCTransitionScene) running).advance(dt)) {
            CCScene in = ((CCTransitionScene) running).getInScene();
            running.children_.remove(in);
            in.parent_ = null;
            running = in;
        }
        if (!paused && running != null) {
            List<CCNode> nodes = new ArrayList<CCNode>();
            ((CCNode) running).collect(nodes);
            for (CCNode n : nodes)
                if (n.running)
                    n.update(dt);
        }
        if (view != null)
            view.invalidate();
    }

    public void drawScene(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (running == null)
            return;
        canvas.save();
        if (rotated) {
            Matrix m = new Matrix();
            m.setValues(new float[] {0, 1, 0, 1, 0, 0, 0, 0, 1});
            canvas.concat(m);
        } else {
            canvas.translate(0, winSize.height);
            canvas.scale(1, -1);
        }
        running.visit(canvas);
        canvas.restore();
    }

    /** A touch that begins on a menu item goes to that menu alone; others go to every touch layer. */
    public boolean onTouch(MotionEvent event) {
        if (running == null)
            return true;
        CGPoint p = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        int action = event.getActionMasked();
        // Menus are found here by walking the scene from the top of the draw order down, and the
        // first one that claims the touch keeps the whole gesture; the library instead registers
        // menus with its touch dispatcher as swallowing targeted delegates.
        if (action == MotionEvent.ACTION_DOWN) {
            trackingMenu = null;
            List<CCNode> nodes = new ArrayList<CCNode>();
            ((CCNode) running).collect(nodes);
            for (int i = nodes.size() - 1; i >= 0 && trackingMenu == null; i--)
                if (nodes.get(i) instanceof CCMenu && ((CCMenu) nodes.get(i)).touchBegan(p))
                    trackingMenu = (CCMenu) nodes.get(i);
            if (trackingMenu != null)
                return true;
        } else if (trackingMenu != null) {
            CCMenu menu = trackingMenu;
            if (action == MotionEvent.ACTION_MOVE) {
                menu.touchMoved(p);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                trackingMenu = null;
                menu.touchEnded(p, action == MotionEvent.ACTION_UP);
            }
            return true;
        }
        for (CCLayer layer : new ArrayList<CCLayer>(touchReceivers)) {
            if (!layer.isRunning() || !layer.isTouchEnabled())
                continue;
            if (action == MotionEvent.ACTION_DOWN)
                layer.ccTouchesBegan(event);
            else if (action == MotionEvent.ACTION_MOVE)
                layer.ccTouchesMoved(event);
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                layer.ccTouchesEnded(event);
        }
        return true;
    }
}
