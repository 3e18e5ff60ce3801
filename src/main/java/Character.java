// A hero of the party (unitType 0 the lead, 1 and 2 the companions): level, equipment and skills,
// and the choices the player makes for it in battle.
public class Character extends BattleUnit {
    public int level = 1;
    public int exp;
    public int attack;
    public int defense;
    public int critical;
    public int primaryStat;
    public int secondaryStat;
    public boolean active = true;
    /**
     * Six equipment slots; -1 marks an empty slot.
     */
    public short[] itemIds = {-1, -1, -1, -1, -1, -1};
    // stat bonuses of the special pills (GameUi.setSlotStats)
    public int bonusHp, bonusMp, bonusAtk, bonusDef, bonusDodge, bonusLuck;
    // stat bonuses of the trained stars (GameUi.applyLevelStats): attack, HP, dodge, crit, MP, defence, hit
    public int starAttack, starHp, starDodge, starCrit, starMp, starDefense, starHit;

    public Character() {
        baseRage = 100;
    }

    public UnitData itemAt(int slot) {
        // An out-of-range slot or an empty one gives null.
        if (slot < 0 || slot >= itemIds.length || itemIds[slot] < 0) {
            return null;
        }
        return UnitData2.loadUnit(0, itemIds[slot]);
    }

    // Puts an item from the bag on its slot (the old one goes back); null takes the slot off.
    public Object equip(int slot, UnitData item) {
        // An item whose element exceeds the hero's level is refused: nothing changes and null is
        // returned, while success returns this.
        if (item != null && item.element > level) {
            return null;
        }
        // The old item goes back to the bag before the slot is cleared, so it is never lost.
        if (itemIds[slot] >= 0) {
            Game.team.addEquipment(itemIds[slot], 1);
        }
        itemIds[slot] = -1;
        if (item != null) {
            Game.team.removeEquipment(item.id, 1);
            itemIds[slot] = item.id;
        }
        refresh();
        return this;
    }

    // The items this hero wears in the given slots.
    public UnitData[] findItems(int[] slots) {
        java.util.Vector list = new java.util.Vector();
        for (int i = 0; i < itemIds.length; i++) {
            UnitData item = itemAt(i);
            // If slots names a value twice, a matching item is added twice.
            for (int k = 0; item != null && k < slots.length; k++) {
                if (item.skillLevelC == slots[k]) {
                    list.addElement(item);
                }
            }
        }
        UnitData[] items = new UnitData[list.size()];
        list.copyInto(items);
        return items;
    }

    public void learnSkill(int id) {
        // A skill already known leaves the list unchanged.
        for (int i = 0; i < skillIds.length; i++) {
            if (skillIds[i] == id) {
                return;
            }
        }
        short[] ids = new short[skillIds.length + 1];
        System.arraycopy(skillIds, 0, ids, 0, skillIds.length);
        ids[skillIds.length] = (short) id;
        skillIds = ids;
    }

    // Growth of n levels (the caller has raised level already).
    public void levelUp(int n) {
        baseHp += 30 * n;
        baseMp += 40 * n;
        baseMinAttack += 4 * n;
        baseMaxAttack += 6 * n;
    }

    public void gainExp(int n) {
        exp += n;
        // Exp carries over, and expTable[level] is what leaving that level costs. Example: level 1
        // with 0 exp gains 400; minus 100 gives level 2 with 300, minus 250 gives level 3 with 50,
        // and 450 is not reached. At the table's end, levels stop and exp keeps growing.
        while (level < Game.expTable.length && exp >= Game.expTable[level]) {
            exp -= Game.expTable[level];
            level++;
            levelUp(1);
        }
        refresh();
    }

    // Stats from the base, the equipment and the bonuses.
    public void refresh() {
        // Equipment and bonuses are added on top of the values super.refresh sets.
        super.refresh();
        for (int i = 0; i < itemIds.length; i++) {
            UnitData item = itemAt(i);
            if (item != null) {
                // Equipment records keep their bonuses in these fields: hitRate adds HP, evade MP,
                // moveRange and magicPower attack, healRate reduction, maxMp dodge and maxSp crit.
                maxHp += item.hitRate;
                maxMp += item.evade;
                minAttack += item.moveRange;
                maxAttack += item.magicPower;
                reduction += item.healRate;
                dodgeRate += item.maxMp;
                critRate += item.maxSp;
            }
        }
        minAttack += bonusAtk + starAttack;
        maxAttack += bonusAtk + starAttack;
        maxHp += bonusHp + starHp;
        maxMp += bonusMp + starMp;
        reduction += bonusDef + starDefense;
        dodgeRate += starDodge + bonusDodge;
        critRate += starCrit;
        hitRate += starHit;
        luck += bonusLuck;
        syncDrawState();
        attack = maxAttack;
        defense = reduction;
        critical = critRate;
        dodge = (short) dodgeRate;
        primaryStat = attack;
        secondaryStat = defense;
        // hp and mp are only lowered to fit the new maxima, never raised; apply() fills them.
        hp = Math.min(hp, maxHp);
        mp = Math.min(mp, maxMp);
    }

    // After a change: back to full health.
    public void apply() {
        hp = maxHp;
        mp = maxMp;
    }

    public int chooseAction(boolean autoSelect) {
        if (autoSelect) {
            // Auto mode always takes action 0.
            return 0;
        }
        return GameUi.showItemMenu(this);
    }

    public UnitData pickSkill(boolean autoSelect) {
        UnitData[] skills = UnitData2.loadUnits(2, skillIds);
        if (!autoSelect) {
            return GameUi.chooseBattleItem(skills, this, 2);
        }
        // Auto mode takes the first affordable skill in skillIds order; null when none is
        // affordable.
        for (int i = 0; i < skills.length; i++) {
            if (canAffordCost(2, skills[i])) {
                return skills[i];
            }
        }
        return null;
    }

    public UnitData selectItem(Side allies, boolean autoSelect) {
        return GameUi.chooseBattleItem(Game.team.listItems(new int[]{0, 4, 5}, true), this, 1);
    }

    public void afterAttack(Side allies, Side enemies, BattleUnit attacker) {
        setAnimation(alive ? 0 : 1);
    }

    // Battle codes to the hero sheet: 0 idle, 1 down, 2 hit, 3 dodge, 4 item, 7 cast, 8 run-up, 9 attack, 10 critical.
    public void setAnimation(int animation) {
        if (sprite != null) {
            // idle, the unit stands on its own place again
            sprite.reset(animation, true, false, animation == 0, true,
                    animation == 0 ? screenX : sprite.posX, animation == 0 ? screenY : sprite.posY);
        }
    }
}
