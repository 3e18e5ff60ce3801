import javax.microedition.lcdui.Image;

public class GameUi {

    public static int selectedIndex = 0;
    public static Actor2 selectionBox = new Actor2("Selection_box", 0, true);
    public static Actor2 expressionTab = new Actor2("biaoqin", 0, true);
    public static Actor2 secondTab = new Actor2("t2", 0, true);
    public static Actor2 refreshBox = new Actor2("rf", 0, true);
    public static Actor2 yuanyingAnim = new Actor2("yuanying_3", 0, true);
    public static Actor2 anjianAnim = new Actor2("anjian", 0, true);
    public static Actor2 boat = new Actor2("chuan", 0, true);
    public static int colorRareGold = 15654848;
    public static int colorRed = 16711680;
    public static int bgColor = 2697245;
    public static int colorBlack = 0;
    public static int bgColor2 = 1048832;
    public static int colorWhite = 16777215;
    public static int highlightColor = 9106943;
    public static int colorGreen = 3262084;
    public static int colorDim = 10787;
    public static int accentColor = 34196;
    public static int borderColor = 2572348;
    public static int selectedIndex2 = 0;
    public static int remainHeight = 0;
    public static int maxGold = 10000;
    public static Screen screen = Game.selectionBox;
    public static final byte[][] slotSizes = {{7, 10}, {14, 33}, {6, 7}, {7, 10}, {13, 19}, {7, 10}};
    public static final byte[][] animFrameSizesB = {{6, 7}, {14, 33}, {6, 7}, {6, 7}, {6, 7}, {6, 7}};
    private static final String[] digitImagePaths = {
            "/ui/shuzi.png", "/ui/zhandoushuzi.png", "/ui/XUI_shuzi3.png",
            "/ui/XUI_shuzi3.png", "/ui/shuzi.png", "/ui/shuzi.png"
    };
    private static final String[] digitImagePathsB = {
            "/ui/XUI_shuzi3.png", "/ui/zhandoushuzi.png", "/ui/XUI_shuzi3.png",
            "/ui/XUI_shuzi3.png", "/ui/XUI_shuzi3.png", "/ui/XUI_shuzi3.png"
    };
    public static final int[] slotCounts = new int[50];
    public static final int[] randomOffsets = new int[50];
    private static byte menuState = 0;
    private static byte stateByteB = 0;
    public static int panelWidth = Math.min(176, Screen.width);
    public static int panelHeight = Screen.height > 220 ? 204 : Screen.height;
    public static int panelX = (Screen.width - panelWidth) / 2;
    public static int panelY = (Screen.height - panelHeight) / 2;
    public static final int panelOffset = (panelHeight > 204) ? (panelHeight - 204) : 0;
    public static final int panelRight = panelX + panelWidth;
    public static final int panelBottom = panelY + panelHeight;
    public static int colorMaroon = 8388608;
    private static int offsetX = 0;
    private static int offsetY = 0;
    static int pendingAction;
    private static byte[] iconData;
    private static final String[] menuLabels = {
            "\u5b58\u50a8\u8fdb\u5ea6", "\u8bfb\u53d6\u8fdb\u5ea6", "\u97f3\u4e50\u5f00/\u5173", "\u9000\u51fa\u6e38\u620f"
    };
    private static final String[] rewardLabels = {
            "飞行", "经验", "金"
    };
    private static Character[] gemItems = null;
    private static final String[] categoryLabels = {
            "属性", "物品", "镶嵌", "星宿", "任务", "成就", "挑战", "系统"
    };
    static int[][] buttonRects = {
            {9, Screen.originY() + 27}, {9, Screen.originY() + 75},
            {54, Screen.originY() + 27}, {54, Screen.originY() + 75}
    };
    static int[][] menuButtonRects = {
            {9, Screen.originY() + 27}, {9, Screen.originY() + 75},
            {54, Screen.originY() + 27}, {54, Screen.originY() + 75},
            {125, Screen.originY() + 40},
            {25, Screen.originY() + 160},
            {50, Screen.originY() + 160},
            {75, Screen.originY() + 160},
            {100, Screen.originY() + 160},
            {125, Screen.originY() + 160}
    };
    static String[] dressSetDescA = {
            "", "尘影套装 1/4",
            "尘影套装 2/4：套装加成：攻击力+200",
            "尘影套装 3/4：套装加成：攻击力+200，生命+300",
            "尘影套装已集齐：套装加成：攻击力+400，生命+400，闪避+400，暴击+400", ""
    };
    static String[] dressSetDescB = {
            "", "碧影套装 1/3",
            "碧影套装 2/3：套装加成：攻击力+600",
            "碧影套装已集齐：套装加成：攻击力+600，暴击+900", ""
    };
    static String[] dressSetDescC = {
            "", "翻天套装 1/5",
            "翻天套装 2/5：套装加成：攻击力+200",
            "翻天套装 3/5：套装加成：攻击力+200，生命+600",
            "翻天套装 4/5：套装加成：攻击力+400，生命+800，闪避+400，暴击+400，精气+400",
            "翻天套装已集齐：套装加成：攻击力+1250，生命+1500，闪避+1000，暴击+1000，精气+750，防御+50，命中+5", ""
    };
    static String[] dressSetDescD = {
            "", "四相套装 1/3",
            "四相套装 2/3：套装加成：生命+800",
            "四相套装已集齐：套装加成：生命+1200，防御+60", ""
    };
    static String[] dressSetDescE = {
            "", "皓灵套装 1/2",
            "皓灵套装已集齐：套装加成：精气+400", ""
    };
    private static int defaultTab = 2;
    private static int lineHeight = 18;
    private static int rowSpacing = 5;
    private static int bottomMargin = 128 - lineHeight - 4 - 13;
    private static final int[] tabColorsA = {16118749, 6249803, 16118749};
    public static final int[] frameColors = {16246696, 16246696, 7678464, 16246696, 16246696};
    private static final int[] tabColorsC = {16118749, 6249803, 16118749};
    private static int cursor;
    private static int firstRow;
    private static final String[] equipMenuLabels = {
            "装备使用", "淘汰出售", "装备合成"
    };
    private static final String[] equipMenuLabelsCopy = {
            "装备使用", "淘汰出售", "装备合成"
    };
    private static final String[] categoryNames = {
            "药品", "装备", "任务", "宝石"
    };
    private static final String[] mainLineLabels = {
            "主线", "支线"
    };
    private static final String[] emptyLabels = {"", "", "", "", "", "", "", ""};

    public static int[] levelIds = {29, 30, 31, 32, 33, 34, 35, 36};
    public static int[][] mapZoneCoords = {
            {2, 21, 47, 74}, {7, 31, 48, 77}, {18, 26, 27, 28}
    };
    public static int[][] rewardCounts = {
            {1, 1, 1, 1}, {3, 1, 1, 1}, {5, 2, 1, 2}, {8, 2, 3, 3},
            {10, 3, 4, 3}, {8, 3, 3, 2}, {10, 4, 3, 3}
    };
    static boolean[][] slotFlags = {
            {false, false, false, false, false, false, false},
            {false, false, false, false, false, false, false},
            {false, false, false, false, false, false, false},
            {false, false, false, false, false, false, false}
    };
    public static String[] elementNames = {"天", "时", "地", "利", "人", "和", "哼", "哈"};
    public static int lastSelected = 0;
    public static String[] nicknameTexts = {
            "张三你大爷", "张三你祖宗", "张三孙贼", "张三你丫的",
            "张三王八蛋", "张三混蛋", "张三臭流氓", "张三臭流氓"
    };
    public static int challengeFlag = 0;
    public static boolean[] achievementFlags = {false, false, false, false, false};
    static String[][] spiritStoneDesc = {
            {"\u654f\u6377\u77f3\uff0c|\u654f\u6377\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u654f\u6377\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"},
            {"\u8d44\u8d28\u77f3\uff0c\u8d44\u8d28\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u8d44\u8d28\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"},
            {"\u529b\u91cf\u77f3,\u529b\u91cf\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u529b\u91cf\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"},
            {"\u9ad8\u7ea7\u654f\u6377\u77f3,\u654f\u6377\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u9ad8\u654f\u6377\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"},
            {"\u9ad8\u7ea7\u8d44\u8d28\u77f3\uff0c\u8d44\u8d28\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u9ad8\u8d44\u8d28\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"},
            {"\u9ad8\u7ea7\u529b\u91cf\u77f3\uff0c\u529b\u91cf\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u9ad8\u529b\u91cf\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"}
    };
    static int[] skillIds = {17, 18, 19, 20, 21, 23, 24, 25, 27, 28};
    static String[] fortuneNames = {
            "醉醒间", "相思苦", "贪婪冰", "馈佳人", "惧内者",
            "百世憾", "盼离魂", "几相难", "离人怨", "笑藏簪"
    };
    static String[] taskStatusLabels = {
            "已完成", "已完成", "已完成", "已完成", "已完成",
            "已完成", "已完成", "已完成", "已完成"
    };
    static String[] questTexts = {
            "醉醒|在城东的房子中找壶酒来。|可得到：3个金丹",
            "相思苦|去绿柳郊外帮小媛寻找小亮。|可得到：青龙泪3个",
            "贪婪冰|砸开那些冰块。|可得到：1000金",
            "馈佳人|回绿柳镇带话给小媛。|可得到：高级敏捷之石一块",
            "惧内者|凤凰城郊外收集10个茯苓丹。|可得到：擎天散1个",
            "百世憾|到绿柳坞后山找到小花的魂魄。|可得到：鼓励一下。",
            "盼离魂|绿柳后山打败柳树妖。|可得到：还魂丹1个",
            "几相难|凤凰山庄帮助嘟嘟参谋参谋。|可得到：金丹5个",
            "离人怨|绿柳镇夺回内子的遗物…|可得到：诸葛丹1个",
            "笑藏簪|天机阁一层寻找发簪。|可得到：高级力量之石一块"
    };
    static String[][] questRewardTexts = {
            {"奖励：行血散X1", "奖励：行血散X1"},
            {"奖励：回血丹X1", "奖励：归灵丸X1"},
            {"奖励：归灵丸X1", "奖励：采香丸X1"},
            {"奖励：采香丸X1"}, {"奖励：参心丹X1"}, {"奖励：参心丹X1"},
            {"奖励：参心丹X1"}, {"奖励：参心丹X1"}, {"奖励：参心丹X1"},
            {"奖励：参心丹X1"}
    };
    static int[][] questRewardIds = {
            {0, 1}, {1, 2}, {2, 3}, {3}, {4}, {4}, {4}, {4}, {4}, {4}
    };
    private static final String[] itemUseLabels = {
            "使用物品", "淘汰出售"
    };
    private static final String[] itemUseLabelsCopy = {
            "使用物品", "淘汰出售"
    };
    public static String[] achievementNames = {
            "初入江湖", "御剑飞行", "杀敌五十", " 击碎神冰", "挑战排行",
            "完成镶嵌", "完成支线", " 杀敌八十", "使用星宿", "任务达人",
            "战 神", "财 神", "武 神", "武器达人", "内力大人", "冒险王"
    };
    public static String[] achievementDescs = {
            "完成第一场战斗时获得", "购买飞行后使用获得",
            "累计杀死怪物50个获得", "第一次砸开神冰获得、",
            "第一修炼成功后获得", "第一镶嵌成功后获得",
            "第一次完成支线任务后获得", "累计杀死怪物80个获得",
            "第一次添加完属性值后获得", "完成所有支线后获得",
            "累计杀死怪物150个获得", "累计砸开30个神冰获得",
            "排行榜全部挑战完成", "镶嵌所有宝石后获得", "点亮所有星宿属性",
            "获得所有成就"
    };
    private static Character[] emptyQuestList = new Character[0];
    private static Image backgroundImage;
    private static Image frameImage;
    private static Image iconImage;
    public static int selectedTab = 0;
    private static int frameIndex = 0;
    public static int selectedRow = 0;
    public static boolean menuOpen = true;
    public static boolean actionReady = true;
    public static boolean vibrationEnabled = false;
    private static String messageText;
    private static final int[] offsetTable = {15, 0, -9, 0, 6, 0, -3};
    private static int cursorIndex = 3;
    private static boolean blackout = false;
    private static int delayTimer = 0;
    private static boolean allowSkip = false;
    private static boolean isSaving = false;
    private static int flashTimer = 0;
    private static int statusTimer = 0;
    public static final int[] rarityColors = {
            -870247424, -870247424, -870247424,
            -1725885440, -1725885440, -1725885440,
            1998656512, 1998656512, 1998656512,
            1143018496, 1143018496, 1143018496,
            572593152, 572593152, 572593152,
            2167808, 2167808, 2167808
    };
    private static int[] gridCells = null;
    private static int maxItems = 20;
    private static int scrollStep = 0;
    private static int touchX = 0;
    private static int touchY = 0;
    private static int visibleRows = 7;
    private static int dragOffset = 0;
    private static short[] tileIndices = null;
    private static UnitData[] effectList = new UnitData[0];
    private static UnitData[] projectileList = new UnitData[0];
    private static int comboCount = 5;
    private static final int baseLevel;
    private static final int bagLimit;
    private static int[] cachedInts;
    private static int[][] cachedGrid;
    private static int[] cachedRow;
    private static int animTick;
    static int lastFrameTime;
    static boolean isGameOver;
    static int deathCount;
    static int eventCount;
    private static short cameraX;
    private static short cameraY;
    private static short leftBound;
    private static short playerY;
    private static short screenWidth;
    private static short bottomBound;
    private static short[][] collisionMap;
    private static final byte[][] frameRects;
    private static short itemGap;
    private static short padding;
    private static short exitX;
    private static short exitY;
    private static short bossX;
    private static short bossY;
    private static short[][] bubbles;
    private static final byte[][] defaultFrameRects;
}
