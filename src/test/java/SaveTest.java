/*
 * Drives saving and loading end to end by key presses. Each test starts on the first map, saves to
 * a record slot, changes the game's static state by hand, then loads and checks that the saved
 * values came back. The helpers run in a fixed order: systemMenu opens an entry of the tab menu's
 * system tab, then pickSlot waits for the record chooser and picks a slot. saveInSystemMenu adds
 * closing the confirmation box. The game runs on its own thread, so each step waits for a method
 * on that thread's stack, or for a condition, before the next key.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SaveTest {
    /**
     * Runs before every test, so each test begins on the first map just after the skipped opening
     * story.
     */
    @Before
    public void newGame() {
        Player.start();
        Player.newGame();
    }

    static Actor2 lead() {
        return Game.stageScene.selectedActor;
    }

    // 系统 tab entry n (0 save, 1 load, 2 music, 3 quit)
    static void systemMenu(int entry) {
        // SOFT2 opens the tab menu from the map. Holding RIGHT for 12 frames moves across to the
        // system tab before FIRE opens its entries, and `entry` DOWN presses choose one.
        Player.press(Player.SOFT2);
        Player.waitFor("runItemMenu");
        Player.hold(Player.RIGHT, 12);
        Player.press(Player.FIRE);
        Player.waitFor("runOptionsMenu");
        Player.press(Player.DOWN, entry);
        Player.press(Player.FIRE);
    }

    // In the record chooser: slot n, then confirm.
    static void pickSlot(int slot) {
        // The wait makes sure the DOWN presses reach the chooser rather than the screen before it;
        // slot 0 takes no presses.
        Player.waitFor("runSelectMenu");
        Player.press(Player.DOWN, slot);
        Player.press(Player.FIRE);
    }

    static void saveInSystemMenu(int slot) {
        // Save is entry 0. The last wait returns once the confirmation box is gone, so callers go
        // on in the system menu with the save entry still chosen, as their next FIRE or DOWN
        // presses expect.
        systemMenu(0);
        pickSlot(slot);
        Player.closeMessage();
        Player.waitUntil("the system menu", () -> !Player.on("drawTextBox"));
    }

    static void toSavePoint() {
        // From the first map's start these steps end on the save point, where FIRE brings up its
        // question.
        Player.press(Player.DOWN, 8);
        Player.press(Player.RIGHT, 22);
        Player.press(Player.DOWN, 4);
    }

    // The middle of a message box once it has grown: the line of its text.
    static int[] messageText() {
        Player.waitFor("drawTextBox");
        // Five frames let the box grow to full size before its pixels are read.
        Game.sleep(5 * Game.FRAME_MS);
        // Example: with a screen height of 320 and a line height of 20, boxHeight is 30 and top is
        // (320 - 30) * 2 / 5 = 116, so rows 116 to 135 are read, 160 pixels wide from x = 40.
        int boxHeight = 10 + Screen.lineHeight;
        int top = (Screen.height - boxHeight) * 2 / 5;
        int[] text = Player.pixels(40, top, 160, boxHeight - 10);
        // The pixels are read before FIRE closes the box.
        Player.press(Player.FIRE);
        return text;
    }

    @Test
    public void theSavePointSavesAfterYes() {
        toSavePoint();
        Player.press(Player.FIRE);
        Player.waitFor("showScrollableText");
        Player.press(Player.FIRE);
        pickSlot(0);
        Player.waitFor("drawTextBox");
        // Checked while the confirmation box is up.
        assertEquals(0, Game.recordIndex);
        assertTrue(Game.saved);
    }

    @Test
    public void quitToTheTitleThenContinueRestoresMapPositionGoldAndItems() {
        // Three steps right. This test and aRecordKeepsEveryFieldItHolds agree on a start x of 64
        // and steps of 8, so 64 + 3 * 8 gives the 88 checked after the load.
        Player.press(Player.RIGHT, 3);
        Game.team.gold = 777;
        Game.team.addItem(2, 3);
        saveInSystemMenu(0);
        // Leaves the tab menu for the map, because systemMenu starts from the map.
        Player.press(Player.SOFT2);
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        // Quit is entry 3; it asks first, and FIRE answers yes.
        systemMenu(3);
        Player.waitFor("showScrollableText");
        Player.press(Player.FIRE);
        Player.waitFor("runTitleMenu");
        // Zeroed so that the 777 after the load can only come from the record.
        Game.team.gold = 0;
        // The title's second entry opens the chooser for loading.
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        pickSlot(0);
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        assertEquals(0, Game.mapIndex);
        assertEquals(88, lead().posX);
        assertEquals(64, lead().posY);
        assertEquals(777, Game.team.gold);
        assertEquals(3, Game.team.countItem(1, 2));
    }

    @Test
    public void loadingTheSecondSlotBringsTheSavedGoldBack() {
        Game.team.gold = 500;
        saveInSystemMenu(1);
        Game.team.gold -= 200;
        // From the save entry, four UP presses and then one DOWN land on the load entry.
        Player.press(Player.UP, 4);
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        pickSlot(1);
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        assertEquals(500, Game.team.gold);
    }

    @Test
    public void loadingAnEmptySlotSaysSoAndTheChooserStays() {
        // Load is entry 1. No test here saves to slot 2.
        systemMenu(1);
        pickSlot(2);
        Player.closeMessage();
        // After the empty-slot message the chooser is still running, and SOFT2 then backs out of
        // it.
        Player.waitFor("runSelectMenu");
        Player.press(Player.SOFT2);
        Player.waitUntil("the system menu", () -> !Player.on("runSelectMenu"));
    }

    @Test
    public void savingOverAUsedSlotAsksAndNoKeepsTheOldRecord() {
        Game.team.gold = 100;
        saveInSystemMenu(0);
        Game.team.gold = 900;
        // The cursor is still on save, so FIRE saves again. The used slot 0 brings up the
        // overwrite question.
        Player.press(Player.FIRE);
        pickSlot(0);
        Player.waitFor("showScrollableText");
        // SOFT2 answers no and the chooser returns. A second SOFT2 leaves it and raises a message,
        // which is closed next.
        Player.press(Player.SOFT2);
        Player.waitFor("runSelectMenu");
        Player.press(Player.SOFT2);
        Player.closeMessage();
        Player.waitUntil("the system menu", () -> !Player.on("drawTextBox"));
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        pickSlot(0);
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        // The 900 was never written, so the load gives back 100.
        assertEquals(100, Game.team.gold);
    }

    @Test
    public void musicGoesOffAndOnFromTheSystemMenuAndTheTitleOptions() {
        // Turning music off drops the player to null, and turning it on makes a new one.
        assertNotNull(TextUtil.player);
        systemMenu(2);
        Player.waitFor("showScrollableText");
        // In the music question SOFT2 chooses off and FIRE chooses on.
        Player.press(Player.SOFT2);
        Player.waitUntil("the system menu", () -> !Player.on("showScrollableText"));
        assertFalse(TextUtil.musicOn);
        assertNull(TextUtil.player);
        Player.press(Player.FIRE);
        Player.waitFor("showScrollableText");
        Player.press(Player.FIRE);
        Player.waitUntil("the system menu", () -> !Player.on("showScrollableText"));
        assertTrue(TextUtil.musicOn);
        assertNotNull(TextUtil.player);
        // DOWN moves from music to quit, and yes to quit leads to the title.
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.waitFor("showScrollableText");
        Player.press(Player.FIRE);
        Player.waitFor("runTitleMenu");
        // The title's third entry asks the same music question.
        Player.press(Player.DOWN, 2);
        Player.press(Player.FIRE);
        Player.waitFor("showScrollableText");
        Player.press(Player.SOFT2);
        Player.waitUntil("the title", () -> !Player.on("showScrollableText"));
        assertFalse(TextUtil.musicOn);
        assertNull(TextUtil.player);
    }

    @Test
    public void aRecordKeepsEveryFieldItHolds() {
        // The fields set here are saved, most are reset after the save, and all of them are
        // checked after the load.
        Character hero = Game.characters[1];
        hero.level = 5;
        hero.exp = 42;
        hero.hp = 33;
        hero.mp = 11;
        hero.itemIds[0] = 4;
        hero.learnSkill(9);
        Game.team.addEquipment(7, 2);
        Game.gemCount = 2;
        Game.gemSlots[1] = 4;
        Game.starsTrained = 3;
        Game.rivalsBeaten = 1;
        Game.achievements[5] = true;
        Game.achievementCount = 4;
        Game.iceBroken = 6;
        Game.kills = 66;
        Game.chestFlags[0] = 5;
        Game.progress[0] = 2;
        Game.expMultiplier = 2;
        Game.hasSpare = true;
        Game.aptitude = 7;
        Player.press(Player.RIGHT, 2);
        saveInSystemMenu(0);
        // Copied because skillIds is replaced with an empty array next.
        short[] skills = TextUtil.copyOf(hero.skillIds);
        hero.level = 1;
        hero.exp = 0;
        hero.itemIds[0] = -1;
        hero.skillIds = new short[0];
        Game.team.removeEquipment(7, 2);
        Game.gemCount = Game.gemSlots[1] = Game.starsTrained = Game.rivalsBeaten = Game.achievementCount = 0;
        Game.iceBroken = Game.kills = Game.chestFlags[0] = Game.progress[0] = Game.aptitude = 0;
        Game.achievements[5] = Game.hasSpare = false;
        Game.expMultiplier = 1;
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        pickSlot(0);
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        // Read from the array again, so the checks see the object the load left at index 1 and not
        // the reference changed above.
        hero = Game.characters[1];
        assertEquals(5, hero.level);
        assertEquals(42, hero.exp);
        assertEquals(33, hero.hp);
        assertEquals(11, hero.mp);
        assertEquals(4, hero.itemIds[0]);
        assertArrayEquals(skills, hero.skillIds);
        // addEquipment(7, 2) is read back as countItem(0, 7).
        assertEquals(2, Game.team.countItem(0, 7));
        assertEquals(2, Game.gemCount);
        assertEquals(4, Game.gemSlots[1]);
        assertEquals(3, Game.starsTrained);
        assertEquals(1, Game.rivalsBeaten);
        assertTrue(Game.achievements[5]);
        assertEquals(4, Game.achievementCount);
        assertEquals(6, Game.iceBroken);
        assertEquals(66, Game.kills);
        assertEquals(5, Game.chestFlags[0]);
        assertEquals(2, Game.progress[0]);
        assertEquals(2, Game.expMultiplier);
        assertTrue(Game.hasSpare);
        assertEquals(7, Game.aptitude);
        // Two steps of 8 from x = 64.
        assertEquals(80, lead().posX);
    }

    @Test
    public void onTheSavePointFireInTheTabMenuOpensTheSystemTab() {
        toSavePoint();
        Player.press(Player.SOFT2);
        Player.waitFor("runItemMenu");
        Player.hold(Player.RIGHT, 12);
        Player.press(Player.FIRE);
        // Waiting for either screen lets the assertion, not a timeout, report the wrong one.
        Player.waitUntil("a screen", () -> Player.on("runOptionsMenu") || Player.on("showScrollableText"));
        assertFalse(Player.on("showScrollableText"));
    }

    @Test
    public void backingOutOfTheSavePointsChooserSaysSoAsTheSystemTabDoes() {
        toSavePoint();
        Player.press(Player.FIRE);
        Player.waitFor("showScrollableText");
        Player.press(Player.FIRE);
        Player.waitFor("runSelectMenu");
        // Backing out of the save point's chooser raises a message, and its pixels are kept.
        Player.press(Player.SOFT2);
        int[] savePoint = messageText();
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        // Steps off the save point before the system tab's save entry is used for the same
        // back-out.
        Player.press(Player.UP, 3);
        systemMenu(0);
        Player.waitFor("runSelectMenu");
        Player.press(Player.SOFT2);
        assertArrayEquals(messageText(), savePoint);
    }

    @Test
    public void continueAtAFreshStartLoadsWithoutTheOpeningStory() {
        Game.team.gold = 321;
        saveInSystemMenu(0);
        // From the save entry, three DOWN presses reach quit.
        Player.press(Player.DOWN, 3);
        Player.press(Player.FIRE);
        Player.waitFor("showScrollableText");
        Player.press(Player.FIRE);
        Player.waitFor("runTitleMenu");
        // as at a fresh start, where the records hold the only heroes
        Game.characters = null;
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        pickSlot(0);
        // Waiting for either screen lets the assertion tell which one came.
        Player.waitUntil("the story or the map", () -> Player.on("showScrollingText") || Player.on("runMapFrame"));
        assertFalse(Player.on("showScrollingText"));
        assertEquals(321, Game.team.gold);
    }

    @Test
    public void brushingTheBridgesFootLeavesTheLeadOnTheGroundAndTheSavePointAsks() {
        // This route ends on the save point. If the walk left the lead elsewhere, FIRE would bring
        // no question and the wait would time out.
        Player.press(Player.DOWN, 8);
        Player.press(Player.RIGHT, 42);
        Player.press(Player.DOWN, 14);
        Player.press(Player.LEFT, 20);
        Player.press(Player.UP, 10);
        Player.press(Player.FIRE);
        Player.waitFor("showScrollableText");
    }
}
