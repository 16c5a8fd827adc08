package com.torlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        game.press(game.button(0));
        assertTrue(game.layer() instanceof BuyLayer);
        return game;
    }

    private static boolean enabled(GameDriver game, String item) {
        return ((CCMenuItem) game.labelled(item)).isEnabled();
    }

    @Test
    public void loadGameOpensTheShopOfTheSlotChosenInOptions() {
        GameDriver.savedGame().edit().putInt("Slot 1 Round", 3).putInt("Slot 1 Money", 1234)
                .putInt("Slot 1 Health", 900).putInt("Slot 1 MaxHealth", 2000).commit();
        GameDriver game = GameDriver.start();
        game.run(2);
        assertFalse(((CCMenuItem) game.button(0).getChildren().get(0)).isEnabled());
        game.press(game.button(2));
        game.run(1.5);
        game.tap(668, 513);
        game.press(game.button(0));
        assertTrue(game.layer() instanceof MainView);
        assertTrue(((CCMenuItem) game.button(0).getChildren().get(0)).isEnabled());
        loadGame(game);
        assertTrue(game.labels().contains("Cash $1234"));
        assertTrue(game.labels().contains("hp 900/2000"));
        assertTrue(game.labels().contains("Round 4"));
    }

    @Test
    public void purchasesFollowCashAndHealthAndNextLevelCommitsThem() {
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 1).putInt("Slot 0 Money", 4400)
                .putInt("Slot 0 Health", 4000).putInt("Slot 0 MaxHealth", 5000).commit();
        GameDriver game = loadGame(GameDriver.start());
        String[] items = {"Repair Walls 100hp", "Repair Walls 1000hp", "Fortify Walls 100hp",
                "Fortify Walls 1000hp", "Add Prison Slot"};
        for (String item : items)
            assertTrue(item, enabled(game, item));
        assertTrue(game.labels().contains("Add Prison Slot 6 - $4000"));

        game.tap(game.labelled("Add Prison Slot"));
        assertTrue(game.labels().contains("Cash $400"));
        assertTrue(game.labels().contains("Add Prison Slot 7 - $4000"));
        boolean[] afterSlot = {true, false, true, false, false};
        for (int i = 0; i < items.length; i++)
            assertEquals(items[i], afterSlot[i], enabled(game, items[i]));

        game.tap(game.labelled("Fortify Walls 100hp"));
        assertTrue(game.labels().contains("Cash $100"));
        assertTrue(game.labels().contains("hp 4100/5100"));
        assertFalse(enabled(game, "Fortify Walls 100hp"));
        game.tap(game.labelled("Repair Walls 100hp"));
        assertTrue(game.labels().contains("Cash $0"));
        assertTrue(game.labels().contains("hp 4200/5100"));
        for (String item : items)
            assertFalse(item, enabled(game, item));
        game.tap(game.labelled("Repair Walls 100hp"));
        assertTrue(game.labels().contains("Cash $0"));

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
        game.tap(game.labelled("Cancel"));
        assertFalse(game.labels().contains("Cancel"));

        game.tap(game.button(2));
        assertTrue(game.labels().contains("ArcheryCount : 1"));
        assertTrue(game.labels().contains("RepairmanCount : 2"));
        game.tap(game.labelled("ArcheryCount"));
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
        game.tap(game.labelled("ArcheryCount : 0"));
        game.tap(game.button(0));
        game.run(1);
        assertTrue(game.layer() instanceof BuyLayer);
        assertTrue(game.labels().contains("Cash $1500"));

        game.tap(game.labelled("Okay"));
        String[] items = {"Repair Walls 100hp", "Repair Walls 1000hp", "Fortify Walls 100hp",
                "Fortify Walls 1000hp", "Add Prison Slot"};
        boolean[] states = {true, true, true, false, false};
        for (int i = 0; i < items.length; i++)
            assertEquals(items[i], states[i], enabled(game, items[i]));
        assertFalse(((CCMenuItem) game.button(2).getChildren().get(0)).isEnabled());
        assertTrue(((CCMenuItem) game.button(1).getChildren().get(0)).isEnabled());
    }
}
