import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class StoryTest {
    @Before
    public void start() {
        Player.start();
    }

    static void toSecondMap() {
        Player.newGame();
        Player.press(Player.DOWN, 18);
        Player.waitUntil("the second map", () -> Game.mapIndex == 1 && Player.on("runMapFrame"));
    }

    @Test
    public void theOpeningStoryPlaysAfterNewGameAndBackSkipsIt() {
        Player.press(Player.FIRE);
        Player.waitFor("showScrollingText");
        Game.sleep(7 * Game.FRAME_MS);
        Player.press(Player.SOFT2);
        Player.waitUntil("the first map", () -> Player.on("runMapFrame"));
    }

    @Test
    public void aMapEventHoldsAConversationThatConfirmCloses() {
        toSecondMap();
        Player.press(Player.RIGHT, 10);
        Player.press(Player.DOWN, 4);
        Player.waitFor("showDialog");
        Player.press(Player.FIRE);
        Player.waitUntil("the map", () -> !Player.on("showDialog"));
        Player.waitUntil("the next story stage", () -> Game.progress[0] == 2);
    }

    @Test
    public void mapEventsPlayAStoryPageAndANarrationBothSkippable() {
        Player.newGame();
        Player.press(Player.DOWN, 8);
        Player.press(Player.RIGHT, 15);
        Player.press(Player.DOWN, 6);
        Player.waitFor("showTextPage");
        Game.sleep(7 * Game.FRAME_MS);
        Player.press(Player.FIRE);
        Player.waitUntil("the map", () -> !Player.on("showTextPage"));
        Player.press(Player.RIGHT, 3);
        Player.waitFor("drawScrollingText");
        for (int i = 0; i < 10 && Player.on("drawScrollingText"); i++) {
            Player.press(Player.FIRE);
        }
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
    }

    @Test
    public void theEndingWaitsAtTheEndOfTheSecondMapAndGoesBackToTheTitle() {
        toSecondMap();
        Game.phase = 0;
        Player.press(Player.DOWN, 6);
        assertTrue(Game.mapIndex == 1 && Player.on("runMapFrame"));
        Player.press(Player.KEY9);
        for (int i = 0; i < 40 && !Player.on("runTitleMenu"); i++) {
            Player.press(Player.on("showDialog") ? Player.FIRE : Player.RIGHT);
        }
        Player.waitFor("runTitleMenu");
        assertTrue("the ending played", Game.phase == 2);
    }

    @Test
    public void aMapEventTurnsTheEffectsOnAndTheShakeStopsThem() {
        Player.newGame();
        assertFalse(Game.effectActive);
        Player.press(Player.DOWN, 8);
        Player.press(Player.RIGHT, 24);
        Player.press(Player.DOWN, 6);
        Player.waitUntil("the effects", () -> Game.effectActive);
        assertTrue(Game.stageScene.effects == 15);
        Player.waitUntil("the end of the shake", () -> !Game.effectActive);
    }

    @Test
    public void theNarrationDarkensTheMapBehindItAndRunsOnceThere() {
        Player.newGame();
        Player.press(Player.DOWN, 8);
        Player.press(Player.RIGHT, 18);
        Player.press(Player.DOWN, 6);
        Player.waitFor("drawScrollingText");
        Game.sleep(3 * Game.FRAME_MS);
        assertTrue(Player.pixels(2, 2, 1, 1)[0] != 0);
        for (int i = 0; i < 10 && Player.on("drawScrollingText"); i++) {
            Player.press(Player.FIRE);
        }
        Player.press(Player.SOFT2);
        Player.waitFor("runItemMenu");
        Player.press(Player.SOFT2);
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        Game.sleep(5 * Game.FRAME_MS);
        assertFalse("the narration runs once while the lead stands there", Player.on("drawScrollingText"));
    }
}
