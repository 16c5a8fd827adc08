/*
 * Opens Options from the main menu and taps its four rows at fixed view coordinates, checking
 * after each tap the GameUtil field, the saved preference and the label on screen. Sound and music
 * are saved as soon as they are tapped, while the chosen slot reaches GameUtil only when button 0
 * leaves for the main menu.
 */
package com.torlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.torlatro.Common.GameUtil;
import com.torlatro.Common.SimpleAudioEngine;
import com.torlatro.Views.MainView.MainView;
import com.torlatro.Views.OptionView.OptionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    @Test
    public void optionsToggleCycleAndAreSaved() {
        GameDriver game = GameDriver.start();
        game.run(2);
        game.press(game.button(2));
        assertTrue(game.layer() instanceof OptionView);
        game.run(1.5);
        GameUtil g = GameUtil.shareGameUtil();
        SharedPreferences prefs = game.activity.getPreferences(0);
        SimpleAudioEngine audio = SimpleAudioEngine.sharedEngine();

        // The rows sit at y 218, 313, 413 and 513 from the top, and every tap lands at x 668 on
        // one of them.
        game.tap(668, 218);
        assertFalse(g.m_bSoundEffect);
        assertFalse(prefs.getBoolean("SoundEffect", true));
        assertTrue(game.labels().contains("Disabled"));
        game.tap(668, 218);
        assertTrue(g.m_bSoundEffect);
        assertTrue(prefs.getBoolean("SoundEffect", false));

        game.tap(668, 313);
        assertFalse(audio.isBackgroundMusicPlaying());
        assertFalse(prefs.getBoolean("Music", true));
        // Cleared so that lastTrackIs can show that switching music back on opens the start track
        // again.
        GameDriver.tracks.clear();
        game.tap(668, 313);
        assertTrue(audio.isBackgroundMusicPlaying());
        assertTrue(GameDriver.lastTrackIs(R.raw.start));
        assertTrue(prefs.getBoolean("Music", false));

        // The first tap shows High (type 2), and the following taps wrap through 0 and 1 back to
        // 2.
        String[] blood = {"High", "None", "Low", "High"};
        int[] bloodType = {2, 0, 1, 2};
        for (int i = 0; i < blood.length; i++) {
            game.tap(668, 413);
            assertTrue(game.labels().contains(blood[i]));
            assertEquals(bloodType[i], g.m_nBloodType);
        }

        for (String slot : new String[] {"Slot 2", "Slot 3", "Slot 1", "Slot 2"}) {
            game.tap(668, 513);
            assertEquals(slot, ((org.cocos2d.protocols.CCLabelProtocol) game.labelled("Slot ")).getString());
        }
        // The slot label cycles while m_nSlotNumber stays 0; leaving on "Slot 2" stores 1, so the
        // number saved is the label's number minus one.
        assertEquals(0, g.m_nSlotNumber);
        game.press(game.button(0));
        assertTrue(game.layer() instanceof MainView);
        assertEquals(1, g.m_nSlotNumber);
        assertEquals(1, prefs.getInt("SlotNumber", -1));
        assertEquals(2, prefs.getInt("BloodType", -1));
    }
}
