/**
 * Holds one unit record as public fields, each starting at zero, false or null, with no methods,
 * so all reading, writing and checking happen in other code. Byte fields range from -128 to 127
 * and short fields from -32768 to 32767, so larger values cast into them wrap. The array fields
 * skillIds, equipIds and itemCounts start null and must be assigned before their elements are read
 * or written. The strings title, description, iconPath, portraitPath and spritePath also start
 * null and need values before use.
 */
public class UnitData {
  public byte kind = 0;

  public String title = null;

  public String description = null;

  public short id = 0;

  public byte attack = 0;

  public byte defense = 0;

  public byte speed = 0;

  public byte agility = 0;

  public byte luck = 0;

  public byte range = 0;

  public short exp = 0;

  public short gold = 0;

  public short power = 0;

  public short magic = 0;

  public short spirit = 0;

  public boolean flagA = false;

  public boolean flagB = false;

  public boolean flagC = false;

  public byte rank = 0;

  public byte star = 0;

  public byte element = 0;

  public short cost = 0;

  public short width = 0;

  public short height = 0;

  public boolean flagD = false;

  public byte stageA = 0;

  public byte stageB = 0;

  public byte stageC = 0;

  public byte stageD = 0;

  public short frame = 0;

  public byte sound = 0;

  public boolean flagE = false;

  public boolean flagF = false;

  public boolean flagG = false;

  public boolean flagH = false;

  public boolean flagI = false;

  public String iconPath = null;

  public byte weaponType = 0;

  public byte armorType = 0;

  public byte shieldType = 0;

  public byte helmType = 0;

  public byte bootType = 0;

  public byte ringType = 0;

  public byte charmType = 0;

  public byte itemSlotA = 0;

  public byte itemSlotB = 0;

  public byte itemSlotC = 0;

  public byte itemSlotD = 0;

  public short hitRate = 0;

  public short evade = 0;

  public short critRate = 0;

  public short moveRange = 0;

  public short magicPower = 0;

  public short healRate = 0;

  public short maxMp = 0;

  public short maxSp = 0;

  public byte[] skillIds = null;

  public byte skillLevelA = 0;

  public byte skillLevelB = 0;

  public byte skillLevelC = 0;

  public byte skillLevelD = 0;

  public byte skillLevelE = 0;

  public byte skillLevelF = 0;

  public byte skillLevelG = 0;

  public byte skillLevelH = 0;

  public byte skillLevelI = 0;

  public byte skillLevelJ = 0;

  public byte skillLevelK = 0;

  public short curHp = 0;

  public short curMp = 0;

  public short curSp = 0;

  public short tempAtk = 0;

  public short tempDef = 0;

  public boolean isDead = false;

  public boolean isHidden = false;

  public boolean isLocked = false;

  public boolean isNew = false;

  public boolean isBoss = false;

  public String portraitPath = null;

  public String spritePath = null;

  public byte extraL = 0;

  public byte extraM = 0;

  public byte extraN = 0;

  public byte extraO = 0;

  public byte extraP = 0;

  public byte extraQ = 0;

  public byte extraR = 0;

  public byte extraS = 0;

  public byte extraT = 0;

  public byte extraU = 0;

  public byte extraV = 0;

  public byte extraW = 0;

  public byte extraX = 0;

  public byte extraY = 0;

  public short posX = 0;

  public short posY = 0;

  public short targetId = 0;

  public byte formation = 0;

  public byte formationSlot = 0;

  public short turnOrder = 0;

  public short[] equipIds = null;

  public short[] itemCounts = null;

  public short totalDamage = 0;

  public byte lastAction = 0;
}
