/*
 * Checks map behaviour on a new game by key presses: walking, walls, the camera, companions,
 * dialogs, the ice block, flight, the tab menu, exits and story events. Results are read off
 * Game.stageScene and Game's static fields. lead() returns the scene's selected actor, which the
 * first test shows is actorSlots[0], with companions in slots 1 and 2. openIceBlock is shared by
 * the two ice-block tests and the map-change test, and BattleTest.monster is reused to watch the
 * monster.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MapTest {
    @Before
    public void newGame() {
        Player.start();
        Player.newGame();
    }

    static Actor2 lead() {
        return Game.stageScene.selectedActor;
    }

    @Test
    public void newGameWalksTheLeadHeroWithTheCompanionsAndTheCamera() {
        assertTrue(lead() == Game.stageScene.actorSlots[0]);
        Player.press(Player.RIGHT, 2);
        // Each tap moves the lead 8 pixels from x 64: 64 + 2 * 8 = 80, and 16 taps down give 64 +
        // 128 = 192.
        assertEquals(80, lead().posX);
        Player.press(Player.RIGHT, 12);
        assertTrue("the wall stops the hero", lead().posX <= 160 - 8 && lead().posY == 64);
        Player.press(Player.RIGHT, 3);
        // Five frames let the companions catch up before their x is compared with the lead's.
        Game.sleep(5 * Game.FRAME_MS);
        for (int i = 1; i < 3; i++) {
            assertTrue("the companions stay out of the wall", Game.stageScene.actorSlots[i].posX <= lead().posX);
        }
        Player.press(Player.DOWN, 16);
        assertEquals(64 + 128, lead().posY);
        Actor2 follower = Game.stageScene.actorSlots[1];
        assertTrue("the companion follows", follower.posY > 64 && follower.visible);
        // The camera trails the lead by 160 pixels vertically: 192 - 160 = 32.
        assertEquals(lead().posY - 160, Game.stageScene.cameraY);
    }

    @Test
    public void firstMoveIntoAWallCornerSlidesAroundIt() {
        Player.press(Player.DOWN, 6);
        Player.press(Player.RIGHT, 20);
        // Twenty presses into the corner end past both 176 and 112, so the lead slid around it.
        assertTrue(lead().posX > 176 && lead().posY > 112);
    }

    @Test
    public void cameraStaysInsideTheMap() {
        assertEquals(0, Game.stageScene.cameraX);
        assertEquals(0, Game.stageScene.cameraY);
        Player.press(Player.DOWN, 8);
        Player.press(Player.RIGHT, 40);
        // Forty presses right would pass the edge, so cameraX stops at mapWidth minus the screen
        // width.
        assertEquals(Game.stageScene.mapWidth - Screen.width, Game.stageScene.cameraX);
        assertEquals(0, Game.stageScene.cameraY);
    }

    @Test
    public void passerbySaysALineThatConfirmCloses() {
        // Six steps down put the lead in front of the passerby.
        Player.press(Player.DOWN, 6);
        Player.press(Player.FIRE);
        Player.waitFor("showDialog");
        Player.press(Player.FIRE);
        Player.waitUntil("the map", () -> !Player.on("showDialog"));
    }

    @Test
    public void key7ShowsTheEarthGodsHint() {
        assertTrue(Game.hint.length() > 0);
        Player.press(Player.KEY7);
        Player.waitFor("showDialog");
        Player.press(Player.FIRE);
        Player.waitUntil("the map", () -> !Player.on("showDialog"));
    }

    static void openIceBlock() {
        // Six steps right face the ice block. The pause of eight frames comes before the FIRE
        // press that moves from the text page to the confirm prompt.
        Player.press(Player.RIGHT, 6);
        Player.press(Player.FIRE);
        Player.waitFor("showTextPage");
        Game.sleep(8 * Game.FRAME_MS);
        Player.press(Player.FIRE);
        Player.waitFor("runConfirm");
    }

    @Test
    public void iceBlockTakes1000GoldOnceAndGivesItsItem() {
        Game.team.gold = 2000;
        openIceBlock();
        Player.press(Player.FIRE);
        Player.closeMessage();
        Player.closeMessage();
        Player.waitUntil("the map", () -> !Player.on("drawTextBox"));
        // The 1000 is taken and 300 gold plus item 18 come with equipment 5, giving 2000 - 1000 +
        // 300 = 1300. chestFlags[0] records the opening.
        assertEquals(2000 - 1000 + 300, Game.team.gold);
        assertEquals(1, Game.team.countItem(0, 5));
        assertEquals(1, Game.team.countItem(1, 18));
        assertEquals(1, Game.chestFlags[0]);
        assertTrue(Game.achievements[3]);
        // A second try takes no gold, so the total stays 1300.
        Player.press(Player.FIRE);
        Player.closeMessage();
        Player.waitUntil("the map", () -> !Player.on("drawTextBox"));
        assertEquals(1300, Game.team.gold);
    }

    @Test
    public void iceBlockWithoutGoldOffersGoldBySmsAndGrantsNothing() {
        openIceBlock();
        Player.press(Player.FIRE);
        Player.waitUntil("the SMS offer", () -> GameMIDlet.getDisplay().getCurrent() instanceof SmsDialog);
        SmsDialog.current.answer();
        Player.waitUntil("the map again", () -> GameMIDlet.getDisplay().getCurrent() instanceof Screen);
        // Answering the offer leaves gold, the item and the chest flag all at 0.
        assertEquals(0, Game.team.gold);
        assertEquals(0, Game.team.countItem(0, 5));
        assertEquals(0, Game.chestFlags[0]);
    }

    @Test
    public void key9TakesOffAndLandsAndTheFirstFlightAndThenAllTheOthersAreAchievements() {
        for (int i = 0; i < 15; i++) {
            // Achievements 0 to 14 are set except 1, so the first flight's achievement also
            // completes the full set, index 15.
            Game.achievements[i] = i != 1;
        }
        Player.press(Player.KEY9);
        assertEquals(2, Actor2.flightState);
        assertEquals(8, lead().layer);
        Player.closeMessage();
        assertTrue(Game.achievements[1]);
        Player.closeMessage();
        assertTrue(Game.achievements[15]);
        // The two awards add 300 and 1500 gold and two of item 18.
        assertEquals(300 + 1500, Game.team.gold);
        assertEquals(2, Game.team.countItem(1, 18));
        Player.waitUntil("the map", () -> !Player.on("drawTextBox"));
        Player.press(Player.KEY9);
        // A second KEY9 lands, with flightState back to 0.
        assertEquals(0, Actor2.flightState);
        Player.press(Player.KEY9);
        // Taking off again shows no message, so the awards come once.
        assertFalse(Player.on("drawTextBox"));
    }

    @Test
    public void menuKeyOpensTheTabMenuWhoseTabsLeftAndRightChoose() {
        Player.press(Player.SOFT2);
        Player.waitFor("runItemMenu");
        // Holding RIGHT walks past every tab to the options tab; holding LEFT later walks back to
        // the first one.
        Player.hold(Player.RIGHT, 12);
        Player.press(Player.FIRE);
        Player.waitFor("runOptionsMenu");
        // Each SOFT2 backs out one level, from the options menu to the map.
        Player.press(Player.SOFT2);
        Player.waitUntil("the map", () -> !Player.on("runItemMenu"));
        Player.press(Player.SOFT2);
        Player.waitFor("runItemMenu");
        Player.hold(Player.RIGHT, 3);
        Player.hold(Player.LEFT, 12);
        Player.press(Player.FIRE);
        Player.waitFor("runGemMenu");
        Player.press(Player.SOFT2);
        Player.waitUntil("the tab menu", () -> !Player.on("runGemMenu"));
        Player.press(Player.SOFT2);
        Player.waitUntil("the map", () -> !Player.on("runItemMenu"));
    }

    @Test
    public void nothingOnTheMapMovesBehindTheTabMenu() {
        Player.press(Player.DOWN, 6);
        // RIGHT is held while the menu opens and released behind it. Twenty frames later, neither
        // the lead nor the monster may have moved.
        Screen.instance.keyPressed(Player.RIGHT);
        Game.sleep(3 * Game.FRAME_MS);
        Player.press(Player.SOFT2);
        Player.waitFor("runItemMenu");
        Screen.instance.keyReleased(Player.RIGHT);
        Actor2 monster = BattleTest.monster();
        int leadX = lead().posX, monsterX = monster.posX, monsterY = monster.posY;
        Game.sleep(20 * Game.FRAME_MS);
        assertEquals(leadX, lead().posX);
        assertEquals(monsterX, monster.posX);
        assertEquals(monsterY, monster.posY);
    }

    @Test
    public void anExitLeadsToTheSecondMapAndBack() {
        Player.press(Player.DOWN, 18);
        Player.waitUntil("the second map", () -> Game.mapIndex == 1 && Player.on("runMapFrame"));
        // Map 1 places the lead at x 40, and after five frames slot 2 stands at x 40 too.
        assertEquals(40, lead().posX);
        Game.sleep(5 * Game.FRAME_MS);
        assertEquals("the companions come in with the lead", 40, Game.stageScene.actorSlots[2].posX);
        Player.press(Player.LEFT, 2);
        Player.waitUntil("the first map", () -> Game.mapIndex == 0 && Player.on("runMapFrame"));
        // Going back LEFT returns to map 0 with the lead at y 176.
        assertEquals(176, lead().posY);
    }

    @Test
    public void aMapEventRunsOnceWhileItKeepsFiringAndOnlyWhileItsStoryVariableAllows() {
        // This route ends on the event's trigger while progress[1] is still 0.
        Player.press(Player.DOWN, 8);
        Player.press(Player.RIGHT, 42);
        Player.press(Player.UP, 2);
        Player.waitFor("showDialog");
        assertEquals(0, Game.progress[1]);
        Player.press(Player.FIRE);
        Player.waitUntil("the map", () -> !Player.on("showDialog"));
        // Confirming sets progress[1] to 1. Stepping off and back on within 300 ms must not show
        // the dialog again.
        assertEquals(1, Game.progress[1]);
        Player.press(Player.DOWN, 4);
        Player.press(Player.UP, 4);
        Game.sleep(300);
        assertFalse(Player.on("showDialog"));
    }

    @Test
    public void theCompanionsTrailTheLeadAlongItsPathAndStandApartAtRest() {
        StageScene map = Game.stageScene;
        // Converts the lead's map position to screen space by subtracting the camera and samples
        // one pixel 16 above it.
        int spot = Player.pixels(lead().posX - map.cameraX, lead().posY - map.cameraY - 16, 1, 1)[0];
        assertTrue("on the party's one spot the lead (凌天's placeholder shades) is drawn on top", spot == 0x5A6E8C || spot == 0x8C9AAE);
        Player.press(Player.RIGHT, 2);
        Actor2 first = Game.stageScene.actorSlots[1], second = Game.stageScene.actorSlots[2];
        int anim = first.animIndex;
        Screen.instance.keyPressed(Player.DOWN);
        // DOWN is held until the first companion turns, that is, until its animIndex changes.
        Player.waitUntil("the companion's turn", () -> first.animIndex != anim);
        // frameId must follow the sprite's frame table for the current animIndex and frameIndex,
        // masked with 0x3FF as shown.
        assertEquals("its frame is the new animation's", first.sprite.frames[first.animIndex][first.frameIndex] & 0x3FF, first.frameId);
        Screen.instance.keyReleased(Player.DOWN);
        Player.press(Player.DOWN, 5);
        Game.sleep(5 * Game.FRAME_MS);
        // At rest both companions line up at x 80, each at least 16 pixels above the one ahead of
        // it.
        assertEquals(80, first.posX);
        assertTrue(first.posY <= lead().posY - 16);
        assertEquals(80, second.posX);
        assertTrue(second.posY <= first.posY - 16);
    }

    @Test
    public void aTapMovesOneTabAndAHeldArrowWalksOn() {
        Player.press(Player.SOFT2);
        Player.waitFor("runItemMenu");
        // A held RIGHT moves one tab, from the first tab to the bag.
        Player.hold(Player.RIGHT, 2);
        Player.press(Player.FIRE);
        Player.waitFor("runBagScreen");
        Player.press(Player.SOFT2);
        Player.waitUntil("the tab menu", () -> !Player.on("runBagScreen"));
        Player.press(Player.SOFT2);
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        Player.hold(Player.RIGHT, 10);
        // On the map the same kind of hold walks more than 16 pixels from x 64.
        assertTrue(lead().posX > 64 + 16);
    }

    @Test
    public void anOpenedIceBlockStaysOpenAfterAMapChange() {
        Game.team.gold = 2000;
        openIceBlock();
        Player.press(Player.FIRE);
        Player.closeMessage();
        Player.closeMessage();
        Player.waitUntil("the map", () -> !Player.on("drawTextBox"));
        // Six steps left and 18 down reach the exit; two steps left come back to map 0.
        Player.press(Player.LEFT, 6);
        Player.press(Player.DOWN, 18);
        Player.waitUntil("the second map", () -> Game.mapIndex == 1 && Player.on("runMapFrame"));
        Player.press(Player.LEFT, 2);
        Player.waitUntil("the first map", () -> Game.mapIndex == 0 && Player.on("runMapFrame"));
        // Slot 4 must show animation 5 after the return, the value the test expects for the opened
        // block.
        assertEquals(5, Game.stageScene.actors[4].animIndex);
    }

}
