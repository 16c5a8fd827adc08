// Part of the org.cocos2d engine stand-in (stubs/): the scene-graph node with its timers and actions.
package org.cocos2d.nodes;

import android.graphics.Canvas;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
    protected List<CCNode> children_ = new ArrayList<CCNode>();
    protected CCNode parent_;

    private final CGPoint position = CGPoint.zero();
    private CGPoint anchorPoint = CGPoint.zero();
    private CGSize contentSize = CGSize.make(0, 0);
    private float scaleX = 1, scaleY = 1, rotation;
    private boolean visible = true;
    private int tag = -1;
    private int zOrder;
    protected int opacity = 255;
    /** Layers, scenes and menus put their lower-left corner on their position. */
    protected boolean relativeAnchor = true;
    boolean running;

    private final Map<String, Timer> timers = new LinkedHashMap<String, Timer>();
    private final List<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();

    private static class Timer {
        final Method method;
        final float interval;
        float elapsed;

        Timer(Method method, float interval) {
            this.method = method;
            this.interval = interval;
        }
    }

    public CCNode() {
    }

    // ---- tree
    public void addChild(CCNode child) {
        addChild(child, child.zOrder);
    }

    public void addChild(CCNode child, int z) {
        child.zOrder = z;
        int i = children_.size();
        while (i > 0 && children_.get(i - 1).zOrder > z)
            i--;
        children_.add(i, child);
        child.parent_ = this;
        if (running)
            child.onEnter();
    }

    public void addChild(CCNode child, int z, int tag) {
        child.tag = tag;
        addChild(child, z);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (!children_.remove(child))
            return;
        if (child.running)
            child.onExit();
        if (cleanup)
            child.cleanup();
        child.parent_ = null;
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : new ArrayList<CCNode>(children_))
            removeChild(child, cleanup);
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent_ != null)
            parent_.removeChild(this, cleanup);
    }

    public List<CCNode> getChildren() {
        return children_;
    }

    public CCNode getParent() {
        return parent_;
    }

    /** Stops this node's and its children's timers and actions. */
    public void cleanup() {
        timers.clear();
        actions.clear();
        for (CCNode child : new ArrayList<CCNode>(children_))
            child.cleanup();
    }

    public void onEnter() {
        running = true;
        for (CCNode child : new ArrayList<CCNode>(children_))
            child.onEnter();
    }

    public void onExit() {
        running = false;
        for (CCNode child : new ArrayList<CCNode>(children_))
            child.onExit();
    }

    public boolean isRunning() {
        return running;
    }

    // ---- geometry
    public void setPosition(CGPoint p) {
        position.x = p.x;
        position.y = p.y;
    }

    public void setPosition(float x, float y) {
        setPosition(CGPoint.ccp(x, y));
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setAnchorPoint(CGPoint p) {
        anchorPoint = CGPoint.ccp(p.x, p.y);
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.ccp(anchorPoint.x, anchorPoint.y);
    }

    public void setContentSize(CGSize s) {
        contentSize = CGSize.make(s.width, s.height);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    public void setScale(float s) {
        scaleX = scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /** Nothing in the game turns a node, so this is always 0. */
    public float getRotation() {
        return rotation;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setTag(int t) {
        tag = t;
    }

    public int getTag() {
        return tag;
    }

    public void setOpacity(int o) {
        opacity = o;
    }

    public int getOpacity() {
        return opacity;
    }

    /** The lower-left corner of the content in local space, relative to the position. */
    private float offsetX() {
        return relativeAnchor ? anchorPoint.x * contentSize.width : 0;
    }

    private float offsetY() {
        return relativeAnchor ? anchorPoint.y * contentSize.height : 0;
    }

    /** The node's rectangle in its parent's space, scale applied. */
    public CGRect getBoundingBox() {
        return CGRect.make(position.x - offsetX() * scaleX, position.y - offsetY() * scaleY,
                contentSize.width * scaleX, contentSize.height * scaleY);
    }

    /** Local content coordinates to this node's parent's space. */
    CGPoint toParent(float x, float y) {
        return CGPoint.ccp(position.x + (x - offsetX()) * scaleX, position.y + (y - offsetY()) * scaleY);
    }

    /** A point in the parent's space to this node's local content coordinates. */
    public CGPoint fromParent(CGPoint p) {
        return CGPoint.ccp((p.x - position.x) / scaleX + offsetX(), (p.y - position.y) / scaleY + offsetY());
    }

    public CGPoint convertToWorldSpace(float x, float y) {
        CGPoint p = CGPoint.ccp(x, y);
        for (CCNode n = this; n != null; n = n.parent_)
            p = n.toParent(p.x, p.y);
        return p;
    }

    // ---- timers and actions
    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float interval) {
        try {
            timers.put(selector, new Timer(getClass().getMethod(selector, float.class), interval));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no public method " + selector + "(float)", e);
        }
    }

    public void unschedule(String selector) {
        timers.remove(selector);
    }

    public CCFiniteTimeAction runAction(CCFiniteTimeAction action) {
        action.start(this);
        actions.add(action);
        return action;
    }

    public void stopAction(CCFiniteTimeAction action) {
        actions.remove(action);
    }

    public void stopAllActions() {
        actions.clear();
    }

    /** Called every frame while the node runs and the director is not paused. */
    protected void tick(float dt) {
    }

    /** Fires the due timers and steps the running actions; the director calls it each frame. */
    void update(float dt) {
        tick(dt);
        for (Map.Entry<String, Timer> e : new ArrayList<Map.Entry<String, Timer>>(timers.entrySet())) {
            Timer t = e.getValue();
            if (!running || timers.get(e.getKey()) != t)
                continue;
            t.elapsed += dt;
            // The library timer fires only once elapsed reaches the interval; the 1e-4 slack here
            // also fires a timer whose float sum falls just short of the interval through
            // rounding.
            if (t.elapsed + 1e-4f < t.interval)
                continue;
            float fired = t.elapsed;
            // The library timer resets elapsed to zero after firing, but here an overshoot below
            // one interval carries over: with interval 0.1, an elapsed of 0.13 fires with 0.13 and
            // restarts at 0.03, while 0.25 fires once and restarts at 0.
            t.elapsed = t.elapsed - t.interval < t.interval ? t.elapsed - t.interval : 0;
            invoke(this, t.method, fired);
        }
        for (CCFiniteTimeAction a : new ArrayList<CCFiniteTimeAction>(actions)) {
            if (!running || !actions.contains(a))
                continue;
            if (a.step(dt))
                actions.remove(a);
        }
    }

    /** Calls a game method found by name; its own exceptions pass through unchanged. */
    public static void invoke(Object target, Method method, Object... args) {
        try {
            method.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** This node and its subtree in draw order. */
    void collect(List<CCNode> out) {
        int i = 0;
        for (; i < children_.size() && children_.get(i).zOrder < 0; i++)
            children_.get(i).collect(out);
        out.add(this);
        for (; i < children_.size(); i++)
            children_.get(i).collect(out);
    }

    // ---- drawing
    /** Draws this node's own content in local coordinates (y up, origin at the lower left). */
    public void draw(Canvas canvas) {
    }

    public void visit(Canvas canvas) {
        if (!visible)
            return;
        canvas.save();
        canvas.translate(position.x, position.y);
        canvas.scale(scaleX, scaleY);
        canvas.translate(-offsetX(), -offsetY());
        int i = 0;
        for (; i < children_.size() && children_.get(i).zOrder < 0; i++)
            children_.get(i).visit(canvas);
        draw(canvas);
        for (; i < children_.size(); i++)
            children_.get(i).visit(canvas);
        canvas.restore();
    }
}
