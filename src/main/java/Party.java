// The player's party: the heroes, the gold and the bag (table 0 equipment, table 1 items).
public class Party extends Side {
    public Character[] members;
    public int memberCount;
    public int gold;
    /**
     * bag[t][id] is how many of id table t holds; the sizes are fixed at creation from the type
     * counts.
     */
    public int[][] bag = new int[2][];
    public int pendingItemId;
    public int hpItemId;
    public int mpItemId;

    public Party(Character[] heroes) {
        members = heroes;
        memberCount = heroes.length;
        bag[0] = new int[UnitData2.typeCount0];
        bag[1] = new int[UnitData2.typeCount1];
    }

    public void addItem(int id, int n) {
        // Counts are not capped here; the limit of 99 applies only through maxTradeCount.
        bag[1][id] += n;
    }

    // An empty equipment slot (-1) adds nothing.
    public void addEquipment(int id, int n) {
        if (id >= 0) {
            bag[0][id] += n;
        }
    }

    public void removeItem(int id, int n) {
        // Removal stops at zero and never goes negative.
        bag[1][id] = Math.max(0, bag[1][id] - n);
    }

    public void removeEquipment(int id, int n) {
        bag[0][id] = Math.max(0, bag[0][id] - n);
    }

    public int countItem(int table, int id) {
        return bag[table][id];
    }

    // Selling: how many are held. Buying: the room left below the cap of 99.
    public int maxTradeCount(int id, int table, boolean selling) {
        // Example: holding 30 allows buying up to 69.
        return selling ? bag[table][id] : 99 - bag[table][id];
    }

    // Items of the given kinds that the bag holds, each with its count in totalDamage.
    public UnitData[] listItems(int[] kinds, boolean held) {
        return collect(1, kinds, -1);
    }

    // Equipment for the given slots that the bag holds.
    public UnitData[] listItems(int[] slots) {
        return collect(0, slots, -1);
    }

    // Equipment for the given slots that member i is of level to wear.
    public UnitData[] listItems(int[] slots, int member) {
        return collect(0, slots, members[member].level);
    }

    private UnitData[] collect(int table, int[] kinds, int level) {
        java.util.Vector list = new java.util.Vector();
        for (int id = 0; id < bag[table].length; id++) {
            if (bag[table][id] > 0) {
                UnitData unit = UnitData2.loadUnit(table, id);
                // Equipment matches on skillLevelC, its slot, and items match on kind.
                int kind = table == 0 ? unit.skillLevelC : unit.kind;
                for (int k = 0; k < kinds.length; k++) {
                    // A level of -1 turns the level check off.
                    if (kinds[k] == kind && (level < 0 || unit.element <= level)) {
                        // The held count is kept in totalDamage of the loaded record; break adds
                        // each id at most once.
                        unit.totalDamage = (short) bag[table][id];
                        list.addElement(unit);
                        break;
                    }
                }
            }
        }
        UnitData[] units = new UnitData[list.size()];
        list.copyInto(units);
        return units;
    }

    // Before a battle: the active heroes, at most three, become the battle side.
    public void formBattleSide() {
        BattleUnit[] units = new BattleUnit[3];
        count = 0;
        // The first three active heroes in roster order join; inactive ones are skipped.
        for (int i = 0; i < memberCount && count < units.length; i++) {
            if (members[i].active) {
                units[count++] = members[i];
            }
        }
        // Side's members is the battle list, while Party's own members stays the full roster.
        super.members = new BattleUnit[count];
        System.arraycopy(units, 0, super.members, 0, count);
        fled = false;
    }

    // A won battle: the exp and gold the enemies carry (rewardExp and rewardGold of their records).
    public void collectRewards() {
        Side enemies = BattleController.instance.enemySide;
        int exp = 0;
        for (int i = 0; i < enemies.count; i++) {
            exp += enemies.members[i].rewardExp;
            gold += enemies.members[i].rewardGold;
        }
        Game.kills += enemies.count;
        // Every win checks all thresholds; achieve ignores those already reached.
        Game.achieve(0, "初入江湖", 300);
        if (Game.kills >= 50) {
            Game.achieve(2, "杀敌五十", 500);
        }
        if (Game.kills >= 80) {
            Game.achieve(7, "杀敌八十", 500);
        }
        if (Game.kills >= 150) {
            Game.achieve(10, "战神", 1000);
        }
        // Each battle member gets the whole sum, not a share. Example: enemies worth 20 and 30
        // with multiplier 2 give every hero 100.
        for (int i = 0; i < count; i++) {
            ((Character) super.members[i]).gainExp(exp * Game.expMultiplier);
        }
    }
}
