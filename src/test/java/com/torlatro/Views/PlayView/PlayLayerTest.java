/*
 * Plays campaign rounds by touching the game's view and advancing the clock, checking enemies, the
 * wall, the prison, the tents, the wizard, defenders, the bomber, pause, round completion and game
 * over. Each test writes a saved game to preferences when it needs one, starts the game and
 * reaches a PlayLayer through Rounds, then alternates touches with run or waitFor; waitFor moves
 * the game on in steps of 0.1 s, so its limits are game seconds. Touch points are in view pixels,
 * with the layer's y turned into 768 minus y, and the tests read tag 1009 as an enemy that has
 * died.
 */
package com.torlatro.Views.PlayView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlatro.GameDriver;
import com.torlatro.Views.PlayView.GameOperation.EnemyObj;

import com.torlatro.Common.GameUtil;
import com.torlatro.Views.MainView.MainView;
import com.torlatro.Views.PlayView.IntermissionLayer.BuyLayer;
import com.torlatro.Views.PlayView.IntermissionLayer.CompleteLayer;
import com.torlatro.Views.PlayView.IntermissionLayer.GameOverLayer;
import com.torlatro.Views.PlayView.GameOperation.Explosion;
import com.torlatro.Views.PlayView.GameOperation.FriendObj;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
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
        // Enemies enter beyond x 1024 and walk left; below x 480 they attack the wall.
        assertTrue(Rounds.enemies(round).get(0).getPosition().x > 1024);
        game.waitFor("an enemy attacking the wall", 40, () -> Rounds.enemies(round).stream()
                .anyMatch(e -> e.m_nState == EnemyObj.kEnemyStateTypeAttack && e.getPosition().x < 480));
        game.waitFor("wall damage", 60, () -> round.m_damage1.getVisible());
        assertTrue(round.m_nLife < 5000);
        // The health bar's horizontal scale follows the wall's life measured against 5000.
        assertEquals(round.m_nLife / 5000, round.m_prgsHealth.m_progress.getScaleX(), 1e-4);
    }

    @Test
    public void grabbedEnemiesAreDraggedAndThrown() {
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.newRound(game);
        game.waitFor("a walking enemy", 20, () -> Rounds.walker(round, 600, 1000) != null);
        EnemyObj soft = Rounds.walker(round, 600, 1000);
        float x = Rounds.screenX(soft), y = Rounds.screenY(soft);
        // Touching a walker catches it; while it is held, x follows the finger but y stays at the
        // enemy's base height.
        game.down(x, y);
        assertEquals(EnemyObj.kEnemyStateTypeCatched, soft.m_nState);
        game.move(x - 50, y + 100);
        assertEquals(x - 50, soft.getPosition().x, 0.01);
        assertEquals(soft.m_nBaseHeight, soft.getPosition().y, 0.01);
        // The last step of the drag moves 20 pixels straight up, which gives speed 10 and angle
        // pi/2; the fling of 300 further down likewise gives 150.
        game.move(x - 50, y - 10);
        game.move(x - 50, y - 30);
        assertEquals(10, soft.m_speed, 0.01);
        assertEquals(Math.PI / 2, soft.m_aspect, 1e-4);
        game.up(x - 50, y - 30);
        // A slow throw lands softly and the enemy gets up and walks on, whereas a hard fling ends
        // in the break state and death.
        assertEquals(EnemyObj.kEnemyStateTypeFalling, soft.m_nState);
        game.waitFor("a soft landing", 3, () -> soft.m_nState == EnemyObj.kEnemyStateTypeGetup);
        game.waitFor("walking on", 3, () -> soft.m_nState == EnemyObj.kEnemyStateTypeGo);
        float before = soft.getPosition().x;
        game.run(0.5);
        assertTrue(soft.getPosition().x < before);

        game.waitFor("another walking enemy", 20, () -> Rounds.walker(round, 500, 1000) != null);
        EnemyObj hard = Rounds.walker(round, 500, 1000);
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
        // The slot is saved with no prisoners, so the bomb and defender buttons start hidden.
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
            // View point (100, 488) lies in the prison; dropping an enemy there queues it.
            game.move(100, 768 - 280);
            game.up(100, 768 - 280);
            // The prison holds 1 after the first drop, then 1 and 2 for the next two drops,
            // because they arrive while earlier ones are still pending.
            assertEquals(jailed == 1 ? 1 : jailed - 1, round.m_buildingprison.m_nPrisoner);
            game.run(0.6);
            assertEquals(1009, enemy.getTag());
            if (jailed == 1) {
                // Five seconds turn the first one into a prisoner, which is enough to show the
                // bomb but not the defender; after all three the defender is shown as well.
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

    /**
     * Two taps 0.1 s apart make a double tap, and the 0.6 s wait lets it settle before the next
     * check.
     */
    private static void doubleTap(GameDriver game, float x, float y) {
        game.tap(x, y);
        game.run(0.1);
        game.tap(x, y);
        game.run(0.6);
    }

    @Test
    public void doubleTapsOnTentsTrainPrisoners() {
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.newRound(game);
        // The tents stand at (150, 370) for archers, (50, 440) for wizards and (250, 480) for
        // repairmen; each double tap spends one prisoner and adds one trooper.
        doubleTap(game, 150, 768 - 370);
        assertEquals("6", round.m_labelArcherCount.getString());
        assertEquals("x 4", round.m_labelPrisonerCnt.getString());
        // The sixth archer goes into the second group, since groups hold five.
        assertEquals(1, round.m_friendArrow[1].m_nManCount);
        assertTrue(round.m_friendArrow[1].getVisible());
        doubleTap(game, 50, 768 - 440);
        assertEquals("6", round.m_labelMagicCount.getString());
        assertEquals(6, round.m_friendWizard.m_nManCount);
        doubleTap(game, 250, 768 - 480);
        assertEquals("6", round.m_labelRepairCount.getString());
        assertEquals("x 2", round.m_labelPrisonerCnt.getString());
        // Two more archers use up the last prisoners (5 - 5 = 0); a repair tap at zero leaves the
        // count at 6.
        doubleTap(game, 150, 768 - 370);
        doubleTap(game, 150, 768 - 370);
        assertEquals("x 0", round.m_labelPrisonerCnt.getString());
        doubleTap(game, 250, 768 - 480);
        assertEquals("6", round.m_labelRepairCount.getString());
        assertEquals("8", round.m_labelArcherCount.getString());
        assertEquals("x 0", round.m_labelPrisonerCnt.getString());
    }

    @Test
    public void aSavedGameWithoutTentsPlaysAndIgnoresTapsOnTheirPlaces() {
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 1).putBoolean("Slot 0 isArcheryPit", false)
                .putBoolean("Slot 0 isRepairShop", false).putBoolean("Slot 0 isWizardSchool", false).commit();
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.savedRound(game);
        // When the slot has no tents, taps on the wizard and on the tent places do nothing:
        // prisoners stay at 5 and the round keeps ticking.
        game.tap(310, 768 - 450);
        game.run(0.6);
        doubleTap(game, 150, 768 - 370);
        doubleTap(game, 50, 768 - 440);
        doubleTap(game, 250, 768 - 480);
        assertEquals("x 5", round.m_labelPrisonerCnt.getString());
        assertTrue(game.layer() == round && round.m_nTick > 0);
    }

    @Test
    public void archersShootWalkersAndRepairmenMendTheWall() {
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 1).putInt("Slot 0 Health", 3000)
                .putInt("Slot 0 MaxHealth", 5000).commit();
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.savedRound(game);
        // Repairmen raise the wall above 3000 within three seconds and show the repair mark;
        // archers then hit a walker and kill within two seconds.
        game.waitFor("a repair", 3, () -> round.m_nLife > 3000);
        assertTrue(round.m_sprRepairMark.getVisible());
        game.waitFor("an arrow hit", 30, () -> Rounds.enemies(round).stream()
                .anyMatch(e -> e.m_nState == EnemyObj.kEnemyStateTypeArrowHit));
        game.waitFor("a kill", 2, () -> round.m_nKilledCount > 0);
    }

    @Test
    public void savedArchersStandInGroupsOfFive() {
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 1).putInt("Slot 0 ArcheryCount", 6).commit();
        PlayLayer round = Rounds.savedRound(GameDriver.start());
        // Six saved archers are placed as 5 and 1 across the four groups.
        int[] groups = {5, 1, 0, 0};
        for (int i = 0; i < 4; i++)
            assertEquals(groups[i], round.m_friendArrow[i].m_nManCount);
        assertEquals("6", round.m_labelArcherCount.getString());
    }

    @Test
    public void theHealthBarMeasuresAgainstTheWallsMaximum() {
        // Half of the maximum sets the bar to 0.5; with no repairmen, life stays the same until it
        // is read.
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 1).putInt("Slot 0 Health", 2500)
                .putInt("Slot 0 MaxHealth", 5000).putInt("Slot 0 RepairmanCount", 0).commit();
        PlayLayer round = Rounds.savedRound(GameDriver.start());
        assertEquals(0.5, round.m_prgsHealth.m_progress.getScaleX(), 1e-4);
    }

    /** Touches the wizard, drags up and left and lets go: the fireball lands just past the wall. */
    private static void fireball(GameDriver game) {
        // The touch starts on the wizard at (310, 450), and a drag of 52 left and 109 up sets
        // where the fireball lands.
        game.down(310, 768 - 450);
        game.move(258, 768 - 559);
        game.up(258, 768 - 559);
    }

    @Test
    public void aFullWizardThrowsAFireballThatKillsEnemiesNearIt() {
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 1).putInt("Slot 0 WizardmanCount", 20)
                .putInt("Slot 0 ArcheryCount", 0).putInt("Slot 0 Health", 50000).putInt("Slot 0 MaxHealth", 50000)
                .commit();
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.savedRound(game);
        // Twenty wizards fill the mana to 1000 within four seconds; a throw empties it to about 0.
        game.waitFor("mana", 4, () -> round.m_nMagicReady >= 1000);
        assertTrue(round.m_friendWizard.getChildren().get(0).getVisible());
        game.waitFor("enemies at the wall", 40, () -> Rounds.enemies(round).stream()
                .filter(e -> e.m_nState == EnemyObj.kEnemyStateTypeAttack).count() >= 3);
        fireball(game);
        assertEquals(0, round.m_nMagicReady, 20);
        game.waitFor("the explosion", 3, () -> round.getChildren().stream().anyMatch(n -> n instanceof Explosion));
        CCNode blast = round.getChildren().stream().filter(n -> n instanceof Explosion).findFirst().get();
        // The blast reaches 150 pixels; 140 leaves room for a tenth of a second's walk since.
        List<EnemyObj> near = Rounds.enemies(round).stream()
                .filter(e -> CGPoint.ccpDistance(e.getPosition(), blast.getPosition()) < 140).collect(Collectors.toList());
        assertFalse(near.isEmpty());
        for (EnemyObj e : near)
            assertTrue(e.m_nState >= EnemyObj.kEnemyStateTypeExplosion);
        int killed = round.m_nKilledCount;
        game.waitFor("the blasted enemies dead", 3, () -> near.stream().allMatch(e -> e.getTag() == 1009));
        assertTrue(round.m_nKilledCount >= killed + near.size());
    }

    @Test
    public void knifeSendsDefendersAndBombIsSentThenBlownUp() {
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.newRound(game);
        // The knife at (220, 40) sends defenders for three prisoners, taking a new round's 5 down
        // to 2; the bomb at (970, 40) takes one more.
        game.tap(220, 768 - 40);
        assertEquals("x 2", round.m_labelPrisonerCnt.getString());
        assertNotNull(round.m_friendDefenders);
        assertFalse(round.m_btnDefender.getVisible());
        game.waitFor("an enemy knocked down", 20, () -> Rounds.enemies(round).stream()
                .anyMatch(e -> e.m_nState == EnemyObj.kEnemyStateTypeCollapse));

        game.tap(970, 768 - 40);
        assertEquals("x 1", round.m_labelPrisonerCnt.getString());
        FriendObj bomber = round.m_friendBomber;
        assertNotNull(bomber);
        game.waitFor("an enemy by the bomber", 20, () -> Rounds.enemies(round).stream()
                .anyMatch(e -> e.m_nState < 5 && CGPoint.ccpDistance(e.getPosition(), bomber.getPosition()) < 100));
        CGPoint at = bomber.getPosition();
        // A second tap on the bomb button blows it up where the bomber stood and removes the
        // bomber from the round.
        game.tap(970, 768 - 40);
        assertNull(round.m_friendBomber);
        assertNull(bomber.getParent());
        CCNode blast = round.getChildren().stream().filter(n -> n instanceof Explosion).findFirst().get();
        assertEquals(at.x, blast.getPosition().x, 0.01);
        assertTrue(Rounds.enemies(round).stream().anyMatch(e -> e.m_nState == EnemyObj.kEnemyStateTypeExplosion));
    }

    @Test
    public void siegeEngineKnockedDownAfterItsLastWalkingFrameCollapsesAndDies() {
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.newRound(game);
        EnemyObj siege = new EnemyObj(EnemyObj.kEnemyTypeSiege, EnemyObj.kPlayViewTypeNor);
        round.addCustChild(siege, 10);
        siege.setPosition(CGPoint.ccp(700, siege.m_nBaseHeight));
        game.run(0.55);
        // The knock-down is set directly once the siege engine reaches walking frame 11, and it
        // must still collapse and die.
        game.waitFor("the last walking frame", 3, () -> siege.m_nMoveCount == 11);
        int killed = round.m_nKilledCount;
        siege.m_nState = EnemyObj.kEnemyStateTypeCollapse;
        game.waitFor("the siege engine dead", 2, () -> siege.getTag() == 1009);
        assertTrue(round.m_nKilledCount > killed);
    }

    @Test
    public void pauseStopsTheRoundUntilResumedAndLeadsToTheMainMenu() {
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.newRound(game);
        game.waitFor("enemies", 10, () -> Rounds.enemies(round).size() >= 2);
        // The pause button at (50, 40) freezes enemies and the sun; a tap at (512, 180) resumes
        // play, and after pausing again button 3 leads to the main menu.
        game.tap(50, 768 - 40);
        assertNotNull(round.m_PauseView);
        assertTrue(game.labels().contains("round progress:  0 percent"));
        assertTrue(game.labels().contains("score : 0"));
        List<EnemyObj> enemies = Rounds.enemies(round);
        float[] xs = new float[enemies.size()];
        for (int i = 0; i < xs.length; i++)
            xs[i] = enemies.get(i).getPosition().x;
        float sun = round.m_spSun.getPosition().x;
        game.run(1);
        for (int i = 0; i < xs.length; i++)
            assertEquals(xs[i], enemies.get(i).getPosition().x, 0);
        assertEquals(sun, round.m_spSun.getPosition().x, 0);

        game.tap(512, 768 - 180);
        assertNull(round.m_PauseView.getParent());
        game.run(1);
        assertTrue(enemies.get(0).getPosition().x < xs[0]);

        game.tap(50, 768 - 40);
        game.press(game.button(3));
        assertTrue(game.layer() instanceof MainView);
    }

    @Test
    public void killingTheRoundsTotalCompletesItAndTheShopLeadsToRoundTwo() {
        GameDriver game = GameDriver.start();
        PlayLayer round = Rounds.newRound(game);
        // Every 0.55 s the loop throws a fireball when mana is full and someone is attacking, and
        // otherwise flings a walker, until CompleteLayer appears or 120 s have passed.
        for (double t = 0; !(game.layer() instanceof CompleteLayer); t += 0.55) {
            assertTrue("round complete within 120 s", t < 120);
            EnemyObj enemy = Rounds.walker(round, 0, 1000);
            if (round.m_nMagicReady >= 1000 && Rounds.enemies(round).stream()
                    .anyMatch(e -> e.m_nState == EnemyObj.kEnemyStateTypeAttack))
                fireball(game);
            else if (enemy != null)
                Rounds.fling(game, enemy, 100);
            game.run(0.55);
        }
        int kills = round.m_nKilledCount;
        assertTrue(kills >= 40);
        // Each kill earns 10 and the upkeep of 15 costs 150: for example, 45 kills give 450 - 150
        // = $300.
        int total = kills * 10 - 15 * 10;
        assertTrue(game.labels().contains("Kills : " + kills));
        assertTrue(game.labels().contains("Upkeep : 15"));
        assertTrue(game.labels().contains("Total : $" + total));
        GameUtil g = GameUtil.shareGameUtil();
        // Completing the round keeps m_nRound at 1 and stores the total as money; the shop saves
        // both, and Next Level then opens round 2.
        assertEquals(1, g.m_nRound);
        assertEquals(total, g.m_nMoney);
        game.waitFor("fireworks", 2.5, () -> !game.nodes(CCParticleSystem.class).isEmpty());

        game.press(game.button(0));
        assertTrue(game.layer() instanceof BuyLayer);
        assertEquals(1, game.activity.getPreferences(0).getInt("Slot 0 Round", -1));
        assertEquals(total, game.activity.getPreferences(0).getInt("Slot 0 Money", -1));
        game.press(game.button(1));
        assertTrue(game.labels().contains("Round : 2"));
    }

    @Test
    public void aFallenWallEndsTheGameWithRetryAndMainMenu() {
        // With 100 hp and no archers or repairmen the wall falls; the game-over screen shows the
        // saved score and kills, level 2 for round 1, and Easy.
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 1).putInt("Slot 0 Health", 100)
                .putInt("Slot 0 RepairmanCount", 0).putInt("Slot 0 ArcheryCount", 0)
                .putInt("Slot 0 KilledCount", 7).putInt("Slot 0 Score", 90).commit();
        GameDriver game = GameDriver.start();
        Rounds.savedRound(game);
        game.waitFor("game over", 60, () -> game.layer() instanceof GameOverLayer);
        assertTrue(game.labels().contains("Game Over"));
        assertTrue(game.labels().contains("Score:90"));
        assertTrue(game.labels().contains("Highest level:2"));
        assertTrue(game.labels().contains("Difficulty: Easy"));
        assertTrue(game.labels().contains("Enemies killed:7"));
        // Button 0, retry, reopens the shop; the round is played to a second game over, where
        // button 1 goes to the main menu.
        game.press(game.button(0));
        assertTrue(game.layer() instanceof BuyLayer);

        game.press(game.button(1));
        game.run(2.1);
        game.press(game.button(0));
        game.waitFor("game over", 60, () -> game.layer() instanceof GameOverLayer);
        game.press(game.button(1));
        assertTrue(game.layer() instanceof MainView);
    }
}
