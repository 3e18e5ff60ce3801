/*
 * Starts the game with Player.start before each test, then drives the title menu with key presses
 * to check that a paged help screen and a scrollable question each return to the title menu on
 * SOFT2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class TitleTest {
    @Before
    public void start() {
        Player.start();
    }

    @Test
    public void helpPageOpensFromTheTitleAndBackReturns() {
        Player.press(Player.DOWN, 3);
        Player.press(Player.FIRE);
        Player.waitFor("showPagedText");
        Player.press(Player.SOFT2);
        // Both checks must hold, so a moment where the text screen is still showing does not count
        // as a return.
        Player.waitUntil("the title menu", () -> !Player.on("showPagedText") && Player.on("runTitleMenu"));
    }

    @Test
    public void noOnTheQuitQuestionStaysInTheTitle() {
        Player.press(Player.UP);
        Player.press(Player.FIRE);
        Player.waitFor("showScrollableText");
        Player.press(Player.SOFT2);
        Player.waitUntil("the title menu", () -> !Player.on("showScrollableText") && Player.on("runTitleMenu"));
        // The game thread still being set shows that answering no left the game running.
        assertNotNull(GameMIDlet.thread);
    }
}
