/**
 * On a successful result, turns on BattleUnit.verbose, re-prepares Game.team, fills each member's
 * rage to its maxRage, adds 1000 gold, sets the team delay to 300 and resets
 * BattleController.battleResult to 0; a failed result changes nothing.
 */
final class RestartListener implements Listener {
    private final BattleUnit caller;

    RestartListener(BattleUnit caller) {
        this.caller = caller;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            BattleUnit.verbose = true;
            // 复位处理
            Game.team.prepare();
            // ============ 满怒 ==========
            for (int i = 0; i < ((Side) Game.team).members.length; i++) {
                ((Side) Game.team).members[i].rage = ((Side) Game.team).members[i].maxRage;
            }
            Game.team.gold = Game.team.gold + 1000;
            ((Side) Game.team).delay = 300;
            BattleController.battleResult = 0;
        }
    }
}
