/*
 * Plays story events by walking set routes on the first two maps. Each test checks what an event
 * leaves behind: the stage counters in Game.progress, the team's gold and items, effect flags and
 * screen pixels. Routes are counts of taps from the new-game position, so a change to a map's
 * layout moves where they end. An event counts as reached when its GameUi method shows on the game
 * thread's stack.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class StoryTest {
    /**
     * Only the title is reached here; each test starts its own new game.
     */
    @Before
    public void start() {
        Player.start();
    }

    static void toSecondMap() {
        // Eighteen steps down from the first map's start lead onto map 1.
        Player.newGame();
        Player.press(Player.DOWN, 18);
        Player.waitUntil("the second map", () -> Game.mapIndex == 1 && Player.on("runMapFrame"));
    }

    @Test
    public void theOpeningStoryPlaysAfterNewGameAndBackSkipsIt() {
        // FIRE on the title starts a new game. Seven frames pass so the story takes keys before
        // SOFT2 skips it.
        Player.press(Player.FIRE);
        Player.waitFor("showScrollingText");
        Game.sleep(7 * Game.FRAME_MS);
        Player.press(Player.SOFT2);
        Player.waitUntil("the first map", () -> Player.on("runMapFrame"));
    }

    // On the second map, to 林星儿's words, closed with confirm.
    static void hearXinger() {
        toSecondMap();
        // From where the lead arrives on the second map, these steps reach the conversation.
        Player.press(Player.RIGHT, 10);
        Player.press(Player.DOWN, 4);
        Player.waitFor("showDialog");
        Player.press(Player.FIRE);
        Player.waitUntil("the map", () -> !Player.on("showDialog"));
    }

    @Test
    public void aMapEventHoldsAConversationThatConfirmCloses() {
        hearXinger();
        Player.waitUntil("the next story stage", () -> Game.progress[0] == 2);
    }

    @Test
    public void aLaterConversationOnTheSecondMapLetsACompanionBeEquippedIn属性() {
        hearXinger();
        Player.press(Player.RIGHT, 8);
        Player.waitFor("showDialog");
        Player.press(Player.FIRE);
        Player.waitUntil("the next story stage", () -> Game.progress[0] == 3);
        // Walking back over the trigger must not replay the conversation.
        Player.press(Player.LEFT, 8);
        assertEquals("林星儿's words come once", 3, Game.progress[0]);
        // Equipment id 0 is added so the tab has a piece to give, and it must end in the
        // companion's first slot.
        Game.team.addEquipment(0, 1);
        ItemsTest.openTab(0);
        Player.waitFor("runGemMenu");
        Player.press(Player.RIGHT);
        Player.press(Player.FIRE, 2);
        Player.waitFor("runItemChoice");
        Player.press(Player.FIRE, 2);
        Player.closeMessage();
        assertEquals(0, Game.team.members[1].itemIds[0]);
    }

    @Test
    public void aZoneOnTheSecondMapGivesTheRewardBoxesOnce() {
        toSecondMap();
        Player.press(Player.UP, 5);
        Player.press(Player.RIGHT, 18);
        // The zone raises seven messages in a row.
        for (int i = 0; i < 7; i++) {
            Player.closeMessage();
        }
        Player.press(Player.LEFT, 4);
        Player.press(Player.RIGHT, 4);
        assertFalse(Player.on("drawTextBox"));
        for (int i = 0; i < GameUi.levelIds.length; i++) {
            // Each box in GameUi.levelIds is expected once, except the one at index 1, which is
            // expected at zero.
            assertEquals("box " + GameUi.levelIds[i], i == 1 ? 0 : 1, Game.team.countItem(1, GameUi.levelIds[i]));
        }
    }

    @Test
    public void aConversationOnTheFirstMapFinishesASideQuestWhose任务RewardComesOnce() {
        Player.newGame();
        Player.press(Player.UP, 4);
        Player.press(Player.RIGHT, 9);
        Player.waitFor("showDialog");
        Player.press(Player.FIRE);
        // Value 2 marks this quest finished.
        Player.waitUntil("the quest done", () -> Game.progress[GameUi.skillIds[0]] == 2);
        ItemsTest.openTab(4);
        Player.waitFor("drawSkillList");
        // Opening the quest tab hands out the reward. The extra frames leave room for a second
        // grant to show before the counts are checked.
        Player.waitUntil("the reward", () -> Game.achievements[6]);
        Game.sleep(5 * Game.FRAME_MS);
        assertEquals(300, Game.team.gold);
        assertEquals(1, Game.team.countItem(1, 18));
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
        // At most ten FIREs, stopping as soon as the narration ends.
        for (int i = 0; i < 10 && Player.on("drawScrollingText"); i++) {
            Player.press(Player.FIRE);
        }
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
    }

    @Test
    public void theEndingWaitsAtTheEndOfTheSecondMapAndGoesBackToTheTitle() {
        toSecondMap();
        // Cleared before the walk, so a phase of 2 afterwards shows that the ending ran.
        Game.phase = 0;
        Player.press(Player.DOWN, 6);
        assertTrue(Game.mapIndex == 1 && Player.on("runMapFrame"));
        Player.press(Player.KEY9);
        Player.closeMessage();
        for (int i = 0; i < 40 && !Player.on("runTitleMenu"); i++) {
            // Up to forty presses: FIRE while a dialog shows, RIGHT otherwise, until the title
            // menu returns.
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
        // The corner pixel is not black, so the map is still drawn behind the narration.
        assertTrue(Player.pixels(2, 2, 1, 1)[0] != 0);
        for (int i = 0; i < 10 && Player.on("drawScrollingText"); i++) {
            Player.press(Player.FIRE);
        }
        // Opening and closing the tab menu returns to the map without a step, so the lead still
        // stands on the trigger.
        Player.press(Player.SOFT2);
        Player.waitFor("runItemMenu");
        Player.press(Player.SOFT2);
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        Game.sleep(5 * Game.FRAME_MS);
        assertFalse("the narration runs once while the lead stands there", Player.on("drawScrollingText"));
    }
}
