package com.torlatro;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game as its host would, then taps the points given in -Dtaps ("x,y x,y",
 * screen pixels from the top left), and after each step prints the running layer and the labels
 * on screen and saves the screen as target/screen-N.png. Run it with mvn -q test -Dtest=StartGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        GameDriver game = GameDriver.start();
        game.run(Double.parseDouble(System.getProperty("seconds", "3")));
        report(game, 0);
        String taps = System.getProperty("taps", "").trim();
        int step = 0;
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            String[] xy = tap.split(",");
            game.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            game.run(2);
            report(game, ++step);
        }
    }

    private static void report(GameDriver game, int step) throws Exception {
        File file = new File("target/screen-" + step + ".png");
        game.screenshot(file);
        System.out.println("step " + step + ": " + game.layer().getClass().getSimpleName()
                + " labels " + game.labels() + " screen " + file);
    }
}
