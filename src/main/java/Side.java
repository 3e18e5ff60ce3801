// One side of a battle: its units, and the turn each of them takes.
public class Side {
    public short teamId;
    public int count;
    public short[] unitIds;
    public BattleUnit[] members;
    public boolean fled;
    public int score;
    public int mode;
    public int delay;

    // One round for this side: each living unit acts until the battle is decided.
    public void runSideTurn(Side opponents, boolean autoSelect) {
        // Every unit is reset first, dead ones included, so none keeps state from the last round.
        for (int i = 0; i < count; i++) {
            members[i].resetTurnState();
        }
        // The loop stops as soon as battleResult is set, even mid-round.
        for (int i = 0; i < count && BattleController.battleResult == 0; i++) {
            BattleUnit unit = members[i];
            if (!unit.alive) {
                continue;
            }
            unit.acting = true;
            int result = unit.takeTurn(this, opponents, autoSelect);
            unit.acting = false;
            if (result == 0) {
                // A result of 0 means the same unit acts again, so i stays on it; 2 ends this
                // side's round at once.
                i--;
            } else if (result == 2) {
                return;
            }
            if (fled) {
                // 3 marks the battle as fled. It is checked after each unit, so the rest of the
                // round is skipped.
                BattleController.battleResult = 3;
                return;
            }
        }
    }

    public int aliveCount() {
        int n = 0;
        for (int i = 0; i < count; i++) {
            if (members[i].alive) {
                n++;
            }
        }
        return n;
    }

    // The units that filter allows, chosen by the player.
    public BattleUnit[] findTargets(int filter, BattleUnit actor, int max) {
        return GameUi.pickTargets(candidates(filter), max, true);
    }

    // The same choice made without asking: the first max candidates.
    public BattleUnit[] pickRandomTargets(int filter, BattleUnit actor, int max) {
        BattleUnit[] list = candidates(filter);
        int n = Math.min(max, list.length);
        // A random run of n consecutive candidates: with 5 candidates and max 2, the run starts
        // anywhere from 0 to 3. With max at least the candidate count, all are taken.
        int first = n < list.length ? TextUtil.random(0, list.length - n) : 0;
        BattleUnit[] result = new BattleUnit[n];
        System.arraycopy(list, first, result, 0, n);
        return result;
    }

    private BattleUnit[] candidates(int filter) {
        int n = 0;
        // Candidates keep the members' order; the result can be empty.
        BattleUnit[] list = new BattleUnit[count];
        for (int i = 0; i < count; i++) {
            if (members[i].isActionAllowed(filter)) {
                list[n++] = members[i];
            }
        }
        BattleUnit[] result = new BattleUnit[n];
        System.arraycopy(list, 0, result, 0, n);
        return result;
    }

    public void setPositions(int[][] positions) {
        // positions needs at least count rows of two values each.
        for (int i = 0; i < count; i++) {
            BattleUnit unit = members[i];
            unit.screenX = (short) positions[i][0];
            unit.screenY = (short) positions[i][1];
            if (unit.sprite != null) {
                unit.sprite.posX = unit.screenX;
                unit.sprite.posY = unit.screenY;
            }
        }
    }

    // Revives every unit of the side: full HP and MP, statuses cleared.
    public void prepare() {
        for (int i = 0; i < count; i++) {
            members[i].reset();
        }
    }

    // End of battle: the side lets go of its units.
    public void cleanup() {
        members = null;
        // With count 0 the loops here run zero times, so later calls never touch the null members.
        count = 0;
        fled = false;
    }
}
