package com.torlatro.Views.PlayView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torlatro.GameDriver;
import com.torlatro.Views.PlayView.GameOperation.EnemyObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A round of the campaign, played by touches on the game's view. */
@RunWith(RobolectricTestRunner.class)
public class PlayLayerTest {
    @Test
    public void enemiesWalkInAndBatterTheWall() {
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.newRound(game);
        game.waitFor("an enemy", 10, () -> !Rounds.enemies(round).isEmpty());
        assertTrue(Rounds.enemies(round).get(0).getPosition().x > 1024);
        game.waitFor("an enemy attacking the wall", 40, () -> Rounds.enemies(round).stream()
                .anyMatch(e -> e.m_nState == EnemyObj.kEnemyStateTypeAttack && e.getPosition().x < 480));
        game.waitFor("wall damage", 60, () -> round.m_damage1.getVisible());
        assertTrue(round.m_nLife < 4500);
        assertEquals(round.m_nLife / 5000, round.m_prgsHealth.m_progress.getScaleX(), 1e-4);
    }

    @Test
    public void grabbedEnemiesAreDraggedAndThrown() {
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.newRound(game);
        game.waitFor("a walking enemy", 20, () -> Rounds.walker(round, 600, 1000) != null);
        EnemyObj soft = Rounds.walker(round, 600, 1000);
        float x = Rounds.screenX(soft), y = Rounds.screenY(soft);
        game.down(x, y);
        assertEquals(EnemyObj.kEnemyStateTypeCatched, soft.m_nState);
        game.move(x - 50, y + 100);
        assertEquals(x - 50, soft.getPosition().x, 0.01);
        assertEquals(soft.m_nBaseHeight, soft.getPosition().y, 0.01);
        game.move(x - 50, y - 10);
        game.move(x - 50, y - 30);
        assertEquals(10, soft.m_speed, 0.01);
        assertEquals(Math.PI / 2, soft.m_aspect, 1e-4);
        game.up(x - 50, y - 30);
        assertEquals(EnemyObj.kEnemyStateTypeFalling, soft.m_nState);
        game.waitFor("a soft landing", 3, () -> soft.m_nState == EnemyObj.kEnemyStateTypeGetup);
        game.waitFor("walking on", 3, () -> soft.m_nState == EnemyObj.kEnemyStateTypeGo);
        float before = soft.getPosition().x;
        game.run(0.5);
        assertTrue(soft.getPosition().x < before);

        EnemyObj hard = Rounds.walker(round, 500, 1000);
        assertNotNull(hard);
        Rounds.fling(game, hard, 300);
        assertEquals(150, hard.m_speed, 0.01);
        game.waitFor("a hard landing", 10, () -> hard.m_nState >= EnemyObj.kEnemyStateTypeCollapse);
        assertEquals(EnemyObj.kEnemyStateTypeBreak, hard.m_nState);
        game.waitFor("the thrown enemy dead", 3, () -> hard.getTag() == 1009);
        assertTrue(round.m_nKilledCount >= 1);
        assertEquals("x " + round.m_nKilledCount, round.m_labelKilledCnt.getString());
    }

    @Test
    public void enemiesDroppedInThePrisonBecomePrisoners() {
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 1).putInt("Slot 0 PrisonerCount", 0).commit();
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.savedRound(game);
        assertEquals("x 0", round.m_labelPrisonerCnt.getString());
        assertFalse(round.m_btnBomb.getVisible());
        assertFalse(round.m_btnDefender.getVisible());
        for (int jailed = 1; jailed <= 3; jailed++) {
            game.waitFor("a walking enemy", 20, () -> Rounds.walker(round, 450, 1000) != null);
            EnemyObj enemy = Rounds.walker(round, 450, 1000);
            game.down(Rounds.screenX(enemy), Rounds.screenY(enemy));
            game.move(100, 768 - 280);
            game.up(100, 768 - 280);
            assertEquals(jailed == 1 ? 1 : jailed - 1, round.m_buildingprison.m_nPrisoner);
            game.run(0.6);
            assertEquals(1009, enemy.getTag());
            if (jailed == 1) {
                game.run(5);
                assertEquals("x 1", round.m_labelPrisonerCnt.getString());
                assertEquals(0, round.m_buildingprison.m_nPrisoner);
                assertTrue(round.m_btnBomb.getVisible());
                assertFalse(round.m_btnDefender.getVisible());
            }
        }
        game.run(10);
        assertEquals("x 3", round.m_labelPrisonerCnt.getString());
        assertTrue(round.m_btnDefender.getVisible());
    }
}
