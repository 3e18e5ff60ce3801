/*
 * Runs one battle from loading to cleanup and returns its result. runBattle loads the enemy team,
 * has the player team form its side, merges both sides into units, builds sprites and places every
 * unit at a screen-percentage slot. It then calls beginBattle, runTurnLoop and endBattle in that
 * order. The static battleFlags, battleMode and battleResult carry the settings and the outcome
 * between those steps. The loop ends once battleResult becomes nonzero, which happens through the
 * score check or through updateResult via resetUnits.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class BattleController {
  /**
   * Taken from Game.graphics once, when the controller is constructed.
   */
  private Graphics graphics = Game.graphics;

  /**
   * Set by the constructor and cleared at the end of runBattle, so it is null between battles.
   */
  public static BattleController instance;

  public Side playerSide;

  public Side enemySide;

  /**
   * Bits read in this class: 0x2 player acts first, 0x10 and 0x20 copy battleMode into the enemy
   * or player side mode, 0x40 prepares the player side after the battle, and 0x80 ends the battle
   * on a score goal.
   */
  public static int battleFlags = 0;

  /**
   * Used as the side mode when bit 0x10 or 0x20 is set, as the target score under bit 0x80, and a
   * value of 1 also triggers prepare() in endBattle.
   */
  public static int battleMode = 0;

  public BattleUnit[] units;

  /**
   * Coordinates are integer percentages of the screen fixed when the class initializes, so with a
   * 240-pixel width the first x is 240*78/100 = 187.
   */
  public static final int[][] heroPositions = new int[][] { { Screen.width * 78 / 100, Screen.height * 45 / 100 }, { Screen.width * 85 / 100, Screen.height * 58 / 100 }, { Screen.width * 78 / 100, Screen.height * 71 / 100 } };

  /**
   * Used for any enemy count other than 2 to 5, including 0, 1 and counts above 5.
   */
  public static final int[][] oneEnemyPositions = new int[][] { { Screen.width * 25 / 100, Screen.height * 38 / 100 }, { Screen.width * 30 / 100, Screen.height * 57 / 100 }, { Screen.width * 38 / 100, Screen.height * 71 / 100 }, { Screen.width * 40 / 100, Screen.height * 50 / 100 }, { Screen.width * 25 / 100, Screen.height * 65 / 100 } };

  public static final int[][] fiveEnemyPositions = new int[][] { { Screen.width * 40 / 100, Screen.height * 35 / 100 }, { Screen.width * 20 / 100, Screen.height * 43 / 100 }, { Screen.width * 40 / 100, Screen.height * 53 / 100 }, { Screen.width * 20 / 100, Screen.height * 63 / 100 }, { Screen.width * 40 / 100, Screen.height * 72 / 100 } };

  public static final int[][] twoEnemyPositions = new int[][] { { Screen.width * 38 / 100, Screen.height * 45 / 100 }, { Screen.width * 25 / 100, Screen.height * 58 / 100 }, { Screen.width * 25 / 100, Screen.height * 65 / 100 }, { Screen.width * 25 / 100, Screen.height * 65 / 100 }, { Screen.width * 25 / 100, Screen.height * 45 / 100 } };

  public static final int[][] fourEnemyPositions = new int[][] { { Screen.width * 38 / 100, Screen.height * 45 / 100 }, { Screen.width * 25 / 100, Screen.height * 58 / 100 }, { Screen.width * 12 / 100, Screen.height * 65 / 100 }, { Screen.width * 38 / 100, Screen.height * 65 / 100 }, { Screen.width * 12 / 100, Screen.height * 45 / 100 } };

  public static final int[][] threeEnemyPositions = new int[][] { { Screen.width * 25 / 100, Screen.height * 45 / 100 }, { Screen.width * 38 / 100, Screen.height * 58 / 100 }, { Screen.width * 25 / 100, Screen.height * 70 / 100 }, { Screen.width * 38 / 100, Screen.height * 65 / 100 }, { Screen.width * 12 / 100, Screen.height * 45 / 100 } };

  int messageX;

  int messageY;

  String titleText;

  String subtitleText;

  /**
   * 0 means the battle is still running, 1 the player won (rewards are collected), 2 the player
   * side has no living units, and 3 shows the escape text box in endBattle.
   */
  public static int battleResult = 0;

  /**
   * Empty texts make beginBattle return early unless setMessage supplies a title first.
   */
  public BattleController() {
    this.titleText = "";
    this.subtitleText = "";
    instance = this;
  }

  public int runBattle(int teamId, int flags, int mode) {
    battleFlags = flags;
    battleMode = mode;

    GameUi.prepareBattleScreen();
    GameUi.drawLoadingScreen(20);
    EnemyTeam enemyTeam = new EnemyTeam(teamId);
    enemyTeam.loadData();
    GameUi.drawLoadingScreen(30);

    // The loaded array is indexed by unit id, so each member takes the entry at unitIds[i], and
    // repeated ids still yield separate Enemy objects.
    Enemy[] enemies = Game.loadEnemies(TextUtil.decodeIds(enemyTeam.unitIds, true));
    for (int i = 0; i < enemyTeam.unitIds.length; i++)
      enemyTeam.members[i] = new Enemy(enemies[enemyTeam.unitIds[i]]);
    for (int i = 0; i < enemyTeam.unitIds.length; i++) {
      enemies[i] = null;
    }
    // Dropping these references lets the loaded entries be collected once the members are built.
    enemies = null;
    GameUi.drawLoadingScreen(40);

    // The player side must be formed before mergeUnits reads its count and members.
    Game.team.formBattleSide();

    GameUi.drawLoadingScreen(50);

    this.playerSide = Game.team;
    this.enemySide = enemyTeam;
    // mergeUnits needs both sides assigned, and createSprites and the setPositions calls need the
    // merged units array.
    mergeUnits();
    GameUi.drawLoadingScreen(60);
    createSprites();
    GameUi.drawLoadingScreen(70);
    Game.team.setPositions(heroPositions);
    if (enemyTeam.count == 2) {
      enemyTeam.setPositions(twoEnemyPositions);
    } else if (enemyTeam.count == 3) {
      enemyTeam.setPositions(threeEnemyPositions);
    } else if (enemyTeam.count == 4) {
      enemyTeam.setPositions(fourEnemyPositions);
    } else if (enemyTeam.count == 5) {
      enemyTeam.setPositions(fiveEnemyPositions);
    } else {
      enemyTeam.setPositions(oneEnemyPositions);
    }

    GameUi.drawLoadingScreen(80);

    // Every unit starts on animation 0 and is refreshed before the battle begins.
    for (int i = 0; i < this.units.length; i++) {
      this.units[i].setAnimation(0);
      this.units[i].refresh();
    }

    GameUi.drawLoadingScreen(100);

    TextUtil.playMusic(1, true);
    beginBattle();
    runTurnLoop();
    endBattle(battleResult);
    Screen.flush();
    instance = null;

    return battleResult;
  }

  /**
   * The subtitle comes first and the title last; runTurnLoop shows both and then nulls the title.
   */
  public void setMessage(String subtitle, int x, int y, String title) {
    this.titleText = title;
    this.subtitleText = subtitle;
    this.messageX = x;
    this.messageY = y;
  }

  public void beginBattle() {
    battleResult = 0;
    // Mode overrides apply only when their flag bit is set, and battleResult is reset first so a
    // result from an earlier battle cannot end this one at once.
    if ((battleFlags & 0x20) != 0) {
      this.playerSide.mode = battleMode;
    }
    if ((battleFlags & 0x10) != 0) {
      this.enemySide.mode = battleMode;
    }

    // A null or empty title skips the extra render and the state change.
    if (this.titleText == null || this.titleText.length() == 0) {
      return;
    }
    GameUi.renderScene(Game.graphics);
    Game.setState(2);
  }

  private void endBattle(int result) {
    GameUi.renderFrames(20);
    // Status counters are cleared for every player member, including any beyond count that never
    // joined units.
    for (int i = 0; i < this.playerSide.members.length; i++) {
      BattleUnit battleUnit = this.playerSide.members[i];
      battleUnit.burnTurns = 0;
      battleUnit.confuseTurns = 0;
      battleUnit.frozenTurns = 0;
      battleUnit.skillDelay = 0;
    }

    switch (result) {
      case 1:
        ((Party)this.playerSide).collectRewards();
        break;
      case 3:
        GameUi.drawTextBox(this.graphics, "我方逃跑", 10, 3);
        break;
      default:
        break;
    }

    // Runs before cleanup, while playerSide is still assigned.
    if ((0x40 & battleFlags) != 0 || battleMode == 1) {
      this.playerSide.prepare();
    }
    // Units are released before the sides are cleaned up and all references are nulled, so the
    // controller holds no battle objects afterwards.
    TextUtil.releaseUnits(this.units);
    this.units = null;
    this.playerSide.cleanup();
    this.enemySide.cleanup();
    this.playerSide = null;
    this.enemySide = null;
    GameUi.unloadImages();
    Game.stageScene.clear();
    TextUtil.playMusic(0, true);
  }

  /**
   * Gives every unit a fresh Actor2, sharing one Animation per imageName+imageIndex key, e.g. "a"
   * and 3 give "a3". A failed load is swallowed, leaves that sprite empty and caches nothing, so
   * the next unit with the same key tries again.
   */
  private void createSprites() {
    // animations shared by units with the same image and frame set
    Hashtable<Object, Object> animations = new Hashtable<Object, Object>();

    // Three template actors are loaded once and each unit receives its own copy().
    Actor2 skillEffect = new Actor2("jinengtexiao", 0, true);
    Actor2 pointer = new Actor2("zhishi", 0, true);
    Actor2 poisonEffect = new Actor2("zhongdutwo", 0, true);
    for (int i = 0; i < this.units.length; i++) {
      BattleUnit battleUnit = this.units[i];
      battleUnit.sprite = new Actor2();

      String key = new StringBuffer().append(battleUnit.imageName).append(battleUnit.imageIndex).toString();
      if (animations.containsKey(key)) {
        battleUnit.sprite.sprite = (Animation)animations.get(key);
      } else {
        try {
          battleUnit.sprite.sprite = new Animation(battleUnit.imageName, battleUnit.imageIndex, true);
          animations.put(key, battleUnit.sprite.sprite);
        } catch (Exception exception) {}
      }

      battleUnit.statusIcon = poisonEffect.copy();
      battleUnit.effectSprite = skillEffect.copy();
      battleUnit.marker = pointer.copy();
    }
  }

  private void runTurnLoop() {
    Game.stageScene.showDialog(-1, -1, this.subtitleText, this.titleText);
    // Clearing the title means a later beginBattle call returns early without rendering.
    this.titleText = null;
    Game.setState(2);

    // Only the player side receives this choice; the enemy side is always passed true.
    boolean playerFirst = (battleFlags & 0x2) != 0;
    boolean finished = false;

    while (!finished) {
      this.playerSide.runSideTurn(this.enemySide, playerFirst);

      // The score goal is checked right after the player's turn, and meeting it skips the enemy
      // turn for that round.
      if ((battleFlags & 0x80) != 0 && this.playerSide.score >= battleMode) {
        battleResult = 1;
      } else if (battleResult == 0) {
        this.enemySide.runSideTurn(this.playerSide, true);
      }

      // Each undecided round ends with one render, a flush and a frame wait.
      if (battleResult == 0) {
        GameUi.renderScene(this.graphics);
        Screen.flush();
        Game.waitFrame();
      } else {
        finished = true;
      }
    }
  }

  /**
   * The player side is checked first, so if both sides have no living units the result is 2
   * (loss).
   */
  private void updateResult() {
    if (this.playerSide.aliveCount() == 0) {
      battleResult = 2;
    } else if (this.enemySide.aliveCount() == 0) {
      battleResult = 1;
    }
  }

  /**
   * Player members come first, so units[0..playerCount-1] are players until paintUnits reorders
   * the array. Only player units get hasAction cleared and every hitTimers slot set to -1.
   */
  private void mergeUnits() {
    this.units = new BattleUnit[this.playerSide.count + this.enemySide.count];
    int index = 0;
    int i = 0;
    for (; i < this.playerSide.count; i++) {
      this.playerSide.members[i].hasAction = false;
      this.units[index++] = this.playerSide.members[i];
      for (int j = 0; j < this.playerSide.members[i].hitTimers.length; j++) {
        this.playerSide.members[i].hitTimers[j] = -1;
      }
    }
    for (i = 0; i < this.enemySide.count; i++)
      this.units[index++] = this.enemySide.members[i];
  }

  /**
   * Sorts units in place by ascending posY, so units lower on screen are painted last and cover
   * those above them. The sort permanently reorders units, so array order no longer matches side
   * order.
   */
  public void paintUnits() {
    for (int i = 0; i < this.units.length - 1; i++) {
      for (int j = i + 1; j < this.units.length; j++) {
        if (this.units[i].sprite.posY > this.units[j].sprite.posY) {
          BattleUnit battleUnit = this.units[i];
          this.units[i] = this.units[j];
          this.units[j] = battleUnit;
        }
      }
    }

    int i;

    for (i = 0; i < this.units.length; i++) {
      this.units[i].paint(this.graphics);
    }
  }

  /**
   * Dead units are left where they are; living ones become visible, idle and back at their stored
   * screen position.
   */
  public void returnUnitsToPlaces() {
    for (int i = 0; i < this.units.length; i++) {
      if (this.units[i].alive) {
        this.units[i].sprite.visible = true;
        this.units[i].setAnimation(0);
        this.units[i].sprite.posX = this.units[i].screenX;
        this.units[i].sprite.posY = this.units[i].screenY;
      }
    }
  }

  /**
   * Calling updateResult here is how losses and enemy wipes reach battleResult, which the turn
   * loop polls.
   */
  public void resetUnits() {
    for (int i = 0; i < this.units.length; i++) {
      if (this.units[i].alive)
        this.units[i].setAnimation(0);
    }
    updateResult();
  }
}
