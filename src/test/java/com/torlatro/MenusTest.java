/*
 * Drives the menus from the main menu through New Game: starting a campaign, the overwrite prompt
 * shown when a round is already saved, and the Ultimate challenges. The helpers build on one
 * another: openUltimate calls openNewGame, and playChallenge expects UltimateView to be on screen.
 * Button indexes count shown BsButtons in draw order, so they shift whenever a view adds or
 * reorders buttons.
 */
package com.torlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Views.MainView.MainView;
import com.torlatro.Views.NewCampion.NewGameView;
import com.torlatro.Views.NewCampion.UltimateView;
import com.torlatro.Views.PlayView.PlayLayer;
import com.torlatro.Views.PlayView.UltiPlayView;
import com.torlatro.Views.PlayView.IntermissionLayer.LoadingLayer;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** New Game, its overwrite prompt and the challenges, tapped from the main menu on. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    /** Main menu > New Game, waiting for the buttons to slide in. */
    private static void openNewGame(GameDriver game) {
        // The buttons slide in over about two seconds, so they are not indexed until then;
        // button(1) on the main menu is New Game.
        game.run(2);
        game.press(game.button(1));
        assertTrue(game.layer() instanceof NewGameView);
        game.run(2);
    }

    @Test
    public void newCampaignLoadsTheRoundAndPlays() {
        GameDriver game = GameDriver.start();
        openNewGame(game);
        // Button 4 of NewGameView leads back to the main menu.
        game.press(game.button(4));
        assertTrue(game.layer() instanceof MainView);

        openNewGame(game);
        // Button 1 starts a Medium campaign, stored as m_nDifficulty 1; the loading screen shows
        // its labels and no buttons until about two seconds have passed.
        game.press(game.button(1));
        assertTrue(game.layer() instanceof LoadingLayer);
        assertTrue(game.labels().contains("Difficulty: Medium"));
        assertTrue(game.labels().contains("Round : 1"));
        assertTrue(game.labels().contains("Loading..."));
        assertTrue(game.shown(BsButton.class).isEmpty());
        game.run(2.1);
        assertFalse(game.labels().contains("Loading..."));
        game.press(game.button(0));
        assertTrue(game.layer() instanceof PlayLayer);
        assertEquals(1, com.torlatro.Common.GameUtil.shareGameUtil().m_nDifficulty);
    }

    @Test
    public void campaignInProgressAsksBeforeItIsOverwritten() {
        // With round 2 saved in slot 0, the Hard button (button 2, saved as difficulty 2 below)
        // asks before it overwrites.
        GameDriver.savedGame().edit().putInt("Slot 0 Round", 2).putInt("Slot 0 Money", 700).commit();
        GameDriver game = GameDriver.start();
        SharedPreferences prefs = game.activity.getPreferences(0);
        // A copy taken before the prompt, so that after Cancel the test can compare the whole
        // preference map.
        HashMap<String, ?> before = new HashMap<String, Object>(prefs.getAll());
        openNewGame(game);

        game.tap(game.button(2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Overwrite Saved Game", shadowOf(dialog).getTitle().toString());
        // The negative button keeps NewGameView on screen and writes nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        game.run(1);
        assertTrue(game.layer() instanceof NewGameView);
        assertEquals(before, prefs.getAll());

        game.tap(game.button(2));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button resets the slot's round and money to 0 and saves difficulty 2 before
        // loading round 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.run(1);
        assertTrue(game.layer() instanceof LoadingLayer);
        assertTrue(game.labels().contains("Difficulty: Hard"));
        assertTrue(game.labels().contains("Round : 1"));
        assertEquals(0, prefs.getInt("Slot 0 Round", -1));
        assertEquals(0, prefs.getInt("Slot 0 Money", -1));
        assertEquals(2, prefs.getInt("Slot 0 Difficulty", -1));
    }

    /** Ultimate > a challenge: its loading message, then the challenge view of that type. */
    private static UltiPlayView playChallenge(GameDriver game, int index, String message) {
        game.press(game.button(index));
        assertTrue(game.layer() instanceof LoadingLayer);
        assertTrue(game.labels().contains("Difficulty: Challenge"));
        // labelled throws AssertionError when no shown label begins with the message, so this line
        // is itself the check.
        game.labelled(message);
        game.run(2.1);
        game.press(game.button(0));
        return (UltiPlayView) game.layer();
    }

    private static void openUltimate(GameDriver game) {
        openNewGame(game);
        game.press(game.button(3));
        assertTrue(game.layer() instanceof UltimateView);
        game.run(1.5);
    }

    @Test
    public void challengesOpenFromUltimate() {
        GameDriver game = GameDriver.start();
        openUltimate(game);
        // Button 2 of UltimateView goes back to the main menu.
        game.press(game.button(2));
        assertTrue(game.layer() instanceof MainView);

        openUltimate(game);
        // The first challenge opens a view of type 3 and the second one type 4; each is preceded
        // by its own loading message.
        assertEquals(3, playChallenge(game, 0, "Are you ready for this killing madness?").m_nType);
        // Inside the challenge, button 0 is tapped, and after that button 1 must lead back to
        // MainView.
        game.tap(game.button(0));
        game.press(game.button(1));
        assertTrue(game.layer() instanceof MainView);

        openUltimate(game);
        assertEquals(4, playChallenge(game, 1, "How high can you send").m_nType);
    }
}
