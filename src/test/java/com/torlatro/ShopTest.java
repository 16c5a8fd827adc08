/*
 * Loads a saved campaign from the main menu into the shop (BuyLayer) and checks which purchases
 * are enabled as cash and wall health change. It also checks that Next Level carries purchases
 * into round 2, that Main Menu throws them away, and that the Reduce Troops popup lowers counts
 * only on Okay and blocks the shop while it is open. Each test writes "Slot N ..." preferences
 * before GameDriver.start so that the game reads them when it starts.
 */
package com.torlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Views.MainView.MainView;
import com.torlatro.Views.PlayView.IntermissionLayer.BuyLayer;
import com.torlatro.Views.PlayView.IntermissionLayer.LoadingLayer;

import org.cocos2d.menus.CCMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Load Game and the shop between rounds. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /** Main menu > Load Game, once the buttons have slid in. */
    private static GameDriver loadGame(GameDriver game) {
        game.run(2);
        // Button 0 of the main menu is Load Game, which opens the shop of the current slot.
        game.press(game.button(0));
        assertTrue(game.layer() instanceof BuyLayer);
        return game;
    }

    private static boolean enabled(GameDriver game, String item) {
        // labelled returns the first shown label that begins with item; the cast holds because the
        // shop's items are menu items.
        return ((CCMenuItem) game.labelled(item)).isEnabled();
    }

    /** Whether a button's item takes taps. */
    private static boolean enabled(BsButton button) {
        return ((CCMenuItem) button.getChildren().get(0)).isEnabled();
    }

    /**
     * Listed in the top-to-bottom order that assertItems expects; each name is matched as a
     * prefix, so "Add Prison Slot" also finds "Add Prison Slot 6 - $4000".
     */
    private static final String[] ITEMS = {"Repair Walls 100hp", "Repair Walls 1000hp",
            "Fortify Walls 100hp", "Fortify Walls 1000hp", "Add Prison Slot"};

    /** The shop's five items are enabled as given, top to bottom. */
    private static void assertItems(GameDriver game, boolean... states) {
        // states needs at least five values, and each failure message names its item.
        for (int i = 0; i < ITEMS.length; i++)
            assertEquals(ITEMS[i], states[i], enabled(game, ITEMS[i]));
    }

    @Test
    public void loadGameOpensTheShopOfTheSlotChosenInOptions() {
        // The save is in slot 1, so Load Game stays disabled while the default slot 0 is chosen;
        // one tap on the slot row moves to slot 1 and enables it.
        GameDriver.savedGame().edit().putInt("Slot 1 Round", 3).putInt("Slot 1 Money", 1234)
                .putInt("Slot 1 Health", 900).putInt("Slot 1 MaxHealth", 2000).commit();
        GameDriver game = GameDriver.start();
        game.run(2);
        assertFalse(enabled(game.button(0)));
        game.press(game.button(2));
        game.run(1.5);
        game.tap(668, 513);
        game.press(game.button(0));
        assertTrue(game.layer() instanceof MainView);
        assertTrue(enabled(game.button(0)));
        loadGame(game);
        // A saved round of 3 opens the shop for round 4.
        assertTrue(game.labels().contains("Cash $1234"));
        assertTrue(game.labels().contains("hp 900/2000"));
        assertTrue(game.labels().contains("Round 4"));
    }

    @Test
    public void purchasesFollowCashAndHealthAndNextLevelCommitsThem() {
        // Worked through: 4400 minus 4000 for a prison slot leaves 400; fortifying costs 300,
        // leaves 100 and raises both hp and maximum by 100 to 4100/5100; a repair costs 100,
        // leaves 0 and gives 4200.
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 1).putInt("Slot 0 Money", 4400)
                .putInt("Slot 0 Health", 4000).putInt("Slot 0 MaxHealth", 5000).commit();
        GameDriver game = loadGame(GameDriver.start());
        assertItems(game, true, true, true, true, true);
        assertTrue(game.labels().contains("Add Prison Slot 6 - $4000"));

        game.tap(game.labelled("Add Prison Slot"));
        assertTrue(game.labels().contains("Cash $400"));
        // The label moves from 6 to 7, while the count committed at the end is 6.
        assertTrue(game.labels().contains("Add Prison Slot 7 - $4000"));
        // With $400 only the 100hp repair and fortify stay enabled, so the 1000hp items and the
        // prison slot cost more than that.
        assertItems(game, true, false, true, false, false);

        game.tap(game.labelled("Fortify Walls 100hp"));
        assertTrue(game.labels().contains("Cash $100"));
        assertTrue(game.labels().contains("hp 4100/5100"));
        assertFalse(enabled(game, "Fortify Walls 100hp"));
        game.tap(game.labelled("Repair Walls 100hp"));
        assertTrue(game.labels().contains("Cash $0"));
        assertTrue(game.labels().contains("hp 4200/5100"));
        assertItems(game, false, false, false, false, false);
        // A tap on a disabled item at $0 changes nothing.
        game.tap(game.labelled("Repair Walls 100hp"));
        assertTrue(game.labels().contains("Cash $0"));

        // Button 1, Next Level, commits the purchases into GameUtil and opens round 2.
        game.press(game.button(1));
        assertTrue(game.layer() instanceof LoadingLayer);
        assertTrue(game.labels().contains("Round : 2"));
        GameUtil g = GameUtil.shareGameUtil();
        assertEquals(0, g.m_nMoney);
        assertEquals(4200, g.m_nHealth);
        assertEquals(5100, g.m_nMaxHealth);
        assertEquals(6, g.m_nprisonSlotCount);
    }

    @Test
    public void reduceTroopsLowersCountsOnlyOnOkayAndMainMenuCommitsNothing() {
        // Archers 1 and repairmen 2 can be lowered, and wizards are already at 0; each tap takes
        // one away, and an item is disabled once its count reaches 0.
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 1).putInt("Slot 0 Money", 500).putInt("Slot 0 Health", 4000)
                .putInt("Slot 0 ArcheryCount", 1).putInt("Slot 0 RepairmanCount", 2)
                .putInt("Slot 0 WizardmanCount", 0).commit();
        GameDriver game = loadGame(GameDriver.start());
        game.tap(game.button(2));
        game.tap(game.labelled("ArcheryCount"));
        assertTrue(game.labels().contains("ArcheryCount : 0"));
        assertFalse(enabled(game, "ArcheryCount"));
        game.tap(game.labelled("WizardmanCount"));
        assertTrue(game.labels().contains("WizardmanCount : 0"));
        assertFalse(enabled(game, "WizardmanCount"));
        game.tap(game.labelled("RepairmanCount"));
        assertTrue(game.labels().contains("RepairmanCount : 1"));
        // Cancel closes the popup and discards the changes, so reopening shows 1 and 2 again.
        game.tap(game.labelled("Cancel"));
        assertFalse(game.labels().contains("Cancel"));

        game.tap(game.button(2));
        assertTrue(game.labels().contains("ArcheryCount : 1"));
        assertTrue(game.labels().contains("RepairmanCount : 2"));
        game.tap(game.labelled("ArcheryCount"));
        // Okay keeps archers at 0 in the shop, yet Main Menu below drops that change along with
        // the repair, so money returns to 500 and archers to 1.
        game.tap(game.labelled("Okay"));
        game.tap(game.button(2));
        assertTrue(game.labels().contains("ArcheryCount : 0"));
        game.tap(game.labelled("Cancel"));

        game.tap(game.labelled("Repair Walls 100hp"));
        assertTrue(game.labels().contains("Cash $400"));
        game.press(game.button(0));
        assertTrue(game.layer() instanceof MainView);
        GameUtil g = GameUtil.shareGameUtil();
        assertEquals(500, g.m_nMoney);
        assertEquals(1, g.m_nArcheryCount);
    }

    @Test
    public void whileReduceTroopsIsOpenTheShopTakesNoTaps() {
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 1).putInt("Slot 0 Money", 1500).putInt("Slot 0 Health", 4000)
                .putInt("Slot 0 ArcheryCount", 1).putInt("Slot 0 RepairmanCount", 0)
                .putInt("Slot 0 WizardmanCount", 0).commit();
        GameDriver game = loadGame(GameDriver.start());
        game.tap(game.button(2));
        game.tap(game.labelled("ArcheryCount"));
        // A tap on the count after it has reached 0 leaves it at 0.
        game.tap(game.labelled("ArcheryCount : 0"));
        // With the popup open, Main Menu ignores the tap: the shop stays on screen and the cash is
        // still 1500.
        game.tap(game.button(0));
        game.run(1);
        assertTrue(game.layer() instanceof BuyLayer);
        assertTrue(game.labels().contains("Cash $1500"));

        game.tap(game.labelled("Okay"));
        // After Okay leaves no troops, Reduce Troops (button 2) is disabled, and with $1500 only
        // the 1000hp fortify and the prison slot are out of reach.
        assertItems(game, true, true, true, false, false);
        assertFalse(enabled(game.button(2)));
        assertTrue(enabled(game.button(1)));
    }
}
