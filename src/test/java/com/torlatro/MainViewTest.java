/*
 * Starts the game and checks the main menu: where its three buttons come to rest, that Load Game
 * is disabled when nothing is saved, and that the start track is playing. The second test pauses
 * the activity partway through the slide-in to show that the menu freezes and then finishes after
 * resume, and it also shows that a new activity started after destroy opens on a working main
 * menu.
 */
package com.torlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.SimpleAudioEngine;
import com.torlatro.Views.MainView.MainView;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {
    @Test
    public void startShowsMainMenuWithLoadGameDisabled() {
        GameDriver game = GameDriver.start();
        game.run(2);
        assertTrue(game.layer() instanceof MainView);
        List<BsButton> buttons = game.nodes(BsButton.class);
        assertEquals(3, buttons.size());
        // After two seconds the buttons rest at x 833 with these y values, top to bottom; the taps
        // below use 768 minus them to get view pixels.
        float[] restingY = {503, 399, 297};
        for (int i = 0; i < 3; i++) {
            CGPoint p = buttons.get(i).getPosition();
            assertEquals(833, p.x, 0.01);
            assertEquals(restingY[i], p.y, 0.01);
        }
        CCMenuItem load = (CCMenuItem) buttons.get(0).getChildren().get(0);
        assertFalse(load.isEnabled());
        // Tapping the disabled Load Game must leave MainView on screen and write no preferences.
        game.tap(833, 768 - 503);
        game.run(1);
        assertTrue(game.layer() instanceof MainView);
        assertTrue(game.activity.getPreferences(0).getAll().isEmpty());
        assertTrue(GameDriver.lastTrackIs(R.raw.start));
        assertTrue(SimpleAudioEngine.sharedEngine().isBackgroundMusicPlaying());
    }

    @Test
    public void pausedActivityHoldsTheGameAndALaterActivityStartsAfresh() {
        GameDriver game = GameDriver.start();
        game.run(0.3);
        BsButton options = game.button(2);
        // Pausing stops the music and halts the slide-in, so the Options button's x is the same a
        // second later.
        game.controller.pause();
        assertFalse(SimpleAudioEngine.sharedEngine().isBackgroundMusicPlaying());
        float x = options.getPosition().x;
        game.run(1);
        assertEquals(x, options.getPosition().x, 0);
        game.controller.resume();
        game.run(2);
        assertEquals(833, options.getPosition().x, 0.01);
        game.controller.pause().stop().destroy();

        GameDriver again = GameDriver.start();
        assertTrue(again.layer() instanceof MainView);
        again.run(2);
        // y 297 is the third button's resting height, the one that opens OptionView.
        again.tap(833, 768 - 297);
        again.run(1);
        assertTrue(again.layer() instanceof com.torlatro.Views.OptionView.OptionView);
    }
}
