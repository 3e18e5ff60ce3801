/*
 * Keeps the game's shared state in static fields and runs the game thread. run shows the title
 * menu, then calls runMapFrame while mode stays 2. Each frame polls keys, may open a menu, moves
 * the actors, draws the scene and waits for the next tick. newGame and newParty reset the state,
 * and changeScene builds and loads a StageScene. saveRecord and loadRecord move the state to and
 * from three records of the RecordStore "Program", and write and read must keep the same field
 * order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// The game's global state, its thread and the map's main loop.
public class Game implements Runnable {
    /**
     * waitFrame paces the map loop to one frame per 60 ms, about 16 frames a second.
     */
    public static final int FRAME_MS = 60;
    /**
     * Sizes scenes and chestFlags, so a map index given to changeScene must be below it.
     */
    public static final int MAPS = 2;

    public static Screen screen;
    public static Graphics graphics;
    public static boolean running = true;
    /**
     * The run loop stays on the map while mode is 2. changeScene sets it to 2; quit and scene 0
     * set it to 0, which sends the loop back to the title menu.
     */
    public static int mode;
    public static int state;
    public static int phase;

    // the map
    public static StageScene stageScene;
    public static StageScene[] scenes = new StageScene[MAPS];
    public static int mapIndex;
    public static boolean effectActive;
    public static String hint = "";

    // the party
    public static Party team;
    public static Character[] characters;
    /**
     * expTable[level] is the exp needed to leave that level, because gainExp subtracts it. For
     * example, at level 1 with 120 exp, 100 is paid and the hero reaches level 2 with 20 exp, and
     * 20 < 250 stops the loop. With 21 entries, level never passes 21.
     */
    public static int[] expTable = {0, 100, 250, 450, 700, 1000, 1400, 1900, 2500, 3200, 4000, 5000, 6200, 7600, 9200,
            11000, 13000, 15500, 18500, 22000, 26000};
    public static int expMultiplier = 1;
    public static int priceDivisor = 1;
    public static int speed, strength, aptitude, sharedStatSecond;
    public static int maxAttack = 500, maxDefense = 100, maxSpeed = 100, maxStrength = 100, maxAptitude = 100;

    // gems, stars and challenges
    public static int gemCount;
    public static int[] gemSlots = new int[5];
    public static int gemSeedZ, gemSeedA, gemSeedB, gemSeedC, gemSeedD;
    public static boolean hasSpare;
    public static int starsTrained;
    /**
     * starNames, starCosts and starDescriptions each hold 8 entries. starHints has one entry more
     * for when every star is trained.
     */
    public static String[] starNames = {"天星", "时星", "地星", "利星", "人星", "和星", "哼星", "哈星"};
    public static int[] starCosts = {1, 2, 3, 4, 5, 6, 8, 10};
    public static String[][] starDescriptions = {
            {"天星", "攻击、生命、闪避提升"}, {"时星", "攻击、生命、闪避提升"}, {"地星", "攻击、生命、闪避提升"},
            {"利星", "各项能力提升"}, {"人星", "各项能力大幅提升"}, {"和星", "各项能力大幅提升"},
            {"哼星", "各项能力极大提升"}, {"哈星", "各项能力极大提升"}};
    public static String[] starHints = {"历练从天星开始", "下一颗是时星", "下一颗是地星", "下一颗是利星", "下一颗是人星",
            "下一颗是和星", "下一颗是哼星", "下一颗是哈星", "星宿已全部历练"};
    /**
     * rivals, rivalCosts, rivalRanks and rivalTeams each hold 8 entries.
     */
    public static String[][] rivals = {{"山贼头目", "盘踞山林的山贼头目。"}, {"狼妖", "修炼百年的狼妖。"},
            {"蛇妖", "潜伏湖中的蛇妖。"}, {"石魔", "守护古墓的石魔。"}, {"狐仙", "幻化人形的狐仙。"},
            {"剑魔", "堕入魔道的剑客。"}, {"妖王", "统领群妖的妖王。"}, {"天魔", "来自魔界的天魔。"}};
    public static int[] rivalCosts = {1, 2, 3, 4, 5, 6, 7, 8};
    public static String[] rivalRanks = {"排行第八", "排行第七", "排行第六", "排行第五", "排行第四", "排行第三", "排行第二",
            "排行第一"};
    public static int[] rivalTeams = {2, 3, 4, 5, 6, 7, 9, 10};
    public static int rivalsBeaten;

    // achievements, story and paid flags
    public static boolean[] achievements = new boolean[16];
    public static int achievementCount;
    public static int iceBroken;
    public static int kills;
    public static int[] chestFlags = new int[MAPS];
    /**
     * Story flags. newParty replaces the array with a zeroed one, and the whole array is saved and
     * read back.
     */
    public static int[] progress = new int[64];
    public static short[][][] shopData = {{{0}, {0, 1, 2, 3}}, {{1}, {0, 1, 2, 3, 6, 7, 8, 18, 19, 20, 21, 23, 24, 25}}};
    public static boolean crystalUnlocked;
    public static boolean unlocked;
    public static int recordIndex;
    /**
     * saveRecord sets this to true after each save that it completes.
     */
    public static boolean saved = true;
    public static String[] passerbyLines = {"听说山里有妖怪出没。", "冰块里好像封着宝物。", "今天天气真好啊。"};
    public static String opening = "青云山下，妖气日盛。|少年凌天离家远行，|寻访仙道，斩妖除魔。";
    public static String[] tips = {"提示：在存档点按5键可以存档", "提示：右软键打开菜单", "提示：9键御剑飞行"};
    public static int tipIndex;
    // banner image pairs: the chapters of the maps, then 5 before a battle
    public static String[][] framePaths = {{"/ui/banner1.png", "/ui/banner2.png"}, {"/ui/banner1.png", "/ui/banner2.png"},
            {"/ui/banner1.png", "/ui/banner2.png"}, {"/ui/banner1.png", "/ui/banner2.png"},
            {"/ui/banner1.png", "/ui/banner2.png"}, {"/ui/banner2.png", "/ui/banner1.png"}};

    // battle rules
    public static int maxHit;
    public static int rageGain = 10;
    public static int slowPercent = 20, hastePercent = 20, stunPercent = 20;
    public static int[][] unitIndex = {{0, 0}};

    // GameUi.trainedStars and beatenRivals as a new game starts them
    private static String[] newGameStars, newGameRivals;
    /**
     * Keyed by the absolute path that loadImage builds.
     */
    private static Hashtable images = new Hashtable();
    private static long lastFrame;

    /**
     * Loads the layout and data tables once, then starts music track 0 with looping. The title
     * menu shows again each time the inner loop ends, as long as running stays true.
     */
    public void run() {
        GameUi.initLayout();
        loadTables();
        TextUtil.playMusic(0, true);
        while (running) {
            mode = 0;
            GameUi.runTitleMenu(graphics);
            while (running && mode == 2) {
                runMapFrame();
            }
        }
    }

    // One frame of the map: the right soft key opens the tab menu, the left one the SMS offers,
    // otherwise the actors move.
    private static void runMapFrame() {
        // Back opens the item menu and the left soft key opens the tab menu. Each returns without
        // moving actors or drawing, so that frame skips the map update.
        Screen.pollInput();
        if (Screen.isBackPressed()) {
            // Input is cleared before a menu opens, in the same way before both menus.
            Screen.clearInput();
            GameUi.runItemMenu(graphics, stageScene);
            return;
        }
        if (Screen.isKeyPressed(Screen.K_SOFT_LEFT)) {
            Screen.clearInput();
            GameUi.runTabMenu(graphics, stageScene, 0);
            return;
        }
        // 冒险王, once all the other achievements are reached
        int done = 0;
        // Achievement 15 counts achievements 0 to 14. achieve pays only on the first call, so
        // checking every frame gives the reward once.
        for (int i = 0; i < 15; i++) {
            done += achievements[i] ? 1 : 0;
        }
        if (done == 15) {
            achieve(15, "冒险王", 1500);
        }
        stageScene.updateActors();
        // updateActors can change mode, for example by ending the game or starting a battle.
        // Returning here skips drawing a scene that is no longer current.
        if (mode != 2) {
            return;
        }
        stageScene.draw(graphics);
        if (effectActive) {
            drawEffects(stageScene.effects);
        }
        Screen.clearInput();
        Screen.flush();
        // This wait happens only on frames that reach the end. Frames that open a menu or leave
        // the map return before it.
        waitFrame();
    }

    // An achievement reached once: its flag, the count, the reward and the message, as GameUi gives the others.
    static void achieve(int index, String name, int gold) {
        // The flag guards the reward, so gold and item 18 are given once per game. newParty clears
        // the flags.
        if (!achievements[index]) {
            achievements[index] = true;
            achievementCount++;
            team.gold += gold;
            team.addItem(18, 1);
            GameUi.drawTextBox(graphics, "完成成就" + name + "。奖励" + gold + "金币，一个金丹", 10, 1);
        }
    }

    // The map effects that a map or a map event turns on: 1 darkness, 2 closing bars, 4 player marker, 8 shake.
    private static void drawEffects(int effects) {
        // Each bit is tested on its own. For example, effects 5 draws the darkness and then the
        // player marker.
        if ((effects & 1) != 0) {
            GameUi.drawVignette();
        }
        if ((effects & 2) != 0) {
            GameUi.drawLetterbox();
        }
        if ((effects & 4) != 0) {
            GameUi.drawPlayerMarker();
        }
        if ((effects & 8) != 0) {
            GameUi.drawShake();
        }
    }

    // The equipment, item and skill tables.
    static void loadTables() {
        try {
            DataInputStream in = new DataInputStream(Game.class.getResourceAsStream("/data.bin"));
            // The three tables come from one stream in order 0, 1, 2. Each call reads where the
            // previous one stopped, so the order must match the file.
            for (int t = 0; t < 3; t++) {
                UnitData2.loadTable(in, t);
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("/data.bin: " + e);
        }
    }

    public static Image loadImage(String path) {
        // With the slash added, "a.png" and "/a.png" share one cache entry. A missing image
        // becomes a RuntimeException naming the path.
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
            } catch (IOException e) {
                throw new RuntimeException(path + ": " + e);
            }
            images.put(path, image);
        }
        return image;
    }

    /**
     * Clears every cached image, whatever the group is. The next loadImage of a path creates the
     * image again.
     */
    public static void releaseImages(int group) {
        images.clear();
    }

    /**
     * Calls System.gc whatever n is.
     */
    public static void freeMemory(int n) {
        System.gc();
    }

    // Waits for the next frame tick; a game thread the MIDlet no longer runs stops here.
    public static void waitFrame() {
        // destroyApp sets GameMIDlet.thread to null. An old game thread then throws here at its
        // next frame, and the exception ends run.
        if (Thread.currentThread() != GameMIDlet.thread) {
            throw new IllegalStateException("game stopped");
        }
        long now = System.currentTimeMillis();
        // Traced: with lastFrame 1000 and now 1030, it sleeps 30 ms and lastFrame becomes 1060.
        // With now 1100 the sleep is skipped and lastFrame becomes 1100, so a late frame does not
        // make the next frames run back to back.
        sleep(lastFrame + FRAME_MS - now);
        lastFrame = Math.max(now, lastFrame + FRAME_MS);
    }

    public static void sleep(long ms) {
        // A non-positive wait returns at once. An interrupt ends the sleep early and is ignored.
        if (ms > 0) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void setState(int s) {
        state = s;
    }

    public static void setMode(int m) {
        mode = m;
    }

    public static void setPhase(int p) {
        phase = p;
    }

    public static void quit() {
        // Both loops in run end once the current call returns to them.
        running = false;
        mode = 0;
        GameMIDlet.instance.notifyDestroyed();
    }

    // A fresh game: the heroes, the party and the first map.
    public static void newGame() {
        // The party must exist before the first map loads and draws.
        newParty();
        GameUi.showScrollingText(1, opening);
        changeScene(1, 0, -1, -1);
    }

    // The heroes and the party at their start, with nothing won yet.
    private static void newParty() {
        characters = new Character[3];
        try {
            // /hero.bin holds the three heroes in sequence. Each is loaded and then given one
            // level of growth before refresh computes its totals. That adds 30 HP, 40 MP, 4
            // minimum and 6 maximum attack to the loaded base. reset comes last.
            DataInputStream in = new DataInputStream(Game.class.getResourceAsStream("/hero.bin"));
            for (int i = 0; i < characters.length; i++) {
                characters[i] = new Character();
                characters[i].load(in);
                characters[i].levelUp(1);
                characters[i].refresh();
                characters[i].reset();
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("/hero.bin: " + e);
        }
        team = new Party(characters);
        progress = new int[64];
        achievements = new boolean[16];
        chestFlags = new int[MAPS];
        scenes = new StageScene[MAPS];
        achievementCount = iceBroken = kills = gemCount = starsTrained = rivalsBeaten = 0;
        speed = aptitude = strength = 0;
        gemSlots = new int[5];
        expMultiplier = 1;
        hasSpare = crystalUnlocked = unlocked = false;
        // Only the first call takes the snapshot. read can call newParty too, and the snapshot
        // then comes from the lists GameUi holds at that moment.
        if (newGameStars == null) {
            newGameStars = copy(GameUi.trainedStars);
            newGameRivals = copy(GameUi.beatenRivals);
        }
        GameUi.trainedStars = copy(newGameStars);
        GameUi.beatenRivals = copy(newGameRivals);
        GameUi.lastSelected = 0;
        hint = "";
    }

    private static String[] copy(String[] a) {
        String[] b = new String[a.length];
        System.arraycopy(a, 0, b, 0, a.length);
        return b;
    }

    // Scene 0 is the title; scene 1 is map n, entered at (x, y) or where its file puts the party.
    public static void changeScene(int scene, int map, int x, int y) {
        // Scene 0 only sets mode 0, which ends the map loop in run so the title menu comes back.
        if (scene == 0) {
            mode = 0;
            return;
        }
        StageScene next = new StageScene(map);
        mapIndex = map;
        try {
            // A map that fails to load stops the game with a RuntimeException naming the map.
            next.load();
        } catch (IOException e) {
            throw new RuntimeException("map " + map + ": " + e);
        }
        // A negative x keeps the position that the map's file gives.
        if (x >= 0) {
            next.place(x, y);
        }
        scenes[map] = next;
        stageScene = next;
        // Flight is reset on each map change. The scene is drawn once before the banner, so the
        // banner plays over the new map.
        Actor2.flightState = 0;
        mode = 2;
        next.draw(graphics);
        GameUi.playBannerAnimation(graphics, map, 1);
    }

    // The enemy templates that ids name, indexed by id.
    public static Enemy[] loadEnemies(short[] ids) {
        // size is the highest id plus one. For example, ids {3, 1} read records 0 to 3 in file
        // order, because the records have no index. Slots past size stay null.
        int size = 0;
        for (int i = 0; i < ids.length; i++) {
            size = Math.max(size, ids[i] + 1);
        }
        try {
            DataInputStream in = new DataInputStream(Game.class.getResourceAsStream("/enemy.bin"));
            // indexed by enemy id over the whole list: the battle clears it by team index after
            Enemy[] enemies = new Enemy[in.readShort()];
            for (int id = 0; id < size; id++) {
                Enemy enemy = new Enemy();
                enemy.load(in);
                enemies[id] = enemy;
            }
            in.close();
            return enemies;
        } catch (IOException e) {
            throw new RuntimeException("/enemy.bin: " + e);
        }
    }

    public static void finishGame() {
        changeScene(0, -1, -1, -1);
    }

    public static void showOptions() {
        // A true answer from the dialog turns music on and restarts the stored track. Otherwise
        // music stops.
        if (GameUi.showScrollableText(graphics, "是否开启音乐?", true)) {
            TextUtil.musicOn = true;
            TextUtil.playMusic(TextUtil.musicTrack, TextUtil.musicLoops);
        } else {
            TextUtil.musicOn = false;
            TextUtil.stopMusic();
        }
    }

    // ---- records: three slots in the RecordStore "Program" ----

    private static RecordStore openStore() throws Exception {
        // Adds empty records until three exist. RMS record ids start at 1, so slot s is always
        // record s + 1.
        RecordStore store = RecordStore.openRecordStore("Program", true);
        while (store.getNumRecords() < 3) {
            store.addRecord(new byte[0], 0, 0);
        }
        return store;
    }

    // Asks for a slot and saves there; the slot, or -1 when cancelled.
    public static int saveRecord(int mode) {
        RecordStore store = null;
        try {
            store = openStore();
            // Here mode is the parameter, not Game.mode. Mode 1 asks for a slot; any other value
            // saves again to the last slot used.
            int slot = recordIndex;
            if (mode == 1) {
                slot = chooseSlot(store, false);
            }
            if (slot >= 0) {
                byte[] data = write();
                store.setRecord(slot + 1, data, 0, data.length);
                recordIndex = slot;
                saved = true;
            }
            store.closeRecordStore();
            return slot;
        } catch (Exception e) {
            close(store);
            return -1;
        }
    }

    // Asks for a slot and loads it; true when one was loaded.
    public static boolean loadRecord() {
        RecordStore store = null;
        try {
            store = openStore();
            int slot = chooseSlot(store, true);
            if (slot >= 0) {
                read(store.getRecord(slot + 1));
                recordIndex = slot;
            }
            store.closeRecordStore();
            return slot >= 0;
        } catch (Exception e) {
            close(store);
            return false;
        }
    }

    // A store that a failed save or load left open.
    private static void close(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    private static int chooseSlot(RecordStore store, boolean loading) throws Exception {
        boolean[] empty = new boolean[3];
        String[] titles = new String[3];
        String[] dates = new String[3];
        for (int i = 0; i < 3; i++) {
            byte[] data = store.getRecord(i + 1);
            // The records that openStore adds are empty, and RMS returns null for an empty record.
            // Both cases count as empty.
            empty[i] = data == null || data.length == 0;
            dates[i] = empty[i] ? "空记录" : "记录" + (i + 1);
            // The title is the first short of the record, which write stores as the lead hero's
            // level.
            titles[i] = empty[i] ? "" : String.valueOf(new DataInputStream(new ByteArrayInputStream(data)).readShort());
        }
        return GameUi.chooseRecordSlot(loading, empty, titles, dates);
    }

    // After a load: back on the loaded map.
    public static void resumeLoaded() {
        mode = 2;
    }

    /**
     * Arrays go out as a short count followed by their values. read must take every field in
     * exactly this order.
     */
    private static byte[] write() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Read only by chooseSlot for the slot list; read skips it.
        out.writeShort(characters[0].level);
        out.writeInt(mapIndex);
        // The position of the selected actor, given back to changeScene on load.
        out.writeInt(stageScene.selectedActor.posX);
        out.writeInt(stageScene.selectedActor.posY);
        out.writeInt(team.gold);
        out.writeInt(team.memberCount);
        for (int t = 0; t < 2; t++) {
            writeInts(out, team.bag[t]);
        }
        for (int i = 0; i < characters.length; i++) {
            Character c = characters[i];
            out.writeInt(c.level);
            out.writeInt(c.exp);
            out.writeInt(c.hp);
            out.writeInt(c.mp);
            out.writeInt(c.baseHp);
            out.writeInt(c.baseMp);
            out.writeInt(c.baseMinAttack);
            out.writeInt(c.baseMaxAttack);
            out.writeBoolean(c.active);
            writeShorts(out, c.itemIds);
            writeShorts(out, c.skillIds);
            writeInts(out, new int[]{c.bonusHp, c.bonusMp, c.bonusAtk, c.bonusDef, c.bonusDodge, c.bonusLuck, c.starAttack,
                    c.starHp, c.starDodge, c.starCrit, c.starMp, c.starDefense, c.starHit});
        }
        writeInts(out, new int[]{gemCount, starsTrained, rivalsBeaten, achievementCount, iceBroken, speed, aptitude,
                strength, expMultiplier, crystalUnlocked ? 1 : 0, hasSpare ? 1 : 0, unlocked ? 1 : 0, kills});
        writeInts(out, gemSlots);
        writeInts(out, chestFlags);
        writeInts(out, progress);
        for (int i = 0; i < achievements.length; i++) {
            out.writeBoolean(achievements[i]);
        }
        out.writeUTF(hint);
        out.writeInt(GameUi.lastSelected);
        writeStrings(out, GameUi.trainedStars);
        writeStrings(out, GameUi.beatenRivals);
        return bytes.toByteArray();
    }

    private static void read(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // Skips the level short, because each hero's level comes from its own record below.
        in.readShort();
        int map = in.readInt();
        int x = in.readInt();
        int y = in.readInt();
        // Loading from the title before any game has started creates the heroes and the party
        // first. Its reset values are then overwritten by the record.
        if (characters == null) {
            newParty();
        }
        team.gold = in.readInt();
        team.memberCount = in.readInt();
        for (int t = 0; t < 2; t++) {
            // The bag arrays take the lengths stored in the record.
            team.bag[t] = readInts(in);
        }
        for (int i = 0; i < characters.length; i++) {
            Character c = characters[i];
            c.level = in.readInt();
            c.exp = in.readInt();
            int hp = in.readInt();
            int mp = in.readInt();
            c.baseHp = in.readInt();
            c.baseMp = in.readInt();
            c.baseMinAttack = in.readInt();
            c.baseMaxAttack = in.readInt();
            c.active = in.readBoolean();
            c.itemIds = readShorts(in);
            c.skillIds = readShorts(in);
            int[] b = readInts(in);
            c.bonusHp = b[0];
            c.bonusMp = b[1];
            c.bonusAtk = b[2];
            c.bonusDef = b[3];
            c.bonusDodge = b[4];
            c.bonusLuck = b[5];
            c.starAttack = b[6];
            c.starHp = b[7];
            c.starDodge = b[8];
            c.starCrit = b[9];
            c.starMp = b[10];
            c.starDefense = b[11];
            c.starHit = b[12];
            // refresh rebuilds the totals from base, equipment and bonuses, and it clamps hp with
            // the old value. The saved hp and mp are set after it so they come back exactly.
            c.refresh();
            c.hp = hp;
            c.mp = mp;
        }
        int[] values = readInts(in);
        gemCount = values[0];
        starsTrained = values[1];
        rivalsBeaten = values[2];
        achievementCount = values[3];
        iceBroken = values[4];
        speed = values[5];
        aptitude = values[6];
        strength = values[7];
        expMultiplier = values[8];
        // The flags were written as 1 or 0.
        crystalUnlocked = values[9] == 1;
        hasSpare = values[10] == 1;
        unlocked = values[11] == 1;
        kills = values[12];
        gemSlots = readInts(in);
        chestFlags = readInts(in);
        progress = readInts(in);
        // Reads as many flags as the current array holds, which matches the 16 that write stores.
        for (int i = 0; i < achievements.length; i++) {
            achievements[i] = in.readBoolean();
        }
        hint = in.readUTF();
        GameUi.lastSelected = in.readInt();
        GameUi.trainedStars = readStrings(in);
        GameUi.beatenRivals = readStrings(in);
        // The map loads last, so the scene starts with all state in place at the saved position.
        changeScene(1, map, x, y);
    }

    private static void writeInts(DataOutputStream out, int[] a) throws IOException {
        // readInts reads this count first and sizes the new array from it.
        out.writeShort(a.length);
        for (int i = 0; i < a.length; i++) {
            out.writeInt(a[i]);
        }
    }

    private static int[] readInts(DataInputStream in) throws IOException {
        int[] a = new int[in.readShort()];
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readInt();
        }
        return a;
    }

    private static void writeStrings(DataOutputStream out, String[] a) throws IOException {
        out.writeShort(a.length);
        for (int i = 0; i < a.length; i++) {
            out.writeUTF(a[i]);
        }
    }

    private static String[] readStrings(DataInputStream in) throws IOException {
        String[] a = new String[in.readShort()];
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readUTF();
        }
        return a;
    }

    private static void writeShorts(DataOutputStream out, short[] a) throws IOException {
        out.writeShort(a.length);
        for (int i = 0; i < a.length; i++) {
            out.writeShort(a[i]);
        }
    }

    private static short[] readShorts(DataInputStream in) throws IOException {
        short[] a = new short[in.readShort()];
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readShort();
        }
        return a;
    }
}
