/*
 * Checks Party's bag counts, trade limits and listings, and Character.equip, directly and without
 * the UI. Setup loads the tables and builds one hero with hp 100 and attack 10 to 20. It calls
 * refresh so the current stats derive from those bases, and installs a one-member Party as
 * Game.team, whose stock the equip tests read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The bag's rules and equipping, on the tables the game loads.
public class PartyTest {
    Character hero;

    @Before
    public void party() {
        Game.loadTables();
        hero = new Character();
        hero.baseHp = 100;
        hero.baseMinAttack = 10;
        hero.baseMaxAttack = 20;
        hero.refresh();
        Game.team = new Party(new Character[]{hero});
    }

    /**
     * Collects the id of each listed entry, in list order.
     */
    static int[] ids(UnitData[] units) {
        int[] ids = new int[units.length];
        for (int i = 0; i < units.length; i++) {
            ids[i] = units[i].id;
        }
        return ids;
    }

    @Test
    public void theBagCountsPerTableAndIdAndNeverBelowNothing() {
        Game.team.addItem(0, 3);
        Game.team.addEquipment(0, 1);
        // removeItem draws on table 1 only: 3 - 1 = 2 items, while the equipment count stays 1.
        Game.team.removeItem(0, 1);
        assertEquals(2, Game.team.countItem(1, 0));
        assertEquals(1, Game.team.countItem(0, 0));
        // Removing 5 from a count of 1 leaves 0, not -4.
        Game.team.removeEquipment(0, 5);
        assertEquals(0, Game.team.countItem(0, 0));
    }

    @Test
    public void tradingCountsWhatIsHeldOrTheRoomBelowTheCap() {
        Game.team.addItem(2, 90);
        // Selling is limited to the 90 held. Buying is limited by the cap: 99 - 90 = 9, and 99 for
        // equipment none of which is held.
        assertEquals(90, Game.team.maxTradeCount(2, 1, true));
        assertEquals(9, Game.team.maxTradeCount(2, 1, false));
        assertEquals(99, Game.team.maxTradeCount(2, 0, false));
    }

    @Test
    public void listingsTakeTheirCategoryWithTheCountHeld() {
        Game.team.addItem(0, 2);
        Game.team.addItem(6, 1);
        Game.team.addItem(18, 1);
        Game.team.addItem(29, 1);
        Game.team.addEquipment(0, 1);
        Game.team.addEquipment(1, 1);
        Game.team.addEquipment(4, 1);
        UnitData[] medicine = Game.team.listItems(new int[]{0, 4}, true);
        assertEquals(0, medicine[0].id);
        // With the flag set, each entry carries its held count in totalDamage, here the 2
        // medicines.
        assertEquals(2, medicine[0].totalDamage);
        assertEquals(6, medicine[1].id);
        assertEquals(2, medicine.length);
        assertEquals(18, ids(Game.team.listItems(new int[]{1}, true))[0]);
        assertEquals(29, ids(Game.team.listItems(new int[]{2}, true))[0]);
        // The forms without the flag count the three pieces of equipment: categories 0 to 3 list
        // all three, category 0 lists ids 0 and 4, and a third argument of 0 narrows that to one.
        assertEquals(3, Game.team.listItems(new int[]{0, 1, 2, 3}).length);
        assertEquals(2, Game.team.listItems(new int[]{0}).length);
        assertEquals(1, Game.team.listItems(new int[]{0}, 0).length);
    }

    @Test
    public void equippingChecksTheLevelFillsTheSlotAndChangesTheStats() {
        Game.team.addEquipment(0, 1);
        Game.team.addEquipment(4, 1);
        int attack = hero.attack;
        // At level 1 equipment 4 is refused with null, and the slot stays at -1.
        assertNull(hero.equip(0, UnitData2.loadUnit(0, 4)));
        assertEquals(-1, hero.itemIds[0]);
        assertTrue(hero.equip(0, UnitData2.loadUnit(0, 0)) != null);
        assertEquals(0, hero.itemIds[0]);
        assertEquals(0, Game.team.countItem(0, 0));
        // Equipping id 0 takes it from the bag and adds its magicPower field to attack.
        assertEquals(attack + UnitData2.loadUnit(0, 0).magicPower, hero.attack);
        hero.level = 2;
        // At level 2, id 4 replaces id 0, which returns to the bag.
        hero.equip(0, UnitData2.loadUnit(0, 4));
        assertEquals(1, Game.team.countItem(0, 0));
        assertEquals(0, Game.team.countItem(0, 4));
        // Equipping null empties the slot, returns id 4 and restores the base attack.
        hero.equip(0, null);
        assertEquals(1, Game.team.countItem(0, 4));
        assertEquals(attack, hero.attack);
    }
}
