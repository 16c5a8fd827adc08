/*
 * Builds BaseControl's toggle and plain buttons aimed at a Receiver, adds them to the running
 * layer and taps them through GameDriver, then checks how many calls arrived, the toggle's state
 * and which item was sent. Each test starts its own GameDriver, and the Receiver keeps every
 * sender in tap order so that later asserts can pick out single calls by index.
 */
package com.torlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.BaseControl.BsToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BaseControl's buttons, placed on the running main menu and tapped. */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {
    /**
     * Extends CCNode so it can be handed to the buttons as their target; they name the callback by
     * the string "clicked", so the method name and that string must match.
     */
    public static class Receiver extends CCNode {
        final List<CCMenuItem> senders = new ArrayList<CCMenuItem>();

        public void clicked(Object sender) {
            // The cast holds because the buttons pass their menu item as the sender; the asserts
            // on instanceof and getTag below depend on it.
            senders.add((CCMenuItem) sender);
        }
    }

    /**
     * Normal and pressed images for every button here; any image the game ships would serve.
     */
    private static final String NOR = "Images/MainMenu/resume_nor.png";
    private static final String DOWN = "Images/MainMenu/resume_down.png";

    @Test
    public void toggleSwitchesOnTapAndWithSetState() {
        GameDriver game = GameDriver.start();
        Receiver receiver = new Receiver();
        BsToggleButton toggle = new BsToggleButton().buttonWithImage(NOR, DOWN, receiver, "clicked");
        toggle.setPosition(200, 200);
        game.layer().addChild(toggle, 5);
        // A new toggle starts true, and each tap flips it and calls the target once;
        // setState(false) changes the state without a call, which is why the count is still 2
        // afterwards.
        assertTrue(toggle.state());
        game.tap(toggle);
        assertFalse(toggle.state());
        assertEquals(1, receiver.senders.size());
        game.tap(toggle);
        assertTrue(toggle.state());
        toggle.setState(false);
        assertFalse(toggle.state());
        assertEquals(2, receiver.senders.size());
    }

    @Test
    public void imageAndStringButtonsCallTheirTarget() {
        GameDriver game = GameDriver.start();
        Receiver receiver = new Receiver();
        BsButton plain = BsButton.buttonWithImage(NOR, DOWN, receiver, "clicked");
        // The three-image form is built from an existing button and gets tapped at the centre of
        // its first item.
        BsButton threeImages = plain.buttonWithImage(NOR, DOWN, "Images/MainMenu/play_nor.png", receiver, "clicked");
        threeImages.setPosition(200, 200);
        game.layer().addChild(threeImages, 5);
        game.tap(threeImages);
        assertEquals(1, receiver.senders.size());
        // Once the button is disabled, a tap must not reach the target, so the count stays at 1.
        threeImages.setEnable(false);
        game.tap(threeImages);
        assertEquals(1, receiver.senders.size());

        BsButton titled = plain.buttonWithString("Go", NOR, DOWN, receiver, "clicked");
        titled.setPosition(200, 400);
        game.layer().addChild(titled, 5);
        game.tap(titled);
        assertEquals(2, receiver.senders.size());

        BsButton tagged = BsButton.buttonWithString("Go", NOR, DOWN, receiver, "clicked", 7);
        tagged.setPosition(500, 300);
        game.layer().addChild(tagged, 5);
        // The tagged string button stands at layer point (500, 300), and 768 - 300 turns that y
        // into view pixels from the top; this tap hits the font item, and the tap 100 pixels to
        // its left hits another item, yet both report tag 7.
        game.tap(500, 768 - 300);
        assertTrue(receiver.senders.get(2) instanceof CCMenuItemFont);
        game.tap(500 - 100, 768 - 300);
        assertFalse(receiver.senders.get(3) instanceof CCMenuItemFont);
        assertEquals(7, receiver.senders.get(2).getTag());
        assertEquals(7, receiver.senders.get(3).getTag());
    }
}
