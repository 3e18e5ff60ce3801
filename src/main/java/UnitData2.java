/*
 * Loads three tables of unit records from a DataInputStream into static arrays and turns one
 * record into a UnitData. loadTable reads a record count, allocateRows makes fresh scratch rows,
 * loadRecord fills one row per record, and selectTable publishes those rows as table 0, 1 or 2;
 * since the scratch arrays are replaced per table, one table must finish loading before the next
 * starts. loadUnit then points the active one-record fields at a record, and createUnit maps them
 * into fields chosen by table and by the record's first byte. All of this state is static and
 * shared.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class UnitData2 {

	// 无Size的Shorts
	public static short[] shorts;
	// Int
	public static int[] ints;
	// Flag
	public static boolean[] flags;
	// 带Size的Shorts
	public static short[][] shorts2;
	// 无Size的Bytes
	public static byte[] bytes;
	// String
	public static String[] strings;
	// 带Size的Bytes
	public static byte[][] bytes2;
	// Extra
	public static byte[] extra;

	// 类型
	public static int typeCount1;
	// 无Size的Shorts
	public static short[][] shorts1;
	// Int
	public static int[][] ints1;
	// Flag
	public static boolean[][] flags1;
	// 带Size的Shorts
	public static short[][][] shorts2_1;
	// 无Size的Bytes
	public static byte[][] bytes1;
	// String
	public static String[][] strings1;
	// 带Size的Bytes
	public static byte[][][] bytes2_1;
	// Extra
	public static byte[][] extra1;

	public static byte[][] bytesArr;

	// 类型
	public static int typeCount0;
	// 无Size的Shorts
	public static short[][] shorts0;
	// Int
	public static int[][] ints0;
	// Flag
	public static boolean[][] flags0;
	// 带Size的Shorts
	public static short[][][] shorts2_0;
	// 无Size的Bytes
	public static byte[][] bytes0;
	// String
	public static String[][] strings0;
	// 带Size的Bytes
	public static byte[][][] bytes2_0;
	// Extra
	public static byte[][] extra0;

	// 类型
	public static int typeCount2;
	// 无Size的Shorts
	public static short[][] shorts2_2;
	// Int
	public static int[][] ints2;
	// Flag
	public static boolean[][] flags2;
	// 带Size的Shorts
	public static short[][][] shorts2_2_2;
	// 无Size的Bytes
	public static byte[][] bytes2_2;
	// String
	public static String[][] strings2;
	// 带Size的Bytes
	public static byte[][][] bytes2_2_2;
	// Extra
	public static byte[][] extra2;

	public static String strArr1[][];

	public static byte bytesArr1[];

	// 无Size的Shorts
	public static short shortArr[][];
	// Int
	public static int intArr[][];
	// Flag
	public static boolean flagArr[][];
	// 带Size的Shorts
	public static short shortArr1[][][];
	// 无Size的Bytes
	public static byte bytesArr2[][];
	// String
	public static String strArr[][];
	// 带Size的Bytes
	public static byte bytesArr3[][][];
	// Extra
	public static byte bytesArr4[][];

	// 偏移量表
	public static final int[] offsets = {
			2, 10, 18, 28, 36, 46, 54, 62, 72, 80, 88, 96, 104, 112, 120, 130,
			140, 150, 162, 176, 188, 200, 214, 228, 240, 254, 266, 280,
			292, 304, 316, 330, 342, 352, 366, 378, 392, 404, 418, 430, 444,
			458, 472, 486, 498, 510, 520, 534, 548, 562, 576, 582, 592, 602,
			614, 624, 634, 646, 656, 666, 676, 686, 696, 706, 716, 726, 736,
			742, 752, 758, 764, 770, 778, 788, 800, 812, 822, 832, 846, 860,
			870, 880, 888, 896, 906, 920, 934, 940, 948, 962, 972, 982, 994,
			1008, 1020, 1030, 1040, 1052, 1062, 1072, 1084, 1098, 1110, 1120,
			1134, 1146, 1158, 1172, 1182, 1192, 1202, 1212, 1222, 1232, 1238,
			1244, 1250, 1256, 1262, 1268, 1274, 1280, 1286, 1298, 1304, 1316, 1322,
			1332, 1338, 1344, 1358, 1370, 1376, 1386, 1400, 1412, 1418, 1432, 1440,
			1450, 1456, 1468, 1474, 1480, 1486, 1492, 1498
	};

	// 读取资源
	public static void loadTable(DataInputStream stream, int i) {
		// Reads the record count, stores it as the type count of table i (only for 0, 1 or 2),
		// then reads that many records into fresh rows and publishes them as table i.
		short k = 0;
		try {
			k = stream.readShort();
			switch (i) {
			case 0:
				typeCount0 = k;
				break;

			case 1:
				typeCount1 = k;
				break;

			case 2:
				typeCount2 = k;
				break;
			}
			// Rows must exist before loadRecord writes row l, and new arrays here leave earlier
			// tables' published arrays untouched.
			allocateRows(k);
			for (int l = 0; l < k; l++) {
				loadRecord(l, stream, i);
			}

			selectTable(i);
		} catch (IOException e) {
			// A read error returns before selectTable, so the count set above may not match the
			// table's arrays, which keep their earlier contents or stay null.
			return;
		}
	}

	private static int sdata;
	
	/**
	 * Reads one record into row i of each scratch array in the stream's fixed field order, which
	 * is the file layout. Each list length is a signed byte, so a list holds at most 127 entries;
	 * a length byte of 128 or more gives a negative array size.
	 */
	private static void loadRecord(int i, DataInputStream stream,
			int k) throws IOException {
		int m;
		String title;
		String description;
		short firstShort;
		byte firstByte;
		int l;
		if (k == 2) {
			sdata = 1;
		} else {
			sdata = 1;
		}
		// Two slots are reserved at the front for the title and description read next; e.g. a
		// count of 2 gives length 4, with the strings at 2 and 3.
		strArr[i] = new String[stream.readByte() + 2];
		for (l = 2; l < strArr[i].length; l++) {
			strArr[i][l] = stream.readUTF();
		}

		title = stream.readUTF();
		description = stream.readUTF();
		bytesArr4[i] = new byte[stream.readByte()];
		for (l = 0; l < bytesArr4[i].length; l++) {
			bytesArr4[i][l] = stream.readByte();
		}
		// Each nested list has its own byte length; table 2 records of kind 2 read lists 0 and 1
		// as equipIds and itemCounts.
		shortArr1[i] = new short[stream.readByte()][];
		for (l = 0; l < shortArr1[i].length; l++) {
			shortArr1[i][l] = new short[stream.readByte()];
			for (m = 0; m < shortArr1[i][l].length; m++) {
				shortArr1[i][l][m] = stream.readShort();
			}
		}
		// The id short precedes the flags in the stream, so it is held here until the short row
		// exists.
		firstShort = stream.readShort();
		flagArr[i] = new boolean[stream.readByte()];
		for (l = 0; l < flagArr[i].length; l++) {
			flagArr[i][l] = stream.readBoolean();
		}
		// Slot 0 is reserved for that id, which createUnit reads as the unit id; e.g. a count of 3
		// gives length 4, with shorts read into 1 to 3.
		shortArr[i] = new short[stream.readByte() + 1];
		for (l = 1; l < shortArr[i].length; l++) {
			shortArr[i][l] = stream.readShort();
		}
		shortArr[i][0] = firstShort;
		// This byte becomes slot 0 of the byte row, which createUnit uses as the record kind and
		// matchesFlags tests.
		firstByte = stream.readByte();
		bytesArr3[i] = new byte[stream.readByte()][];
		for (l = 0; l < bytesArr3[i].length; l++) {
			bytesArr3[i][l] = new byte[stream.readByte()];
			for (m = 0; m < bytesArr3[i][l].length; m++) {
				bytesArr3[i][l][m] = stream.readByte();
			}
		}
		byte byteCount = stream.readByte();
		// sdata is 1 here, so the row is one slot longer than the byte count; e.g. 5 bytes give
		// length 6, with indexes 1 to 5 filled.
		bytesArr2[i] = new byte[byteCount + sdata];
		for (l = 1; l <= byteCount; l++) {
			bytesArr2[i][l] = stream.readByte();
		}
		bytesArr2[i][0] = firstByte;

		intArr[i] = new int[stream.readByte()];
		for (l = 0; l < intArr[i].length; l++) {
			intArr[i][l] = stream.readInt();
		}
		strArr[i][0] = title;
		strArr[i][1] = description;
	}

	/**
	 * Stores references to the current scratch rows as table i without copying; because
	 * allocateRows creates new arrays for the next table, these are not overwritten. An i other
	 * than 0, 1 or 2 publishes nothing.
	 */
	public static void selectTable(int i) {
		switch (i) {
		case 0:
			shorts0 = shortArr;
			ints0 = intArr;
			flags0 = flagArr;
			shorts2_0 = shortArr1;
			bytes0 = bytesArr2;
			strings0 = strArr;
			bytes2_0 = bytesArr3;
			extra0 = bytesArr4;
			break;

		case 1:
			shorts1 = shortArr;
			ints1 = intArr;
			flags1 = flagArr;
			shorts2_1 = shortArr1;
			bytes1 = bytesArr2;
			strings1 = strArr;
			bytes2_1 = bytesArr3;
			extra1 = bytesArr4;
			break;

		case 2:
			shorts2_2 = shortArr;
			ints2 = intArr;
			flags2 = flagArr;
			shorts2_2_2 = shortArr1;
			bytes2_2 = bytesArr2;
			strings2 = strArr;
			bytes2_2_2 = bytesArr3;
			extra2 = bytesArr4;
			break;
		}
	}

	// 取出活跃数据
	public static UnitData loadUnit(int i, int j) {
		// Points the active fields at record j of table i, then builds the UnitData through
		// createUnit, which reads those fields. They stay on this record until the next call, and
		// for i outside 0 to 2 they keep the previous record's rows; j must be below the table's
		// count.
		switch (i) {
		case 0:
			shorts = shorts0[j];
			ints = ints0[j];
			flags = flags0[j];
			shorts2 = shorts2_0[j];
			bytes = bytes0[j];
			strings = strings0[j];
			bytes2 = bytes2_0[j];
			extra = extra0[j];
			break;

		case 1:
			shorts = shorts1[j];
			ints = ints1[j];
			flags = flags1[j];
			shorts2 = shorts2_1[j];
			bytes = bytes1[j];
			strings = strings1[j];
			bytes2 = bytes2_1[j];
			extra = extra1[j];
			break;

		case 2:
			shorts = shorts2_2[j];
			ints = ints2[j];
			flags = flags2[j];
			shorts2 = shorts2_2_2[j];
			bytes = bytes2_2[j];
			strings = strings2[j];
			bytes2 = bytes2_2_2[j];
			extra = extra2[j];
			break;
		}

		// Only table 0 units get a summary that replaces the description: an optional description
		// plus '|', the element, 级, the title, then each nonzero stat with its label.
		if (i == 0) {
			UnitData unit = createUnit(i, bytes[0]);
			StringBuffer buffer = new StringBuffer();

			if (unit.description != null
					&& unit.description.length() != 0) {
				buffer.append(unit.description);
				buffer.append('|');
			}
			buffer.append(unit.element);
			buffer.append("级");
			buffer.append(unit.title);
			buffer.append(',');

			// Attack shows moveRange then magicPower, e.g. 5 and 9 give 攻5-9; it is left out only
			// when both are 0.
			if (unit.magicPower != 0 || unit.moveRange != 0) {
				buffer.append('攻');
				buffer.append(unit.moveRange);
				buffer.append('-');
				buffer.append(unit.magicPower);
				buffer.append(',');
			}

			if (unit.healRate != 0 || unit.skillLevelJ != 0) {
				buffer.append('防');
				buffer.append(unit.healRate);
				buffer.append(',');
			}

			// maxMp and maxSp are shown divided by 100; with integer fields, 250 shows as 2 and 99
			// is left out.
			if (unit.maxMp / 100 != 0) {
				buffer.append('闪');
				buffer.append(unit.maxMp / 100);
				buffer.append(',');
			}

			if (unit.maxSp / 100 != 0) {
				buffer.append('暴');
				buffer.append(unit.maxSp / 100);
				buffer.append(',');
			}

			if (unit.hitRate != 0) {
				buffer.append('命');
				buffer.append(unit.hitRate);
				buffer.append(',');
			}

			if (unit.evade != 0) {
				buffer.append('气');
				buffer.append(unit.evade);
				buffer.append(',');
			}

			if (unit.shieldType != 0) {
				buffer.append('抗');
				buffer.append(unit.shieldType);
				buffer.append(',');
			}
			String s = new String(buffer);
			// Every part ends with a comma, so this always trims the last one, e.g. "x,攻5-9,"
			// becomes "x,攻5-9".
			if (s.charAt(s.length() - 1) == ',') {
				s = s.substring(0, s.length() - 1);
			}
			unit.description = s;
			return unit;
		} else {
			return createUnit(i, bytes[0]);
		}
	}

	/**
	 * Creates new empty row arrays for i records so loadRecord can fill rows 0 to i-1; a negative
	 * count throws NegativeArraySizeException, which loadTable does not catch.
	 */
	public static void allocateRows(int i) {
		bytesArr2 = new byte[i][];
		shortArr = new short[i][];
		intArr = new int[i][];
		flagArr = new boolean[i][];
		shortArr1 = new short[i][][];
		bytesArr4 = new byte[i][];
		strArr = new String[i][];
		bytesArr3 = new byte[i][][];
	}

	/**
	 * Loads one unit per id in the same order, with no filtering; every id must be a valid record
	 * index of table i.
	 */
	public static UnitData[] loadUnits(int i, short[] ids) {
		UnitData[] units = new UnitData[ids.length];
		for (int j = 0; j < ids.length; j++) {
			units[j] = loadUnit(i, ids[j]);
		}

		return units;
	}

	/**
	 * Tests the unit's kind against mask i: kind 0 matches 0x1, 0x800 or 0x400000; kind 1 matches
	 * 0x2 or 0x800000; kind 2 matches 0x8 or 0x1000000; kinds 3, 4 and 5 match 0x10, 0x20 and
	 * 0x40. For example mask 0x9 keeps kinds 0 and 2.
	 */
	private static boolean matchesFlags(UnitData unit, int i) {
		if (unit.kind == 0 && (i & 0x1) != 0) {
			return true;
		}
		if (unit.kind == 1 && (i & 0x2) != 0) {
			return true;
		}
		if (unit.kind == 2 && (i & 0x8) != 0) {
			return true;
		}
		if (unit.kind == 3 && (i & 0x10) != 0) {
			return true;
		}
		if (unit.kind == 4 && (i & 0x20) != 0) {
			return true;
		}
		if (unit.kind == 5 && (i & 0x40) != 0) {
			return true;
		}
		if (unit.kind == 0 && (i & 0x800) != 0) {
			return true;
		}
		if (unit.kind == 0 && (i & 0x400000) != 0) {
			return true;
		}
		if (unit.kind == 1 && (i & 0x800000) != 0) {
			return true;
		}
		return unit.kind == 2 && (i & 0x1000000) != 0;
	}

	/**
	 * Loads the units of table i whose ids are 0 or above and keeps those matching mask j, in id
	 * order; the Vector is copied into an array of its exact size, so no match gives an empty
	 * array.
	 */
	public static UnitData[] loadFilteredUnits(int i, short[] ids, int j) {
		Vector vector = new Vector(ids.length);
		for (int k = 0; k < ids.length; k++) {
			if (ids[k] > -1) {
				UnitData unit = loadUnit(i, ids[k]);
				if (matchesFlags(unit, j)) {
					vector.addElement(unit);
				}
			}
		}

		UnitData[] units = new UnitData[vector.size()];
		for (int l = 0; l < units.length; l++) {
			units[l] = (UnitData) vector.elementAt(l);
		}

		return units;
	}

	/**
	 * Loads every table 0 record in index order, each with its summary text; afterwards the active
	 * fields point at the last record, and a typeCount0 of 0 gives an empty array.
	 */
	public static UnitData[] loadAllUnits() {
		Vector vector = new Vector();
		for (int i = 0; i < typeCount0; i++) {
			vector.addElement(loadUnit(0, i));
		}

		UnitData[] units = new UnitData[vector.size()];
		for (int j = 0; j < vector.size(); j++) {
			units[j] = (UnitData) vector.elementAt(j);
		}

		return units;
	}

	// 根据活跃数据，创建数据结构，来映射
	public static UnitData createUnit(int i, int j) {
		// Maps the active rows into a UnitData, with i picking the table and j, the record's kind
		// byte, picking which slots feed which fields. Slot 0 of bytes and shorts and slots 0 and
		// 1 of strings are shared, so per-kind fields start at 1, or at 2 for strings. A j with no
		// case sets only the shared fields, plus attack and defense in table 2; each row must be
		// long enough for every index its case reads.
		UnitData unit = new UnitData();

		switch (i) {
		case 0:
			switch (j) {
			case 0:
				unit.element = bytes[1];
				unit.armorType = bytes[2];
				unit.shieldType = bytes[3];
				unit.helmType = bytes[4];
				unit.bootType = bytes[5];
				unit.ringType = bytes[6];
				unit.charmType = bytes[7];
				unit.itemSlotA = bytes[8];
				unit.itemSlotB = bytes[9];
				unit.itemSlotC = bytes[10];
				unit.itemSlotD = bytes[11];

				unit.hitRate = shorts[1];
				unit.evade = shorts[2];
				unit.critRate = shorts[3];
				unit.exp = shorts[4];
				unit.gold = shorts[5];
				unit.moveRange = shorts[6];
				unit.magicPower = shorts[7];
				unit.healRate = shorts[8];
				unit.maxMp = shorts[9];
				unit.maxSp = shorts[10];

				unit.skillIds = bytes2[0];

				unit.skillLevelA = extra[0];
				unit.skillLevelB = extra[1];
				unit.skillLevelC = extra[2];
				break;
			}
			break;

		case 1:
			switch (j) {
			case 0:
				unit.speed = bytes[1];
				unit.agility = bytes[2];
				unit.luck = bytes[3];
				unit.range = bytes[4];

				unit.exp = shorts[1];
				unit.gold = shorts[2];
				unit.power = shorts[3];
				unit.magic = shorts[4];
				unit.spirit = shorts[5];

				unit.flagA = flags[0];
				unit.flagB = flags[1];
				unit.flagC = flags[2];

				unit.rank = extra[0];
				unit.star = extra[1];
				break;

			case 1:
				unit.element = bytes[1];

				unit.exp = shorts[1];
				unit.gold = shorts[2];
				unit.cost = shorts[3];
				unit.width = shorts[4];
				unit.height = shorts[5];

				unit.flagD = flags[0];

				unit.stageA = extra[0];
				unit.stageB = extra[1];
				break;

			case 2:
				unit.gold = shorts[1];
				unit.cost = shorts[2];
				unit.width = shorts[3];
				unit.height = shorts[4];

				unit.flagD = flags[0];

				unit.stageC = extra[0];
				unit.stageD = extra[1];
				break;

			case 3:
				unit.element = bytes[1];

				unit.exp = shorts[1];
				unit.gold = shorts[2];
				unit.frame = shorts[3];

				unit.rank = extra[0];
				unit.sound = extra[1];
				break;

			case 4:
				unit.speed = bytes[1];

				unit.exp = shorts[1];
				unit.gold = shorts[2];

				unit.flagE = flags[0];
				unit.flagF = flags[1];
				unit.flagG = flags[2];
				unit.flagH = flags[3];
				unit.flagA = flags[4];

				unit.rank = extra[0];
				unit.star = extra[1];
				break;

			case 5:
				unit.exp = shorts[1];
				unit.gold = shorts[2];

				unit.flagI = flags[0];

				unit.iconPath = strings[2];

				unit.weaponType = extra[0];
				break;
			}
			break;

		case 2:
			switch (j) {
			case 0:
				unit.skillLevelD = bytes[1];
				unit.skillLevelE = bytes[2];
				unit.skillLevelF = bytes[3];
				unit.skillLevelG = bytes[4];
				unit.skillLevelH = bytes[5];
				unit.speed = bytes[6];
				unit.skillLevelI = bytes[7];
				unit.skillLevelJ = bytes[8];
				unit.shieldType = bytes[9];
				unit.helmType = bytes[10];
				unit.bootType = bytes[11];
				unit.ringType = bytes[12];
				unit.charmType = bytes[13];
				unit.itemSlotA = bytes[14];
				unit.itemSlotB = bytes[15];
				unit.itemSlotC = bytes[16];
				unit.itemSlotD = bytes[17];

				unit.skillLevelK = bytes[18];

				unit.curHp = shorts[1];
				unit.curMp = shorts[2];
				unit.curSp = shorts[3];
				unit.tempAtk = shorts[4];
				unit.tempDef = shorts[5];

				unit.isDead = flags[0];
				unit.isHidden = flags[1];
				unit.isLocked = flags[2];
				unit.isNew = flags[3];
				unit.isBoss = flags[4];

				unit.portraitPath = strings[2];
				unit.spritePath = strings[3];

				unit.rank = extra[0];
				unit.extraL = extra[1];
				unit.extraM = extra[2];
				unit.extraN = extra[3];
				unit.extraO = extra[4];
				unit.extraP = extra[5];
				unit.extraQ = extra[6];
				unit.extraR = extra[7];
				unit.extraS = extra[8];
				break;

			case 1:
				unit.skillLevelD = bytes[1];
				unit.extraT = bytes[2];
				unit.extraU = bytes[3];
				unit.skillLevelE = bytes[4];
				unit.skillLevelF = bytes[5];
				unit.skillLevelG = bytes[6];
				unit.speed = bytes[7];
				unit.extraV = bytes[8];
				unit.extraW = bytes[9];
				unit.extraX = bytes[10];
				unit.extraY = bytes[11];

				unit.skillLevelK = bytes[12];

				unit.posX = shorts[1];
				unit.posY = shorts[2];
				unit.curHp = shorts[3];
				unit.curMp = shorts[4];
				unit.curSp = shorts[5];
				unit.targetId = shorts[6];
				unit.tempDef = shorts[7];

				unit.flagB = flags[0];
				unit.isDead = flags[1];
				unit.isHidden = flags[2];
				unit.isLocked = flags[3];
				unit.isNew = flags[4];
				unit.isBoss = flags[5];

				unit.portraitPath = strings[2];
				unit.spritePath = strings[3];

				unit.rank = extra[0];
				unit.extraO = extra[1];
				unit.extraP = extra[2];
				unit.extraQ = extra[3];
				unit.extraR = extra[4];
				unit.extraS = extra[5];
				break;

			case 2:
				unit.skillLevelD = bytes[1];
				unit.formation = bytes[2];
				unit.formationSlot = bytes[3];
				unit.extraX = bytes[4];
				unit.extraY = bytes[5];

				unit.skillLevelK = bytes[6];

				unit.moveRange = shorts[1];
				unit.magicPower = shorts[2];
				unit.healRate = shorts[3];
				unit.maxMp = shorts[4];
				unit.maxSp = shorts[5];
				unit.turnOrder = shorts[6];
				unit.hitRate = shorts[7];
				unit.evade = shorts[8];
				unit.critRate = shorts[9];

				unit.equipIds = shorts2[0];
				unit.itemCounts = shorts2[1];

				unit.portraitPath = strings[2];
				unit.spritePath = strings[3];

				unit.extraM = extra[0];
				unit.extraO = extra[1];
				break;
			}

			// Every table 2 record, whatever its kind, takes attack and defense from the last two
			// bytes; e.g. a row of length 8 gives bytes[6] and bytes[7].
			unit.attack = bytes[bytes.length - 2];
			unit.defense = bytes[bytes.length - 1];
			break;
		}

		// Shared fields come from the slots loadRecord filled last: kind from the first byte,
		// title and description from strings 0 and 1, and id from the first short.
		unit.kind = bytes[0];
		unit.title = strings[0];
		unit.description = strings[1];
		unit.id = shorts[0];
		return unit;
	}
}
