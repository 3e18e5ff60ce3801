// The answer to an SMS offer of GameUi.buyItem: a paid offer grants what GameUi.smsItem names.
public class SmsListener implements Listener {
    /**
     * Only a successful result changes anything. After each handled smsItem value grants its
     * reward, every success, including a value with no case, marks the game unsaved.
     */
    public void onResult(boolean isSuccess) {
        if (!isSuccess) {
            return;
        }
        switch (GameUi.smsItem) {
            case 0:
                Game.expMultiplier = 2;
                break;
            case 1:
                Game.team.gold += 10000;
                break;
            case 13:
                // Reads the enemy side of the current battle through BattleController.instance and
                // passes each enemy its own hp, negated, to takeDamage.
                Side enemies = BattleController.instance.enemySide;
                for (int i = 0; i < enemies.count; i++) {
                    enemies.members[i].takeDamage(-enemies.members[i].hp);
                }
                break;
            case 14:
                Game.team.addItem(18, 10);
                break;
            case 16:
                Game.hasSpare = true;
                break;
        }
        Game.saved = false;
    }
}
