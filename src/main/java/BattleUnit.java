/*
 * Runs one combatant in a turn-based battle: it reads base stats from a binary stream, derives
 * effective stats, runs the unit's turn, applies damage and status effects, and paints the unit.
 * Each stat exists in up to three layers. The base value is loaded or copied, the plain value is
 * set by applyBaseStats, and the cur/draw value is set by syncDrawState and then altered each turn
 * by buffs, slow, haste and stun. refresh() must run before reset(), because reset copies maxHp
 * and maxMp into hp and mp. A turn goes takeTurn → runActionLoop → attack, item or skill, and then
 * hitUnit or applySkillDamage → receiveDamage. Floating damage numbers share a three-slot ring
 * buffer between the damage methods and paint.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public abstract class BattleUnit {
	/**
	 * Static, so it captures Game.screen once, when the class is initialised, rather than once per
	 * unit.
	 */
	public static Screen screen=Game.screen;
	BattleUnit owner =null;
	public short unitType;
	public String name;
	public String description;
	/**
	 * Resource triples: the base value comes from data, the max value is set by applyBaseStats,
	 * and the plain field is the live value, kept between 0 and max by takeDamage, addMp and
	 * addRage.
	 */
	public int baseHp;
	public int hp;
	public int maxHp;
	public int baseMp;
	public int mp;
	public int maxMp;
	public int baseRage;
	public int rage;
	public int maxRage;

	/**
	 * Attack, armor, dodge and crit use three layers: base (loaded), plain (applyBaseStats) and
	 * cur (syncDrawState plus per-turn modifiers). Combat formulas read only the cur layer.
	 */
	public int baseMinAttack;
	public int curMinAttack;
	public int minAttack;
	public int baseMaxAttack;
	public int curMaxAttack;
	public int maxAttack;
	public int baseArmor;
	public int curArmor;
	public int armor;
	public int baseDodgeRate;
	public int curDodgeRate;
	public int dodgeRate;
	public int baseCritRate;
	public int curCritRate;
	public int critRate;

	/**
	 * Factor in burn damage, both the per-turn tick in takeTurn and pendingBurn.
	 */
	public int multiplier=1;


	public short baseHitRate;
	public short curHitRate;
	public short hitRate;
	public short baseReduction;
	public short curReduction;
	public short reduction;
	/**
	 * Divisor of curArmor in every damage-mitigation formula, so a unit that can be hit needs a
	 * non-zero value, or integer division throws.
	 */
	public short armorScale;
	public short baseCrit;
	public short drawCrit;
	public short crit;
	public short baseDodge;
	public short drawDodge;
	public short dodge;
	public short baseFreezeResist;
	public short curFreezeResist;
	public short freezeResist;
	public short baseMove;
	public short drawMove;
	public short move;
	public short baseCast;
	public short drawCast;
	public short cast;
	public short baseBurnResist;
	public short curBurnResist;
	public short burnResist;
	public short baseLuck;
	public short drawLuck;
	public short luck;
	public short baseGuard;
	public short drawGuard;
	public short guard;
	public short baseConfuseResist;
	public short curConfuseResist;
	public short confuseResist;
	public int baseUnitLevel;
	public int unitLevel;
	public int rewardExp=0;
	public short[] skillIds=new short[0];
	public String imageName;
	public short imageIndex=-1;
	public short width;
	public short height;
	public short screenX=20;
	public short screenY=20;
	public String title;
	public short mode;
	public short rewardGold;
	public boolean hasAction;
	public Actor2 sprite;
	public Actor2 effectSprite;
	public Actor2 marker;
	public Actor2 statusIcon;
	/**
	 * Counts the hits taken through receiveDamage. It is not incremented for an Enemy while battle
	 * flag 64 is set.
	 */
	int totalDamage=0;
	int stateA=0;
	int stateB=0;
	int stateC=0;
	int stateD=0;
	int[] states={stateA, stateB, stateC,stateD};
	public boolean canAct;
	public boolean acting;
	public boolean alive=true;
	/**
	 * Decremented once at the end of each turn; the unit may act again only once it reaches zero
	 * or below.
	 */
	public byte cooldown;
	public boolean  turnDone;
	private boolean multiTarget;
	public boolean guarded;
	private boolean poisoned;
	private boolean enraged;
	private int comboCount;
	private boolean silenced;
	/**
	 * Turn counters for the status effects. Each is decremented in takeTurn, and paint draws the
	 * matching status icon while it is positive.
	 */
	public short confuseTurns;
	public short burnTurns;
	public short frozenTurns;
	public short slowTurns;
	public short hasteTurns;
	public short stunTurns;
	/**
	 * Turns left on a skill buff. reset and the revive paths set it to -1, and updateSkillOffset
	 * applies the buff only while it is above zero.
	 */
	public short skillDelay;
	/**
	 * Buff amounts and per-turn regeneration set by applySkillEffects. They are applied on every
	 * turn that skillDelay stays positive.
	 */
	public int buffMaxAttack;
	public int buffMinAttack;
	public int buffArmor;
	public int regenHp;
	public int regenMp;
	/**
	 * Per ring slot: whether the popup in that slot was a critical hit.
	 */
	public boolean[] hitFlags =new boolean[3];
	/**
	 * Set when a hit is attempted and cleared when damage lands, so a value that stays true means
	 * the attack missed or was dodged. paint uses it to draw the dodge glyph.
	 */
	private boolean justHit;
	/**
	 * Signed amount shown in each ring slot; negative means damage, positive means healing.
	 */
	private int[] damageShown =new int[3];
	/**
	 * Frames left for each ring slot's popup, started at 15.
	 */
	public int[] hitTimers = new int[3];
	/**
	 * Per slot: x offset, height above the unit, horizontal speed and vertical speed of the
	 * floating text.
	 */
	public int[][]  damageTextPos=new int[3][4];
	/**
	 * Burn strength computed from this unit's own armor when a burn status lands.
	 */
	public int pendingBurn=0;
	static boolean verbose=false;
	public BattleUnit() {
	}

	/**
	 * Reason the last cost check failed, set by canAffordCost.
	 */
	public String lastMessage;
	/**
	 * Ring indices for the damage popups. The write index advances mod 3 after each damage entry,
	 * and paint advances the read index.
	 */
	public int textReadIdx=0;
	public int textWriteIdx=0;
	/**
	 * Anchor for moveTowards, so a multi-target attack chains each approach from where the
	 * previous one ended.
	 */
	private short lastScreenX;
	private short lastScreenY;
	/**
	 * Copies identity, visuals, skill ids, the sprite, rewards, position and every base stat, but
	 * none of the derived or live values. Call refresh() and reset() before use. effectSprite,
	 * marker and statusIcon are left null and must be assigned, because paint and takeTurn
	 * dereference them. unitLevel is copied but baseUnitLevel is not.
	 */
	public BattleUnit(BattleUnit source) {
		this.name = source.name;
		this.description = source.description;
		this.unitType = source.unitType;
		this.imageName = source.imageName;
		this.imageIndex = source.imageIndex;
		this.skillIds = TextUtil.copyOf(source.skillIds);
		if(source.sprite != null) {
			this.sprite = source.sprite.copy();
		}
		this.unitLevel = source.unitLevel;
		this.rewardExp = source.rewardExp;
		this.title=source.title;
		this.mode=source.mode;
		this.rewardGold=source.rewardGold;
		this.width=source.width;
		this.height=source.height;
		this.screenX=source.screenX;
		screenY=source.screenY;
		baseMinAttack=source.baseMinAttack;
		baseMaxAttack=source.baseMaxAttack;
		baseArmor=source.baseArmor;
		baseDodgeRate=source.baseDodgeRate;
		baseCritRate=source.baseCritRate;
		baseHp=source.baseHp;
		baseMp=source.baseMp;
		baseRage=source.baseRage;
		baseHitRate=source.baseHitRate;
		baseReduction=source.baseReduction;
		armorScale=source.armorScale;
		baseCrit=source.baseCrit;
		baseDodge=source.baseDodge;
		baseFreezeResist=source.baseFreezeResist;
		baseMove=source.baseMove;
		baseCast=source.baseCast;
		baseBurnResist=source.baseBurnResist;
		baseLuck=source.baseLuck;
		baseGuard=source.baseGuard;
		baseConfuseResist=source.baseConfuseResist;

	}
	/**
	 * Reads one record in a fixed field order, which must match the writer. The unassigned
	 * readShort calls skip fields so the following values stay aligned. baseMp and baseRage are
	 * not read and keep their previous values. On an IOException the fields read so far are kept
	 * and the rest are left as they were.
	 */
	public void load(DataInputStream in) {
		try {
			this.name = in.readUTF();
			this.description = in.readUTF();
			this.unitType = in.readShort();
			in.readShort();


			baseMinAttack=  in.readInt();
			baseMaxAttack=  in.readInt();
			baseArmor=  in.readInt();
			baseDodgeRate=  in.readInt();
			baseCritRate=  in.readInt();
			baseHp=  in.readInt();
			in.readShort();

			baseHitRate=in.readShort();
			baseReduction=in.readShort();
			armorScale=in.readShort();
			in.readShort();
			in.readShort();
			baseFreezeResist=in.readShort();
			baseCrit=in.readShort();
			baseDodge=in.readShort();
			baseBurnResist=in.readShort();
			baseMove=in.readShort();
			baseCast=in.readShort();
			baseConfuseResist=in.readShort();
			baseLuck=in.readShort();
			baseGuard=in.readShort();
			// Read as a short and widened. Both the base level and the live level start equal.
			baseUnitLevel=in.readShort();
			unitLevel = baseUnitLevel;

			// Unsigned, so the range is 0 to 65535 rather than negative values.
			rewardExp = in.readUnsignedShort();
			this.imageName = in.readUTF();
			this.imageIndex = in.readShort();


			this.title = in.readUTF();
			this.mode = in.readShort();

			this.rewardGold = in.readShort();
			this.width = in.readShort();
			this.height = in.readShort();

			// The list is prefixed by its count. A negative count throws
			// NegativeArraySizeException, which the IOException handler does not catch.
			this.skillIds = new short[in.readShort()];

			for(int i = 0; i < this.skillIds.length; ++i) {
				this.skillIds[i] = in.readShort();
			}
		} catch (IOException e) {
		}
	}
	/**
	 * Copies base values into the plain layer only; the live hp, mp and rage are not touched.
	 */
	public void applyBaseStats() {
		this.maxHp = baseHp;
		this.maxMp = baseMp;
		this.maxRage = baseRage;

		this.minAttack=baseMinAttack;
		this.maxAttack=baseMaxAttack;
		this.armor=baseArmor;
		this.dodgeRate=baseDodgeRate;
		this.critRate=baseCritRate;

		this.hitRate=baseHitRate;
		this.reduction =baseReduction;
		this.crit=baseCrit;
		this.dodge = baseDodge;
		this.freezeResist =baseFreezeResist;
		this.move=baseMove;
		this.cast=baseCast;
		this.burnResist=baseBurnResist;
		this.luck=baseLuck;
		this.guard=baseGuard;
		this.confuseResist=baseConfuseResist;
	}
	/**
	 * Copies the plain layer into the cur/draw layer, which discards any buff, slow, haste or stun
	 * adjustment made earlier.
	 */
	public void syncDrawState() {
		this.curMinAttack=minAttack;
		this.curMaxAttack=maxAttack;
		this.curArmor=armor;
		this.curDodgeRate=dodgeRate;
		this.curCritRate=critRate;
		this.curHitRate=hitRate;
		this.curReduction=reduction;

		this.drawCrit=crit;
		this.drawDodge=dodge;
		this.curFreezeResist =freezeResist;
		this.drawMove=move;
		this.drawCast=cast;
		this.curBurnResist=burnResist;
		this.drawLuck =luck;
		this.drawGuard=guard;
		this.curConfuseResist=confuseResist;

	}
	/**
	 * Restores the unit to full health for a new battle. It depends on maxHp and maxMp already
	 * being set by refresh().
	 */
	public void reset() {
		this.alive = true;
		this.hp = this.maxHp;
		this.mp = this.maxMp;
		this.skillDelay = -1;
		this.confuseTurns = 0;
		this.frozenTurns = 0;
		this.burnTurns = 0;
		this.syncDrawState();
	}

	public void refresh() {
		this.applyBaseStats();
		this.syncDrawState();
	}
	/**
	 * flags is a bitmask of the checks to apply: 2 refuses dead units, 8 refuses burning units and
	 * 16 refuses frozen units. Other bits are ignored. For example, flags 2|16 on a living frozen
	 * unit returns false.
	 */
	public boolean isActionAllowed(int flags) {
		if(!this.alive && (flags & 2) != 0) {
			return false;
		} else if (this.burnTurns > 0 && (flags & 8) != 0) {//灼烧
			return false;
		} else if (this.frozenTurns > 0 && (flags & 16) != 0) {
			return false;
		}
		return true;
	}
	/**
	 * Does nothing for dead units. Otherwise it clears the per-turn flags and empties the popup
	 * ring by zeroing both indices, then applies one tick of any skill buff.
	 */
	public void resetTurnState() {
		if(this.alive) {
			this.canAct = false;
			this.acting = false;
			this.turnDone = false;
			this.setAnimation(0);
			for(int i=0;i<this.hitFlags.length;i++) {
				hitFlags[i]=false;
			}
			this.cooldown =(byte) 0;
			this.guarded = false;
			this.multiTarget = false;
			this.poisoned = false;
			this.enraged = false;
			this.comboCount = 0;
			this.silenced = false;
			this.textWriteIdx=0;
			this.textReadIdx=0;
			updateSkillOffset();

		}
	}

	/**
	 * While a buff is active, it spends one turn of it, rebuilds cur attack and armor as plain
	 * plus buff, and applies regeneration. Example: minAttack 100, buffMinAttack 20 and skillDelay
	 * 2 give curMinAttack 120 and skillDelay 1. With no buff it resets the cur values to plain,
	 * which also drops last turn's slow, haste and stun changes.
	 */
	private void updateSkillOffset() {
		if(this.skillDelay > 0) {
			--this.skillDelay;
			this.curMinAttack = minAttack + this.buffMinAttack;
			this.curMaxAttack = maxAttack + this.buffMaxAttack;
			this.curArmor = armor + this.buffArmor;
			// takeDamage with a positive amount heals and a negative amount hurts. Each call also
			// uses one popup slot.
			takeDamage(this.regenHp);
			this.addMp(this.regenMp);
		} else {
			this.curMinAttack = minAttack;
			this.curMaxAttack = maxAttack;
			this.curArmor = armor;
		}

	}

	/**
	 * Returns 1 when the turn ends normally, 0 when the player cancels, and 2 when the battle is
	 * lost. Dead or frozen units skip the action, but their turn counters still tick afterwards.
	 */
	public int takeTurn(Side allies, Side enemies, boolean autoSelect) {
		if(this.alive&&!(this.frozenTurns > 0)){
			// a confused unit acts automatically against its own side
			if(this.confuseTurns > 0) {
				autoSelect = true;
				Side swap = allies;
				allies = enemies;
				enemies = swap;
			}

			// Hides the effect sprite so no leftover animation is drawn during the action.
			this.effectSprite.setCollidable(false);

			// Scales from the plain attack, not the buffed one. Example: minAttack 200 with
			// slowPercent 30 lowers curMinAttack by 60.
			if(this.slowTurns > 0) {
				--this.slowTurns;
				this.curMinAttack -= (minAttack * Game.slowPercent) / 100;
				this.curMaxAttack -= (maxAttack * Game.slowPercent) / 100;
			}

			if(this.hasteTurns > 0) {
				--this.hasteTurns;
				this.curMinAttack += (minAttack * Game.hastePercent) / 100;
				this.curMaxAttack += (maxAttack * Game.hastePercent) / 100;
			}

			// Stun adds a percentage of plain armor to curArmor for this turn.
			if(this.stunTurns > 0) {
				--this.stunTurns;
				this.curArmor += (armor * Game.stunPercent) / 100;
			}
			// Any result other than 1, meaning cancel or defeat, returns at once and skips every
			// end-of-turn tick below.
			int actionResult = runActionLoop(allies, enemies, autoSelect);
			if (actionResult != 1){
				return actionResult;
			}
			this.acting = false;
		}
		// When this unit's side has fled, the unit is marked ready, and the status ticks, the
		// cooldown step and turnDone are all skipped.
		if(allies.fled) {
			this.canAct = true;
			return 1;
		}else {

			if(this.confuseTurns > 0) {
				--this.confuseTurns;
			}
			// Burn ticks only while enemies remain. The counter is decremented before the check,
			// so damage falls only on turns that still have burn left; a counter of 1 expires
			// without damage. Example: armorScale 2, armor 50 and multiplier 1 deal 100.
			if(this.burnTurns > 0&&enemies.aliveCount()>0) {
				--this.burnTurns;
				if(this.burnTurns > 0) {
					this.effectSprite.reset(2, true, false, true, false, this.screenX, this.screenY);
					this.takeDamage(-this.armorScale*this.armor*this.multiplier);
					GameUi.renderFrames(2);
					this.effectSprite.setCollidable(false);
					this.afterAttack(allies,enemies,null);
					GameUi.renderFrames(2);
				}

				// Re-evaluates the battle after the burn damage, so a unit killed by burn can end
				// the battle with result 2.
				BattleController.instance.resetUnits();

				if(BattleController.battleResult == 2) {
					GameUi.renderFrames(1);
					if((BattleController.battleFlags & 64) != 0){

					}else {
						this.showReviveDialog();

					}
				}
				if(BattleController.battleResult == 2) {
					return 2;
				}
			}


			if(this.frozenTurns > 0) {
			  --this.frozenTurns;
			}

			// Example: a cooldown of 2 becomes 1 and the unit cannot act. A cooldown of 0 becomes
			// -1 and the unit can act.
			this.cooldown=(byte)(this.cooldown-1);
			if (this.cooldown <= 0){
				this.canAct = true;
			}else{
				this.canAct = false;
			}
		}

		this.turnDone = true;
		return 1;
	}

	/**
	 * Repeats until the chosen action reports done. Codes from chooseAction: -1 cancels and
	 * returns 0; 0 is attack; 1 is item; 2 is skill; 3 shows the item list; 4 is flee; 5 skips; 6
	 * and 7 use the team's preset HP or MP item. An action that returns false, such as no target
	 * picked, prompts again.
	 */
	public int runActionLoop(
			Side allies,
			Side enemies,
			boolean autoSelect
	) {
		while(true) {
			boolean done ;
			switch(this.chooseAction(autoSelect)) {
				case -1:
					GameUi.setBanner("取消出手");
					return 0;
				case 0:
					GameUi.setBanner("普通攻击");
					done = this.attackTarget(allies, enemies, autoSelect);
					break;
				case 1:
					GameUi.setBanner("使用物品");
					done = this.useItem(allies, enemies, autoSelect, false);
					break;
				case 2:
					GameUi.setBanner("释放技能");
					done = this.useSkill(allies, enemies, autoSelect);
					break;
				case 3:
					done = this.idleTurn(allies);
					break;
				case 4:
					GameUi.setBanner(null);
					done = this.canFlee();
					break;
				case 5:
					GameUi.setBanner("未出手");
					done = true;
					break;
				case 6:
					GameUi.setBanner("使用物品");
					Game.team.pendingItemId=Game.team.hpItemId;
					done = this.useItem(allies, enemies, autoSelect, true);
					break;
				case 7:
					GameUi.setBanner("使用物品");
					Game.team.pendingItemId=Game.team.mpItemId;
					done = this.useItem(allies, enemies, autoSelect, true);
					break;
				default:
					done = false;
			}
			// The battle is re-checked after every attempt, even a failed one, so a defeat is
			// caught before the loop repeats.
			BattleController.instance.resetUnits();
			this.acting = false;

			if(BattleController.battleResult == 2) {
				// On defeat, the revive dialog appears only when flag 64 and challengeFlag are
				// both clear. Otherwise finishRound closes the round. Both paths return 2.
				if((BattleController.battleFlags & 64) == 0&GameUi.challengeFlag==0) {
					this.showReviveDialog();
				}else {
					this.finishRound();
				}
				return 2;
			}
			if(done){
				return 1;
			}

		}
	}

	/**
	 * Ends the round by refilling every team member's rage, setting the team delay and clearing
	 * the challenge flag. It then sets battleResult to 3, which replaces the defeat result.
	 */
	private void finishRound() {
		Game.team.prepare();
		for(int i=0;i<((Side)Game.team).members.length;i++) {
			((Side)Game.team).members[i].rage=((Side)Game.team).members[i].maxRage;
		}
		((Side)Game.team).delay=300;
		GameUi.challengeFlag=0;
		BattleController.battleResult=3;

	}

/**
 * Both branches build the same dialog and differ only in the listener attached, which depends on
 * TextUtil.resumeMode.
 */
private void showReviveDialog() {
	if(TextUtil.resumeMode) {

		SmsDialog dialog = new SmsDialog(GameMIDlet.instance, GameMIDlet.getDisplay().getCurrent(),
				"171","006","06","000",2, "死亡复活",
				"原地复活全体成员，满血满真气，并赠送1000金？", "10000000000");
		Display.getDisplay(GameMIDlet.instance).setCurrent(dialog);
		dialog.setListener(new ResumeListener(this));
	}else {
		SmsDialog dialog = new SmsDialog(GameMIDlet.instance, GameMIDlet.getDisplay().getCurrent(),
				"171","006","06","000",2, "死亡复活",
				"原地复活全体成员，满血满真气，并赠送1000金？", "10000000000");
		Display.getDisplay(GameMIDlet.instance).setCurrent(dialog);
		dialog.setListener(new RestartListener(this));
	}
}

	/**
	 * Returns one of the action codes dispatched by runActionLoop.
	 */
	public abstract int chooseAction(boolean autoSelect);

	public abstract UnitData pickSkill(boolean autoSelect);

	public abstract UnitData selectItem(Side allies, boolean autoSelect);

	/**
	 * Checks skills only (actionType 2). Each resource must stay at zero or above after the flat
	 * cost plus a percentage of its current value. Example: hp 100, curHp -30 and skillLevelE -50
	 * leave 100 - 30 - 50 = 20, which passes. The first failing resource sets lastMessage.
	 */
	public boolean canAffordCost(int actionType, UnitData skill) {
		if(actionType == 2) {
			if(this.hp + skill.curHp + skill.skillLevelE * this.hp / 100 < 0) {
				lastMessage = "生命不足";
				return false;
			}

			if(this.mp + skill.curMp + skill.skillLevelF * this.mp / 100 < 0) {
				lastMessage = "魔法不足";
				return false;
			}

			if(this.rage + skill.curSp + skill.skillLevelG * this.rage / 100 < 0) {
				lastMessage = "怒气不足";
				if(!Game.unlocked){
					lastMessage = "怒气不足|推荐开通三倍怒气|所向披靡威猛无敌";
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * A null target list means no choice was made, so it returns false and the loop prompts again.
	 * An empty list ends the action with true. Each strike deals the same damage to every target,
	 * and afterAttack then runs with the sides swapped, from the target's point of view.
	 */
	public boolean attackTarget(Side allies, Side enemies, boolean autoSelect) {
		GameUi.setBanner("选择被打的对象");
		BattleUnit[] targets;
		if(autoSelect) {
		    targets = enemies.pickRandomTargets(2, this, 1);
		}else {
	        targets = enemies.findTargets(2, this, this.multiTarget ? 2 : 1);
		}

		if(targets == null) {
			return false;
		}
		if(targets.length > 0) {
			GameUi.setBanner(this.name+"开始攻击");
			boolean savedFlip = this.sprite.flipH;
			if(this.confuseTurns > 0) {
				// A confused attacker turns round when it stands nearer the screen centre than its
				// target, so it faces an ally behind it.
				int centerX = Screen.width >> 1;
				if(Math.abs(this.screenX - centerX) < Math.abs(targets[0].screenX - centerX)) {
					this.sprite.flipH = !this.sprite.flipH;
				}
			}
			this.setAnimation(8);
			// Records the start point that moveTowards measures from.
			this.lastScreenX = this.screenX;
			this.lastScreenY = this.screenY;
			int count;
			if(this.multiTarget) {
				count = 0;
				while(count < targets.length) {
					this.moveTowards(targets[count]);
					++count;
				}
			} else {
				this.moveTowards(targets[0]);
			}

			// Maps comboCount to 1 to 4 strikes; any other value gives a single strike.
			count = comboCount==4?4:(comboCount==3?3:(comboCount==2?2:1));

			for(int strike = 0; strike < count; ++strike) {
				// The crit roll is out of 10000, so a curCritRate of 2500 gives a 25% chance. A
				// critical hit adds curMaxAttack on top of the random damage.
				boolean critical = (TextUtil.random(0, 9999) < this.curCritRate);
				int damage = TextUtil.random(this.curMinAttack, this.curMaxAttack) + (critical ? this.curMaxAttack : 0);
				if(this.enraged) {
				    // Enrage adds damage in proportion to missing health. Example: damage 100,
				    // maxHp 1000 and hp 400 give 100 + 60 = 160.
				    damage+=(damage*(this.maxHp-this.hp)/this.maxHp);
				}

					this.setAnimation((critical ? 10 : 9));

				GameUi.renderFrames(this.effectSprite.totalDuration() / 8);
				this.waitForAnimations(targets);
				if(!autoSelect & critical) {
					GameUi.renderFrames(this.sprite.totalDuration() / 8);
				}

				for(int i = 0; i < targets.length; ++i) {
					targets[i].acting = false;
					this.hitUnit(targets[i], damage, critical);
				}

				// justHit is still set only when the hit on the first target missed, so the red
				// flash marks only a critical hit that landed.
				if(critical && !targets[0].justHit) {
					GameUi.flashScreen(3, GameUi.colorRed);
				}
			}

			GameUi.setBanner(null);

			for(int i = 0; i < targets.length; ++i) {
				targets[i].afterAttack(enemies,allies, this);
			}

			this.sprite.flipH = savedFlip;
			GameUi.renderFrames(2);
			return true;
		}
		return true;
	}

	/**
	 * Resolves one hit: it skips dead targets, rolls to hit and then to dodge, mitigates the
	 * damage, and applies it. The popup slot is prepared before receiveDamage advances the ring.
	 */
	public void hitUnit(BattleUnit target, int damage, boolean critical) {
		if(!target.alive) {
			return;
		}
		target.justHit = true;
		target.hitTimers[target.textWriteIdx] = 15;
		target.resetDamagePopup();
		// Each 3 levels of difference moves the hit chance by 1 point. Example: hitRate 90 at
		// level 10 against level 16 gives 90 + (-6/3) = 88.
		this.curHitRate = (short)(this.hitRate +(this.unitLevel - target.unitLevel)/3);
		if(((BattleController.battleFlags & 64) != 0) &( this instanceof Enemy) ){
			// Sets the enemy's hit value to 999, above any percent roll, so the hit roll always
			// passes; the dodge roll below still applies.
			this.curHitRate=999;
		}
		if(TextUtil.random(0, 99) < this.curHitRate ) {
			// The dodge roll is out of 10000, and frozen targets cannot dodge.
			if(((this.curHitRate<9999)&&(TextUtil.random(0, 9999) >= target.curDodgeRate) )|| target.frozenTurns > 0) {
				// Mitigation is a percentage. Example: damage 200, reduction 10, armor 60 and
				// armorScale 3 give 200 × (100 - 10 - 20) / 100 = 140.
				damage = damage * (100 - target.curReduction - target.curArmor / target.armorScale) / 100;
				target.hitFlags[target.textWriteIdx] = critical;
				target.receiveDamage(this, -damage);
				this.addRage(Game.rageGain);
				target.addRage(Game.rageGain);
				target.setAnimation(2);
				GameUi.renderFrames(this.effectSprite.totalDuration() / 8);
			} else {
				target.setAnimation(3);
				GameUi.setBanner(target.name+"躲过攻击");
			}
		} else {
			target.setAnimation(3);
		}

	}

	/**
	 * Starts the popup in the current write slot at the unit's top, with a random horizontal drift
	 * and an upward speed.
	 */
	private void resetDamagePopup() {
		// x offset, height, horizontal speed, vertical speed of the floating text
		damageTextPos[(textWriteIdx)][0]=0;
		damageTextPos[(textWriteIdx)][1]=height;
		damageTextPos[(textWriteIdx)][2]=TextUtil.random(0, 6)-3;
		damageTextPos[(textWriteIdx)][3]=TextUtil.random(1, 2);


	}

	/**
	 * Only records the mitigated damage in the target's current slot; hp is untouched. useSkill
	 * later applies it through receiveDamage, reading the same slot, so the target's textWriteIdx
	 * must not move in between.
	 */
	public void applySkillDamage(BattleUnit target, int damage, boolean critical, UnitData skill) {
		target.playAnimation(skill.attack);
		damage = damage * (100 - target.curReduction - target.curArmor / target.armorScale) / 100;
		target.hitFlags[target.textWriteIdx] = critical;
		target.damageShown[target.textWriteIdx] = -damage;
		target.applyStatusEffect(skill, this);
	}


	/**
	 * Adds a signed amount to hp and records the largest damage in Game.maxHit. Overhealing is
	 * trimmed from the shown number: hp 90 of 100 healed by 30 shows +20. Reaching 0 hp marks the
	 * unit dead. It then advances the popup ring.
	 */
	public void takeDamage(int amount) {
		this.hp += amount;
		if(  ( -amount) >=  (-999999999)   &&  Game.maxHit <=  -amount    ) {
			Game.maxHit = -amount;
		}

		this.damageShown[this.textWriteIdx] = amount;
		if(this.hp <= 0) {
			this.hp = 0;
			this.alive = false;

		} else if(this.hp > this.maxHp) {
			this.damageShown[this.textWriteIdx] -= this.hp - this.maxHp;
			this.hp = this.maxHp;
		}
		this.justHit = false;
		this.hitTimers[this.textWriteIdx] = 15;
		this.resetDamagePopup();
		this.textWriteIdx++;
		this.textWriteIdx%=3;
	}

	public void receiveDamage(BattleUnit attacker,int amount) {
		// Under battle flag 64, an Enemy's hp is unchanged, but the popup still shows the amount.
		if(((BattleController.battleFlags & 64) == 0)|! (this instanceof Enemy)) {
			this.totalDamage++;
			this.hp += amount;
			if( ( -amount) >=  (-999999999)   &&  Game.maxHit <=  -amount    ) {
				Game.maxHit = -amount;
			}
		}

		this.damageShown[this.textWriteIdx] = amount;
		if(this.hp <= 0) {
			this.hp = 0;
			this.alive = false;
		} else if(this.hp > this.maxHp) {
			this.damageShown[this.textWriteIdx] -= this.hp - this.maxHp;
			this.hp = this.maxHp;
		}
		this.justHit = false;
		this.hitTimers[this.textWriteIdx] = 15;
		this.resetDamagePopup();
		this.textWriteIdx++;
		this.textWriteIdx%=3;
	}

	public abstract void afterAttack(Side allies, Side enemies, BattleUnit attacker);

	public void addMp(int amount) {
		this.mp += amount;
		this.mp = TextUtil.clamp(this.mp, 0, this.maxMp);
	}

	public void addRage(int amount) {
		this.rage += amount;
		this.rage = TextUtil.clamp(this.rage, 0, this.maxRage);
	}
	/**
	 * Tries freeze, then burn, then confuse, each with its own percent roll reduced by the
	 * matching resistance, and the first success wins. Example: helmType 40 against a resist of 15
	 * gives a 25% chance. A new status clears the other two.
	 */
	public void applyStatusEffect(UnitData skill, BattleUnit attacker) {
		if(TextUtil.random(0, 99) < skill.helmType-this.curFreezeResist) {
			this.frozenTurns = (short)(skill.bootType);
			this.burnTurns = 0;
			this.confuseTurns = 0;
			GameUi.setBanner(this.name+"冰冻"+this.frozenTurns+"回合");
		} else if(TextUtil.random(0, 99) < skill.charmType-this.curBurnResist) {
			this.pendingBurn = this.armorScale*this.armor*this.multiplier;
			this.burnTurns = (short)(skill.itemSlotA);
			this.confuseTurns = 0;
			this.frozenTurns = 0;
			GameUi.setBanner(this.name+"灼烧"+this.burnTurns+"回合");
		} else if(TextUtil.random(0, 99) < skill.itemSlotC-this.curConfuseResist) {
			this.confuseTurns = (short)(skill.itemSlotD);
			this.burnTurns = 0;
			this.frozenTurns = 0;
			GameUi.setBanner(this.name+"混乱"+this.confuseTurns+"回合");
		}
	}
	/**
	 * Ranks 0 to 2 target allies and 3 to 5 target enemies: one unit, skill.speed units, or the
	 * whole side chosen automatically. Flag 2 is passed unless flagB is set, which is the same
	 * flag applySkillEffects uses to revive.
	 */
	public BattleUnit[] selectSkillTargets(Side allies, Side enemies,boolean autoSelect,UnitData skill) {
		Side side = null;
		int count = 1;
		switch(skill.rank) {
			case 0:
				side = allies;
				count = 1;
				break;
			case 1:
				side = allies;
				count = skill.speed;
				break;
			case 2:
				side = allies;
				count = allies.members.length;
				autoSelect=true;
				break;
			case 3:
				side = enemies;
				count = 1;
				break;
			case 4:
				side = enemies;
				count = skill.speed;
				break;
			case 5:
				side = enemies;
				count = enemies.members.length;
				autoSelect=true;
				break;
		}
		int flags = 0;
		if(!skill.flagB){
			flags |= 2;
		}
		BattleUnit[] result=null;
		if(autoSelect) {

			result = side.pickRandomTargets(flags, null, count);
		}else {
			result = side.findTargets(flags, null, count);
		}
		return result;
	}


	/**
	 * Returns false when no skill or target is chosen, so the loop prompts again. The cost is paid
	 * as a percentage of the current values plus a flat amount, without calling canAffordCost.
	 * Kind 0 skills stage damage on each target and apply it after the effect animation. Kind 1
	 * skills apply buffs or revival immediately.
	 */
	public boolean useSkill(Side allies, Side enemies, boolean autoSelect) {
		GameUi.setBanner("选择技能");
		UnitData skill = this.pickSkill(autoSelect);
		if(skill == null) {
			return false;
		} else {
			BattleUnit[] targets = this.selectSkillTargets(allies, enemies, autoSelect, skill);
			if(targets == null) {
				return false;
			} else if(targets.length <= 0) {
				return false;
			} else {
				int i;
				if(skill.skillLevelE != 0||skill.curHp!=0) {
					this.takeDamage(skill.skillLevelE * this.hp / 100+skill.curHp);
				}

				this.addMp(skill.skillLevelF * this.mp / 100+skill.curMp);
				this.addRage(skill.skillLevelG * this.rage / 100+skill.curSp);
				GameUi.setBanner("使用技能"+skill.title);

				for(i = 0; i < targets.length; ++i) {
					targets[i].acting = false;
				}

				if(skill.kind == 0) {
					this.setAnimation(7);
				} else {
					this.setAnimation(7);
				}

				this.playAnimation(skill.defense);
				GameUi.renderFrames(this.sprite.totalDuration() / 8);
				if(skill.extraP==2) {
					this.applyAfterEffects(skill, allies, enemies,targets[0]);
				}
				if(skill.kind == 0) {
					boolean critical = (TextUtil.random(0, 9999) < this.curCritRate);
					i = 0;
					// The base roll is scaled by tempAtk percent, then boosted by missing health.
					// Example: roll 100 and tempAtk 150 give 150; with maxHp 1000 and hp 500 that
					// becomes 150 + 75 = 225.
					int damage = (i = (TextUtil.random(this.curMinAttack, this.curMaxAttack) + (critical ? this.curMaxAttack : 0)) * skill.tempAtk / 100) + i * (this.maxHp - this.hp) / this.maxHp;

					for(i = 0; i < targets.length; ++i) {
						this.applySkillDamage(targets[i], damage, critical, skill);
					}
				}
				if(skill.kind==1) {
					GameUi.renderFrames(this.effectSprite.totalDuration() / 8);
					System.out.println("oppRole===="+targets.length);
					for(i = 0; i < targets.length; ++i) {
						System.out.println("iiiiiiii="+i);
						System.out.println("skill.effid=="+skill.attack);
						targets[i].applySkillEffects(skill);
					}
				}

				// Read after the playAnimation calls above, so it is the length of the first
				// target's effect animation.
				int duration = targets[0].effectSprite.totalDuration();
				GameUi.renderFrames(skill.tempDef);
				if(skill.extraP==1) {
					this.applyAfterEffects(skill, allies, enemies,targets[0]);
				}

				if(skill.extraQ==1) {
					GameUi.setFlags(true,false);
				}else if(skill.extraQ==2) {
					GameUi.setFlags(false,true);
				}else if(skill.extraQ==3) {
					GameUi.setFlags(true,true);
				}

			    if(skill.extraR==1) {
			     	GameUi.flashScreen(duration - skill.tempDef,GameUi.colorRed);
				}else if(skill.extraR==2) {
					GameUi.flashScreen(duration - skill.tempDef,GameUi.colorWhite);
				}

				// tempDef frames have already played, so this plays the rest of the effect before
				// the damage is applied.
				GameUi.renderFrames(duration - skill.tempDef);


				if(skill.kind==0) {
					for(i = 0; i < targets.length; ++i) {
						// Applies the damage staged by applySkillDamage, from the slot it was
						// written to.
						targets[i].receiveDamage(this,targets[i].damageShown[targets[i].textWriteIdx]);
						targets[i].afterAttack(enemies,allies, this);
					}

				}

				GameUi.setHidden(false);
				BattleController.instance.returnUnitsToPlaces();
				return true;
			}
		}
	}

	/**
	 * The medicine path picks the team's preset item by id from the list. Ids 26 to 28 are refused
	 * in battle. flagH items are escape items: battle flag 4 blocks them; otherwise they act on
	 * the user's own side. Other items reuse skill target selection, and the item is consumed
	 * before its effect. The return value is item.flagA, so an item without it does not end the
	 * turn.
	 */
	public boolean useItem(Side allies, Side enemies, boolean autoSelect,boolean useMedicine) {

		UnitData item = null;
		if(useMedicine) {
			GameUi.setBanner("选择用药对象");
	        UnitData[] items = Game.team.listItems(new int[]{0, 4, 5}, true);
	        for(int i = 0; i < items.length; i++) {
	        	if(items[i].id==Game.team.pendingItemId) {
	        		item=items[i];
	        		break;
	        	}
	        }
		}else {
			GameUi.setBanner("选择物品");
			item = this.selectItem(allies, autoSelect);
		}

		if(item == null) {
			return false;
		}else if(((item.id==28)|(item.id==27)|(item.id==26))){
			GameUi.drawTextBox(Game.graphics,"战斗中不可使用",10, 2);
			return false;
		} else {
			GameUi.setBanner("使用物品"+item.title);

			if(item.flagH){
				if((BattleController.battleFlags&4)!=0) {
					GameUi.drawTextBox(Game.graphics,"不允许逃跑",-1, 3);
				    return false;
				}else {
					this.applyItemEffect(allies, item);
					Game.team.removeItem(item.id, 1);
					this.setAnimation(4);
					this.playAnimation(9);
					GameUi.renderFrames(this.effectSprite.totalDuration() / 8);
					this.setAnimation(0);
					GameUi.renderFrames(2);
					return true;
				}

			}

			BattleUnit[] targets = this.selectSkillTargets(allies, enemies, autoSelect, item);
			if(targets == null) {
				return false;
			} else if(targets.length == 0) {
				return false;
			} else {
				int i;
				Game.team.removeItem(item.id, 1);
				this.setAnimation(4);

				for(i = 0; i < targets.length; ++i) {
					// A popup is prepared only for items that restore hp.
					if(((item.luck>0)|(item.magic>0))){
						targets[i].hitTimers[targets[i].textWriteIdx] = 15;
						targets[i].resetDamagePopup();
					}
					targets[i].applyItemEffect(allies, item);
					targets[i].playAnimation(12);
				}
				waitForAnimations(targets);
				return item.flagA;
		}
		}
	}


	/**
	 * Opens the item list and returns false, so runActionLoop prompts again afterwards.
	 */
	public boolean idleTurn(Side allies) {
		GameUi.showItemList((Character) this, new UnitData[] {UnitData2.loadUnit(1, Game.unitIndex[0][1])});
		return false;
	}

	/**
	 * Draws the sprite, then one status icon (freeze before confuse before burn), the turn marker,
	 * the effect and the damage popups. The sprite's animation is held still while the unit is
	 * frozen.
	 */
	public void paint(Graphics graphics) {
		if(this.sprite.collidable&&this.sprite.visible) {
			this.sprite.draw(graphics,0,0);
		}
		if(this.alive) {
			if(this.frozenTurns > 0) {
				this.statusIcon.posX =this.screenX;
				this.statusIcon.posY =this.screenY-height*7/6;
				this.statusIcon.collidable=(true);
				this.statusIcon.visible=(true);
				this.statusIcon.looping=(true);
				this.statusIcon.animIndex = 2;
				this.statusIcon.draw(graphics,0,0);
				this.statusIcon.advanceFrame();
			}else if(this.confuseTurns > 0) {
				this.statusIcon.posX =this.screenX;
				this.statusIcon.posY =this.screenY-height*7/6;
				this.statusIcon.collidable=(true);
				this.statusIcon.visible=(true);
				this.statusIcon.looping=(true);
				this.statusIcon.animIndex = 1;
				this.statusIcon.draw(graphics,0,0);
				this.statusIcon.advanceFrame();
			}else if(this.burnTurns > 0) {
				this.statusIcon.posX =this.screenX;
				this.statusIcon.posY =this.screenY-height*7/6;
				this.statusIcon.collidable=(true);
				this.statusIcon.visible=(true);
				this.statusIcon.looping=(true);
				this.statusIcon.animIndex = 0;
				this.statusIcon.draw(graphics,0,0);
				this.statusIcon.advanceFrame();
			}else {
				this.statusIcon.collidable=(false);
				this.statusIcon.visible=(false);
			}
		}
		if(this.acting) {
			this.marker.posX =this.screenX;
			this.marker.posY =this.screenY-height*7/6;
			this.marker.collidable=(true);
			this.marker.visible=(true);
			this.marker.looping=(true);
			this.marker.draw(graphics,0,0);
			this.marker.advanceFrame();
		}else{
			this.marker.collidable=(false);
			this.marker.visible=(false);

		}
		if(this.effectSprite.collidable) {
			this.effectSprite.draw(graphics,0,0);
			this.effectSprite.advanceFrame();
		}

		// damage texts live in a ring buffer of three slots
		int end = this.textWriteIdx;
		if (this.textReadIdx > this.textWriteIdx) {
			end+=3;
		}
		for (int pos = this.textReadIdx; pos < end; ++pos) {
			int slot= pos%3;
			if (this.hitTimers[slot] > 0) {

				if (this.justHit) {
					GameUi.drawDigits(graphics, this.hitFlags[slot] ? 1 : 1,  0, GameUi.encodeGlyphs("闪"),
							this.screenX, this.screenY-this.height-15-(15 - this.hitTimers[slot])*2, 2);

					GameUi.drawDigits(graphics, this.hitFlags[slot] ? 1 : 1,  0, GameUi.encodeGlyphs("闪"),
							this.screenX+this.damageTextPos[slot][0],
							this.screenY-this.damageTextPos[slot][1], 2);

				} else {
					// Only non-zero entries are drawn and aged; a zero entry keeps its timer.
					if (this.damageShown[slot] != 0) {
						if (this.hitFlags[slot]) {
							GameUi.drawDigits(graphics, this.hitFlags[slot] ? 1 : 1,  0, GameUi.encodeGlyphs("暴"+((this.damageShown[slot] > 0) ? '+' : '-')+String.valueOf(Math.abs(this.damageShown[slot]))),
									this.screenX+this.damageTextPos[slot][0],
									this.screenY-this.damageTextPos[slot][1], 2);
						} else {
							GameUi.drawDigits(graphics, this.hitFlags[slot] ? 1 : 1,  0, GameUi.encodeGlyphs(((this.damageShown[slot] > 0) ? '+' : '-')+String.valueOf(Math.abs(this.damageShown[slot]))),
									this.screenX+this.damageTextPos[slot][0],
									this.screenY -this.damageTextPos[slot][1], 2);
						}
						// Simple physics: x moves by the horizontal speed, gravity takes 3 from
						// the vertical speed each frame, and the height moves by the vertical
						// speed.
						this.damageTextPos[slot][0] += damageTextPos[slot][2];
							this.damageTextPos[slot][3] -=3;

						this.damageTextPos[slot][1] += damageTextPos[slot][3];
						// bounce off the ground with damping
						if( this.damageTextPos[slot][1]<0) {
							this.damageTextPos[slot][1]=Math.abs(this.damageTextPos[slot][1]);
							this.damageTextPos[slot][3]=Math.abs(this.damageTextPos[slot][3]*5/6);
							this.damageTextPos[slot][2]=(this.damageTextPos[slot][2]*3/4);
						}

						this.hitTimers[slot]--;
					}

				}
			}
		}
		// Advances the read index when two slots are pending. Example: read 0 and write 2 give end
		// 2, so read becomes 1.
		if(end==(this.textReadIdx+3-1)) {
			this.textReadIdx++;
			this.textReadIdx%=3;
		}


		if(this.frozenTurns <= 0){
			this.sprite.advanceFrame();
		}
	}


	public abstract void setAnimation(int animation);

	/**
	 * Starts an effect animation on this unit. Animations 3 and 11 are raised by 2/3 and 1/3 of
	 * the unit height.
	 */
	public void playAnimation(int animation) {
		switch(animation) {
			case 3:
				this.effectSprite.reset(animation, true, true, false, false,this.sprite.posX,this.sprite.posY-this.height*2/3);
				break;
			case 11:
				this.effectSprite.reset(animation, true, true, false, false,this.sprite.posX,this.sprite.posY-this.height*1/3);
				break;
			default:
				this.effectSprite.reset(animation, true, true, false, false,this.sprite.posX,this.sprite.posY);
		}

	}

	/**
	 * Staging for skill cutscenes. isHidden hides the caster's side except the caster, isLocked
	 * hides the other side except the target, and isNew moves both to fixed staging spots.
	 */
	public void applyAfterEffects(UnitData skill, Side side, Side side2,BattleUnit opp) {
		GameUi.setHidden(skill.isDead);
		if(skill.isHidden) {
			for(int i=0;i<side.members.length;i++){
				side.members[i].sprite.setVisible(false);
			}
			this.sprite.setVisible(true);
		}

		if(skill.isLocked) {
			for(int i=0;i<side2.members.length;i++){
				side2.members[i].sprite.setVisible(false);
			}
			if(skill.isNew) {
				opp.resetSpritePosition();
			}


			opp.sprite.setVisible(true);
		}

		if(skill.isNew) {
			this.resetSpritePosition();
		}
	}

	/**
	 * Kind 0 restores a percentage of each maximum plus a flat amount, and with flagB it also
	 * revives and clears statuses. A revive without flagA stops the whole side from acting. Kind 4
	 * cures selected statuses or flags the side as fled.
	 */
	public void applyItemEffect(Side side, UnitData item) {
		switch(item.kind) {
			case 0:
				this.takeDamage(this.maxHp*item.luck/100+item.magic);
				this.addMp(this.maxMp*item.agility/100+item.power);
				this.addRage(this.maxRage*item.range/100+item.spirit);
				if(item.flagB) {
					this.alive = true;
					this.skillDelay = -1;
					this.confuseTurns = 0;
					this.frozenTurns = 0;
					this.burnTurns = 0;
					if(!item.flagA){
						if(side.members != null) {
							for(int i = 0; i < side.members.length; ++i) {
								side.members[i].canAct = false;
							}
						}
					}
				}
				break;
			case 4:
				if(item.flagE) {
					this.frozenTurns = 0;
				}

				if(item.flagF) {
					this.burnTurns = 0;
				}

				if(item.flagG) {
					this.confuseTurns = 0;
				}

				if(item.flagH) {
					side.fled = true;
				}
				break;
		}

	}

	/**
	 * Steps toward the target until the two are edge to edge, in three frames at 0, half and full
	 * distance. Example: lastScreenX 40, width 20, target at 200 with width 40 give dx 160 and
	 * distance 130, so posX is 40, 105 and 170.
	 */
	public void moveTowards(BattleUnit target) {
		if(target == null) {
			return;
		}
		int dx = target.screenX - this.lastScreenX;
		int dy = target.screenY - this.lastScreenY;
		int distance = (Math.abs(dx) - (target.width / 2) - (this.width / 2)) * (dx > 0 ? 1 : -1);
		int stepX = distance >> 1;
		int stepY = dy >> 1;

		for(int step = 0; step < 3; step +=1) {
			this.sprite.posX = this.lastScreenX + TextUtil.clamp(stepX * step, 0, distance);
			this.sprite.posY = this.lastScreenY + TextUtil.clamp(stepY * step, 0, dy) + 1;
			GameUi.renderFrames(1);
		}
		// Saves the end point so the next approach, or the next target in a multi-target attack,
		// starts here.
		this.lastScreenX = (short)this.sprite.posX;
		this.lastScreenY = (short)this.sprite.posY;
	}

	/**
	 * Moves the unit to a staging spot a quarter of the screen in from its own side, at 3/5 of the
	 * screen height.
	 */
	private void resetSpritePosition() {
		int quarterWidth = Screen.width / 4;
		int baseLine = Screen.height * 3 / 5;
		if(this.screenX < Screen.width / 2) {
			this.sprite.posX = quarterWidth;
			this.sprite.posY = baseLine;
			this.effectSprite.posX = this.sprite.posX;
			this.effectSprite.posY = this.sprite.posY;
		} else {
			this.sprite.posX = Screen.width - quarterWidth;
			this.sprite.posY = baseLine;
			this.effectSprite.posX = this.sprite.posX;
			this.effectSprite.posY = this.sprite.posY;
		}
	}

	private void waitForAnimations(BattleUnit[] targets) {
		int attempts = 0;

		boolean done = false;
		// The post-increment allows at most four polling frames, even if effects are still
		// playing.
		while(!done&&attempts++<=3) {
			GameUi.renderFrames(1);
			if(this.sprite.animFinished) {
				this.setAnimation(0);
				done = true;
			}

			for(int i = 0; i < targets.length; ++i) {
				if(targets[i].sprite.animFinished) {
					targets[i].setAnimation(0);
				}

				if(targets[i].effectSprite.collidable && !targets[i].effectSprite.animFinished) {
					done = false;
				}
			}
		}
		GameUi.renderFrames(3);
	}

	/**
	 * flagB revives and clears statuses. extraW sets a buff. Example: maxAttack 200 with extraX 25
	 * gives buffMaxAttack 50. The immediate updateSkillOffset call spends one buff turn at once,
	 * so extraW 3 leaves two more turns.
	 */
	public void applySkillEffects(UnitData skill) {
		if(skill.flagB) {
			this.alive = true;
			this.skillDelay = -1;
			this.confuseTurns = 0;
			this.frozenTurns = 0;
			this.burnTurns = 0;
		}

		if(skill.extraW > 0) {
			this.skillDelay = (short)skill.extraW;
			this.buffArmor = (armor * skill.extraY) / 100;
			this.buffMaxAttack = (maxAttack * skill.extraX) / 100;
			this.buffMinAttack = (minAttack * skill.extraX) / 100;
			this.regenHp = (maxHp * skill.extraT) / 100 +skill.posX;
			this.regenMp = (maxMp * skill.extraU) / 100 +skill.posY;
			this.updateSkillOffset();
		}
	}

	/**
	 * Fleeing is refused under battle flag 64. Otherwise it succeeds only if GameUi.buyItem with
	 * 13 returns true.
	 */
	public boolean canFlee() {
		if((BattleController.battleFlags & 64) != 0){
			return false;
		}
		if (GameUi.buyItem(Game.graphics, 13)){
			return true;
		}


		return false;
	}
}
