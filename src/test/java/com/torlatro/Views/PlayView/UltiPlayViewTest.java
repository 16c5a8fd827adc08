/*
 * Plays both Ultimate challenges end to end under Robolectric: each test starts a fresh game with
 * GameDriver, reaches the challenge through Rounds, then alternates game.run steps with simulated
 * touches. The assertions read the view's public state (m_nLife, m_nKilledCount, m_nHighToss,
 * m_spSun, m_PauseView) and the labels shown on the completion screen. Touches take y counted down
 * from a 768-pixel-high top edge, so a node's y is flipped to 768 minus y.
 */
package com.torlatro.Views.PlayView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlatro.GameDriver;
import com.torlatro.Views.MainView.MainView;
import com.torlatro.Views.PlayView.GameOperation.EnemyObj;
import com.torlatro.Views.PlayView.IntermissionLayer.UltiCompleteLayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two challenges, played by touches on the game's view. */
@RunWith(RobolectricTestRunner.class)
public class UltiPlayViewTest {
    @Test
    public void suddenAssaultLastsUntilTheSunHasCrossedAndCountsThrownSwordmen() {
        GameDriver game = GameDriver.start();
        UltiPlayView view = Rounds.challenge(game, 0);
        // Each pass advances 0.25 s, and the loop ends as soon as the driver's layer is no longer
        // the challenge view; t caps the run at 125 s.
        for (double t = 0; game.layer() == view; t += 0.25) {
            assertTrue("over within 125 s", t < 125);
            for (EnemyObj e : Rounds.enemies(view))
                assertEquals(EnemyObj.kEnemyTypeSwordMan, e.m_nType);
            // With alone false, the walker nearest the wall anywhere on screen is flung even when
            // others overlap it.
            EnemyObj enemy = Rounds.walker(view, 0, 1010, false);
            if (enemy != null)
                Rounds.fling(game, enemy, 100);
            game.run(0.25);
        }
        assertTrue(game.layer() instanceof UltiCompleteLayer);
        assertTrue(view.m_nLife > 0);
        // Ending with life left means the sun finished its run at x 1024, within 0.5.
        assertEquals(1024, view.m_spSun.getPosition().x, 0.5);
        assertTrue(view.m_nKilledCount > 100);
        assertTrue(game.labels().contains("KilledCount: " + view.m_nKilledCount));
        game.press(game.button(0));
        assertTrue(game.layer() instanceof MainView);
    }

    @Test
    public void activeDefenseKeepsTheHighestThrow() {
        GameDriver game = GameDriver.start();
        UltiPlayView view = Rounds.challenge(game, 1);
        game.waitFor("a swordman", 10, () -> Rounds.walker(view, 300, 1000) != null);
        EnemyObj enemy = Rounds.walker(view, 300, 1000);
        // dy is the enemy's distance from the top minus 5, so the drag ends 5 pixels below the top
        // edge, which is the longest upward throw.
        Rounds.fling(game, enemy, Rounds.screenY(enemy) - 5);
        float highest = 0;
        // Sampling every 0.1 s can miss the true peak, which is why m_nHighToss may exceed highest
        // by up to 300.
        while (enemy.m_nState == EnemyObj.kEnemyStateTypeFalling && game.layer() == view) {
            highest = Math.max(highest, enemy.getPosition().y);
            game.run(0.1);
        }
        assertTrue(highest > 10000);
        assertTrue(view.m_nHighToss >= highest);
        assertTrue(view.m_nHighToss < highest + 300);
        game.waitFor("the end", 120, () -> game.layer() instanceof UltiCompleteLayer);
        // The label is m_nHighToss in screens of 768, times 0.1, truncated: for example, 15360 /
        // 768 = 20, times 0.1 is 2.
        assertTrue(game.labels().contains("Highest Point: " + (int) (view.m_nHighToss / 768 * 0.1)));
    }

    @Test
    public void challengePausesAndEndsEarlyWhenTheWallFalls() {
        GameDriver game = GameDriver.start();
        UltiPlayView view = Rounds.challenge(game, 0);
        game.waitFor("swordmen", 10, () -> Rounds.enemies(view).size() >= 2);
        game.tap(80, 768 - 60);
        assertNotNull(view.m_PauseView);
        assertTrue(game.labels().contains("paused"));
        assertTrue(game.labels().contains("KilledCount: 0"));
        List<EnemyObj> enemies = Rounds.enemies(view);
        // Records a soldier's x and the sun's x so that the next second can show both frozen while
        // paused.
        float x = enemies.get(0).getPosition().x, sun = view.m_spSun.getPosition().x;
        game.run(1);
        assertEquals(x, enemies.get(0).getPosition().x, 0);
        assertEquals(sun, view.m_spSun.getPosition().x, 0);
        // After resuming, the pause view is detached and the same soldier moves to a smaller x
        // again.
        game.tap(512, 768 - 180);
        assertNull(view.m_PauseView.getParent());
        game.run(1);
        assertTrue(enemies.get(0).getPosition().x < x);

        // With no flings, the wall falls before the sun reaches x 1000, so life ends at zero or
        // below.
        game.waitFor("the end", 100, () -> game.layer() instanceof UltiCompleteLayer);
        assertTrue(view.m_nLife <= 0);
        assertTrue(view.m_spSun.getPosition().x < 1000);
        assertTrue(game.labels().contains("Finished"));
        assertTrue(game.labels().contains("KilledCount: " + view.m_nKilledCount));
    }
}
