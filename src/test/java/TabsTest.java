/*
 * Exercises the tab menu's gem, star, quest, achievement and challenge screens, and the SMS
 * offers, by key presses on a fresh first map. The story stage and the bag are set directly to
 * unlock each screen. An offer replaces the game Screen on the display with an SmsDialog, and
 * answerOffer answers it and waits for the Screen to return. SmsDialog.answerPaid picks a paid or
 * an unpaid reply. Challenge tests fight through BattleTest, then close messages until the
 * challenge screen ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class TabsTest {
    /**
     * Read after each new game, so it is the current first character.
     */
    Character lead;

    @Before
    public void newGame() {
        Player.start();
        Player.newGame();
        lead = Game.characters[0];
    }

    static void answerOffer() {
        // Waiting for the Screen again makes sure the game holds the display before the next key.
        Player.waitUntil("the SMS offer", () -> GameMIDlet.getDisplay().getCurrent() instanceof SmsDialog);
        SmsDialog.current.answer();
        Player.waitUntil("the game again", () -> GameMIDlet.getDisplay().getCurrent() instanceof Screen);
    }

    @Test
    public void gemStarAndChallengeTabsWaitForTheStory() {
        // The step is 3 after tab 3 and 1 otherwise, so tabs 2, 3 and 6 are visited. At the new
        // game's stage each one shows a message and no screen.
        for (int tab = 2; tab <= 6; tab += tab == 3 ? 3 : 1) {
            ItemsTest.openTab(tab);
            Player.closeMessage();
            Player.waitUntil("the tab menu", () -> !Player.on("drawTextBox"));
            assertFalse(Player.on("drawGemInlay") || Player.on("runTrainingScreen") || Player.on("runChallengeScreen"));
            Player.press(Player.SOFT2);
            Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        }
    }

    // In the gem screen: 镶嵌 on the first socket, with the first gem of the bag.
    static void inlayFirstGem() {
        // FIRE on the first socket opens the two-line menu. Its first line inlays, and the last
        // FIRE picks the first gem.
        Player.press(Player.FIRE);
        Player.waitFor("runTwoLineMenu");
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);
    }

    @Test
    public void gemsInlayForTheirStatComeBackOutWithoutItAndTheFourthNeedsTheUnpaidExtraSocket() {
        // Stage 2 unlocks the gem tab.
        Game.progress[0] = 2;
        Game.team.addItem(19, 2);
        ItemsTest.openTab(2);
        Player.waitFor("drawGemInlay");
        inlayFirstGem();
        // Two messages follow the first inlay.
        Player.closeMessage();
        Player.closeMessage();
        assertEquals(1, Game.gemCount);
        assertEquals(2, Game.speed);
        assertEquals(1, Game.team.countItem(1, 19));
        assertTrue(Game.achievements[5]);
        assertEquals(3, Game.achievementCount);
        assertEquals(300, Game.team.gold);
        Player.press(Player.FIRE);
        Player.waitFor("runTwoLineMenu");
        // The menu's second line takes the gem out: it goes back to the bag and speed drops to 0.
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.waitUntil("the gem out", () -> Game.gemCount == 0);
        assertEquals(2, Game.team.countItem(1, 19));
        assertEquals(0, Game.speed);
        // With three gems in, a fourth needs the extra socket. The offer is answered unpaid, so
        // nothing changes.
        Game.gemCount = 3;
        inlayFirstGem();
        answerOffer();
        assertEquals(3, Game.gemCount);
        assertEquals(2, Game.team.countItem(1, 19));
        assertFalse(Game.hasSpare);
    }

    @Test
    public void aPaidExtraSocketTakesAFourthGemForTheWeaponMasterAchievement() {
        Game.progress[0] = 2;
        Game.team.addItem(19, 1);
        Game.gemCount = 3;
        // Cleared in finally, so the paid reply cannot carry into other tests even when this one
        // fails.
        SmsDialog.answerPaid = true;
        try {
            ItemsTest.openTab(2);
            Player.waitFor("drawGemInlay");
            inlayFirstGem();
            answerOffer();
        } finally {
            SmsDialog.answerPaid = false;
        }
        assertTrue(Game.hasSpare);
        inlayFirstGem();
        Player.closeMessage();
        Player.closeMessage();
        assertEquals(4, Game.gemCount);
        assertTrue(Game.achievements[13]);
        assertEquals(1000, Game.team.gold);
        // The only gem in the bag is used.
        assertEquals(0, Game.team.countItem(1, 19));
        assertEquals(1, Game.team.countItem(1, 18));
    }

    @Test
    public void starsTrainInOrderForTheirPillsAndRaiseTheStats() {
        Game.progress[0] = 2;
        Game.team.addItem(18, 3);
        // maxHp before training. The first star adds 150 and the second adds 50 more.
        int hp = lead.maxHp;
        ItemsTest.openTab(3);
        train(0);
        Player.closeMessage();
        Player.closeMessage();
        assertEquals(1, Game.starsTrained);
        // 3 - 1 + 1: one item 18 is spent and one comes back.
        assertEquals(3 - 1 + 1, Game.team.countItem(1, 18));
        assertEquals(hp + 150, lead.maxHp);
        // One star to the right is refused with a message. One step left then trains the second
        // star, and the bag drops to 1.
        train(1);
        Player.closeMessage();
        assertEquals(1, Game.starsTrained);
        train(-1);
        Player.closeMessage();
        assertEquals(2, Game.starsTrained);
        assertEquals(hp + 200, lead.maxHp);
        assertEquals(1, Game.team.countItem(1, 18));
        // With one item left, training shows a message and then the offer, and the unpaid reply
        // keeps the count at 2.
        train(0);
        Player.closeMessage();
        answerOffer();
        assertEquals(2, Game.starsTrained);
    }

    // In the star screen: move by n stars, then 历练.
    static void train(int n) {
        Player.waitFor("runTrainingScreen");
        // n = 0 presses nothing and trains the star under the cursor; a negative n moves left.
        Player.press(n < 0 ? Player.LEFT : Player.RIGHT, Math.abs(n));
        Player.press(Player.FIRE, 2);
        Player.waitFor("showTrainMenu");
        Player.press(Player.FIRE);
    }

    @Test
    public void aFinishedQuestGivesItsRewardOnceAndEachQuestShowsItsText() {
        // Marks quest 17 finished before the tab opens.
        Game.progress[17] = 2;
        ItemsTest.openTab(4);
        Player.waitFor("drawSkillList");
        // Ten frames leave room for a second grant. Gold still at 300 after both texts shows the
        // reward came once.
        Game.sleep(10 * Game.FRAME_MS);
        assertTrue(Game.achievements[6]);
        assertEquals(300, Game.team.gold);
        assertEquals(1, Game.team.countItem(1, 18));
        Player.press(Player.FIRE);
        Player.waitFor("showScrollableMessage");
        Player.press(Player.SOFT2);
        Player.waitUntil("the quest list", () -> !Player.on("showScrollableMessage"));
        // Three DOWN presses open the fourth quest's text.
        Player.press(Player.DOWN, 3);
        Player.press(Player.FIRE);
        Player.waitFor("showScrollableMessage");
        Player.press(Player.SOFT2);
        Player.waitUntil("the quest list", () -> !Player.on("showScrollableMessage"));
        assertEquals(300, Game.team.gold);
    }

    @Test
    public void achievementsListTheUnlockedOnes() {
        // One achievement is unlocked so the list has an entry to show.
        Game.achievements[3] = true;
        ItemsTest.openTab(5);
        Player.waitFor("drawAchievements");
        Player.press(Player.DOWN, 15);
        Player.press(Player.SOFT2);
        Player.waitUntil("the tab menu", () -> !Player.on("drawAchievements") && Player.on("runItemMenu"));
    }

    static void challenge() {
        Game.progress[0] = 2;
        // The rivals' costs are paid from these five items 18.
        Game.team.addItem(18, 5);
        ItemsTest.openTab(6);
        Player.waitFor("runChallengeScreen");
        Player.press(Player.FIRE);
        Player.waitFor("showChallengeMenu");
    }

    // Fights the challenge the screen offers first, to the end.
    static void winChallenge() {
        // FIRE in the challenge menu starts the battle. The loop returns once the challenge screen
        // is no longer running.
        Player.press(Player.FIRE);
        Player.waitUntil("the battle", () -> BattleController.instance != null);
        BattleTest.fightToTheEnd();
        while (Player.on("runChallengeScreen")) {
            if (Player.on("drawTextBox")) {
                Player.closeMessage();
            }
        }
    }

    @Test
    public void winningTheNextChallengeGivesItsAchievementAndEachShowsItsText() {
        // Rival 0 counts as beaten, so rival 1 is next.
        GameUi.beatenRivals[0] = Game.rivals[0][0];
        challenge();
        // The menu's second line shows the challenge's text.
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.closeMessage();
        Player.waitUntil("the menu again", () -> !Player.on("drawTextBox") && Player.on("showChallengeMenu"));
        winChallenge();
        assertEquals(Game.rivals[1][0], GameUi.beatenRivals[1]);
        assertTrue(Game.achievements[4]);
        // 500 + 2 * 50 + 300 = 900.
        assertEquals(500 + 2 * 50 + 300, Game.team.gold);
        assertEquals(1, Game.team.countItem(1, 30));
        // Five items, less rival 1's cost, plus two back.
        assertEquals(5 - Game.rivalCosts[1] + 2, Game.team.countItem(1, 18));
    }

    @Test
    public void theThirdWinTeachesTheLeadItsSkillAndChallengesGoInOrder() {
        GameUi.beatenRivals[0] = Game.rivals[0][0];
        GameUi.beatenRivals[1] = Game.rivals[1][0];
        challenge();
        winChallenge();
        assertEquals(Game.rivals[2][0], GameUi.beatenRivals[2]);
        assertEquals(9, lead.skillIds[lead.skillIds.length - 1]);
        int pills = Game.team.countItem(1, 18);
        // FIRE leaves the result. DOWN picks the challenge below, and FIRE in its menu brings only
        // a message.
        Player.press(Player.FIRE);
        Player.waitFor("runChallengeScreen");
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.waitFor("showChallengeMenu");
        Player.press(Player.FIRE);
        Player.closeMessage();
        assertNull(BattleController.instance);
        // No battle started and no item 18 was taken.
        assertEquals(pills, Game.team.countItem(1, 18));
    }

    @Test
    public void theEighthWinIsTheLastRivalsAndGivesTheGodOfWar() {
        // Rivals 0 to 6 count as beaten and rival 7's cost is added.
        for (int i = 0; i < 7; i++) {
            GameUi.beatenRivals[i] = Game.rivals[i][0];
        }
        Game.team.addItem(18, Game.rivalCosts[7]);
        challenge();
        Player.press(Player.FIRE);
        // The wait includes showItemMenu so the battle is ready before each enemy's hp is set to
        // 1.
        Player.waitUntil("the battle", () -> BattleController.instance != null && Player.on("showItemMenu"));
        for (int i = 0; i < BattleTest.enemies().count; i++) {
            BattleTest.enemies().members[i].hp = 1;
        }
        BattleTest.fightToTheEnd();
        // Stops once achievement 12 is set or the challenge screen is gone.
        while (!Game.achievements[12] && Player.on("runChallengeScreen")) {
            if (Player.on("drawTextBox")) {
                Player.closeMessage();
            }
        }
        assertEquals(Game.rivals[7][0], GameUi.beatenRivals[7]);
        assertTrue(Game.achievements[12]);
    }

    @Test
    public void losingAChallengeSaysSo() {
        for (int i = 0; i < 3; i++) {
            // The first three characters at 1 hp lose the fight.
            Game.characters[i].hp = 1;
        }
        challenge();
        Player.press(Player.FIRE);
        Player.waitUntil("the battle", () -> BattleController.instance != null);
        BattleTest.fightToTheEnd();
        Player.waitFor("drawTextBox");
        assertEquals(0, Game.rivalsBeaten);
        // Passes only while the lead still has exactly three skills, so the loss taught none.
        assertEquals(4, lead.skillIds.length == 3 ? 4 : 0);
    }

    @Test
    public void theSmsOffersOnTheLeftSoftKeyAreUnpaid() {
        // SOFT1 opens the offers. Each of the three is answered unpaid, and DOWN moves to the
        // next.
        Player.press(Player.SOFT1);
        Player.waitFor("runTabMenu");
        for (int offer = 0; offer < 3; offer++) {
            Player.press(Player.FIRE);
            answerOffer();
            Player.press(Player.DOWN);
        }
        assertEquals(0, Game.team.countItem(1, 18));
        assertEquals(1, Game.expMultiplier);
        assertEquals(0, Game.team.gold);
        Player.press(Player.SOFT2);
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
    }

    static int textPixels(int top, int bottom) {
        // Counts the pixels of exactly 0x4F361C in the full-width band from row top to row bottom
        // - 1.
        int[] band = Player.pixels(0, top, Screen.width, bottom - top);
        int n = 0;
        for (int i = 0; i < band.length; i++) {
            n += band[i] == 0x4F361C ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aQuestsTextIsWrittenInTheBoxBelowTheList() {
        ItemsTest.openTab(4);
        Player.waitFor("drawSkillList");
        Player.press(Player.FIRE);
        Player.waitFor("showScrollableMessage");
        Game.sleep(3 * Game.FRAME_MS);
        // The list area stays free of that colour, while the box below it holds some.
        assertEquals(0, textPixels(Screen.originY() + 30, Screen.originY() + 110));
        assertTrue(textPixels(Screen.originY() + 113, Screen.originY() + 188) > 0);
    }

}
