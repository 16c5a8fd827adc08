package com.torlatro.Views.PlayView;

import static org.junit.Assert.assertTrue;

import com.torlatro.GameDriver;
import com.torlatro.Views.PlayView.GameOperation.EnemyObj;
import com.torlatro.Views.PlayView.IntermissionLayer.BuyLayer;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Starts rounds and challenges through the menus, and handles enemies as a player's finger would. */
final class Rounds {
    private Rounds() {
    }

    /** Main menu > New Game > Easy > Play. */
    static PlayLayer newRound(GameDriver game) {
        game.run(2);
        game.press(game.button(1));
        game.run(2);
        game.press(game.button(0));
        game.run(2.1);
        game.press(game.button(0));
        return (PlayLayer) game.layer();
    }

    /** Main menu > Load Game > Next Level > Play, for the game saved in slot 1 ("Slot 0" keys). */
    static PlayLayer savedRound(GameDriver game) {
        game.run(2);
        game.press(game.button(0));
        assertTrue(game.layer() instanceof BuyLayer);
        game.press(game.button(1));
        game.run(2.1);
        game.press(game.button(0));
        return (PlayLayer) game.layer();
    }

    /** Main menu > New Game > Ultimate > a challenge (0 Sudden Assault, 1 Active Defense) > Play. */
    static UltiPlayView challenge(GameDriver game, int index) {
        game.run(2);
        game.press(game.button(1));
        game.run(2);
        game.press(game.button(3));
        game.run(1.5);
        game.press(game.button(index));
        game.run(2.1);
        game.press(game.button(0));
        return (UltiPlayView) game.layer();
    }

    static List<EnemyObj> enemies(CCNode layer) {
        List<EnemyObj> out = new ArrayList<EnemyObj>();
        for (CCNode child : layer.getChildren())
            if (child instanceof EnemyObj && child.getTag() == EnemyObj.TAG_TARGET)
                out.add((EnemyObj) child);
        return out;
    }

    /**
     * A foot soldier walking or attacking between x0 and x1 that no other enemy covers at its
     * centre, nearest the wall; null if none.
     */
    static EnemyObj walker(CCNode layer, float x0, float x1) {
        return walker(layer, x0, x1, true);
    }

    /** As walker, but alone false also takes one that others cover: a touch there grabs one of them. */
    static EnemyObj walker(CCNode layer, float x0, float x1, boolean alone) {
        EnemyObj best = null;
        List<EnemyObj> all = enemies(layer);
        for (EnemyObj e : all) {
            CGPoint p = e.getPosition();
            if (e.m_nType >= 4 || e.m_nState > EnemyObj.kEnemyStateTypeAttack || p.x <= x0 || p.x >= x1
                    || (best != null && p.x >= best.getPosition().x))
                continue;
            boolean covered = false;
            if (alone)
                for (EnemyObj o : all)
                    covered |= o != e && o.getBoundingBox().contains(p.x, p.y);
            if (!covered)
                best = e;
        }
        return best;
    }

    static float screenX(CCNode n) {
        return n.getPosition().x;
    }

    static float screenY(CCNode n) {
        return 768 - n.getPosition().y;
    }

    /** Touches the enemy, drags it up by dy pixels in one move and lets it go. */
    static void fling(GameDriver game, EnemyObj enemy, float dy) {
        CGPoint p = enemy.getPosition();
        game.down(p.x, 768 - p.y);
        game.move(p.x, 768 - p.y - dy);
        game.up(p.x, 768 - p.y - dy);
    }
}
