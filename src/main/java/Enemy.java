// A monster in battle: a copy of its template from the enemy table, choosing its actions by itself.
public class Enemy extends BattleUnit {
    public Enemy() {
    }

    public Enemy(Enemy template) {
        super(template);
        refresh();
        reset();
    }

    public int chooseAction(boolean autoSelect) {
        // Action 2 only when some skill is affordable and the random draw gives 0; otherwise
        // action 0.
        return pickSkill(true) != null && TextUtil.random(0, 2) == 0 ? 2 : 0;
    }

    public UnitData pickSkill(boolean autoSelect) {
        UnitData[] skills = UnitData2.loadUnits(2, skillIds);
        int n = 0;
        for (int i = 0; i < skills.length; i++) {
            if (canAffordCost(2, skills[i])) {
                // Affordable skills are packed to the front of the same array; entries from n on
                // are left over and never picked.
                skills[n++] = skills[i];
            }
        }
        return n == 0 ? null : skills[TextUtil.random(0, n - 1)];
    }

    public UnitData selectItem(Side allies, boolean autoSelect) {
        return null;
    }

    public void afterAttack(Side allies, Side enemies, BattleUnit attacker) {
        if (!alive) {
            // A defeated enemy is hidden instead of playing a down animation; here sprite must not
            // be null.
            sprite.setVisible(false);
        } else {
            setAnimation(0);
        }
    }

    public void setAnimation(int animation) {
        if (sprite != null) {
            // idle, the unit stands on its own place again
            sprite.reset(animation, true, false, animation == 0, true,
                    animation == 0 ? screenX : sprite.posX, animation == 0 ? screenY : sprite.posY);
        }
    }
}
