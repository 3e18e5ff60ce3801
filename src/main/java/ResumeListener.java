final class ResumeListener implements Listener {
    private final BattleUnit caller;

    ResumeListener(BattleUnit caller) {
        this.caller = caller;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            BattleUnit.verbose = true;
            // 复位处理
            Game.currentSide.prepare();
            // ============ 满怒 ==========
            for (int i = 0; i < ((Side) Game.currentSide).members.length; i++) {
                ((Side) Game.currentSide).members[i].rage = ((Side) Game.currentSide).members[i].maxRage;
            }
            Game.currentSide.score = Game.currentSide.score + 1000;
            ((Side) Game.currentSide).delay = 300;
            BattleController.battleResult = 0;
        }
    }
}
