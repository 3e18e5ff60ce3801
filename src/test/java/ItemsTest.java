/*
 * Drives the tab menu, bag, member chooser and shops by key presses, and checks stock, gold and
 * stats afterwards. Counts are read per table: countItem(0, id) holds equipment and countItem(1,
 * id) the other items. openTab opens a tab from the map, and bagItem builds on it to reach the
 * first item's menu in a bag category. chooseMember finishes a use or equip on a party row, and
 * shop walks into the item shop's list. Each test seeds Game.team or lead's fields before it
 * navigates.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ItemsTest {
    /**
     * Game.characters[0], which is row 0 of the member chooser.
     */
    Character lead;

    @Before
    public void newGame() {
        Player.start();
        Player.newGame();
        lead = Game.characters[0];
    }

    // Opens tab n of the tab menu.
    static void openTab(int tab) {
        // SOFT2 opens the tab menu on the map; tab 1 is the bag and tab 0 the attribute tab.
        Player.press(Player.SOFT2);
        Player.waitFor("runItemMenu");
        Player.press(Player.RIGHT, tab);
        Player.press(Player.FIRE);
    }

    // In the bag: category tab, then the list and the first item's menu.
    static void bagItem(int category) {
        openTab(1);
        Player.waitFor("runBagScreen");
        Player.press(Player.RIGHT, category);
        Player.press(Player.FIRE, 2);
    }

    // The member chooser: row n, then confirm twice (the status page, then the choice).
    static void chooseMember(int row) {
        Player.waitFor("chooseItem");
        Player.press(Player.DOWN, row);
        Player.press(Player.FIRE);
        Player.waitFor("runStatusMenu");
        Player.press(Player.FIRE);
    }

    @Test
    public void attributeTabEquipsReplacesAndUnequips() {
        // Equipment 4 needs level 2, as PartyTest shows it refused at level 1, so the lead is
        // raised first.
        Game.team.addEquipment(0, 1);
        Game.team.addEquipment(4, 1);
        lead.level = 2;
        int attack = lead.attack;
        openTab(0);
        Player.waitFor("runGemMenu");
        // The double FIRE equips the first listed piece, id 0, which leaves the bag and raises
        // attack.
        Player.press(Player.FIRE, 2);
        Player.waitFor("runItemChoice");
        Player.press(Player.FIRE, 2);
        Player.closeMessage();
        assertEquals(0, lead.itemIds[0]);
        assertEquals(0, Game.team.countItem(0, 0));
        assertTrue(lead.attack > attack);
        Player.press(Player.FIRE);
        Player.waitFor("runItemChoice");
        // Equipping id 4 over id 0 puts id 0 back in the bag.
        Player.press(Player.FIRE, 2);
        Player.closeMessage();
        assertEquals(4, lead.itemIds[0]);
        assertEquals(1, Game.team.countItem(0, 0));
        Player.press(Player.FIRE);
        Player.waitFor("runItemChoice");
        // DOWN picks the second option of the item choice, which empties the slot, returns id 4
        // and restores the original attack.
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.waitUntil("the slot emptied", () -> lead.itemIds[0] == -1);
        assertEquals(1, Game.team.countItem(0, 4));
        assertEquals(attack, lead.attack);
    }

    @Test
    public void attributeViewShowsTheRadarPage() {
        openTab(0);
        Player.waitFor("runGemMenu");
        Player.press(Player.FIRE);
        // RIGHT 2 from the first entry reaches the view command, whose page is left with SOFT2.
        Player.press(Player.RIGHT, 2);
        Player.press(Player.FIRE);
        Player.waitFor("showViewMenu");
        Player.press(Player.FIRE);
        Player.waitFor("drawAttributePage");
        Player.press(Player.SOFT2);
        Player.waitUntil("the attribute tab", () -> !Player.on("drawAttributePage"));
    }

    @Test
    public void bagCategoriesListWhatTheBagHolds() {
        // One holding per category: medicine 0, equipment 1 and reward box 29. Categories 0, 1 and
        // 2 then open the use, sell and open menus.
        Game.team.addItem(0, 1);
        Game.team.addEquipment(1, 1);
        Game.team.addItem(29, 1);
        bagItem(0);
        Player.waitFor("showUseMenu");
        // Two SOFT2 presses back out of the item menu and then the list, to the category tabs.
        Player.press(Player.SOFT2);
        Player.press(Player.SOFT2);
        Player.press(Player.RIGHT);
        Player.press(Player.FIRE, 2);
        Player.waitFor("showSellMenu");
        Player.press(Player.SOFT2);
        Player.press(Player.SOFT2);
        Player.press(Player.RIGHT);
        Player.press(Player.FIRE, 2);
        Player.waitFor("showOpenMenu");
    }

    @Test
    public void aMedicineHealsTheChosenHeroAndPillsAreForCompanionsAtAGoldenPillEach() {
        Game.progress[0] = 3;
        Game.team.addItem(0, 2);
        lead.hp = 50;
        bagItem(0);
        Player.waitFor("showUseMenu");
        // Medicine used on row 0 takes hp from 50 to 150 and leaves one of the two.
        Player.press(Player.FIRE);
        chooseMember(0);
        Player.closeMessage();
        assertEquals(150, lead.hp);
        assertEquals(1, Game.team.countItem(1, 0));
        // Removing the last medicine leaves the pill ids 18 and 26 as the listed entries.
        Game.team.removeItem(0, 1);
        Game.team.addItem(26, 2);
        Game.team.addItem(18, 1);
        int attack = Game.characters[1].attack;
        Player.press(Player.FIRE);
        Player.waitFor("showUseMenu");
        Player.press(Player.FIRE);
        // Used on row 1, it costs one id 26 and the only id 18 and adds 10 attack. Used on the
        // lead afterwards, it spends nothing, so id 26 stays at 1.
        chooseMember(1);
        Player.closeMessage();
        assertEquals(1, Game.team.countItem(1, 26));
        assertEquals(0, Game.team.countItem(1, 18));
        assertEquals(attack + 10, Game.characters[1].attack);
        Player.press(Player.FIRE);
        Player.waitFor("showUseMenu");
        Player.press(Player.FIRE);
        chooseMember(0);
        Player.closeMessage();
        assertEquals(1, Game.team.countItem(1, 26));
    }

    @Test
    public void equipmentFromTheBagIsWornWithItsLifeBonusOrSold() {
        Game.team.addEquipment(1, 3);
        int maxHp = lead.maxHp;
        bagItem(1);
        Player.waitFor("showSellMenu");
        // The first option of the sell menu equips; the piece fills slot 1.
        Player.press(Player.FIRE);
        chooseMember(0);
        Player.closeMessage();
        assertEquals(1, lead.itemIds[1]);
        // The loaded entry's hitRate field is what gets added to maxHp as the life bonus.
        assertEquals(maxHp + UnitData2.loadUnit(0, 1).hitRate, lead.maxHp);
        int price = UnitData2.loadUnit(0, 1).gold;
        Player.press(Player.FIRE);
        Player.waitFor("showSellMenu");
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.waitFor("showTradeDialog");
        // From a quantity of 1, one DOWN makes it 2, selling both remaining pieces; the gold
        // starts at 0, so it ends at 2 * price.
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.waitUntil("the sale", () -> Game.team.countItem(0, 1) == 0);
        assertEquals(2 * price, Game.team.gold);
        // Unequipping directly takes the life bonus back off.
        lead.equip(1, null);
        assertEquals(maxHp, lead.maxHp);
    }

    @Test
    public void aRewardBoxOpensOnlyOnceItsChallengeIsWon() {
        Game.team.addItem(29, 1);
        bagItem(2);
        Player.waitFor("showOpenMenu");
        Player.press(Player.FIRE);
        // With no rival beaten, the box only shows a message and stays in the bag with no gold
        // paid.
        Player.closeMessage();
        assertEquals(1, Game.team.countItem(1, 29));
        assertEquals(0, Game.team.gold);
        // Setting rivalsBeaten lets the second opening pay out 1000 gold and equipment id 2.
        Game.rivalsBeaten = 1;
        Player.waitUntil("the tab menu", () -> !Player.on("runBagScreen"));
        Player.press(Player.FIRE);
        Player.waitFor("runBagScreen");
        Player.press(Player.RIGHT, 2);
        Player.press(Player.FIRE, 2);
        Player.waitFor("showOpenMenu");
        Player.press(Player.FIRE);
        // Closes each message as it appears while useItem is still running.
        while (Player.on("useItem")) {
            if (Player.on("drawTextBox")) {
                Player.closeMessage();
            }
        }
        assertEquals(1000, Game.team.gold);
        assertEquals(1, Game.team.countItem(0, 2));
    }

    // Walks to the item shop.
    static void shop() {
        // DOWN 12 brings the lead near the shop. LEFT is then tried up to five times until the
        // shop step starts, and FIRE opens its list.
        Player.press(Player.DOWN, 12);
        for (int i = 0; i < 5 && !Player.on("runShop"); i++) {
            Player.press(Player.LEFT);
        }
        Player.waitFor("runShop");
        Player.press(Player.FIRE);
        Player.waitFor("runListMenu");
    }

    @Test
    public void backingOutOfTheBagListScrollsItBackToTheTop() {
        Game.team.addItem(0, 1);
        openTab(1);
        Player.waitFor("runBagScreen");
        Player.press(Player.FIRE);
        // With one item held, the double FIRE after backing out must still land on that item's use
        // menu.
        Player.press(Player.DOWN, 5);
        Player.press(Player.SOFT2);
        Player.press(Player.FIRE, 2);
        Player.waitFor("showUseMenu");
    }

    @Test
    public void theItemShopSellsTheEscapeTalisman() {
        Game.team.gold = 1000;
        shop();
        // The seventh entry of the shop list is the talisman, item id 8.
        Player.press(Player.DOWN, 6);
        Player.press(Player.FIRE);
        Player.waitFor("showTradeDialog");
        Player.press(Player.FIRE);
        Player.closeMessage();
        assertEquals(1, Game.team.countItem(1, 8));
    }

    @Test
    public void walkingIntoTheShopWithDownHeldLeavesItsMenuOnItsFirstEntry() {
        Player.press(Player.LEFT, 3);
        // Holding DOWN from this spot walks the lead into the shop.
        Screen.instance.keyPressed(Player.DOWN);
        Player.waitFor("runShop");
        Game.sleep(6 * Game.FRAME_MS);
        // After six frames the key must no longer count as held, or it would keep moving the
        // shop's menu.
        assertFalse("the held key repeats in the shop", Screen.isHeld(16));
        Screen.instance.keyReleased(Player.DOWN);
        // The FIRE press then lands on the list's first entry.
        Player.press(Player.FIRE);
        Player.waitFor("runListMenu");
    }

    @Test
    public void theShopsSellForGoldUpToTheCap() {
        shop();
        Player.press(Player.FIRE);
        Player.waitFor("showTradeDialog");
        // With 0 gold, the purchase fails with a message and the bag gets nothing.
        Player.press(Player.FIRE);
        Player.waitFor("drawTextBox");
        assertEquals(0, Game.team.countItem(1, 0));
        Player.closeMessage();
        Game.team.gold = 1000;
        Player.waitFor("runListMenu");
        Player.press(Player.FIRE);
        Player.waitFor("showTradeDialog");
        // Two DOWN presses raise the quantity from 1 to 3, costing 3 times the entry's exp field,
        // which acts as the price.
        Player.press(Player.DOWN, 2);
        Player.press(Player.FIRE);
        Player.closeMessage();
        assertEquals(3, Game.team.countItem(1, 0));
        assertEquals(1000 - 3 * UnitData2.loadUnit(1, 0).exp, Game.team.gold);
        // 3 + 96 = 99 reaches the cap, so the next purchase only shows a message and the count
        // stays 99.
        Game.team.addItem(0, 96);
        Player.waitFor("runListMenu");
        Player.press(Player.FIRE);
        Player.closeMessage();
        assertEquals(99, Game.team.countItem(1, 0));
        Player.waitFor("runListMenu");
        // SOFT2 brings up a text menu whose second option leaves the shop.
        Player.press(Player.SOFT2);
        Player.waitFor("runTextMenu");
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.waitUntil("the map", () -> !Player.on("runShop"));
        // Walking DOWN reaches another shop, whose first entry is equipment 0.
        for (int i = 0; i < 5 && !Player.on("runShop"); i++) {
            Player.press(Player.DOWN);
        }
        Player.waitFor("runShop");
        Player.press(Player.FIRE);
        Player.waitFor("runListMenu");
        Player.press(Player.FIRE);
        Player.waitFor("showTradeDialog");
        Player.press(Player.FIRE);
        Player.closeMessage();
        assertEquals(1, Game.team.countItem(0, 0));
    }
}
