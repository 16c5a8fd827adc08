package com.torlatro;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torlatro.BaseControl.BsButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCLabelProtocol;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Plays the host's part: starts TorlaTroActivity, runs the main looper, touches the game's view. */
public class GameDriver {
    public final ActivityController<TorlaTroActivity> controller;
    public final TorlaTroActivity activity;
    public final View view;
    /** The data source of every track the media player was asked to open. */
    public static final List<DataSource> tracks = new ArrayList<DataSource>();
    private long downTime;

    private GameDriver(ActivityController<TorlaTroActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The preferences the game saves to, to lay down a game saved in an earlier session. */
    public static SharedPreferences savedGame() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TorlaTroActivity", 0);
    }

    public static GameDriver start() {
        tracks.clear();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            tracks.add(ds);
            // An hour long: the host's player can spin without end when a looping track wraps.
            return new ShadowMediaPlayer.MediaInfo(3_600_000, 0);
        });
        return new GameDriver(Robolectric.buildActivity(TorlaTroActivity.class).setup());
    }

    /** Runs the game in steps of 0.1 s until the condition holds; fails after the given seconds. */
    public void waitFor(String what, double seconds, java.util.function.BooleanSupplier condition) {
        for (double t = 0; !condition.getAsBoolean(); t += 0.1) {
            if (t > seconds)
                throw new AssertionError("not within " + seconds + " s: " + what);
            run(0.1);
        }
    }

    /** Whether the last track asked for is the raw resource resId. */
    public static boolean lastTrackIs(int resId) {
        return !tracks.isEmpty()
                && tracks.get(tracks.size() - 1).equals(DataSource.toDataSource("android.resource://com.torlatro/" + resId));
    }

    public void run(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN)
            downTime = now;
        MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    public void down(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void move(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void up(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void tap(float x, float y) {
        down(x, y);
        up(x, y);
    }

    /** Taps the centre of a node as it stands on the screen; for a button, of its first item. */
    public void tap(CCNode node) {
        if (node instanceof CCMenu)
            node = node.getChildren().get(0);
        float[] p = screen(node);
        tap(p[0], p[1]);
    }

    /** Taps a node and lets the fade to the next screen finish. */
    public void press(CCNode node) {
        tap(node);
        run(1);
    }

    /** The centre of a node in view pixels (top-left origin). */
    public float[] screen(CCNode node) {
        CGSize s = node.getContentSize();
        CGPoint p = node.convertToWorldSpace(s.width / 2, s.height / 2);
        return new float[] {p.x, CCDirector.sharedDirector().winSize().height - p.y};
    }

    /** The layer of the scene that runs (inside a transition, the entering scene's). */
    public CCNode layer() {
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        if (scene instanceof CCTransitionScene)
            scene = ((CCTransitionScene) scene).getInScene();
        return scene.getChildren().get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> nodes(Class<T> type) {
        List<T> out = new ArrayList<T>();
        collect(layer(), type, out, false);
        return out;
    }

    /** Nodes of a type that are shown: they and all their ancestors are visible. */
    public <T> List<T> shown(Class<T> type) {
        List<T> out = new ArrayList<T>();
        collect(layer(), type, out, true);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(CCNode node, Class<T> type, List<T> out, boolean shownOnly) {
        if (shownOnly && !node.getVisible())
            return;
        if (type.isInstance(node))
            out.add((T) node);
        for (CCNode child : node.getChildren())
            collect(child, type, out, shownOnly);
    }

    /** The index-th button on screen, in draw order. */
    public BsButton button(int index) {
        return shown(BsButton.class).get(index);
    }

    /** The strings of the labels on screen, in draw order. */
    public List<String> labels() {
        List<String> out = new ArrayList<String>();
        for (CCLabelProtocol label : shown(CCLabelProtocol.class))
            out.add(label.getString());
        return out;
    }

    /** The first label on screen whose string begins with text. */
    public CCNode labelled(String text) {
        for (CCLabelProtocol label : shown(CCLabelProtocol.class))
            if (label.getString().startsWith(text))
                return (CCNode) label;
        throw new AssertionError("no label " + text + " in " + labels());
    }

    public Bitmap screenshot(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (file != null) {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return bitmap;
    }
}
