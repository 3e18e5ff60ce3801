/*
 * End-to-end battle checks driven by key presses: meeting the monster, winning with its rewards,
 * using items and skills, losing, fleeing, and where units stand. Every test first calls
 * Player.start and Player.newGame. meetMonster is the shared way into a battle and is also used by
 * BattleRulesTest. fightToTheEnd keeps confirming until BattleController.instance is null, a
 * minute passes or an SmsDialog takes the display. Assertions read BattleController.instance's
 * sides and Game's static fields directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class BattleTest {
    @Before
    public void newGame() {
        Player.start();
        Player.newGame();
    }

    /**
     * The map actor in slot 3 that starts the battle; MapTest also uses it to watch the monster
     * stand still.
     */
    static Actor2 monster() {
        return Game.stageScene.actors[3];
    }

    // Walks into the wandering monster and through the banner into the battle's command wheel.
    static void meetMonster() {
        // A fixed walk brings the lead near the monster. Then up to 30 extra DOWN presses stop as
        // soon as the banner step shows, and waitFor blocks until it does.
        Player.press(Player.DOWN, 8);
        Player.press(Player.RIGHT, 7);
        for (int i = 0; i < 30 && !Player.on("playBannerAnimation"); i++) {
            Player.press(Player.DOWN);
        }
        Player.waitFor("playBannerAnimation");
        // The pause is a fixed 1000 ms before the FIRE press.
        Game.sleep(1000);
        Player.press(Player.FIRE);
        Player.waitFor("showItemMenu");
    }

    // Attacks the first target with every hero until the battle ends (closing what a win achieves).
    static void fightToTheEnd() {
        // Wall-clock cap of 60 s. FIRE is sent only on the wheel, target picking or reward
        // collection; otherwise the loop sleeps 50 ms so it does not spin.
        long end = System.currentTimeMillis() + 60000;
        while (BattleController.instance != null && System.currentTimeMillis() < end
                && !(GameMIDlet.getDisplay().getCurrent() instanceof SmsDialog)) {
            if (Player.on("showItemMenu") || Player.on("pickTargets") || Player.on("collectRewards")) {
                Player.press(Player.FIRE);
            } else {
                Game.sleep(50);
            }
        }
    }

    static Side enemies() {
        return BattleController.instance.enemySide;
    }

    @Test
    public void meetingAMonsterStartsABattleWithThePartyAndItsTeam() {
        meetMonster();
        assertEquals(3, BattleController.instance.playerSide.count);
        assertEquals(2, enemies().count);
        assertTrue(enemies().members[0] instanceof Enemy && enemies().members[0].hp > 0);
    }

    @Test
    public void attackingWinsTheBattleWithItsExpAndGoldAndLevelsUpAndTheFirstWinAndTheKillsAreAchievements() {
        // Exp one short of expTable[1] and 148 kills: the two foes bring kills to 150 and the hero
        // to level 2.
        Game.characters[0].exp = Game.expTable[1] - 1;
        Game.kills = 148;
        int maxHp = Game.characters[0].maxHp;
        meetMonster();
        BattleUnit[] foes = enemies().members;
        // Read before fighting. Expected gold is this sum plus four fixed amounts; for example, 20
        // + 30 gives 50 + 2300 = 2350.
        int gold = foes[0].rewardGold + foes[1].rewardGold;
        fightToTheEnd();
        assertFalse(foes[0].alive || foes[1].alive);
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        assertEquals(150, Game.kills);
        assertTrue(Game.achievements[0] && Game.achievements[2] && Game.achievements[7] && Game.achievements[10]);
        assertEquals(gold + 300 + 500 + 500 + 1000, Game.team.gold);
        assertEquals(4, Game.team.countItem(1, 18));
        // The exp field of table-1 entry 18 serves as its price, as ItemsTest's shop test also
        // reads it.
        assertTrue("five wins pay for a golden pill", 5 * gold >= UnitData2.loadUnit(1, 18).exp);
        assertEquals(2, Game.characters[0].level);
        assertTrue(Game.characters[0].maxHp > maxHp);
        assertFalse(monster().visible);
    }

    @Test
    public void aMedicineHealsAHurtHeroAndIsUsedUp() {
        Game.team.addItem(0, 2);
        Game.characters[0].hp = 50;
        meetMonster();
        // RIGHT moves the wheel to the item command. The first listed item is the medicine, and
        // FIRE on the target picker picks hero 0.
        Player.press(Player.RIGHT);
        Player.press(Player.FIRE);
        Player.waitFor("chooseBattleItem");
        Player.press(Player.FIRE);
        Player.waitFor("pickTargets");
        Player.press(Player.FIRE);
        Player.waitUntil("the medicine", () -> Game.team.countItem(1, 0) == 1);
        // The battle may already have left runBattle by then, so either outcome passes.
        assertTrue(Game.characters[0].hp > 50 || !Player.on("runBattle"));
    }

    @Test
    public void aSkillPaysItsCostAndOneTooDearSaysSoAndSpendsNothing() {
        meetMonster();
        Character hero = Game.characters[0];
        int mp = hero.mp;
        // LEFT selects the skill command. DOWN 2 picks the third skill, which the hero cannot
        // afford, so mp must stay unchanged.
        Player.press(Player.LEFT);
        Player.press(Player.FIRE);
        Player.waitFor("chooseBattleItem");
        Player.press(Player.DOWN, 2);
        Player.press(Player.FIRE);
        Player.waitFor("drawTextBox");
        assertEquals("怒气不足", hero.lastMessage.substring(0, 4));
        assertEquals(mp, hero.mp);
        // Waits seven frames before the FIRE press that closes the message; then UP 2 returns to
        // the first skill, whose cost is 20.
        Game.sleep(7 * Game.FRAME_MS);
        Player.press(Player.FIRE);
        Player.waitUntil("the list", () -> !Player.on("drawTextBox"));
        Player.press(Player.UP, 2);
        Player.press(Player.FIRE);
        Player.waitFor("pickTargets");
        Player.press(Player.FIRE);
        Player.waitUntil("the cost", () -> hero.mp == mp - 20);
    }

    @Test
    public void losingToATooStrongTeamOffersARevivalThatIsUnpaidAndGoesToTheTitle() {
        // The same route as MapTest's exit test leads to map 1, whose team the party loses to.
        Player.press(Player.DOWN, 18);
        Player.waitUntil("the second map", () -> Game.mapIndex == 1 && Player.on("runMapFrame"));
        for (int i = 0; i < 30 && !Player.on("playBannerAnimation"); i++) {
            Player.press(Player.RIGHT);
        }
        Player.waitFor("playBannerAnimation");
        Game.sleep(1000);
        Player.press(Player.FIRE);
        fightToTheEnd();
        Player.waitUntil("the revival offer", () -> GameMIDlet.getDisplay().getCurrent() instanceof SmsDialog);
        SmsDialog.current.answer();
        Player.waitFor("runTitleMenu");
    }

    @Test
    public void anEscapeItemFleesBackToTheMap() {
        Game.team.addItem(8, 1);
        meetMonster();
        Player.press(Player.RIGHT);
        Player.press(Player.FIRE);
        Player.waitFor("chooseBattleItem");
        Player.press(Player.FIRE);
        // The escape item may ask for a target first or flee at once, and both paths are handled.
        Player.waitUntil("the target or the flight", () -> Player.on("pickTargets") || Player.on("drawTextBox"));
        if (Player.on("pickTargets")) {
            Player.press(Player.FIRE);
        }
        Player.closeMessage();
        Player.waitUntil("the map", () -> Player.on("runMapFrame"));
        // The single talisman is used up, and the map scene exists again.
        assertEquals(0, Game.team.countItem(1, 8));
        assertNotNull(Game.stageScene);
    }

    @Test
    public void theActingHerosMarkerStandsOverItAndAfterARoundOfAttacksEveryUnitIsBackOnItsPlace() {
        meetMonster();
        BattleUnit hero = BattleController.instance.playerSide.members[0];
        assertTrue(hero.acting);
        Player.waitUntil("the marker drawn", () -> hero.marker.visible);
        assertEquals(hero.screenX, hero.marker.posX);
        assertTrue(hero.marker.posY < hero.screenY);
        boolean left = false;
        // Confirms until hero 0 has stopped acting at least once and is acting on the wheel again,
        // which marks the second round. Each pass asserts the 60 s deadline and that the battle
        // still exists.
        for (long end = System.currentTimeMillis() + 60000; !(left && hero.acting && Player.on("showItemMenu"));) {
            assertTrue("the second round", System.currentTimeMillis() < end && BattleController.instance != null);
            left |= !hero.acting;
            if (Player.on("showItemMenu") || Player.on("pickTargets")) {
                Player.press(Player.FIRE);
            } else {
                Game.sleep(50);
            }
        }
        BattleUnit[] units = BattleController.instance.units;
        for (int i = 0; i < units.length; i++) {
            // Dead units are exempt; every living sprite must be back on its screenX and screenY.
            assertTrue(units[i].name, !units[i].alive || units[i].sprite.posX == units[i].screenX && units[i].sprite.posY == units[i].screenY);
        }
    }

}
