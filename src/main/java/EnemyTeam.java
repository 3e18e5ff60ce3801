/*
 * Loads an enemy team's roster from the /EnemyTeam.bin resource, reading its team id, member count
 * and member ids, then sizes the members array to that count.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class EnemyTeam extends Side {

	// 构建
	public EnemyTeam(int roomID) {
		teamId = (short) roomID;
	}

	// 读取当前的敌兵队信息
	public void loadData() {
		// 取得打开输入流的资源路径
		DataInputStream inputstream = new DataInputStream(getClass()
				.getResourceAsStream("/EnemyTeam.bin"));
		try {
			// The room id passed to the constructor indexes UnitData2.offsets, and the id stored
			// at that position then replaces it; on an IOException, fields already read keep their
			// new values.
			inputstream.skip(UnitData2.offsets[teamId]);

			teamId = inputstream.readShort();
			
			// 当前队成员数量
			count = inputstream.readShort();
			
			// 成员ID
			unitIds = new short[count];
			for (int i = 0; i < count; i++) {
				unitIds[i] = inputstream.readShort();
			}

			// 按成员数量创建敌兵数组
			members = new Enemy[count];

			// 断开流
			inputstream.close();

		} catch (IOException e) {
			return;
		}
	}

	public BattleUnit createEnemy(int kind) {
		return null;
	}

}
