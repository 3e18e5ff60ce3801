/*
 * Checks combat rules inside a live battle: dodging and freezing, critical damage against
 * reduction and armor, burn and confusion countdowns, and the instant-kill SMS offer. Setup starts
 * a new game, enters a battle through BattleTest.meetMonster, keeps the enemy members in foes and
 * waits for hero 0's turn. Each test sets unit fields directly, acts with attack, and treats
 * turnOf as the point where the turn order has moved on before it asserts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class BattleRulesTest {
    /**
     * Captured once per test; the tests index entries 0 and 1, so they expect at least two foes.
     */
    BattleUnit[] foes;

    @Before
    public void battle() {
        Player.start();
        Player.newGame();
        BattleTest.meetMonster();
        foes = BattleController.instance.enemySide.members;
        turnOf(0);
    }

    /**
     * Blocks until the command wheel is up and that hero is flagged acting at the same poll.
     */
    static void turnOf(int hero) {
        Player.waitUntil("hero " + hero + "'s turn", () -> Player.on("showItemMenu") && Game.characters[hero].acting);
    }

    /**
     * The waitFor keeps the second press from arriving before target picking is on, so it confirms
     * the first target offered.
     */
    static void attack() {
        Player.press(Player.FIRE);
        Player.waitFor("pickTargets");
        Player.press(Player.FIRE);
    }

    /**
     * Damage over a whole side as the sum of maxHp minus hp; for example, 100/100 and 80/100 give
     * 20.
     */
    static int hpLost(BattleUnit[] units) {
        int lost = 0;
        for (int i = 0; i < units.length; i++) {
            lost += units[i].maxHp - units[i].hp;
        }
        return lost;
    }

    @Test
    public void aDodgingTargetTakesNothingUnlessFrozenAndAFrozenOneSkipsItsTurns() {
        // With dodge at 10000, hero 0 misses even at hitRate 200; after freezing, hero 1's attack
        // lands, so a frozen target cannot dodge.
        for (int i = 0; i < foes.length; i++) {
            foes[i].curDodgeRate = 10000;
        }
        Game.characters[0].hitRate = 200;
        attack();
        turnOf(1);
        assertEquals(0, hpLost(foes));
        foes[0].frozenTurns = 3;
        foes[1].frozenTurns = 3;
        Game.characters[1].hitRate = 200;
        attack();
        turnOf(2);
        assertTrue(hpLost(foes) > 0);
        attack();
        turnOf(0);
        // One enemy phase later the counter went from 3 to 2, and hero 0 is still unhurt, so the
        // frozen foes did not attack.
        assertEquals(2, foes[0].frozenTurns);
        assertEquals(Game.characters[0].maxHp, Game.characters[0].hp);
    }

    @Test
    public void aCriticalHitAddsTheTopDamageAndTheTargetReducesIt() {
        Character hero = Game.characters[0];
        hero.hitRate = 200;
        hero.curCritRate = 10000;
        hero.curMinAttack = 10;
        hero.curMaxAttack = 10;
        for (int i = 0; i < foes.length; i++) {
            foes[i].curDodgeRate = 0;
            foes[i].curReduction = 50;
        }
        attack();
        turnOf(1);
        // Both attack bounds are 10, so a certain critical adds the top damage for 20; reduction
        // and curArmor / armorScale then take percentage points off with integer division, for
        // example curArmor 0 gives 20 * 50 / 100 = 10.
        assertEquals((10 + 10) * (100 - 50 - foes[0].curArmor / foes[0].armorScale) / 100, hpLost(foes));
    }

    @Test
    public void burnHurtsEachTurnAndBurnAndConfusionCountDown() {
        foes[0].burnTurns = 3;
        foes[1].confuseTurns = 2;
        for (int i = 0; i < foes.length; i++) {
            // Dodging keeps the heroes' attacks from changing hp, so the only loss is one burn
            // tick of armorScale * armor.
            foes[i].curDodgeRate = 10000;
        }
        int hp = foes[0].hp;
        for (int hero = 0; hero < 3; hero++) {
            turnOf(hero);
            attack();
        }
        turnOf(0);
        assertEquals(2, foes[0].burnTurns);
        assertEquals(hp - foes[0].armorScale * foes[0].armor, foes[0].hp);
        assertEquals(1, foes[1].confuseTurns);
    }

    @Test
    public void instantKillIsAnSmsOfferThatIsUnpaidAndGoesBackToTheWheel() {
        // UP moves off the default wheel entry to the one that opens the SMS dialog.
        Player.press(Player.UP);
        Player.press(Player.FIRE);
        Player.waitUntil("the SMS offer", () -> GameMIDlet.getDisplay().getCurrent() instanceof SmsDialog);
        SmsDialog.current.answer();
        Player.waitUntil("the wheel again", () -> Player.on("showItemMenu") && GameMIDlet.getDisplay().getCurrent() instanceof Screen);
        // Hero 1 not acting means the turn did not pass, and both foes alive means nothing was
        // killed.
        assertTrue(!Game.characters[1].acting && foes[0].alive && foes[1].alive);
    }
}
