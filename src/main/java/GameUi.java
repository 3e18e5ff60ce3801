/*
 * Provides the game's menus, dialogs and screen effects as static methods on one class, drawing
 * through the shared Screen wrapper and Game.graphics. Most interactive screens are blocking
 * loops: each pass polls input, updates a cursor or a menu level, redraws the panel, clears input,
 * flushes and waits one frame, and returns only when confirm or back ends the loop. Shared drawing
 * helpers such as drawFramedBox, drawPanelBorder, drawDigits and drawRichText serve those loops.
 * The item, gem, star and challenge screens also change party state in Game.team and
 * Game.characters. Static fields hold layout numbers computed from the screen size when the class
 * loads, colour constants, text tables, and the state of the title-screen leaves, the battle fade
 * and the letterbox effects. The renderScene path draws through BattleController.instance, so
 * pickTargets, chooseBattleItem, showItemList and showItemMenu(Character) need that instance set.
 */
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi {

    /**
     * Holds the shop id most recently passed to runShop, which also returns it when the shop
     * closes. The local variable of the same name inside runOptionsMenu hides this field within
     * that method, so the two never interfere.
     */
    public static int selectedIndex = 0;
    /**
     * Animated selection sprite drawn by drawSelectionBox when asked for the selected state.
     * drawSelectionBox moves it to the slot and advances it one frame per call, so its animation
     * position carries over between frames and between screens.
     */
    public static Actor2 selectionBox = new Actor2("Selection_box", 0, true);
    /**
     * Drawn by drawPlayerMarker 60 pixels above the player's on-screen position. Its animIndex and
     * depth are forced to 2 on every call before it is drawn.
     */
    public static Actor2 expressionTab = new Actor2("biaoqin", 0, true);
    /**
     * Shown on the battle command wheel of showItemMenu(Character), but only while the upper box
     * (index 4) is selected.
     */
    public static Actor2 secondTab = new Actor2("t2", 0, true);
    /**
     * Cursor animation placed over whichever of the four lower boxes of the battle command wheel
     * is selected, 19 pixels right of and 20 below the box's corner.
     */
    public static Actor2 refreshBox = new Actor2("rf", 0, true);
    /**
     * Story animation of showTextPage. The depth argument picks its animation before each frame is
     * drawn, and it is centred horizontally at the text's start row.
     */
    public static Actor2 yuanyingAnim = new Actor2("yuanying_3", 0, true);
    /**
     * Pointer animation drawn beside the highlighted rival row on the challenge screen. It is
     * advanced only while a row is highlighted.
     */
    public static Actor2 anjianAnim = new Actor2("anjian", 0, true);
    /**
     * Title-screen sprite. runTitleMenu positions it from the cover image width and the label
     * image height, then advances it one frame per pass.
     */
    public static Actor2 boat = new Actor2("chuan", 0, true);
    /**
     * Colours are packed 0xRRGGBB values written in decimal, the form Graphics.setColor(int)
     * takes. For example 16711680 is 0xFF0000 and 16777215 is 0xFFFFFF.
     */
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
    /**
     * remainWidth and remainHeight are written by markSeparator when a '|' is met, as the current
     * glyph width or height minus one. Inside drawScrollingText they serve as the space left in
     * the current row or column.
     */
    public static int remainWidth = 0;
    public static int remainHeight = 0;
    public static int maxGold = 10000;
    /**
     * Copied from Game.screen when this class is initialised, so Game.screen must already be set
     * by then. A later replacement of Game.screen is not seen through this field.
     */
    public static Screen screen = Game.screen;
    /**
     * Glyph cell size {width, height} for each digit style. drawDigits reads the row for its style
     * and loads the image at the same index of digitImagePaths, so the two arrays must keep the
     * same length and order. Style 0, for example, cuts 7x10 cells from shuzi.png.
     */
    public static final byte[][] slotSizes = {{7, 10}, {14, 33}, {6, 7}, {7, 10}, {13, 19}, {7, 10}};
    private static final String[] digitImagePaths = {
            "/ui/shuzi.png", "/ui/zhandoushuzi.png", "/ui/XUI_shuzi3.png",
            "/ui/XUI_shuzi3.png", "/ui/shuzi.png", "/ui/shuzi.png"
    };
    public static final int[] slotCounts = new int[50];
    public static final int[] randomOffsets = new int[50];
    static byte menuState = 0;
    /**
     * The design panel is at most 176 wide and 204 tall, centred on screen. On a 240x320 screen
     * this gives width 176, height 204, panelX 32 and panelY 58. initLayout later overwrites
     * panelX, panelY, panelWidth and panelHeight.
     */
    public static int panelWidth = Math.min(176, Screen.width);
    public static int panelHeight = Screen.height > 220 ? 204 : Screen.height;
    public static int panelX = (Screen.width - panelWidth) / 2;
    public static int panelY = (Screen.height - panelHeight) / 2;
    /**
     * Nonzero only when the screen height is 205 to 220, where panelHeight takes the full height;
     * a 216-high screen gives 12. panelRight and panelBottom are final and keep the values
     * computed here even after initLayout moves the panel.
     */
    public static final int panelOffset = (panelHeight > 204) ? (panelHeight - 204) : 0;
    public static final int panelRight = panelX + panelWidth;
    public static final int panelBottom = panelY + panelHeight;
    /**
     * Current text colour of drawRichText. Colour markers overwrite this static field and each
     * call starts drawing with its value, so a marker colour stays in force for later calls until
     * another marker changes it.
     */
    public static int colorMaroon = 8388608;
    /**
     * Offset of the centred 176x208 design area, set by initLayout. drawListPanel places its text
     * from offsetX.
     */
    private static int offsetX = 0;
    private static int offsetY = 0;
    static int pendingAction;
    private static byte[] iconData;
    /**
     * Four system menu entries. runOptionsMenu handles selections 0 to 3 in this order, and
     * drawSystemMenu and drawMenuHighlight cut their label images into as many strips as this
     * array has entries.
     */
    private static final String[] menuLabels = {
            "\u5b58\u50a8\u8fdb\u5ea6", "\u8bfb\u53d6\u8fdb\u5ea6", "\u97f3\u4e50\u5f00/\u5173", "\u9000\u51fa\u6e38\u620f"
    };
    /**
     * Only the length (three) is used. It sets the number of purchase rows in runTabMenu and
     * drawTabButtons and the number of strips cut from jifeidian.png.
     */
    private static final String[] rewardLabels = {
            "飞行", "经验", "金"
    };
    /**
     * Snapshot of the party taken by snapshotMembers and dropped by releaseMembers. runGemMenu's
     * member list and chooseItem index it, so a snapshot must be taken before either runs.
     */
    private static Character[] partyMembers = null;
    /**
     * Eight category tabs of the main menu. runItemMenu clamps its tab index to 0 through 7 and
     * drawAttributeTabs draws one icon per entry.
     */
    private static final String[] categoryLabels = {
            "属性", "物品", "镶嵌", "星宿", "任务", "成就", "挑战", "系统"
    };
    /**
     * Positions of the four equipment slots. The x value is relative to Screen.originX() because
     * drawCheckIcon adds it, while y already includes Screen.originY() as it was when the class
     * loaded. drawRankPanel picks the row by an item's skillLevelC.
     */
    static int[][] buttonRects = {
            {9, Screen.originY() + 27}, {9, Screen.originY() + 75},
            {54, Screen.originY() + 27}, {54, Screen.originY() + 75}
    };
    /**
     * Rows 0 to 3 repeat buttonRects, row 4 is the view button and rows 5 to 9 sit along the
     * bottom. runGemMenu draws its slot cursor at the row picked by slotIndex.
     */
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
    /**
     * Set-bonus texts for one equipment set. Entry 1 is the one-piece text and each later entry
     * adds a piece, up to the full-set text; empty strings pad both ends.
     */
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
    /**
     * Evaluates to 128 - 18 - 4 - 13 = 93. initLayout assigns the same expression again on screens
     * 176 pixels wide or less.
     */
    private static int bottomMargin = 128 - lineHeight - 4 - 13;
    public static final int[] frameColors = {16246696, 16246696, 7678464, 16246696, 16246696};
    /**
     * Cursor and top visible row of runListMenu. They are static so a shop list reopens on the
     * entry last chosen. runItemMenu resets both every frame and runShop resets them on entry.
     */
    private static int cursor;
    private static int firstRow;
    private static final String[] equipMenuLabels = {
            "装备使用", "淘汰出售", "装备合成"
    };
    /**
     * Four bag tabs. runBagScreen clamps its tab index to this length and drawTabs draws one tab
     * per entry.
     */
    private static final String[] categoryNames = {
            "药品", "装备", "任务", "宝石"
    };
    private static final String[] mainLineLabels = {
            "主线", "支线"
    };
    private static final String[] emptyLabels = {"", "", "", "", "", "", "", ""};

    public static int[] levelIds = {29, 30, 31, 32, 33, 34, 35, 36};
    /**
     * Item id lists for the reward packs opened by useItem. Row 0 for pack 29 and row 1 for pack
     * 30 are added as equipment; row 2, shared by packs 31 to 36, is added as items.
     */
    public static int[][] mapZoneCoords = {
            {2, 21, 47, 74}, {7, 31, 48, 77}, {18, 26, 27, 28}
    };
    /**
     * Amounts matched position by position with the ids in mapZoneCoords. Row 0 serves packs 29
     * and 30, and row k serves pack 30 + k. Pack 33, for instance, gives 8, 2, 3 and 3 of ids 18,
     * 26, 27 and 28.
     */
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
    /**
     * One entry per star. runTrainingScreen treats star i as trained when this entry equals
     * Game.starNames[i], and writes each newly trained name at index lastSelected.
     */
    public static String[] trainedStars = {"天", "时", "地", "利", "人", "和", "哼", "哈"};
    /**
     * Number of stars trained through runTrainingScreen. It is the next write index into
     * trainedStars and offsets the star cursor into starPositions.
     */
    public static int lastSelected = 0;
    /**
     * An entry equal to the rival name in Game.rivals[j][0] marks rival j beaten.
     * runChallengeScreen writes the beaten rival's name at index beaten after a win.
     */
    public static String[] beatenRivals = {
            "张三你大爷", "张三你祖宗", "张三孙贼", "张三你丫的",
            "张三王八蛋", "张三混蛋", "张三臭流氓", "张三臭流氓"
    };
    /**
     * Set to 1 while a challenge battle started from runChallengeScreen runs, and back to 0 once
     * its result is known.
     */
    public static int challengeFlag = 0;
    /**
     * One flag per gem socket, set as drawGemInlay fills sockets 0 to 4. runGemMenu and
     * drawGemInlay draw a gem icon only for sockets whose flag is set.
     */
    public static boolean[] achievementFlags = {false, false, false, false, false};
    /**
     * Six one-element rows indexed by the socket type stored in Game.gemSlots (0 to 5).
     * drawGemInlay wraps the text for the socket under its cursor at '|' and scrolls it.
     */
    static String[][] spiritStoneDesc = {
            {"\u654f\u6377\u77f3\uff0c|\u654f\u6377\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u654f\u6377\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"},
            {"\u8d44\u8d28\u77f3\uff0c\u8d44\u8d28\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u8d44\u8d28\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"},
            {"\u529b\u91cf\u77f3,\u529b\u91cf\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u529b\u91cf\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"},
            {"\u9ad8\u7ea7\u654f\u6377\u77f3,\u654f\u6377\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u9ad8\u654f\u6377\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"},
            {"\u9ad8\u7ea7\u8d44\u8d28\u77f3\uff0c\u8d44\u8d28\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u9ad8\u8d44\u8d28\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"},
            {"\u9ad8\u7ea7\u529b\u91cf\u77f3\uff0c\u529b\u91cf\u5c5e\u6027\u7684\u4ed9\u77f3\u3002\u9ad8\u529b\u91cf\u5ea6\u589e\u52a0\u4e24\u70b9\uff0c\u653b\u51fb\u5927\u5927\u63d0\u5347\u4e86"}
    };
    /**
     * Game.progress indices of the ten side quests listed by drawSkillList. A progress value of 2
     * shows a quest as done, and indices 0 and 8 also drive two achievements.
     */
    static int[] skillIds = {17, 18, 19, 20, 21, 23, 24, 25, 27, 28};
    /**
     * Row labels of drawSkillList, matched to skillIds and questTexts by position. Its length
     * bounds that list's cursor.
     */
    static String[] fortuneNames = {
            "醉醒间", "相思苦", "贪婪冰", "馈佳人", "惧内者",
            "百世憾", "盼离魂", "几相难", "离人怨", "笑藏簪"
    };
    static String[] taskStatusLabels = {
            "已完成", "已完成", "已完成", "已完成", "已完成",
            "已完成", "已完成", "已完成", "已完成"
    };
    /**
     * Quest text shown by drawSkillList on confirm, chosen by the cursor. '|' marks line breaks
     * for TextUtil.wrap.
     */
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
    /**
     * Runs in parallel with achievementDescs and Game.achievements. drawAchievements shows name k
     * with the done or not-done icon read from Game.achievements[k].
     */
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
    /**
     * Active party members copied by prepareBattleScreen, at most five. unloadImages sets it to
     * null.
     */
    private static Character[] battleMembers = new Character[0];
    /**
     * Battle backdrop loaded by prepareBattleScreen and drawn by drawScreenFade. drawTextBox with
     * background 3 re-renders the battle only when this image is set.
     */
    private static Image backgroundImage;
    private static Image frameImage;
    private static Image iconImage;
    /**
     * Read by prepareBattleScreen as an index into a four-entry table, so it must stay within 0 to
     * 3.
     */
    public static int selectedTab = 0;
    private static int frameIndex = 0;
    public static int selectedRow = 0;
    /**
     * Cleared while runItemMenu is open and set again when it closes.
     */
    public static boolean menuOpen = true;
    /**
     * Cleared while runMenuAction runs a submenu and set again after the submenu returns.
     */
    public static boolean actionReady = true;
    public static boolean vibrationEnabled = false;
    /**
     * Text of the top banner. setBanner stores it, and drawBanner draws nothing while it is null.
     */
    private static String messageText;
    /**
     * Horizontal shake offsets for the battle backdrop. drawScreenFade steps through them once
     * after setFlags(true, ...).
     */
    private static final int[] offsetTable = {15, 0, -9, 0, 6, 0, -3};
    private static int cursorIndex = 3;
    /**
     * When set by setHidden, drawScreenFade paints the whole screen black instead of the battle
     * backdrop.
     */
    private static boolean blackout = false;
    /**
     * Frames counted by drawScreenFade since setFlags reset it. The shake uses only the first
     * seven.
     */
    private static int delayTimer = 0;
    private static boolean allowSkip = false;
    private static boolean isSaving = false;
    /**
     * flashScreen sets flashTimer to twice the frame count. drawScreenFade decrements it each call
     * and fills with flashColor whenever the new value is even. flashScreen(3, c) gives 6, so the
     * fill shows on the calls where it drops to 4, 2 and 0: three flash frames out of six.
     */
    private static int flashTimer = 0;
    private static int flashColor = 0;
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
    /**
     * letterboxOffset grows by one per drawLetterbox call up to the effect image height while
     * letterboxClosing is true, and shrinks back to 0 while it is false.
     */
    static int letterboxOffset;
    static boolean letterboxClosing;
    /**
     * drawShake counts shakeFrames down by one per call and flips the sign of shakeOffset each
     * time, so the corner images jump back and forth.
     */
    static int shakeFrames;
    static int shakeOffset;
    private static short cameraX;
    /**
     * Number of leaves created by initParticles for the title screen.
     */
    private static short particleCount;
    /**
     * Leaves are drawn while x + 20 is at least leftBound and y + 20 is at most bottomBound.
     * updateParticles respawns a leaf once it leaves that area.
     */
    private static short leftBound;
    private static short playerY;
    private static short rightBound;
    private static short bottomBound;
    /**
     * One row per leaf: [0] x, [1] y, [2] frame index into particleRects, [3] horizontal drift
     * from TextUtil.random(-1, 1), [4] flag bits toggled at random by updateParticles.
     */
    private static short[][] particles;
    /**
     * Source rectangles {x, y, width, height} of the six leaf frames, laid out in one row of the
     * leaf image.
     */
    private static final byte[][] particleRects;
    private static short bubbleCount;
    private static short padding;
    private static short exitX;
    private static short exitY;
    private static short bossX;
    private static short bubbleMaxY;
    /**
     * Rows for initSnow, laid out like particles. resetBubble puts x near the left edge and y
     * anywhere up to bubbleMaxY.
     */
    private static short[][] bubbles;
    private static final byte[][] defaultFrameRects;
    /**
     * Code of the last item sent to the SMS purchase branch of buyItem.
     */
    static int smsItem;
    public static int tick = 0;
    /**
     * Title menu action codes, set by initLayout to {0, 1, 2, 3, 4, 6}. runTitleMenu maps its
     * cursor through this array both to the action and to the label strip, so initLayout must run
     * before the title menu.
     */
    private static byte[] titleMenuItems;
    private static byte[] dataBytes;

    private static byte[] expData;

    static {
	        // Runs once as the class loads, so every value derived here follows the screen size
	        // Screen reports at that moment and does not follow later changes.
	        baseLevel = Screen.width / 3;
	        bagLimit = Screen.height - 80 + 6;
	        cachedInts = null;
	        cachedGrid = null;
	        cachedRow = null;
	        animTick = 15;
	        letterboxClosing = true;
	        cameraX = 20;
	        particleCount = 10;
	        leftBound = 0;
	        playerY = 0;
	        // Leaves spawn just right of this edge and are reset once they fall below bottomBound.
	        rightBound = (short)Screen.width;
	        bottomBound = (short)Screen.height;
	        // Six frames laid out left to right at x 0, 7, 16, 28, 38 and 49, all 12 pixels tall.
	        particleRects = (new byte[][] {
	            new byte[] {
	                0, 0, 5, 12
	            }, new byte[] {
	                7, 0, 8, 12
	            }, new byte[] {
	                16, 0, 12, 12
	            }, new byte[] {
	                28, 0, 10, 12
	            }, new byte[] {
	                38, 0, 11, 12
	            }, new byte[] {
	                49, 0, 13, 12
	            }
	        });
	        bubbleCount = 10;
	        padding = 10;
	        exitX = (short)Screen.height;
	        exitY = 0;
	        bossX = (short)Screen.height;
	        bubbleMaxY = (short)Screen.width;
	        defaultFrameRects = (new byte[][] {
	            new byte[] {
	                0, 0, 5, 12
	            }, new byte[] {
	                7, 0, 8, 12
	            }, new byte[] {
	                16, 0, 12, 12
	            }, new byte[] {
	                28, 0, 10, 12
	            }, new byte[] {
	                38, 0, 11, 12
	            }, new byte[] {
	                49, 0, 13, 12
	            }
	        });
        // Start every runListMenu at the top of its list.
        cursor = 0;
        firstRow = 0;
    }
	
	/*
	 * 计算字符串的宽度
	 */
	public static int measureText(Graphics g, String str,int spacing) {
	    // Returns 0 for null. Otherwise it adds each glyph width plus spacing, including after the
	    // last glyph, while '|' adds nothing; "ab" with 6-pixel glyphs and spacing 1 measures 14.
	    // As a side effect markSeparator sets remainWidth to the width of the '|' glyph minus one.
	    if(str == null) {
	        return 0;
	    }
	    int ret = 0;
	    int charHight = g.getFont().getHeight() + 2;
	    
	    for(int i = 0; i < str.length(); i++) {
	        int charWidth = g.getFont().charWidth(str.charAt(i));
	        int sepLen = markSeparator(str, 0, charWidth, charHight, i);		// 处理分隔符 |
	        if(sepLen != 0) {
	            i += sepLen - 1;
	        } else {
	            ret += charWidth + spacing;
	        }
	    }
	    return ret;
	}
	
    /*
     * 遇到分隔符 | 时记录字宽或行高, 返回要跳过的字符数
     */
	private static int markSeparator(String str, int flag, int charWidth, int charHeight, int index) {
	    // Returns 1 for '|' and 0 otherwise, so callers add sepLen - 1, which is 0, to the index
	    // and the loop step skips just the bar. flag 0 stores charWidth - 1 in remainWidth and any
	    // other flag stores charHeight - 1 in remainHeight. drawScrollingText relies on that value
	    // being one short of a full cell to force a break.
	    int found = 0;
	    if(str.charAt(index) == '|') {
            if(flag == 0) {
                remainWidth = charWidth - 1;
            } else {
                remainHeight = charHeight - 1;
            }
	        found = 1;
	    }
	    return found;
	}
	public static byte[] encodeGlyphs(String str) {			// 字符转为数字图片中的帧序号
	    byte[] r = new byte[str.length()];
	    for (int i = 0; i < r.length; i++) {
	        char ch = str.charAt(i);
	        // Frame layout of the digit strips: 0 is blank, '0' to '9' land on 1 to 10 through the
	        // default case, then '/' is 11, '+' 12, '-' 13 and three text glyphs 14 to 16. "12/30"
	        // becomes 2, 3, 11, 4, 1. Any other character goes through the same digit formula.
	        switch (ch) {
	            case ' ':       
	                r[i] = 0;
	                break;
	            case '+':
	                r[i] = 12;
	                break;
	            case '-':
	                r[i] = 13;
	                break;
	            case '/':
	                r[i] = 11;
	                break;
	            case '闪':
	                r[i] = 14;
	                break;
	            case '避':
	                r[i] = 15;
	                break;
	            case '暴':
	                r[i] = 16;
	                break;
	            default:
	                r[i] = (byte) (ch - '0' + 1);
	                break;
	        }
	    }
	    return r;
	}
	
	/* 
	 * 画出对话框背景和底部按钮
	 */
	private static void drawPanel(Graphics g, boolean top, boolean shuoming) {


		int hi = Screen.width;
		
		if(shuoming){ 
			if(hi > 176) hi = 176;
		}
		
		// showScrollableText draws its lines over this panel without clearing first, so this
		// repaint is what wipes the previous page when it scrolls.
		drawBackdrop(g );
				
		// The buttons span the width between the horizontal origin margins and sit on the bottom
		// edge of the view.
		drawPageButtons(g ,Screen.originX(), Screen.height - Screen.originY(),Screen.width - Screen.originX() * 2, 0, true, true, false);
	}

	/*
	 * 画个有边框的区域
	 * x,y左上角坐标    w宽    h高
	 */
	public static void drawScaledFrame(Graphics g, int x, int y,int w, int h, int[] frames, boolean topFlag, boolean bottomFlag, int style, boolean drawExtra) {
		// Only the length of frames shapes the panel. With the three colours drawTextBox passes,
		// the panel starts at x + 3 and y, and is w - 6 wide and h + 4 tall.
		drawFramedPanel(g, (x + frames.length - 5) + 5, (y + frames.length - 5) + 2, ((w - (frames.length * 2)) + 0) + 10 - 10, (h - (frames.length * 2)) + 0 + 10);
		if(!drawExtra) {
			return;
		}
	}

	/*
	 * 画对话框底部的两个按钮
	 */
	public static void drawPageButtons(Graphics g, int x, int y, int w, int h, boolean b1, boolean b2, boolean b3) {
	    // Buttons sit in the bottom corners of the rectangle. The 33x17 base from h14.png is
	    // mirrored for the right corner, and h40.png holds the left label in its top half and the
	    // right label in its bottom half.
	    Image cancelImg = Game.loadImage("/ui/h14.png");
	    Image actImg = Game.loadImage("/ui/h40.png");

	    screen.drawRegion(cancelImg, 0, 0, 33, 17, Screen.transform(true, false), x + w - 33, y + h - 17, 0);	    // 右侧按钮底图
	    screen.drawRegion(actImg, 0, actImg.getHeight() / 2, actImg.getWidth(), actImg.getHeight() / 2, 0, x + w - 40 + 8 + 3, y + h - 17 + 2, 0);			// 右侧按钮文字(图片下半部分)
	    screen.drawRegion(cancelImg, 0, 0, 33, 17, Screen.transform(false, false), x + 2, y + h - 17, 0);		// 左侧按钮底图
	    screen.drawRegion(actImg, 0, 0, actImg.getWidth(), actImg.getHeight() / 2, 0, x + 8 - 3, y + h - 17 + 2, 0);		// 左侧按钮文字(图片上半部分)
	}

	/*
	 * 画箭头 	mode: 当时显示列表的高度, flag: 要画的箭头方向
	 */
	private static void drawArrows(Graphics g, int x,int y, int w, int mode, int flag, boolean bo) {
	    // flag is a bit set: 2 up, 4 down, 8 left, 16 right. A value of exactly 1 draws nothing,
	    // which lets callers start from 1 and OR in arrows, as showMessageList does. The left half
	    // of jiantou.png is the up arrow, flipped vertically for down; the right half serves left
	    // and right.
	    if(flag == 1) {																			// 0001
	        return;
	    }
	    Image img = Game.loadImage("/ui/jiantou.png");
	        
	    if((flag & 2) != 0) {																	// 0010
	        // mode 0 puts the up arrow at (x, y) and the down arrow at (x + w, y + 1). Any other
	        // mode is taken as a list height: both arrows are centred at x + (w - 9) / 2 and the
	        // down arrow sits at y + mode - 11.
	        if(mode == 0) {
	            screen.drawRegion(img, 0, 0, img.getWidth() / 2, img.getHeight(), Screen.transform(false, false),x, y, 0);
	        } else {
	            screen.drawRegion(img, 0, 0, img.getWidth() / 2, img.getHeight(), Screen.transform(false, false),x + (w - 9) / 2, y, 0);  //上
	        }
	    }
	    if((flag & 4) != 0) {																	// 0100
	        if(mode == 0) {
	            screen.drawRegion(img, 0, 0, img.getWidth() / 2, img.getHeight(), Screen.transform(false, true),x + w, y + 1, 0);
	        } else {
	            screen.drawRegion(img, 0, 0, img.getWidth() / 2, img.getHeight(), Screen.transform(false, true),x + (w - 9) / 2, (y + mode - 11), 0);  //下
	        }
	    }
	    // Side arrows sit halfway down the list, at y + (mode - 11) / 2; the right one is 10
	    // pixels in from the right edge.
	    if((flag & 8) != 0) {																	// 1000
	    	screen.drawRegion(img, img.getWidth() / 2, 0, img.getWidth() / 2, img.getHeight(), Screen.transform(true, false),x, y + (mode - 11) / 2, 0);  //左
	    }
	    if((flag & 16) != 0) {																	// 10000
	    	screen.drawRegion(img, img.getWidth() / 2, 0, img.getWidth() / 2, img.getHeight(), Screen.transform(false, false),x + w - 8 - 2,y + (mode - 11) / 2, 0);		// 右
	    }
	}
	
	/**
	 * 在标题栏中居中画出图片和字符串
	 * @param g
	 * @param bmp 图片
	 * @param str 字符串
	 * @param x,y 坐标
	 */
	public static void drawIconText(Graphics g, Image icon, String str, int x, int  y, int w, int h, boolean flag) {
	    // Draws the header bar, then centres the icon plus text across w. With w 176, a 16-pixel
	    // icon (18 with its gap) and text measuring 39, the run starts at x + (176 - 57) / 2 = x +
	    // 59. Characters are drawn one at a time in black, skipping '|'.
	    int iconWidth = 0 ;
	    int iconHeight = 0 ;
	    
	    drawHeader(g, y);
	    
	    if(icon != null) {
	        iconWidth = icon.getWidth() + 2;
	        iconHeight = icon.getHeight();
	    }
	    // Spacing 1 matches the one-pixel gap added after each glyph drawn below, so the centring
	    // uses the width actually drawn.
	    int totalwidth = iconWidth + measureText(g, str,1);	    
	    int separatorFlag = 0;			// 临时标记
	    int charHight = 20;
	    int sx = x + (w - totalwidth)/2 ;
	    int iconY = y + (h - iconHeight)/2 ;
	    int textY = y + (h - charHight)/2 ;
	    int sepLen = 0;
	    if(icon != null) {
	        g.drawImage(icon, sx , iconY, 0);
	        sx += 2 ;
	    }
	    if(str == null) {
	        return ;
	    }
	    for(int i = 0; i < str.length(); i++) {
	        int charWidth = g.getFont().charWidth(str.charAt(i));
	        sepLen = markSeparator(str, separatorFlag, charWidth, charHight, i);
	        if(sepLen != 0) {
	            i += sepLen - 1;
	        } else {
	            g.setColor(colorBlack);
	            screen.drawChar(g, str.charAt(i), sx , textY  , 0);
	            sx += charWidth + 1;
	        }
	    }
	}
	


	/*
	 * 画最上面的标题栏
	 */
	public static void drawHeader(Graphics g, int y) {
		// Title bar: a framed box 30 pixels tall across the full screen width at row y.
		int hi=30;
		int style=0;
		drawFramedBox(g, 0,y, Screen.width, hi,style);
	}
	
	/*
	 * 画数字
	 * style选择数字图片, spacing字间距, articles帧序号, align: 0左对齐 1右对齐 2居中
	 */
	public static void drawDigits(Graphics g, int style, int spacing, byte[] articles, int x, int y, int align) {
		// Nothing is drawn for null or empty input. The run is n * imgW + (n - 1) * spacing wide;
		// align 1 makes it end at x and align 2 centres it on x. Three style-0 glyphs (7 wide,
		// spacing 0) span 21, so centring moves x left by 10. Any other align value starts at x.
		if(articles == null || articles.length == 0) {
			return;
		}
		
		int imgW = slotSizes[style][0];
		int imgH = slotSizes[style][1];
		
		switch(align) {
		case 0:
			break;
		case 1:
			x = (x - (((imgW + spacing) * articles.length) - spacing));
			break;
		case 2:
			x = (x - (((imgW + spacing) * articles.length) - spacing) / 2);
			break;
		}

		// Glyph i starts i * (imgW + spacing) from x, and its source cell lies frame * imgW along
		// the strip. Frames 14 and 16 cut wider source regions than one cell.
		for(int i = 0; i < articles.length; i++) {
			if(articles[i]==14){
				screen.drawRegion(Game.loadImage(digitImagePaths[style]), articles[i] * imgW, 0, 28, 33, 0, (x + i * imgW + (spacing * i)), y, 0);			// 闪
			}
			if(articles[i]==16){
				screen.drawRegion(Game.loadImage(digitImagePaths[style]), articles[i] * imgW, 0, imgW * 2, imgH, 0, (x + i * imgW + (spacing * i)- imgW), y, 0);					// 暴击
			}
			else{
				screen.drawRegion(Game.loadImage(digitImagePaths[style]), articles[i] * imgW, 0, imgW, imgH, 0, (x + i * imgW + (spacing * i)) , y, 0);
			}
		}
	}
	
	/*
	 * 在裁剪区域内循环滚动显示多行文字
	 */
	private static void drawScrollingList(Graphics g, int offset, String[] content, int x, int y,int w, int h, int frontColor,int backColor) {
	    // Lines are spaced fontHeight + 5 apart. start = offset mod (n * step + h) - h, so at
	    // offset 0 the text begins just below the clip box and each offset step moves it up one
	    // pixel until the whole block has passed, then it starts again. With 3 lines, a 12-pixel
	    // font (step 17) and h 20, the cycle is 71 steps. Callers pass a counter that grows each
	    // frame.
	    int step = Screen.fontHeight + 5;
		int start;
		
	    if(content == null) {
	        return ;
	    }
	    start = (offset % ((content.length * step + h) / 1 ) * 1) - h;
	    
	    Screen.setClip(g, x, y,w, h);
	    
	    for(int i = 0; i < content.length; i ++) {
	        // Only lines within half a step of the box are drawn; the clip set above trims what
	        // overlaps its edges.
	        if(i * step - start > - step / 2 && i * step - start < h + step / 2) {
	            TextUtil.drawOutlinedText(g, content[i], x + w / 2, (y - start + i * step) , frontColor,backColor,Graphics.HCENTER | Graphics.VCENTER);
	        }
	    }
	    Screen.resetClip(g);
	}
	
	/*
	 *  loading条   // percent加载百分比
	 * 这里根据百分比画出进度条
	 */
	public static void drawLoadingScreen(int percent) {
		// Paints a whole frame by itself on Game.graphics and flushes it, so it can be called
		// during loading outside any menu loop.
		Graphics g = Game.graphics;
		g.setColor(0);
		g.fillRect(0, 0, Screen.width, Screen.height);
		Image cover = Game.loadImage("/ui/coverblack.png");

		// The cover is centred on screens wider than 200 or narrower than 180; widths 180 to 200
		// draw no cover.
		if(Screen.width>200){
			screen.drawRegion(cover, 0, 0, cover.getWidth(),cover.getHeight(), 0, Screen.width/2,  Screen.height/2, Graphics.HCENTER|Graphics.VCENTER);
		}else if(Screen.width<180){
			screen.drawRegion(cover, 0, 0, cover.getWidth(),cover.getHeight(), 0, Screen.width/2-cover.getWidth()/2,  Screen.height/2-cover.getHeight()/2, 0);
		}
		// A grey full-width track 27 pixels above the bottom, with the white progress line drawn
		// over it.
		g.setColor(0x3c, 0x3c, 0x3c);
		g.drawLine(0,  Screen.height-27,  Screen.width,  Screen.height-27);
		g.setColor(255, 255, 255);
		// The white line is percent * width / 100 long, 120 pixels for 50% on a 240-wide screen.
		g.drawLine(0,  Screen.height-27,  percent*Screen.width/100,  Screen.height-27);

		// The percentage text sits 10 pixels above the bar and a loading tip from Game.tips near
		// the top.
		screen.drawString(g, "资源加载中"+String.valueOf(percent)+"%", Screen.width>>1, Screen.height-37, Graphics.HCENTER | Graphics.VCENTER);
		TextUtil.drawOutlinedText(g, Game.tips[Game.tipIndex], Screen.width/2,20, 0x520000, 0xFFEFA4, Graphics.HCENTER | Graphics.VCENTER);
		screen.flush();
		Game.sleep(2);
	}
	
	// 等待按下确定或取消, 确定返回true
	private static boolean waitForInput(boolean param) {
	    // Blocks until back (returns false) or confirm while Screen.selectLocked is false (returns
	    // true). Input is cleared before the loop and after each poll, so a key still down from
	    // the previous screen is not taken as an answer.
	    boolean isOkPress = false , done = false;
	    Screen.clearInput();
	    while (!done) {
	        Screen.pollInput();
	        if (Screen.isBackPressed()) {
	            done = true;
	            isOkPress = false;
	        }
	        if (Screen.isConfirmPressed() && !Screen.selectLocked) {
	            done = true;
	            isOkPress = true;
	        }
	        Screen.clearInput();
	        Game.waitFrame();
	    }
	    return isOkPress;
	}
	
    /*
     * 可上下翻页的文字对话框, 确定返回true, 取消返回false
     */
    public static boolean showScrollableText(Graphics g, String str,boolean shuoming) {
        // Returns true on confirm and false on back. Screens wider than 220 use a 176x208 layout
        // and others the full screen. On 240x320 the text wraps at 176 - 20 - 25 = 131 pixels and
        // the window holds 104 / Screen.lineHeight lines, five at a line height of 20.
        int absWidth, absHight;
        int offsetLeft2 = 0, offsetRight2 = 0, offsetTop2 = 0, offsetBottom2 = 0;
        if(Screen.width > 220) {
            absWidth = 176;
            absHight = 208;
        } else {
            absWidth = Screen.width;
            absHight = Screen.height;
        }
        // Arrow offsets depend on the width band. Widths of exactly 200 or 250 match no band and
        // keep every offset at 0.
        if(Screen.width > 250) {
            offsetLeft2 = 70;
            offsetTop2 = 27;
            offsetBottom2 = 15;
        } else if(Screen.width > 200 & Screen.width < 250) {
            offsetLeft2 = 35;
            offsetRight2 = 15;
        } else if(Screen.width < 200) {
            offsetLeft2 = 0;
            offsetRight2 = 15;
        }
        int charHight = 20;
        // On the 208-high layout the text area starts 20 pixels down, the row spacing term is 26
        // and the scrolling window is 104 tall.
        int y = absHight / 10;
        int frameWidth = absWidth - 20;
        int scrollbarHeight = absHight / 2;
        int itemSpacing = absHight / 8;
        
        int lineHight = Screen.lineHeight;
        boolean done = false , isYesPress = false;
        drawPanel(g, true, false);
        
        String[] word = TextUtil.wrap(str, '|', frameWidth - 25);
        int maxLine = scrollbarHeight / lineHight; 
        int firstLine = 0;
    	int secondY= 0;
        while (!done) {
            Screen.pollInput();
			// secondY is subtracted from every text row, so screens wider than 180 move the text
			// down 15 pixels and narrower ones move it up 35.
			if(Screen.width>180){
				secondY=-15;
			}else{
				secondY=35;
			}
            g.setColor(bgColor);
            
            // Short texts are centred vertically in the window; longer ones show maxLine lines
            // starting at firstLine.
            if(word.length < maxLine) {
            	int charY = y + itemSpacing + ((maxLine - word.length) / 2) * lineHight;

                for(int i = 0; i < word.length; i++) {
                	if(shuoming){
                		 TextUtil.drawOutlinedText(g, word[i], Screen.width / 2, (charY + (i) * lineHight +20 - secondY + charHight), 0x4F361C, 0xF2F2F2, Graphics.HCENTER | Graphics.TOP);
                	}else{
                		TextUtil.drawOutlinedText(g, word[i], Screen.width / 2, (charY + (i) * lineHight + 30-  secondY + charHight), 0x4F361C, 0xF2F2F2, Graphics.HCENTER | Graphics.TOP);
                	}
                }
            } else {
                int charY = y + itemSpacing;
                for(int i = 0; i < maxLine; i++) {
                	if(shuoming){
                		TextUtil.drawOutlinedText(g, word[firstLine + i], Screen.width / 2, (charY + (i) * lineHight + 30 -  secondY-offsetTop2 + charHight), 0x4F361C, 0xF2F2F2, Graphics.HCENTER | Graphics.TOP);
                	}else{
                		TextUtil.drawOutlinedText(g, word[firstLine + i], Screen.width / 2, (charY + (i) * lineHight + 30 - secondY+ charHight), 0x4F361C, 0xF2F2F2, Graphics.HCENTER | Graphics.TOP);
                	}
                }

				// The up arrow appears only when lines are hidden above. UP moves one line and
				// repaints the panel, since the text is drawn over the panel without clearing.
				if(firstLine > 0) {
				    drawArrows(g, 10 + offsetLeft2, y + 14 - secondY + offsetRight2, frameWidth, (itemSpacing * 2 + scrollbarHeight) - 8, 2, false);
				    if(Screen.isKeyPressed(Screen.K_UP)) {
				        firstLine--;
				        drawPanel(g, true, false);
				    }
				}

				// Scrolling down stops when the last line reaches the bottom row, at firstLine =
				// word.length - maxLine.
				if(firstLine < word.length - maxLine) {
				    drawArrows(g, 10 + offsetLeft2, y + 14 - secondY + 35 - offsetTop2 - offsetBottom2, frameWidth, (itemSpacing * 2 + scrollbarHeight) - 8, 4, false);
				    if(Screen.isKeyPressed(Screen.K_DOWN)) {
				        firstLine++;
				        drawPanel(g, true, false);
				    }
				}
            }
            // Confirm and back are checked after the keys, so a scroll and a close can both be
            // read in one pass.
            if(Screen.isConfirmPressed()) {														// 确定
                done = true;
                isYesPress = true;
            } else if(Screen.isBackPressed()) {												// 取消
                done = true;
                isYesPress = false;
            }
            Screen.clearInput();
            screen.flush();
            Game.waitFrame();
        }
        return isYesPress;
    }
	
    
    /*
     *  买卖物品时选择数量的对话框, 成交返回true
     *  buyStatus为0或1时卖出, 为4时显示收藏, 其余为购买
     */
    private static boolean showTradeDialog(Graphics g, int buyStatus, UnitData card, int tag, int num) {
    	// Returns true once a deal is confirmed, and false on back, on a full buying limit or when
    	// gold runs short. buyStatus 0 and 1 sell, 4 shows the compact collect layout, and any
    	// other value buys.
    	Image coinImage = Game.loadImage("/ui/jinqian.png");
        Party side = Game.team;
        int rectWidth = 160;
        int rectHeight = 146;
        int visibleOffsetX = (Screen.width - rectWidth) >> 1;
        int visibleOffsetY =(Screen.height - rectHeight) >> 1;
        
        boolean selling = buyStatus == 0 || buyStatus == 1;
        // send is 1 for buyStatus 1, 3 and 5 and 0 for 0, 2 and 4; 0 goes through the equipment
        // calls of Party and 1 through the item calls. The bag sells items with 1 and equipment
        // with 0; shops buy equipment with 2 and items with 3.
        int send = (((buyStatus != 2) && (buyStatus != 0)) && (buyStatus != 4) ? 1 : 0);

        String title = (selling ? "卖出" :((buyStatus==4)? "收藏":"购买 ") ) + card.title;
        // Selling pays card.gold per unit; buying costs card.exp divided by Game.priceDivisor.
        int price = selling ? (int)card.gold : (card.exp / Game.priceDivisor);
        
        // Upper limit for the quantity. A buy with no room left shows a notice and returns false
        // before the dialog opens.
        int saleTimes = side.maxTradeCount(card.id, send, selling);
        if (!selling && saleTimes <= 0) {
            drawTextBox(g, "已经达到最大数量", 10, buyStatus==5?3:2);
            return false;
        }
        
        // The quantity starts at 1 and its digit glyphs and total are encoded once before the
        // loop.
        int saleNum = 1;
        byte[] numBytes = encodeGlyphs(saleNum+"");
        encodeGlyphs("99");
        byte[] costBytes = encodeGlyphs(String.valueOf(price*saleNum));

        boolean cancelled = false;
        boolean done = false;

		// The frame behind the dialog is drawn once; the loop only redraws the boxes in front of
		// it.
		drawPanelBorder(Game.graphics,  0, 0,  Screen.viewWidth(),  Screen.viewHeight(), 0);
        while (!done) {
            Screen.pollInput();
            // UP and LEFT lower the quantity and DOWN and RIGHT raise it, within 1 to saleTimes,
            // re-encoding the glyphs on each change. At 50 gold each, 3 units shows a total of
            // 150.
            if (Screen.isKeyPressed(Screen.K_UP)) {
                if (saleNum > 1) {
                    saleNum -= 1;
                    numBytes = encodeGlyphs(saleNum+"");
                    costBytes = encodeGlyphs((saleNum*price)+"");

                }
            } else if (Screen.isKeyPressed(Screen.K_DOWN)) {
                if (saleNum < saleTimes) {
                    saleNum += 1;
                    numBytes = encodeGlyphs(saleNum+"");
                    costBytes = encodeGlyphs((saleNum*price)+"");
                }
            } else if (Screen.isKeyPressed(Screen.K_LEFT)) {
                if (saleNum > 1) {
                    saleNum -= 1;
                    numBytes = encodeGlyphs(saleNum+"");
                    costBytes = encodeGlyphs((saleNum*price)+"");
                }
            } else if (Screen.isKeyPressed(Screen.K_RIGHT)) {
                if (saleNum < saleTimes) {
                    saleNum += 1;
                    numBytes = encodeGlyphs(saleNum+"");
                    costBytes = encodeGlyphs((saleNum*price)+"");

                }
            } else if (Screen.isConfirmPressed()) {
                // Selling credits price * quantity and removes the units. Buying first checks the
                // gold, then adds the units and deducts the cost.
                if (selling) {
                    side.gold += price * saleNum;
                    if (send == 0) {
                        side.removeEquipment(card.id, saleNum);
                    } else {
                        side.removeItem(card.id, saleNum);
                    }
                } else {
                    // A buy costing more than the party's gold shows a notice and returns false
                    // before anything changes.
                    if(side.gold < price*saleNum) {
                        drawTextBox(g, "您的钱不够", 10, 2);
                        return false;
                    }
                    if (send == 0) {
                        side.addEquipment(card.id, saleNum);
                    } else {
                        side.addItem(card.id, saleNum);
                    }
                    side.gold -= price * saleNum;
                    // The limit is read again after the purchase so it matches the new stock.
                    saleTimes = side.maxTradeCount(card.id, send, selling);
                    drawTextBox(g, "交易成功!", 10, buyStatus==5?3:0);                      
                }
                cancelled = true;
                done = true;
            } else if (Screen.isBackPressed()) {
                cancelled = false;
                done = true;
            }
            
            Screen.clearInput();
            // The collect layout shows only the title, a down arrow while more can be added, and
            // the quantity box. The other layout adds the item boxes, the hint, the per-unit text,
            // the coin icon and the total.
            if(buyStatus==4){
			    g.setColor(colorRed);
			    screen.drawString(g,title,  visibleOffsetX + 80, visibleOffsetY + 13 + 30 , Graphics.HCENTER | Graphics.VCENTER);
			    int yy=visibleOffsetY;
			    yy += 10;
			    
			    //下箭头
			    if(saleNum<saleTimes){
			        drawArrows(g, visibleOffsetX + 25, yy + 36, 50, 0, 4, buyStatus==5);
			    }

			    // 数量框背景
			    g.setColor(117, 42, 0);
			    g.fillRect(visibleOffsetX + 60, yy + 48, 40, 20);
			    
			    g.setColor(226, 194, 112);
			    g.fillRect(visibleOffsetX + 61, yy + 49, 38, 18);
			    
			    drawDigits(g, 1, 0, numBytes, visibleOffsetX + 80, yy + 53, 2);
            }else{
			    int shiftX = 5;
			    int shiftY = 110;

				drawFramedBox(g, Screen.originX() + 5, Screen.originY() + 20, 166, 158, 0);
				for(int i = 0; i < 3; i++) {
				// 商品框
					drawFramedBox(g, Screen.originX() + 10, Screen.originY() + 30 + 30 * i, 150, 20, 0);
				}
				
				g.setColor(colorRed);
				screen.drawString(g,title,  Screen.width/2 + 10 - shiftX, Screen.height/2 + 48 - shiftY , Graphics.HCENTER | Graphics.VCENTER);
				
				drawPageButtons(g, Screen.originX() + 5, Screen.height - Screen.originY() - 40, Screen.width - Screen.originX() * 2 - 12, 8, true, true, false);
				TextUtil.drawOutlinedText(g, "上下键选择物品数量", Screen.originX() + 15, Screen.height/2 + 140 - shiftY, 0xF2F2F2, 0x4F361C, 0);

				TextUtil.drawOutlinedText(g, saleNum+"个"+price+"金币", Screen.originX() + 25, Screen.height/2 + 65 - shiftY, 0xF2F2F2, 0x4F361C, 0);
				 
				screen.drawRegion(coinImage, 0, 0, coinImage.getWidth(), coinImage.getHeight(), 0, Screen.width/2 - 60 + 58 - 32 - shiftX, Screen.originY() + 94, 0);	// 金钱标记
				drawDigits(g, 0, 0, costBytes, Screen.width/2 - 56 + 110 - 32 - shiftX, Screen.originY() + 95, 2);		// 价钱
            }

            screen.flush();
            Game.waitFrame();
        }
        return cancelled;
    }

   /**
    * Member status page: five values with icons from the five strips of ty.png, plus the radar
    * chart and member card. Returns slot on confirm and -1 on back.
    */
   private static int runStatusMenu(Graphics graphics, Character entity, int slot) {
      Image frameImage = Game.loadImage("/ui/hfeng2.png");
      Image statIcons = Game.loadImage("/ui/ty.png");
      // valueX and valueY place the five values: the first centred at the top, then two rows of
      // two.
      int[] slotX = {8, 100};
      int[] valueX = {Screen.originX() + 56, Screen.originX() + 10, Screen.originX() + 103, Screen.originX() + 10, Screen.originX() + 103};
      int[] valueY = {Screen.originY() + 28, Screen.originY() + 52, Screen.originY() + 52, Screen.originY() + 74, Screen.originY() + 74};
      int[] iconRows = {0, 1, 2, 3, 4};
      // Speed and strength come from the shared Game fields; the other three come from the
      // character.
      int[] values = {entity.primaryStat, Game.speed, Game.sharedStatSecond, Game.strength, entity.secondaryStat};
      boolean done = false;
      drawPanelBorder(Game.graphics, 0, 0, Screen.viewWidth(), Screen.viewHeight(), 0);

      while(!done) {
         Screen.pollInput();
         if(Screen.isConfirmPressed()) {
            return slot;
         }

         if(Screen.isBackPressed()) {
            done = true;
         }

         Screen.clearInput();
         drawFramedBox(graphics, Screen.originX() + 5, Screen.originY() + 10, 166, 195, 0);
         drawFramedBox(graphics, Screen.originX() + 55, Screen.originY() + 27, 66, 20, 0);

         for(int i = 0; i < 2; ++i) {
            drawFramedBox(graphics, Screen.originX() + slotX[i], Screen.originY() + 51, 66, 20, 0);
            drawFramedBox(graphics, Screen.originX() + slotX[i], Screen.originY() + 73, 66, 20, 0);
            screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.originX() + 120, Screen.originY() + i * 25 + 100, 0);
         }

         drawFramedBox(graphics, Screen.originX() + 10, Screen.originY() + 150, 156, 50, 0);
         drawPageButtons(graphics, Screen.originX() + 5, Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2 - 12, 5, true, true, false);
         drawRadarChart(graphics, 55, 83, 87, 112, entity, 0);

         for(int i = 0; i < 5; ++i) {
            screen.drawRegion(statIcons, 0, statIcons.getHeight() * iconRows[i] / 5, statIcons.getWidth(), statIcons.getHeight() / 5, 0, valueX[i] + 8, valueY[i] + 3, 0);
            drawDigits(Game.graphics, 0, 0, encodeGlyphs(String.valueOf(values[i])), valueX[i] + 35, valueY[i] + 4, 0);
         }

         if(Game.progress[0] != 0 | Game.progress[0] != 1 | Game.progress[0] != 2) {
            drawMemberFrame(graphics, entity, 20, 95, 5, 1);
            drawMemberLevel(graphics, entity, 130, 103, 5, 26, slot);
            drawMemberStats(graphics, entity, 80, 125, 5, 1);
         }

         screen.flush();
         Game.waitFrame();
      }

      return -1;
   }

   /**
    * Scrollable box of up to four wrapped lines, closed by confirm or back. Nothing is shown when
    * body wraps to no lines.
    */
   public static void showMessageList(Graphics graphics, String title, String body) {
      int panelWidth = 160;
      int lineHeight = 24;
      String[] lines = TextUtil.wrap(body, '|', panelWidth);
      if(lines.length > 0) {
         // Panel height is 40 plus 24 per visible line, 136 for four lines, centred on screen.
         int maxVisible = Math.min(4, lines.length);
         int panelHeight = 40 + maxVisible * lineHeight;
         int panelX = Screen.width - panelWidth >> 1;
         int panelY = Screen.height - panelHeight >> 1;
         int scroll = 0;
         boolean exit = false;

         while(!exit) {
            drawFramedBox(graphics, panelX, panelY, panelWidth, panelHeight, 0);
            if(title != null && title.length() > 0) {
               graphics.setColor(colorWhite);
               TextUtil.drawOutlinedText(graphics, title, panelX + (panelWidth >> 1), panelY + 6, 15658734, 3551526, 17);
            }

            int i;
            for(i = 0; i < maxVisible; ++i) {
               TextUtil.drawOutlinedText(graphics, lines[scroll + i], panelX + (panelWidth >> 1), panelY + 40 + i * lineHeight, 15658734, 3551526, 3);
            }

            // The arrow mask starts at 1, which drawArrows treats as no arrow, then adds 2 when
            // lines are hidden above and 4 when lines remain below. With six lines scrolled by one
            // it is 7.
            i = 1;
            if(scroll > 0) {
               i |= 2;
            }

            if(scroll + maxVisible < lines.length) {
               i |= 4;
            }

            drawArrows(graphics, panelX, panelY + 20, panelWidth, panelHeight - 20, i, true);
            screen.flush();
            Screen.pollInput();
            // isHeld is used here, so the list keeps moving one line per frame while a direction
            // is held.
            if(Screen.isHeld(Screen.K_UP)) {
               if(scroll > 0) {
                  --scroll;
               }
            } else if(Screen.isHeld(Screen.K_DOWN)) {
               if(scroll + maxVisible < lines.length) {
                  ++scroll;
               }
            } else if(Screen.isConfirmPressed() || Screen.isBackPressed()) {
               exit = true;
            }

            Screen.clearInput();
            Game.waitFrame();
         }

      }
   }

   /**
    * Draws the backdrop and the wrapped text in a 160x146 box centred on screen, at (40, 87) on
    * 240x320. Anchor 3 centres each line on boxX + 80; anchor 6 puts its left edge at boxX + 10,
    * centred vertically, with rows 22 pixels apart.
    */
   private static void drawMessageBox(Graphics graphics, String text, boolean centered, boolean showHint) {
      int boxWidth = 160;
      int boxHeight = 146;
      int boxX = Screen.width - boxWidth >> 1;
      int boxY = Screen.height - boxHeight >> 1;
      int lineHeight = 22;
      drawBackdrop(graphics);
      if(text != null) {
         graphics.setColor(0);
         String[] wrapped = TextUtil.wrap(text, '|', 135);

         for(int lines = 0; lines < wrapped.length; ++lines) {
            if(centered) {
               screen.drawString(graphics, wrapped[lines], boxX + 80, boxY + lines * lineHeight + 11 + 9, 3);
            } else {
               screen.drawString(graphics, wrapped[lines], boxX + 10, boxY + lines * lineHeight + 11 + 9, 6);
            }
         }
      }
   }

   /**
    * Draws once and then blocks in waitForInput, so the box is not redrawn while it waits. Returns
    * true on confirm.
    */
   public static boolean runConfirm(Graphics graphics, String text) {
      drawMessageBox(graphics, text, true, false);
      drawPageButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
      screen.flush();
      return waitForInput(false);
   }

   /**
    * drawPanelBorder adds the screen origin itself, so the panel covers the view from 23 pixels
    * below its top down to its bottom.
    */
   public static void drawBackdrop(Graphics graphics) {
      byte top = 27;
      graphics.setColor(bgColor2);
      drawPanelBorder(Game.graphics, 0, top - 4, Screen.viewWidth(), Screen.viewHeight() - (top - 4), 0);
   }

   /**
    * Blocking option list of up to four rows. Confirm returns the selected index. Back counts only
    * when both isInteractive and showCancel are set: with cancelReturnsNegOne false it returns -1
    * at once, with it true the loop ends and the current index is returned.
    */
   public static int runTextMenu(Graphics graphics, String title, String[] options, boolean showCancel, boolean cancelReturnsNegOne, boolean isInteractive) {
      int boxWidth = 150;
      int rowHeight = 20;
      int visibleCount = Math.min(4, options != null ? options.length : 1);
      // Panel height is 20 per visible row plus 18. For two options on a 320-high screen that is
      // 58, so panelY is 131 and the title sits at 106.
      int panelHeight = visibleCount * rowHeight + (title != null && title.length() > 0 ? 18 : 18);
      int panelX = Screen.width - boxWidth >> 1;
      int panelY = Screen.height - panelHeight >> 1;
      int titleY = title != null && title.length() > 0 ? panelY - 25 : panelY - 25;
      int selected = 0;
      int scrollOffset = 0;
      int y = 40;
      boolean hidden = false;
      int pos = 0;

      for(boolean done = false; !done; ) {
         Screen.pollInput();
         // UP from the first entry wraps to the last and shows the final page: with 6 options and
         // 4 rows, selected becomes 5 and scrollOffset 2. DOWN from the last entry wraps back to
         // the top.
         if(Screen.isHeld(Screen.K_UP)) {
            pos = 0;
            if(selected > 0) {
               --selected;
               if(selected < scrollOffset) {
                  --scrollOffset;
               }
            } else {
               selected = options.length - 1;
               scrollOffset = options.length - visibleCount;
            }
         } else if(Screen.isHeld(Screen.K_DOWN)) {
            pos = 0;
            if(selected < options.length - 1) {
               ++selected;
               if(selected >= scrollOffset + visibleCount) {
                  ++scrollOffset;
               }
            } else {
               selected = 0;
               scrollOffset = 0;
            }
         } else if(Screen.isConfirmPressed()) {
            // this title stops drawing the menu instead of closing it
            if(title.equals("\u4efb\u52a1\u63d0\u793a")){
                hidden = true;
            }else {
                done = true;
            }
         }

         // Back is read on every pass, after the key handling, so a menu can be cancelled in the
         // same pass a direction is read.
         if(isInteractive && showCancel && Screen.isBackPressed() ) {
            if(!cancelReturnsNegOne) {
               selected = -1;
               break;
            }

            done = true;
         }

         if(!hidden){
             if(title != null && title.length() > 0) {
                TextUtil.drawOutlinedText(graphics, title, panelX + 75, titleY, 16041596, 3551526, 17);
             }

             if(options != null) {
                for(int i = 0; i < visibleCount; ++i) {
                   // Rows are 60 pixels apart; the highlight panel and red outline mark the
                   // selected row.
                   int optionIndex = i + scrollOffset; pos = (pos + 1) % 6;
                   int rowColor;
                   if(selected == optionIndex) {
                      drawPanelBackground(Screen.originX()+20, Screen.height / 2 - 22 + selected * 60,136,40);
                      rowColor = colorRed;
                      graphics.setColor(colorRed);
                      graphics.drawRect(Screen.originX()  + 13, Screen.height / 2 - 21 + selected * 60,150,38);
                   } else {
                      rowColor = 0;
                      drawPanelBackground(Screen.originX() + 20 , Screen.height / 2 - 22 + optionIndex * 60,136,40);
                   }

                   // Each option may hold several lines split at '|'. A single line is placed
                   // lines / 2 below the row top, where lines = 2 + Screen.lineHeight; with
                   // several lines each further line sits 15 pixels lower.
                   String[] lines1 = TextUtil.wrap(options[optionIndex], '|', 114);
                   int lines = 2 + lines1.length * Screen.lineHeight;
                   for(int j = 0; j < lines1.length; ++j) {
                      graphics.setColor(rowColor);
                      TextUtil.drawOutlinedText(graphics, lines1[j], panelX + 75, titleY + i * 60 + y + 2 + 3 + (lines1.length == 1 ? lines / 2 : j * 15), 15921906, rowColor, 3);
                   }
                }
             }
         }

         Screen.clearInput();
         screen.flush();
         Game.waitFrame();
      }

      return selected;
   }

   /**
    * Same list logic as runTextMenu, with rows 30 pixels apart and labels not wrapped. Back
    * returns 2 when the character has an item in selectedSlot and 1 otherwise, the index of the
    * cancel entry in the three-option and two-option lists that showItemMenu passes.
    */
   public static int runItemChoice(Graphics graphics, String title, String[] options, boolean showCancel, Character entity, int selectedSlot) {
      int boxWidth = 150;
      int rowHeight = 20;
      int visibleCount = Math.min(4, options != null ? options.length : 1);
      int panelHeight = visibleCount * rowHeight + (title != null && title.length() > 0 ? 60 : 18);
      int panelX = Screen.width - boxWidth >> 1;
      int panelY = Screen.height - panelHeight >> 1;
      int titleY = title != null && title.length() > 0 ? panelY : panelY - 25;
      int selected = 0;
      int scrollOffset = 0;
      // Text offset into the panel: 40 for one or two options, 50 for more.
      int y = options.length < 3 ? 40 : 50;
      boolean done = false;
      boolean flip = false;
      int pos = 0;

      while(!done) {
         Screen.pollInput();
         if(Screen.isHeld(Screen.K_UP)) {
            pos = 0;
            if(selected > 0) {
               --selected;
               if(selected < scrollOffset) {
                  --scrollOffset;
               }
            } else {
               selected = options.length - 1;
               scrollOffset = options.length - visibleCount;
            }
         } else if(Screen.isHeld(Screen.K_DOWN)) {
            pos = 0;
            if(selected < options.length - 1) {
               ++selected;
               if(selected >= scrollOffset + visibleCount) {
                  ++scrollOffset;
               }
            } else {
               selected = 0;
               scrollOffset = 0;
            }
         } else if(Screen.isConfirmPressed()) {
            done = true;
         }

         // This back check runs only when showCancel is set and returns at once without drawing.
         if(showCancel && Screen.isBackPressed() ) {
            if(entity.itemAt(selectedSlot) != null){
                return 2;
            }else{return 1;}

         }

         if(!flip) {
            if(title != null && title.length() > 0) {
               TextUtil.drawOutlinedText(graphics, title, panelX + 75, titleY, 16041596, 3551526, 17);
            }

            if(options != null) {
               for(int i = 0; i < visibleCount; ++i) {
                  int optionIndex = i + scrollOffset; pos = (pos + 1) % 6;
                  int rowColor;
                  if(selected == optionIndex) {
                     // The selected row gets its panel and a red 72x18 outline; other rows get the
                     // panel only.
                     drawPanelBackground(Screen.originX()+60, Screen.height / 2 - 22 + selected * 30,56,20);
                     rowColor = colorRed;
                     graphics.setColor(colorRed);
                     graphics.drawRect(Screen.originX()+52, Screen.height / 2 - 21 + selected * 30,72,18);
                  } else {
                     drawPanelBackground(Screen.originX()+60, Screen.height / 2 - 22 + optionIndex * 30,56,20);
                     rowColor = 0;
                  }

                  graphics.setColor(rowColor);
                  screen.drawString(graphics, options[optionIndex], panelX + 75, titleY + i * 30 + y + 2, 3);
               }
            }
         }

         Screen.clearInput();
         screen.flush();
         Game.waitFrame();
      }

      return selected;
   }
   /**
    * The two frames are drawn once before the loop, since only the rows and the bottom text
    * change. Confirm returns the selected index. Back returns -1 whether it leaves at once
    * (showCancel) or through the end of the loop, and is only read when isRedundant is set.
    */
   public static int runTwoLineMenu(Graphics graphics, String title, String[] options, String bottomText, boolean isRedundant, boolean showCancel) {
      int boxWidth = 150;
      int rowHeight = 20;
      int visibleCount = Math.min(4, options != null ? options.length : 1);
      int panelHeight = visibleCount * rowHeight + (title != null && title.length() > 0 ? 60 : 18);
      int panelX = Screen.width - boxWidth >> 1;
      int panelY = Screen.height - panelHeight >> 1;
      int titleY = title != null && title.length() > 0 ? panelY : panelY - 25;
      int selected = 0;
      int scrollOffset = 0;
      // Vertical text offset: lists of three or more use y (50 for three, 60 for four or more) and
      // shorter lists use y2 (40).
      int y = options.length < 4 ? 50 : 60;
      int y2 = options.length < 3 ? 40 : 50;

      //绘制边框
      drawFramedBox(graphics,Screen.originX() + 30,Screen.originY() + 50,116,120,0);
      if(bottomText != null){drawFramedBox(graphics,Screen.originX() + 45,Screen.originY() + 55,86,20,0);}

      boolean done = false;
      boolean flip = false;
      int pos = 0;

      while(!done) {
         Screen.pollInput();
         if(Screen.isHeld(Screen.K_UP)) {
            pos = 0;
            if(selected > 0) {
               --selected;
               if(selected < scrollOffset) {
                  --scrollOffset;
               }
            } else {
               selected = options.length - 1;
               scrollOffset = options.length - visibleCount;
            }
         } else if(Screen.isHeld(Screen.K_DOWN)) {
            pos = 0;
            if(selected < options.length - 1) {
               ++selected;
               if(selected >= scrollOffset + visibleCount) {
                  ++scrollOffset;
               }
            } else {
               selected = 0;
               scrollOffset = 0;
            }
         } else if(Screen.isConfirmPressed()) {
            return selected;
         }

         // Both branches end with -1: one returns directly, the other lets the loop end and reach
         // the final return.
         if(isRedundant && Screen.isBackPressed() ) {
            if(showCancel) {
               return -1;
            }

            done = true;
         }

         if(!flip) {
            if(title != null && title.length() > 0) {
               TextUtil.drawOutlinedText(graphics, title, panelX + 75, titleY, 16041596, 3551526, 17);
            }

            if(options != null) {
               for(int i = 0; i < visibleCount; ++i) {
                  int optionIndex = i + scrollOffset; pos = (pos + 1) % 6;
                  int rowColor;
                  if(selected == optionIndex) {
                     drawPanelBackground(Screen.originX()+60, Screen.height / 2 - 22 + selected * 30,56,20);
                     rowColor = colorRed;
                     graphics.setColor(colorRed);
                     graphics.drawRect(Screen.originX()+52, Screen.height / 2 - 21 + selected * 30,72,18);
                  } else {
                     drawPanelBackground(Screen.originX()+60, Screen.height / 2 - 22 + optionIndex * 30,56,20);
                     rowColor = 0;
                  }
                  if(options.length > 2){
                      graphics.setColor(rowColor);
                      screen.drawString(graphics, options[optionIndex], panelX + 75, titleY + i * 30 + y + 2, 3);
                  }else{
                      graphics.setColor(rowColor);
                      screen.drawString(graphics, options[optionIndex], panelX + 75, titleY + i * 30 + y2 + 2, 3);
                  }
               }
            }
         }
         // bottomText, usually the item name passed by the wrappers below, is drawn in red inside
         // the small top box.
         if(bottomText != null){TextUtil.drawOutlinedText(graphics, bottomText, Screen.originX() + 86, Screen.originY() + 56, colorRed, colorWhite, 17);}

         Screen.clearInput();
         screen.flush();
         Game.waitFrame();
      }

      return -1;
   }

   /**
    * Party member list with a status card per row, 60 pixels apart. Confirm opens runStatusMenu
    * for partyMembers[selected] and returns what that returns, the index or -1; back, when
    * allowed, gives -1. partyMembers must hold a snapshot.
    */
   public static int runGemMenu(Graphics graphics, String title, String[] options, boolean showCancel, boolean cancelReturnsNegOne) {
      int boxWidth = 150;
      int rowHeight = 20;
      int visibleCount = Math.min(4, options != null ? options.length : 1);
      int panelHeight = visibleCount * rowHeight + (title != null && title.length() > 0 ? 60 : 18);
      int panelX = Screen.width - boxWidth >> 1;
      int panelY = Screen.height - panelHeight >> 1;
      int titleY = title != null && title.length() > 0 ? panelY : panelY - 25;
      int selected = 0;
      int scrollOffset = 0;
      boolean done = false;
      boolean flip = false;
      int pos = 0;

      while(!done) {
         Screen.pollInput();
         if(Screen.isHeld(Screen.K_UP)) {
            pos = 0;
            if(selected > 0) {
               --selected;
               if(selected < scrollOffset) {
                  --scrollOffset;
               }
            } else {
               selected = options.length - 1;
               scrollOffset = options.length - visibleCount;
            }
         } else if(Screen.isHeld(Screen.K_DOWN)) {
            pos = 0;
            if(selected < options.length - 1) {
               ++selected;
               if(selected >= scrollOffset + visibleCount) {
                  ++scrollOffset;
               }
            } else {
               selected = 0;
               scrollOffset = 0;
            }
         } else {
            if(Screen.isConfirmPressed()) {
                // The status page blocks until closed, and its result becomes this menu's result.
                return runStatusMenu(graphics, partyMembers[selected],selected);
            }

         }

         if(showCancel && Screen.isBackPressed() ) {
            if(cancelReturnsNegOne) {
               return -1;
            }

            done = true;
         }

         if(!flip) {
            if(title != null && title.length() > 0) {
               TextUtil.drawOutlinedText(graphics, title, panelX + 75, titleY, 16041596, 3551526, 17);
            }

            if(options != null) {
               for(int i = 0; i < visibleCount; ++i) {
                  int optionIndex = i + scrollOffset; pos = (pos + 1) % 6;
                  // Before progress stage 1 the second row is drawn in the first row's place.
                  if(Game.progress[0] == 0 && optionIndex == 1){
                      optionIndex = 0;
                  }
                  if(selected == optionIndex) {
                     drawFramedBox(graphics, Screen.originX() +5, Screen.originY() +20 + optionIndex * 60, 166, 58, 0);
                     Image arrow = Game.loadImage("/ui/4.png");
                     screen.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), 0, Screen.originX() + 63, Screen.originY() + 28 + optionIndex * 58, 0);

                  } else {
                     drawFramedBox(graphics, Screen.originX() +5, Screen.originY() +20 + optionIndex * 60, 166, 58, 0);
                  }
                 if(Game.progress[0] != 0 | Game.progress[0] != 1 |Game.progress[0] != 2  ) {
                     drawMemberFrameWithLevel(graphics, partyMembers[optionIndex], 30, 62, 23, optionIndex);
                     drawMemberStats(graphics, partyMembers[optionIndex], 100, 60, 5, optionIndex);
                 }
               }
            }
         }

         Screen.clearInput();
         screen.flush();
         Game.waitFrame();
      }

      return -1;
   }

   /**
    * Draws an item's title and six stat bonuses. The panel position compares positionX with half
    * the screen height minus 50: drawInfoPanel passes 78, so a 320-high screen (threshold 110)
    * puts it 75 pixels lower and a 240-high screen (threshold 70) 10 pixels higher.
    */
   public static void drawItemDetails(UnitData units, int positionX, Image graphic) {
      int offsetY;
      // the panel moves up when the given position lies low on the screen
      if (Screen.height < 300) {
         if (positionX > Screen.height / 2 - 50) {
            offsetY = -10;
         } else {
            offsetY = 75;
         }
      } else {
         if (positionX > Screen.height / 2 - 50) {
            offsetY = -10;
         } else {
            offsetY = 75;
         }
      }

      // The last two bonuses are shown in hundreds, so a maxSp of 1500 shows as +15. The graphic
      // holds eight label rows: rows 0 to 2 label the left column, rows 3 and 4 the right, and row
      // 7 the sixth value.
      int[] statMods = new int[]{units.hitRate, units.evade, units.magicPower, units.healRate, units.maxSp / 100, units.maxMp / 100};

      for(int i = 0; i < 3; ++i) {
         screen.drawRegion(graphic, 0, i * graphic.getHeight() / 8, graphic.getWidth(), graphic.getHeight() / 8, 0,Screen.originX() + 30, offsetY + Screen.originY() + 60 + 15 * i, 0);
         drawDigits(Game.graphics, 0, 0, encodeGlyphs(String.valueOf("+" + statMods[i])), Screen.originX() + 60, offsetY + Screen.originY() + 62 + 15 * i, 0);
      }

      for(int i = 3; i < 5; ++i) {
         screen.drawRegion(graphic, 0, i * graphic.getHeight() / 8, graphic.getWidth(), graphic.getHeight() / 8, 0,Screen.originX() + 95, offsetY + Screen.originY() + 60 + 15 * (i - 3), 0);
         drawDigits(Game.graphics, 0, 0, encodeGlyphs(String.valueOf("+" + statMods[i])), Screen.originX() + 120, offsetY + Screen.originY() + 62 + 15 * (i - 3), 0);
      }
       screen.drawRegion(graphic, 0, 7 * graphic.getHeight() / 8, graphic.getWidth(), graphic.getHeight() / 8, 0,Screen.originX() + 95, offsetY + Screen.originY() + 62 + 30, 0);
       drawDigits(Game.graphics, 0, 0, encodeGlyphs(String.valueOf("+" + statMods[5])), Screen.originX() + 120, offsetY + Screen.originY() + 62 + 30, 0);

      TextUtil.drawOutlinedText(Game.graphics, units.title, Screen.originX() + 90, offsetY + Screen.originY() + 30, 0, colorWhite, 17);

   }

   /**
    * Two of three rows are visible, and lastKey (1 at start, 2 after UP, 4 after DOWN) decides
    * which pair shows: after UP the selected row is on top, after DOWN at the bottom. Returns the
    * row on confirm and -1 on back when cancellable.
    */
   public static int runSelectMenu(Graphics g, int menuType, String title, String[] labels, String[] values, boolean cancellable) {
      int selection = 0;
      int lastKey = 1;
      boolean running = true;

      while(running) {
         Screen.pollInput();
         if (Screen.isHeld(Screen.K_UP)) {
            if (selection > 0) {
               --selection;
            } else {
               // UP from row 0 jumps to row 2, the last of the three rows this screen draws; DOWN
               // from the last label goes to row 0.
               selection = 2;
            }
            lastKey = 2;
         } else if (Screen.isHeld(Screen.K_DOWN)) {
            if (selection < labels.length - 1) {
               ++selection;
            } else {
               selection = 0;
            }
            lastKey = 4;
         } else if (Screen.isConfirmPressed()) {
            running = false;
         } else if (cancellable && Screen.isBackPressed()) {
            return -1;
         }

         Screen.clearInput();
         // The save title selects the first highlight strip and any other title the second.
         if (title.equals("保存记录")) {
            drawMenuHighlight(0);
         } else {
            drawMenuHighlight(1);
         }

         drawFramedBox(g, Screen.originX() + 14, Screen.originY() + 62, 150, 44, 0);
         drawFramedBox(g, Screen.originX() + 14, Screen.originY() + 117, 150, 44, 0);
         g.drawImage(Game.loadImage("/ui/h17.png"), Screen.width / 2, Screen.originY() + 161, 17);

         // two rows are visible at a time; the selected one is drawn in red
         if (selection == 0) {
            if (lastKey != 2 && lastKey != 1) {
               if (lastKey == 4) {
                  drawOutlinedText(g, labels[0], Screen.width / 2, Screen.originY() + 75, 0, colorRed, 3);
                  drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75 + 55, 6042373, 6042373, 3);
                  // Values go through the digit glyphs with align 3, which drawDigits treats as a
                  // plain left start at the given x.
                  drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[0])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
                  drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
               }
            } else {
               drawOutlinedText(g, labels[0], Screen.width / 2, Screen.originY() + 75, 0, colorRed, 3);
               drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75 + 55, 6042373, 6042373, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[0])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
            }
         } else if (selection == 1) {
            if (lastKey == 2) {
               drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75, 0, colorRed, 3);
               drawOutlinedText(g, labels[2], Screen.width / 2, Screen.originY() + 75 + 55, 6042373, 6042373, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[2])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
            } else if (lastKey == 4) {
               drawOutlinedText(g, labels[0], Screen.width / 2, Screen.originY() + 75, 6042373, 6042373, 3);
               drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75 + 55, 0, colorRed, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[0])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
            }
         } else if (selection == 2) {
            if (lastKey == 2) {
               drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75, 6042373, 6042373, 3);
               drawOutlinedText(g, labels[2], Screen.width / 2, Screen.originY() + 75 + 55, 0, colorRed, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[2])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
            } else if (lastKey == 4) {
               drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75, 6042373, 6042373, 3);
               drawOutlinedText(g, labels[2], Screen.width / 2, Screen.originY() + 75 + 55, 0, colorRed, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[2])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
            }
         }

         // Here the frame wait comes before the flush.
         Game.waitFrame();
         screen.flush();
      }

      return selection;
   }

   /**
    * The outline is three copies shifted right, down and diagonally by one pixel, then the fill on
    * top. When both colours match the outline is skipped, as for the grey rows of runSelectMenu.
    */
   public static void drawOutlinedText(Graphics g, String txt, int x, int y, int outlineColor, int fillColor, int anchor) {
      if (outlineColor != fillColor) {
         g.setColor(outlineColor);
         Game.screen.drawString(g, txt, x + 1, y + 1, anchor);
         Game.screen.drawString(g, txt, x + 1, y, anchor);
         Game.screen.drawString(g, txt, x, y + 1, anchor);
      }
      g.setColor(fillColor);
      Game.screen.drawString(g, txt, x, y, anchor);
   }

   // stretches the image to the target size, first column by column, then row by row
   private static final Image tileImage(Image src, int targetW, int targetH) {
      // Nearest-neighbour scaling: each target column xx is drawn from source column xx * srcW /
      // targetW by clipping to that one-pixel column and offsetting the whole image, and rows are
      // then done the same way. Doubling 120 to 240 draws source column 0 into columns 0 and 1.
      // Two new images are created per call.
      int srcW = src.getWidth();
      int srcH = src.getHeight();
      Image tempH = Image.createImage(targetW, srcH);
      Graphics g = tempH.getGraphics();

      for(int xx = 0; xx < targetW; ++xx) {
         int srcX = xx * srcW / targetW;
         g.setClip(xx, 0, 1, srcH);
         g.drawImage(src, xx - srcX, 0, 20);
      }

      // The second pass scales rows from the column-stretched image, so the result has both target
      // dimensions.
      Image result = Image.createImage(targetW, targetH);
      Graphics resultGraphics = result.getGraphics();

      for(int yy = 0; yy < targetH; ++yy) {
         int srcY = yy * srcH / targetH;
         resultGraphics.setClip(0, yy, targetW, 1);
         resultGraphics.drawImage(tempH, 0, yy - srcY, 20);
      }

      return result;
   }

   public static void playBannerAnimation(Graphics g, int tab, int mode) {
      Image bannerImage = null;
      Image lowerImage = null;
      Image upperImage = null;
      // Mode 0 slides two images in from opposite sides and waits for confirm once they meet;
      // modes 1 and 2 slide one image, hold it and end by themselves.
      if (mode == 0) {
         lowerImage = Game.loadImage(Game.framePaths[tab][1]);
         upperImage = Game.loadImage(Game.framePaths[tab][0]);
      } else if ((mode >= 1) & (mode != 3)) {
         bannerImage = Game.loadImage(Game.framePaths[tab][0]);
      }

      int offset = 400;
      int settleFrames = 0;
      int centerY = Screen.height / 2 - 30;
      int speed = 10;
      boolean done = false;

      while(!done) {
         Screen.pollInput();
         switch(mode) {
         case 0:
            // Wider screens clear a black band behind the images; narrower ones draw over what is
            // already there.
            if (Screen.width > 240) {
               g.setColor(0);
               g.fillRect(0, centerY - lowerImage.getHeight() / 2, Screen.width, lowerImage.getHeight() * 2);
               screen.drawRegion(upperImage, 0, 0, lowerImage.getWidth(), lowerImage.getHeight(), 0, Screen.width - offset - upperImage.getWidth() / 2, centerY, 3);
               screen.drawRegion(lowerImage, 0, 0, upperImage.getWidth(), upperImage.getHeight(), 0, offset + upperImage.getWidth() / 2, centerY + lowerImage.getHeight(), 3);
            } else if (Screen.width == 240) {
               screen.drawRegion(upperImage, 0, 0, lowerImage.getWidth(), lowerImage.getHeight(), 0, lowerImage.getWidth() - 20 - offset, centerY, 3);
               screen.drawRegion(lowerImage, 0, 0, upperImage.getWidth(), upperImage.getHeight(), 0, Screen.width - lowerImage.getWidth() + 20 + offset, centerY + lowerImage.getHeight(), 3);
            } else if (Screen.width < 240) {
               screen.drawRegion(upperImage, 0, 0, lowerImage.getWidth(), lowerImage.getHeight(), 0, -offset, centerY, 0);
               screen.drawRegion(lowerImage, 0, 0, upperImage.getWidth(), upperImage.getHeight(), 0, Screen.width - lowerImage.getWidth() + offset, centerY + lowerImage.getHeight(), 0);
            }

            if (Screen.width > 240) {
               offset = Screen.width + lowerImage.getWidth();
               speed += 3;
            } else {
               ++speed;
            }

            // The offset shrinks by 5 * speed per frame and stops at 0, where confirm ends the
            // animation.
            offset -= 5 * speed;
            if (offset < 0) {
               offset = 0;
            }

            if (offset == 0) {
               if (Screen.isConfirmPressed()) {
                  done = true;
               }
            }
            break;
         case 1:
            if (Screen.width == 240) {
               g.setColor(0);
               g.fillRect(0, centerY - bannerImage.getHeight() / 2, Screen.width, bannerImage.getHeight());
               screen.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(), bannerImage.getHeight(), 0, Screen.width / 2 + offset, centerY, 3);
            } else if (Screen.width > 240) {
               g.setColor(0);
               g.fillRect(0, centerY - bannerImage.getHeight() / 2, Screen.width, bannerImage.getHeight());
               screen.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(), bannerImage.getHeight(), 0, Screen.width / 2 + offset, centerY, 3);
            } else if (Screen.width == 208) {
               g.setColor(0);
               g.fillRect(0, centerY - bannerImage.getHeight() / 2, Screen.width, bannerImage.getHeight());
               screen.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(), bannerImage.getHeight(), 0, Screen.width / 2 + offset, centerY, 3);
            } else {
               System.out.println("111111111111111111111111111111");
               screen.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(), bannerImage.getHeight(), 0, offset, centerY, 0);
            }

            // With speed starting at 10, the offset falls 400, 345, 285, 220, 150, 75 and reaches
            // 0 on frame 6. The next frames count settleFrames; on the fifth the offset is pushed
            // to -5 * 20 = -100, past -80, so the banner rests four frames and the loop ends on
            // frame 10.
            ++speed;
            offset -= 5 * speed;
            if (offset < 0) {
               offset = 0;
               ++settleFrames;
            }

            if (settleFrames == 5) {
               offset -= 5 * speed;
            }

            if (offset <= -80) {
               done = true;
            }
            break;
         // Mode 2 follows the same timing as mode 1 but draws the image at the negative offset, so
         // it comes from the other side.
         case 2:
            if (Screen.width == 240) {
               g.setColor(0);
               g.fillRect(0, centerY - bannerImage.getHeight() / 2, Screen.width, bannerImage.getHeight());
               screen.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(), bannerImage.getHeight(), 0, Screen.width / 2 - offset, centerY, 3);
            } else if (Screen.width == 208) {
               g.setColor(0);
               g.fillRect(0, centerY - bannerImage.getHeight() / 2, Screen.width, bannerImage.getHeight() * 2);
               screen.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(), bannerImage.getHeight(), 0, -offset, centerY, 0);
            } else {
               screen.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(), bannerImage.getHeight(), 0, -offset, centerY, 0);
            }

            ++speed;
            offset -= 5 * speed;
            if (offset < 0) {
               offset = 0;
               ++settleFrames;
            }

            if (settleFrames == 5) {
               offset -= 5 * speed;
            }

            if (offset <= -80) {
               done = true;
            }
            break;
         default:
            break;
         }

         Screen.clearInput();
         screen.flush();
         Game.waitFrame();
      }

   }

   /**
    * Nothing is shown for null or empty text. The box is 176 wide, centred, and 10 + lines *
    * Screen.lineHeight tall, placed at two fifths of the free height: three lines at a line height
    * of 18 give 64, at y 102 on a 320-high screen. bg 1 redraws the stage first and bg 3
    * re-renders the battle.
    */
   public static void drawTextBox(Graphics g, String text, int timeout, int bg) {
      if (text != null && text.length() != 0) {
         int textInset = 117;
         if (Screen.width == 320) {
            textInset = 157;
         } else if (Screen.width < 240) {
            textInset = 87;
         } else if (Screen.width == 360) {
            textInset = 177;
         }

         int boxX = (Screen.width - 176) / 2;
         int[] boxColors = new int[]{15917734, 15917734, 15917734};
         String[] lines = TextUtil.wrap(text, '|', 140);
         int boxHeight = 10 + lines.length * Screen.lineHeight;
         int boxY = (Screen.height - boxHeight) * 2 / 5;
         int frames = 0;
         if (bg == 1) {
            Game.stageScene.draw(g);
         } else if (bg == 3 && backgroundImage != null) {
            renderFrames(1);
         }

         // the box grows in three steps before the text appears
         for(int step = 1; step < 4; ++step) {
            // Grows the frame in three steps, 44, 88 and 132 pixels wide, each shown for one
            // frame.
            drawScaledFrame(g, (Screen.width - 44 * step) / 2, (Screen.height - boxHeight / 4 * step) * 2 / 5, 44 * step, boxHeight / 4 * step, boxColors, true, true, frameColors[4], true);
            screen.flush();
            Game.waitFrame();
         }

         // With a positive timeout the box stays until confirm. Confirm is ignored for the first
         // five frames, so a press carried over from the last screen does not close it at once.
         while(frames++ < timeout || timeout > 0) {
            drawScaledFrame(g, boxX, boxY - 5, 176, boxHeight, boxColors, true, false, frameColors[4], true);

            for(int line = 0; line < lines.length; ++line) {
               // Text starts at boxX + 88 - textInset and is centred across the full screen width;
               // on a 240-wide screen that start is 32 + 88 - 117 = 3.
               drawCenteredText(Game.graphics, boxX + 88 - textInset, boxY + (lines.length == 1 ? boxHeight / 2 : 10 + line * Screen.lineHeight) - 10, Screen.width, lines[line], true);
            }

            Screen.pollInput();
            if (Screen.isConfirmPressed() && (timeout <= 0 || frames > 5)) {
               break;
            }

            Screen.clearInput();
            Game.waitFrame();
            screen.flush();
         }

         return;
      }
   }

   public static void refresh() {
      screen.flush();
      Game.waitFrame();
   }

   /**
    * Shows the text two wrapped lines at a time in the bottom box, with a portrait picked by the
    * speaker's name. Confirm on the last page returns; otherwise the next lines scroll in and line
    * advances by two. Five lines give pages at 0, 2 and 4, and confirm on page 4 returns since 4 +
    * 2 >= 5.
    */
   public static void showDialog(String speaker, String text, StageScene stageScene, Actor2 focusActor, int mode, int option) {
      if (text != null && text.length() != 0) {
         int boxWidth = Screen.width;
         int boxTop = Screen.height - 60;
         int textWidth = boxWidth - 50;
         int textTop = boxTop + 15;
         String[] lines = TextUtil.wrap(text, '|', textWidth);
         Screen.clearInput();
         int portraitInset = 48;
         int line = 0;

         // The stage is redrawn each pass so the box and portrait sit over a fresh map.
         while(line < lines.length) {
            if (Game.stageScene != null) {
               drawActivePanel(Game.graphics);
            }

            // speaker portrait
            if (speaker.equals("\u51cc \u5929") | speaker.equals("\u5211 \u5929") | speaker.equals("\u90a2 \u5929")) {
               Image portrait = Game.loadImage("/ui/lingtiancg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.transform(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u6797\u661f\u513f")) {
               Image portrait = Game.loadImage("/ui/lingxingercg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.transform(false, false), Screen.width - portrait.getWidth() + portraitInset - 40, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u67f3\u83f2\u5ae3") | speaker.equals("\u82b8 \u5ba3") | speaker.equals("\u82b8 \u8431") | speaker.equals("\u7eff\u886b\u5c11\u5973")) {
               Image portrait = Game.loadImage("/ui/liufeiyancg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.transform(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u66f2\u7075\u513f")) {
               Image portrait = Game.loadImage("/ui/xiaoshimeicg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.transform(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u4ed9 \u5c0a")) {
               Image portrait = Game.loadImage("/ui/tianzuncg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.transform(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u65e0 \u540d")) {
               Image portrait = Game.loadImage("/ui/wumingcg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.transform(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u4e5d\u5c3e\u72d0") | speaker.equals("\u4e5d \u5c3e") | speaker.equals("\u4e00 \u5c3e") | speaker.equals("\u4e8c \u5c3e") | speaker.equals("\u4e09 \u5c3e") | speaker.equals("\u516b \u5c3e")) {
               Image portrait = Game.loadImage("/ui/jiuweicg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.transform(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u5b87\u6587\u7559\u9999")) {
               Image portrait = Game.loadImage("/ui/yuwenliuxiangcg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.transform(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            drawNameBar(Game.graphics);
            Game.graphics.setColor(colorBlack);
            // Speaker names four characters long are drawn 10 pixels further right.
            if (speaker.length() == 4) {
               TextUtil.drawOutlinedText(Game.graphics, speaker, 35, Screen.height - 60, 5191196, 15921906, 3);
            } else {
               TextUtil.drawOutlinedText(Game.graphics, speaker, 25, Screen.height - 60, 5191196, 15921906, 3);
            }

            // Two rows 21 pixels apart show the current page.
            for(int row = 0; row < 2; ++row) {
               if (line + row < lines.length) {
                  drawCenteredText(Game.graphics, -7, textTop - 1 + 7 + row * 21 - 4, boxWidth, lines[line + row], true);
               }
            }

            refresh();
            Screen.pollInput();
            // Only a fresh confirm turns the page; otherwise the same page is drawn again next
            // pass.
            if (Screen.isConfirmPressed()) {
               if (line + 2 >= lines.length) {
                  return;
               }

               Game.graphics.setColor(colorBlack);

               // scroll the next two lines into view
               for(int scroll = 0; scroll < 30; scroll += 7) {
                  if (stageScene != null) {
                     drawActivePanel(Game.graphics);
                  }

                  drawNameBar(Game.graphics);
                  Game.graphics.setColor(colorBlack);
                  if (speaker.length() == 4) {
                     TextUtil.drawOutlinedText(Game.graphics, speaker, 35, Screen.height - 60, 5191196, 15921906, 3);
                  } else {
                     TextUtil.drawOutlinedText(Game.graphics, speaker, 25, Screen.height - 60, 5191196, 15921906, 3);
                  }

                  // The clip keeps the sliding lines inside the two-line text window.
                  Screen.setClip(Game.graphics, 18, textTop + 7, textWidth, 30);

                  for(int row = 0; row < 4; ++row) {
                     if (line + row < lines.length) {
                        drawCenteredText(Game.graphics, -7, textTop + 7 - scroll + row * 30 / 2, boxWidth, lines[line + row], true);
                     }
                  }

                  Screen.resetClip(Game.graphics);
                  refresh();
               }

               line += 2;
            }

            Screen.clearInput();
         }

         return;
      }
   }

   /**
    * The name plate image sits right above a 52-pixel framed box along the bottom of the screen.
    */
   private static void drawNameBar(Graphics g) {
      Image nameImage = Game.loadImage("/ui/hname.png");
      g.drawImage(nameImage, 0, Screen.height - 52 - nameImage.getHeight(), 0);
      drawFramedBox(g, 0, Screen.height - 52, Screen.width, 52, 0);
   }

   /**
    * Centred text is shifted by (width - textWidth) / 2 and drawn glyph by glyph through
    * screen.drawChar; otherwise Graphics.drawString is used.
    */
   public static void drawCenteredText(Graphics g, int x, int y, int width, String str, boolean centered) {
      if (centered) {
         drawRichText(g, x + (width - TextUtil.textWidth(str)) / 2, y, width, str, centered, 1);
      } else {
         drawRichText(g, x, y, width, str, centered, 0);
      }

   }

    // Draws text with inline color markers; '|' starts a new line.
    private static void drawRichText(Graphics graphics, int x, int y, int maxWidth, String text, boolean advanceOnMarker, int fontMode) {
        // Glyphs are tested against the active Screen clip, or the whole screen when none is set,
        // and those outside are skipped.
        int clipX = Screen.clipWidth > 0 ? Screen.clipX : 0;
        int clipY = Screen.clipHeight > 0 ? Screen.clipY : 0;
        int clipWidth = Screen.clipWidth > 0 ? Screen.clipWidth : Screen.width;
        int clipHeight = Screen.clipHeight > 0 ? Screen.clipHeight : Screen.height;
        // The colour left by the previous call's last marker is where this call starts.
        graphics.setColor(colorMaroon);
        int offsetX = 0;
        int offsetY = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // A '|' returns to the left edge and moves down one Screen.lineHeight.
            if (ch == '|') {
                offsetX = 0;
                offsetY += Screen.lineHeight;
            } else if (ch == '$') {
                colorMaroon = 0;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(colorMaroon);
            } else if (ch == '%') {
                colorMaroon = 35802;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(colorMaroon);
            } else if (ch == '^') {
                colorMaroon = 10696174;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(colorMaroon);
            } else if (ch == '&') {
                colorMaroon = 28893;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(colorMaroon);
            } else if (ch == '*') {
                colorMaroon = 2031360;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(colorMaroon);
            } else if (ch == '(') {
                colorMaroon = 12632256;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(colorMaroon);
            } else if (ch == '#') {
                colorMaroon = colorRed;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(colorMaroon);
            } else if (ch == '@') {
                colorMaroon = 8388608;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(colorMaroon);
            } else if (offsetX > 0 && offsetX + Screen.font.charWidth(ch) > maxWidth) {
                // wrap, then handle the same character again on the next line
                offsetX = 0;
                offsetY += Screen.lineHeight;
                i--;
            } else {
                // Every drawn glyph gets four white copies offset diagonally by one pixel under
                // the coloured one. With maxWidth 100 and 12-pixel glyphs, the ninth glyph
                // (offsetX 96) would pass the limit, so it moves to the next line.
                int drawX = x + offsetX;
                int drawY = y + offsetY;
                if (TextUtil.intersects(clipX, clipY, clipWidth, clipHeight, drawX, drawY - Screen.fontHeight / 2, drawX + Screen.glyphWidth, drawY + Screen.fontHeight * 2)) {
                    if (fontMode == 0) {
                        graphics.setColor(colorWhite);
                        graphics.drawString("" + ch, drawX - 1, drawY - 1, 0);
                        graphics.drawString("" + ch, drawX + 1, drawY - 1, 0);
                        graphics.drawString("" + ch, drawX - 1, drawY + 1, 0);
                        graphics.drawString("" + ch, drawX + 1, drawY + 1, 0);
                        graphics.setColor(colorMaroon);
                        graphics.drawString("" + ch, drawX, drawY, 0);
                    } else {
                        graphics.setColor(colorWhite);
                        screen.drawChar(graphics, ch, drawX - 1, drawY - 1, 0);
                        screen.drawChar(graphics, ch, drawX + 1, drawY - 1, 0);
                        screen.drawChar(graphics, ch, drawX - 1, drawY + 1, 0);
                        screen.drawChar(graphics, ch, drawX + 1, drawY + 1, 0);
                        graphics.setColor(colorMaroon);
                        screen.drawChar(graphics, ch, drawX, drawY, 0);
                    }
                }
                // Only drawn glyphs advance x by their width, so markers and breaks do not leave
                // gaps unless advanceOnMarker adds them.
                offsetX += Screen.font.charWidth(ch);
            }
        }
    }

    /**
     * Types text one character at a time inside the block: direction 0 fills rows left to right,
     * direction 1 fills columns top to bottom starting from the right. Returns at once for null
     * text, or a block lower than the font or narrower than the first glyph.
     */
    public static void drawScrollingText(StageScene stage, Graphics graphics, String text, int style, int direction, int originX, int originY, int blockWidth, int blockHeight, int lineWidth, int lineHeight) {
        if (text == null) return;
        if (blockHeight < graphics.getFont().getHeight()) return;
        if (blockWidth < graphics.getFont().charWidth(text.charAt(0))) return;

        remainWidth = blockWidth;
        remainHeight = blockHeight;
        int drawX = originX;
        int drawY = originY;
        // Columns start at the right edge of the block, one lineWidth in from it.
        if (direction == 1) drawX = originX + blockWidth - lineWidth;

        boolean skip = false;

        // -1442840576 is 0xAA000000, black with alpha 0xAA, laid over the whole screen behind the
        // text.
        fillRectColor(0, 0, Screen.width, Screen.height, -1442840576);

        for (int i = 0; i < text.length(); i++) {
            // A '|' makes markSeparator set remainWidth (rows) or remainHeight (columns) one short
            // of a full cell, so the next character breaks to a new row or column.
            int ctrl = markSeparator(text, direction, lineWidth, lineHeight, i);
            if (ctrl != 0) {
                i += ctrl - 1;
                continue;
            }

            if (direction == 0) {
                if (remainWidth < lineWidth) {
                    remainHeight -= lineHeight;
                    remainWidth = blockWidth;
                    drawX = originX;
                    drawY += lineHeight;
                }
                // A full block waits one frame, redraws the stage and starts again at the origin,
                // which also ends any skip.
                if (remainHeight < lineHeight) {
                    skip = false;
                    screen.flush();
                    Game.waitFrame();
                    stage.draw(graphics);
                    remainHeight = blockHeight;
                    remainWidth = blockWidth;
                    drawX = originX;
                    drawY = originY;
                }
            } else {
                // In column mode a full column moves one lineWidth left and back to the top.
                if (remainHeight < lineHeight) {
                    remainWidth -= lineWidth;
                    remainHeight = blockHeight;
                    drawY = originY;
                    drawX -= lineWidth;
                }
                if (remainWidth < lineWidth) {
                    skip = false;
                    screen.flush();
                    Game.waitFrame();
                    stage.draw(graphics);
                    fillRectColor(0, 0, Screen.width, Screen.height, -1442840576);
                    remainHeight = blockHeight;
                    remainWidth = blockWidth;
                    drawX = originX + blockWidth - lineWidth;
                    drawY = originY;
                }
            }

            // Confirm is read before every character, so the skip takes effect from the next
            // glyph.
            Screen.pollInput();
            if (Screen.isConfirmPressed()) skip = true;
            Screen.clearInput();

            int charColor = 9712389;
            int bgColor = colorWhite;

            if (!skip) {
                // Reveals the glyph in three frames through clips of a third, a half and the whole
                // cell plus border, then pauses 100 ms; a 14-wide cell gives clip widths 5, 8 and
                // 16. After confirm, glyphs are drawn at once for the rest of the block.
                for (int s = 3; s > 0; s--) {
                    Screen.setClip(graphics, drawX - 1, drawY - 1, (lineWidth + 2) / s, (lineHeight + 2) / s);
                    TextUtil.drawOutlinedText(graphics, text.substring(i, i + 1), drawX, drawY, charColor, bgColor, 0);
                    Screen.resetClip(graphics);
                    screen.flush();
                }
                Game.sleep(100L);
            } else {
                TextUtil.drawOutlinedText(graphics, text.substring(i, i + 1), drawX, drawY, charColor, bgColor, 0);
            }

            // Advance to the next cell and shrink the space left in the row or column.
            if (direction == 0) {
                drawX += lineWidth;
                remainWidth -= lineWidth;
            } else {
                drawY += lineHeight;
                remainHeight -= lineHeight;
            }
        }

        // The skip hint is drawn once the text is complete, then the frame is shown.
        drawSkipHint(graphics);
        screen.flush();
        Game.waitFrame();
    }

    /**
     * Full-screen text page: UP and DOWN move one line, back closes, and confirm does nothing.
     * Each pass waits 60 ms instead of one frame.
     */
    public static void showPagedText(Graphics graphics, String text, boolean center) {
        graphics.setFont(Screen.font);
        String[] lines = TextUtil.wrap(text, '|', Screen.width - 25);

        int topMargin = 10;
        // Lines that fit: (height - 16) / Screen.lineHeight, 15 on a 320-high screen at a line
        // height of 20.
        int visibleLines = (Screen.height - 12 - 4) / Screen.lineHeight;
        int startIndex = 0;
        boolean done = false;

        while (!done) {
            Screen.pollInput();

            drawFramedPanel(graphics, 0, 0, Screen.width, Screen.height);
            graphics.setColor(0x0);

            for (int i = 0; i < visibleLines; i++) {
                if (startIndex + i < lines.length) {
                    String line = lines[startIndex + i];
                    if (center) {
                        screen.drawString(graphics, line, Screen.width / 2, topMargin + i * Screen.lineHeight, Graphics.HCENTER);
                    } else {
                        screen.drawString(graphics, line, 10, topMargin + i * Screen.lineHeight, 0);
                    }
                }
            }

            drawPageButtons(graphics, 0, 0, Screen.width, Screen.height, false, true, false);

            // Back is read only on passes where DOWN is not pressed.
            if (Screen.isKeyPressed(Screen.K_UP) && startIndex > 0) startIndex--;
            if (Screen.isKeyPressed(Screen.K_DOWN)) {
                if (startIndex + visibleLines < lines.length) startIndex++;
            } else if (Screen.isBackPressed()) {
                done = true;
            }

            Screen.clearInput();
            screen.flush();
            Game.sleep(60L);
        }
    }

    /**
     * Sets the panel layout and the title menu items, and must run before runTitleMenu. Wider than
     * 176, the 176x208 design area is centred: on 240x320 offsetX is 32, offsetY 56, panelY 92,
     * panelHeight 148, panelX 40 and panelWidth 160. On narrower screens panelY is 36 + offsetY
     * and the panel ends 24 pixels above the bottom.
     */
    public static void initLayout() {
        if (Screen.width > 176) {
            offsetX = (Screen.width - 176) / 2;
            offsetY = (Screen.height - 208) / 2;
            panelY = 36 + offsetY;
            panelHeight = 208 - panelY - 24 + offsetY;
        } else {
            bottomMargin = 128 - lineHeight - 4 - 13;
            panelY = 36 + offsetY;
            panelHeight = Screen.height - panelY - 24;
        }
        panelX = 8 + offsetX;
        panelWidth = Screen.width - panelX * 2;

        titleMenuItems = new byte[]{0, 1, 2, 3, 4, 6};
    }

    /**
     * Every code except 9 opens an SmsDialog with the fee code chosen below and returns false
     * right after it is shown; the dialog's result does not pass through this return value. Code 9
     * asks for confirmation instead, marks the crystal unlocked, saves to record slot 2 and
     * returns true.
     */
    public static boolean buyItem(Graphics graphics, int currentSoft) {
        StringBuffer messageBuffer = new StringBuffer();
        messageBuffer.append(TextUtil.smsTexts[currentSoft]);
        if (currentSoft != 9) {
            System.out.println("smssmssms===" + currentSoft);

            smsItem = currentSoft;

            String FEECODE = null;
            String GOODSNAME = null;
            // Items 14, 7, 0, 1 and 13 have their own fee code and goods name; any other code uses
            // the last pair.
            if (currentSoft == 14) {
                FEECODE = "01";
                GOODSNAME = "购买金丹";
            } else if (currentSoft == 7) {
                FEECODE = "02";
                GOODSNAME = "御剑飞行";
            } else if (currentSoft == 0) {
                FEECODE = "03";
                GOODSNAME = "多倍经验";
            } else if (currentSoft == 1) {
                FEECODE = "04";
                GOODSNAME = "购买金钱";
            } else if (currentSoft == 13) {
                FEECODE = "05";
                GOODSNAME = "瞬间秒杀";
            } else {
                FEECODE = "08";
                GOODSNAME = "是否购买";
            }

            // The dialog replaces the current displayable, with the previous one passed in, and an
            // SmsListener is attached.
            SmsDialog smsDialog = new SmsDialog(GameMIDlet.instance, GameMIDlet.getDisplay().getCurrent(),
                    "171", "006", FEECODE, "000", 2, GOODSNAME, messageBuffer.toString(), "15800000000");
            Display.getDisplay(GameMIDlet.instance).setCurrent(smsDialog);
            smsDialog.setListener(new SmsListener());
        } else {
            // The crystal branch uses the in-game confirmation dialog and a notice for each
            // outcome.
            boolean selected = showScrollableText(graphics, "砸碎水晶获得神器只需1000游戏金币，干不干？", true);
            if (selected) {
                if (Game.team.gold >= 0) {
                    Game.crystalUnlocked = true;
                    drawTextBox(graphics, TextUtil.rewardTexts[currentSoft], 10, 2);
                    Game.saveRecord(2);
                    return true;
                }
                drawTextBox(graphics, "金钱不足", 10, 2);
            } else {
                drawTextBox(graphics, "功能开启失败", 10, 2);
            }
        }
        Screen.clearInput();
        return false;
    }

    /**
     * Title screen loop. The cursor indexes titleMenuItems, whose value picks both the action and
     * the label strip. When it ends it clears the leaves and sets game state 0 and mode 2.
     */
    public static void runTitleMenu(Graphics graphics) {
        boolean done = false;
        int menuIndex = 0;
        int cloudOffset = 0;
        int boatX = 0;
        int boatFrame = 0;

        // The two clouds start at 480 and 360, swapped on screens 320 or more tall.
        int cloud1X = Screen.height >= 320 ? 480 : 360;
        int cloud2X = Screen.height >= 320 ? 360 : 480;

        // Leaves are created before the loop and cleared after it.
        initParticles();
        Image leafImage = Game.loadImage("/ui/yezi.png");

        while (!done) {
            Screen.pollInput();

            cloudOffset++;
            if (Screen.isConfirmPressed()) {
                // Action codes: 0 starts a new game and 1 loads a record, both ending the title
                // screen; 2 opens the options, 3 and 4 show text pages, and 6 quits after
                // confirmation. The remaining cases answer codes that initLayout does not put in
                // the menu.
                switch (titleMenuItems[menuIndex]) {
                    case 0:
                        Game.newGame();
                        done = true;
                        continue;
                    case 1:
                        if (Game.loadRecord()) done = true;
                        continue;
                    case 2:
                        Game.showOptions();
                        continue;
                    case 3:
                        showPagedText(graphics, TextUtil.getText((byte) 0), false);
                        continue;
                    case 4:
                        showPagedText(graphics, TextUtil.getText((byte) 1), true);
                        continue;
                    case 5:
                        done = TextUtil.confirm(TextUtil.getText((byte) 20), true);
                        if (done) Game.quit();
                        continue;
                    case 6:
                        if (showScrollableText(Game.graphics, "是否退出游戏", true)) {
                            done = true;
                            Game.quit();
                        }
                        continue;
                    case 9:
                        done = TextUtil.confirm(TextUtil.getText((byte) 29), true);
                        if (done) Game.quit();
                        continue;
                    case 10:
                        done = TextUtil.confirm(TextUtil.getText((byte) 21), true);
                        if (done) Game.quit();
                        continue;
                    case 11:
                        done = TextUtil.confirm(TextUtil.getText((byte) 22), true);
                        if (done) Game.quit();
                        continue;
                    case 12:
                        done = TextUtil.confirm(TextUtil.getText((byte) 23), true);
                        if (done) Game.quit();
                        continue;
                    default:
                        continue;
                }

            } else if (!Screen.isBackPressed()) {
                // The cursor wraps at both ends of the menu; any direction key resets cloudOffset.
                if (Screen.isKeyPressed(Screen.K_UP | Screen.K_LEFT)) {
                    cloudOffset = 0;
                    if (menuIndex > 0) {
                        menuIndex--;
                    } else {
                        menuIndex = titleMenuItems.length - 1;
                    }
                } else if (Screen.isKeyPressed(Screen.K_RIGHT | Screen.K_DOWN)) {
                    cloudOffset = 0;
                    if (menuIndex < titleMenuItems.length - 1) {
                        menuIndex++;
                    } else {
                        menuIndex = 0;
                    }
                }
            }

            Screen.clearInput();
            Image menuTextImage = Game.loadImage("/ui/cover_zi.png");

            int itemWidth = menuTextImage.getWidth();
            // cover_zi.png holds 11 label strips. A 220-tall image gives 20-pixel strips, so code
            // 6 is cut from y 121.
            int itemHeight = menuTextImage.getHeight() / 11;
            int menuX = (Screen.width - menuTextImage.getWidth()) / 2;
            int menuY = Screen.height - itemHeight - 8;
            Image backgroundCoverImage = Game.loadImage("/ui/fengmian3.png");

            Image guiUpImage = Game.loadImage("/ui/jiantou01.png");
            Image coverBlackImage = Game.loadImage("/ui/coverblack.png");

            Image cloudImage = Game.loadImage("/ui/cloud.png");

            if (Screen.width >= 240) {
                // On wide screens the cover is revealed one more row per frame up to its full
                // height.
                if (boatFrame <= coverBlackImage.getHeight()) boatFrame++;
                if (boatFrame == coverBlackImage.getWidth()) boatFrame = coverBlackImage.getWidth();
            }

            // Each cloud moves one pixel left per frame and jumps back to the right once it
            // reaches -100.
            if (cloud1X >= -100) cloud1X--;
            if (cloud1X == -100) cloud1X = 480;
            if (cloud2X >= -100) cloud2X--;
            if (cloud2X == -100) cloud2X = 360;

            screen.drawRegion(backgroundCoverImage, 0, 0, backgroundCoverImage.getWidth(), backgroundCoverImage.getHeight(), Screen.transform(false, false), 0, 0, 0);
            if (Screen.width >= 240) {
                screen.drawRegion(coverBlackImage, 0, 0, coverBlackImage.getWidth(), boatFrame, Screen.transform(false, false), Screen.width / 2, Screen.height / 2, 3);
            } else {
                graphics.drawRegion(coverBlackImage, 0, 0, coverBlackImage.getWidth(), coverBlackImage.getHeight(), Screen.transform(false, false), Screen.width / 2, Screen.height / 2, 3);
            }

            screen.drawRegion(cloudImage, 0, 0, cloudImage.getWidth(), cloudImage.getHeight(), Screen.transform(false, false), cloud1X, Screen.height / 2 - 30, 0);
            screen.drawRegion(cloudImage, 0, 0, cloudImage.getWidth(), cloudImage.getHeight(), Screen.transform(false, false), cloud2X, Screen.height / 2 - 100, 0);

            // The boat is placed from the cover width less the label width, and near the bottom.
            boat.posX = backgroundCoverImage.getWidth() - itemWidth - boatX;
            boat.posY = Screen.height - menuTextImage.getHeight() / 5;
            boat.draw(Game.graphics, 0, 0);
            boat.advanceFrame();

            // Leaves are drawn after the boat and before the arrows and label, so the menu stays
            // on top.
            updateParticles(graphics, leafImage);

            screen.drawRegion(guiUpImage, 0, 0, guiUpImage.getWidth(), guiUpImage.getHeight(), Screen.transform(false, false), menuX - 14, menuY + 10, 0);
            screen.drawRegion(guiUpImage, 0, 0, guiUpImage.getWidth(), guiUpImage.getHeight(), Screen.transform(true, true), menuX + itemWidth - 3, menuY + 10, 0);

            // Only the label strip for the current item is shown, between the two arrows.
            screen.drawRegion(menuTextImage, 0, 1 + titleMenuItems[menuIndex] * itemHeight, itemWidth, itemHeight, 0, menuX, menuY + 4, 0);

            screen.flush();
            Game.waitFrame();
        }

        // Leaves are released before the state change.
        clearParticles();
        Game.setState(0);

        Game.setMode(2);
    }

    /**
     * Returns the chosen record slot, or a negative value on cancel. Loading an empty slot shows a
     * notice and asks again; saving over a used slot asks first, and asks again if refused.
     */
    public static int chooseRecordSlot(boolean loading, boolean[] emptySlots, String[] titles, String[] dates) {
        // Dates become the labels and titles the values shown by runSelectMenu.
        String[] leftLabels = new String[titles.length];
        String[] rightValues = new String[titles.length];

        for (int i = 0; i < titles.length; i++) {
            leftLabels[i] = dates[i];
            rightValues[i] = titles[i];
        }

        int index = Game.recordIndex;

        Graphics graphics = Game.graphics;
        while (true) {
            // The title decides the highlight strip inside runSelectMenu.
            index = runSelectMenu(Game.graphics, index, (loading ? "读取" : "保存") + "记录", leftLabels, rightValues, true);

            if (index < 0) return index;

            // Saving into an empty slot and loading a used one return without a question.
            boolean empty = emptySlots[index];
            if (empty) {
                if (loading) {
                    drawTextBox(graphics, "当前记录为空", 10, 0);
                    continue;
                }
            } else if (!loading) {
                boolean confirm = showScrollableText(graphics, "是否覆盖当前记录？", true);
                if (!confirm) continue;
            }

            return index;
        }
    }

    /**
     * Draws the large frame and, for indexes 0 to 2, that strip of h26.png, which is cut into one
     * strip per menuLabels entry.
     */
    public static void drawMenuHighlight(int selectedBlocks) {
        drawFramedBox(Game.graphics, Screen.originX() + 2, Screen.originY() + 33, 149 + 24, 141 + 3, 0);

        int blockIndex = selectedBlocks;

        if (blockIndex >= 0 && blockIndex < menuLabels.length - 1) {
            Image image = Game.loadImage("/ui/h26.png");
            screen.drawRegion(image, 0, image.getHeight() / menuLabels.length * blockIndex, image.getWidth(), image.getHeight() / menuLabels.length, 0,
                    Screen.width / 2 - image.getWidth() / 2, Screen.originY() + 39, 0);
        }
    }

    /**
     * System menu opened from the eighth tab: confirm runs the entry under the cursor and back
     * leaves. Loading or quitting returns at once; saving and the music switch stay in the menu.
     */
    public static void runOptionsMenu(Graphics graphics, StageScene stage, int tab) {
        boolean running = false;
        int selectedIndex = 0;
        int scrollOffset = 0;
        // All four entries fit, so scrollOffset stays 0.
        int visibleItems = menuLabels.length;

        int idleCounter = 0;

        while (!running) {
            Screen.pollInput();
            idleCounter++;

            if (Screen.isConfirmPressed()) {
                switch (selectedIndex) {
                    case 0: // 存储
                        // A result above -1 counts as saved; anything else shows the abandon
                        // notice.
                        int result = Game.saveRecord(1);
                        if (result > -1) {
                            drawTextBox(graphics, "存档完成!", 10, 0);
                        } else {
                            drawTextBox(graphics, "放弃存档!", 10, 0);
                        }
                        break;

                    case 1: // 读取
                        // A successful load resumes the loaded game and leaves the menu at once.
                        if (Game.loadRecord()) {
                            Game.resumeLoaded();
                            running = true;
                            return;
                        }
                        break;

                    case 2: // 音乐开关
                        // Yes turns music on and restarts the current track; any other answer
                        // turns it off.
                        if (showScrollableText(graphics, "是否开启音乐?", true)) {
                            TextUtil.musicOn = true;
                            TextUtil.playMusic(TextUtil.musicTrack, TextUtil.musicLoops);
                        } else {
                            TextUtil.musicOn = false;
                            TextUtil.stopMusic();
                        }
                        break;

                    case 3: // 退出游戏
                        // Quitting changes to scene 0 and leaves the menu.
                        boolean confirmExit = showScrollableText(graphics, "是否退出游戏?", true);
                        if (confirmExit) {
                            Game.changeScene(0, -1, -1, -1);
                            running = true;
                            return;
                        }
                        break;
                }
                Screen.clearInput();
            } else if (Screen.isBackPressed()) {
                running = true;
                continue;
            } else if (Screen.isKeyPressed(Screen.K_UP)) { // 上
                idleCounter = 0;
                if (selectedIndex > 0) {
                    selectedIndex--;
                    if (selectedIndex < scrollOffset) scrollOffset--;
                } else {
                    selectedIndex = menuLabels.length - 1;
                    scrollOffset = menuLabels.length - visibleItems;
                }
            } else if (Screen.isKeyPressed(Screen.K_DOWN)) { // 下
                idleCounter = 0;
                if (selectedIndex < menuLabels.length - 1) {
                    selectedIndex++;
                    if (selectedIndex >= scrollOffset + visibleItems) scrollOffset++;
                } else {
                    selectedIndex = 0;
                    scrollOffset = 0;
                }
            }

            // The tab header and the menu are redrawn every pass over the previous frame.
            drawTabContent(graphics, tab);
            drawSystemMenu(graphics, selectedIndex);

            drawPageButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);

            Screen.clearInput();
            screen.flush();
            Game.waitFrame();
        }
    }

    private static void drawBottomBar(Graphics graphics, int barHeight) {
        int yStart = 27;

        graphics.setColor(bgColor2);
        drawPanelBorder(Game.graphics, 0, yStart - 4, Screen.viewWidth(), Screen.viewHeight() - (yStart - 4), 0);
    }

    /**
     * Purchase menu with three rows: row 0 buys item 14, row 1 item 0 unless the experience
     * multiplier is already above 1, row 2 item 1. After a confirm the stage is redrawn; back
     * leaves.
     */
    public static void runTabMenu(Graphics graphics, StageScene scene, int tabIndex) {
        int selected = 0;
        int scroll = 0;
        int visible = rewardLabels.length;
        boolean done = false;

        for (int idle = 0; !done; ++idle) {
            // The scene is drawn before input and the stage drawn again before the menu, so the
            // menu always sits on a fresh map.
            scene.draw(graphics);
            Screen.pollInput();
            if (Screen.isConfirmPressed()) {
                switch(selected) {
                    case 0:
                        System.out.println("111111");
                        buyItem(graphics, 14);
                        break;
                    case 1:
                        // A multiplier above 1 means it is already running, so a second purchase
                        // is refused.
                        if (Game.expMultiplier > 1) {
                            drawTextBox(graphics, "多倍经验已经开启|不能重复购买", 10, 0);
                        } else {
                            buyItem(graphics, 0);
                        }
                        break;
                    case 2:
                        System.out.println("2222222");
                        buyItem(Game.graphics, 1);
                        break;
                    case 3:
                        System.out.println("13333333");
                }
                Game.stageScene.redrawIfReady();
            } else {
                if (Screen.isBackPressed()) {
                    done = true;
                    continue;
                }
                if (Screen.isKeyPressed(Screen.K_UP)) {
                    idle = 0;
                    if (selected > 0) {
                        --selected;
                        if (selected < scroll) {
                            --scroll;
                        }
                    } else {
                        selected = rewardLabels.length - 1;
                        scroll = rewardLabels.length - visible;
                    }
                } else if (Screen.isKeyPressed(Screen.K_DOWN)) {
                    idle = 0;
                    if (selected < rewardLabels.length - 1) {
                        ++selected;
                        if (selected >= scroll + visible) {
                            ++scroll;
                        }
                    } else {
                        selected = 0;
                        scroll = 0;
                    }
                }
            }

            Game.stageScene.draw(graphics);
            drawBottomBar(graphics, tabIndex);
            drawTabButtons(graphics, selected);
            drawPageButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
            Screen.clearInput();
            screen.flush();
            Game.waitFrame();
        }

    }

    /**
     * The inner fill always goes to Game.graphics and the three outline rings (black, tan, black)
     * to the given graphics. kind 0 adds four h107.png corners mirrored into place, kind 2 adds
     * none, and every other kind adds two top corners from hdan.png.
     */
    public static void drawFramedBox(Graphics graphics, int x, int y, int w, int h, int kind) {
        Game.graphics.setColor(15917734);
        Game.graphics.fillRect(x + 1, y + 1, w - 2, h - 2);
        graphics.setColor(0);
        graphics.drawLine(x + 2, y, x + 2 + w - 4, y);
        graphics.drawLine(x + 2, y + h, x + 2 + w - 4, y + h);
        graphics.drawLine(x, y + 3, x, y + 2 + h - 2);
        graphics.drawLine(x + w - 1, y + 3, x + w - 1, y + 2 + h - 2);
        graphics.setColor(13334842);
        graphics.drawLine(x + 2, y + 1, x + 2 + w - 4, y + 1);
        graphics.drawLine(x + 2, y + h - 1, x + 2 + w - 4, y + h - 1);
        graphics.drawLine(x + 1, y + 3, x + 1, y + 2 + h - 2);
        graphics.drawLine(x + w - 2, y + 3, x + w - 2, y + 2 + h - 2);
        graphics.setColor(0);
        graphics.drawLine(x + 2, y + 2, x + 2 + w - 4, y + 2);
        graphics.drawLine(x + 2, y + h - 2, x + 2 + w - 4, y + h - 2);
        graphics.drawLine(x + 2, y + 3, x + 2, y + 2 + h - 2);
        graphics.drawLine(x + w - 3, y + 3, x + w - 3, y + 2 + h - 2);
        Image image;
        if (kind == 0) {
            image = Game.loadImage("/ui/h107.png");
            screen.drawImage(image, x, y, Screen.transform(false, false), 0);
            screen.drawImage(image, x + w - image.getWidth(), y, Screen.transform(true, false), 0);
            screen.drawImage(image, x, y + h - image.getHeight(), Screen.transform(false, true), 0);
            screen.drawImage(image, x + w - image.getWidth(), y + h - image.getHeight(), Screen.transform(true, true), 0);
        } else if (kind == 1) {
            image = Game.loadImage("/ui/hdan.png");
            screen.drawImage(image, x, y, Screen.transform(false, false), 0);
            screen.drawImage(image, x + w - image.getWidth(), y, Screen.transform(true, false), 0);
        } else if (kind == 2) {
        } else {
            image = Game.loadImage("/ui/hdan.png");
            screen.drawImage(image, x, y, Screen.transform(false, false), 0);
            screen.drawImage(image, x + w - image.getWidth(), y, Screen.transform(true, false), 0);
        }

    }

    /**
     * Four rows 26 pixels apart. The selected row takes its strip from h26.png and the others from
     * h27.png, each image cut into four strips.
     */
    private static void drawSystemMenu(Graphics graphics, int selected) {
        drawFramedBox(Game.graphics, Screen.originX() + 12, Screen.originY() + 33, 149 + 4, 141 + 3, 0);
        Image selectedImage = Game.loadImage("/ui/h26.png");
        Image idleImage = Game.loadImage("/ui/h27.png");

        for (int i = 0; i < menuLabels.length; ++i) {
            drawFramedBox(graphics, Screen.originX() + 38, Screen.originY() + 58 + 26 * i, 101, 20, 0);
            if (i == selected) {
                screen.drawRegion(selectedImage, 0, selectedImage.getHeight() / menuLabels.length * i, selectedImage.getWidth(), selectedImage.getHeight() / menuLabels.length, 0, Screen.width / 2 - selectedImage.getWidth() / 2, Screen.originY() + 60 + i * 26, 0);
            } else {
                screen.drawRegion(idleImage, 0, idleImage.getHeight() / menuLabels.length * i, idleImage.getWidth(), idleImage.getHeight() / menuLabels.length, 0, Screen.width / 2 - idleImage.getWidth() / 2, Screen.originY() + 60 + i * 26, 0);
            }
        }

    }

    /**
     * Widens the panel by 10 pixels on each side.
     */
    private static void drawPanelBackground(int x, int y, int w, int h) {
        drawFramedPanel(Game.graphics, x - 10, y, w + 20, h);
    }

    private static void drawTabButtons(Graphics graphics, int selected) {

        for (int i = 0; i < rewardLabels.length; ++i) {
            if (i == selected) {
                graphics.setColor(15917734);
                // Rows are 20 pixels apart and centred in the view: with a view 208 tall the first
                // row starts (208 - 57) / 2 = 75 below the origin.
                drawFramedBox(graphics, Screen.originX() + 35, Screen.originY() + (Screen.viewHeight() - (rewardLabels.length * 20 - 3)) / 2 + selected * 20, 110, 18, 0);
            } else {
                graphics.setColor(9257487);
                graphics.fillRect(Screen.originX() + 35, Screen.originY() + (Screen.viewHeight() - (rewardLabels.length * 20 - 3)) / 2 + i * 20, 110, 18);
                graphics.setColor(82, 46, 0);
                graphics.drawRect(Screen.originX() + 35, Screen.originY() + (Screen.viewHeight() - (rewardLabels.length * 20 - 3)) / 2 + i * 20, 110, 18);
                graphics.setColor(138, 109, 35);
                graphics.drawRect(Screen.originX() + 36, Screen.originY() + (Screen.viewHeight() - (rewardLabels.length * 20 - 3)) / 2 + 1 + i * 20, 109, 17);
            }

            Image image = Game.loadImage("/ui/jifeidian.png");
            // The label image holds one strip per purchase row.
            screen.drawRegion(image, 0, image.getHeight() / rewardLabels.length * i, image.getWidth(), image.getHeight() / rewardLabels.length, 0, Screen.width / 2, Screen.originY() + (Screen.viewHeight() - (rewardLabels.length * 20 - 3)) / 2 + i * 20 + 2, Screen.anchor);
        }

    }

    private static void drawTabContent(Graphics graphics, int index) {
        drawTabHeader(graphics, index);
    }

    /**
     * Copies references to the first memberCount members into a new array.
     */
    private static void snapshotMembers() {
        partyMembers = new Character[Game.team.memberCount];

        for (int i = 0; i < partyMembers.length; ++i) {
            partyMembers[i] = Game.team.members[i];
        }

    }

    /**
     * Releases the snapshot and sets game state 2. runMenuAction calls it after every submenu, so
     * each submenu that needs partyMembers takes its own snapshot.
     */
    public static void releaseMembers() {
        TextUtil.releaseUnits(partyMembers);
        partyMembers = null;
        Game.setState(2);
    }

    /**
     * Main menu with eight tabs: LEFT and RIGHT move within 0 to 7, confirm runs the tab, and tab
     * 7 also closes the menu after the system menu returns. Back closes it.
     */
    public static void runItemMenu(Graphics graphics, StageScene scene) {
        snapshotMembers();
        int tabSelection = 0;
        boolean done = false;
        menuOpen = false;

        while (!done) {
            Screen.pollInput();
            // The shared list cursor is reset every frame so each submenu starts at the top.
            cursor = 0;
            firstRow = 0;
            drawActivePanel(graphics);
            drawAttributeTabs(graphics, null, tabSelection);

            if (Screen.isBackPressed()) {
                done = true;
            }

            if (Screen.isConfirmPressed()) {
                if (tabSelection == 7) {
                    done = true;
                    runMenuAction(tabSelection);
                } else {
                    runMenuAction(tabSelection);
                }
            } else {
                if (Screen.isHeld(Screen.K_LEFT)) {
                    tabSelection = TextUtil.clamp(tabSelection - 1, 0, 7);
                } else {
                    if (Screen.isHeld(Screen.K_RIGHT)) {
                        tabSelection = TextUtil.clamp(tabSelection + 1, 0, 7);
                    }
                }
            }

            Screen.clearInput();
            screen.flush();
            Game.waitFrame();
        }

        // The flag is restored and the snapshot released when the menu closes.
        menuOpen = true;
        releaseMembers();
    }

    /**
     * Runs one tab's screen. Tabs 2, 3 and 6 need Game.progress[0] of at least 2 and show a notice
     * otherwise.
     */
    public static void runMenuAction(int action) {
        actionReady = false;
        switch(action) {
            case 0:
                runGemMenu(Game.graphics, action);
                break;
            case 1:
                runBagScreen(Game.graphics, action);
                break;
            case 2:
                if (Game.progress[0] >= 2) {
                    drawGemInlay(Game.graphics, action);
                } else {
                    drawTextBox(Game.graphics, "时机尚未成熟！", 10, 2);
                }
                break;
            case 3:
                if (Game.progress[0] >= 2) {
                    runTrainingScreen(Game.graphics, action);
                } else {
                    drawTextBox(Game.graphics, "时机尚未成熟！", 10, 2);
                }
                break;
            case 4:
                drawSkillList(Game.graphics, action);
                break;
            case 5:
                drawAchievements(Game.graphics, action);
                break;
            case 6:
                if (Game.progress[0] >= 2) {
                    runChallengeScreen(Game.graphics, action);
                } else {
                    drawTextBox(Game.graphics, "时机尚未成熟！", 10, 2);
                }
                break;
            case 7:
                runOptionsMenu(Game.graphics, Game.stageScene, action);
        }

        actionReady = true;
        // Restored after every submenu, followed by releasing the party snapshot.
        releaseMembers();
    }

    /**
     * Updates and draws the current stage, so menus calling it each frame keep the map animated
     * behind them.
     */
    public static void drawActivePanel(Graphics graphics) {
        drawPanel(graphics, Game.stageScene);
    }

    public static void drawPanel(Graphics graphics, StageScene scene) {
        drawIfReady(graphics, scene, true);
    }

    /**
     * Draws only a stage whose tile map and images are loaded; update also advances its actors
     * first.
     */
    public static void drawIfReady(Graphics graphics, StageScene scene, boolean update) {
        if (scene != null && scene.tileMap != null && scene.images != null) {
            if (update) {
                scene.updateActors();
            }

            scene.draw(graphics);
        }
    }

    /**
     * Equipment screen with three levels: 0 picks the member with LEFT and RIGHT, 1 picks one of
     * five slots, 2 lists items for the slot. Confirm goes one level deeper, back one level up,
     * and back at level 0 leaves.
     */
    private static void runGemMenu(Graphics graphics, int mode) {
        snapshotMembers();
        int colOffset = 3;
        int maxRows = 15;
        int subTabSelection = 0;
        int unitIndex = 0;
        int slotIndex = 0;
        int listStart = 0;
        int cursorRow = 0;
        int actionType = 0;
        int itemIndex = -1;
        int drawCount = 0;
        boolean done = false;
        Image gemImage = Game.loadImage("/ui/gemt2.png");
        Image statImage = Game.loadImage("/ui/shuxing.png");

        while(!done) {
            // the second party member is not selectable before progress stage 3
            if (Game.progress[0] == 0 | Game.progress[0] == 1 | Game.progress[0] == 2) {
                if (unitIndex == 1) {
                    unitIndex = 0;
                }
            }

            // The member is refreshed every pass, so stats shown reflect changes made on this
            // screen.
            Game.characters[unitIndex].refresh();
            Character character = Game.team.members[unitIndex];
            Screen.pollInput();

            if (Screen.isConfirmPressed()) {
                if (subTabSelection < 1) {
                    ++subTabSelection;
                } else if (subTabSelection == 1) {
                    // Slot 4 is the view button and opens the attribute page; slots 0 to 3 open
                    // the equip, replace or unequip menu.
                    if (slotIndex == 4) {
                        switch (showViewMenu(graphics, character, slotIndex)) {
                            case 1:
                                drawAttributePage(graphics, 0, character);
                            default:
                                break;
                        }
                    } else if (slotIndex >= 5 && slotIndex < 9) {
                        switch (showInlayMenu(graphics, character, slotIndex)) {
                            case 1:
                                ++subTabSelection;
                            default:
                                break;
                        }
                    } else {
                        switch (showItemMenu(graphics, character, slotIndex)) {
                            case 1:
                                actionType = 1;
                                ++subTabSelection;
                                break;
                            case 2:
                                actionType = 2;
                                ++subTabSelection;
                                break;
                            case 3:
                                // Unequipping clears the slot and stays at slot selection.
                                character.equip(slotIndex, null);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (subTabSelection == 2) {
                    // The chosen item goes into the slot given by its own skillLevelC, and the
                    // screen returns to slot selection whether or not the equip succeeds.
                    UnitData[] choices = Game.team.listItems(new int[]{slotIndex}, unitIndex);
                    if (itemIndex != -1 & slotIndex != -1) {
                        if (character.itemAt(slotIndex) != null) {
                            if (actionType == 1) {
                                if (character.equip(choices[itemIndex].skillLevelC, choices[itemIndex]) != null) {
                                    drawTextBox(graphics, "装备了" + choices[itemIndex].title, 10, 2);
                                    --subTabSelection;
                                } else {
                                    drawTextBox(graphics, "暂时不能使用", 10, 2);
                                    --subTabSelection;
                                }
                            }

                            if (actionType == 2) {
                                if (character.equip(choices[itemIndex].skillLevelC, choices[itemIndex]) != null) {
                                    drawTextBox(graphics, "替换成" + choices[itemIndex].title, 10, 2);
                                    --subTabSelection;
                                } else {
                                    drawTextBox(graphics, "暂时不能使用", 10, 2);
                                    --subTabSelection;
                                }
                            }
                        } else {
                            if (actionType == 1) {
                                UnitData[] refreshed = Game.team.listItems(new int[]{slotIndex}, unitIndex);
                                if (character.equip(refreshed[itemIndex].skillLevelC, refreshed[itemIndex]) != null) {
                                    drawTextBox(graphics, "装备了" + refreshed[itemIndex].title, 10, 2);
                                    --subTabSelection;
                                } else {
                                    drawTextBox(graphics, "暂时不能使用", 10, 2);
                                    --subTabSelection;
                                }
                            }

                            if (actionType == 2) {
                                --subTabSelection;
                            }
                        }
                    }
                }
            } else {
                // Back steps up one level, and leaves the screen from level 0.
                if (Screen.isBackPressed()) {
                    if (subTabSelection != 0) {
                        --subTabSelection;
                    } else {
                        done = true;
                    }
                }
            }

            // The whole screen is redrawn every pass: stage, header, member card, radar, gold,
            // slots, bars and gem icons.
            Game.stageScene.draw(graphics);
            drawTabHeader(graphics, mode);
            drawHeroCard(graphics, 3, 25, 64, 102, character.unitType);
            drawRadarChart(graphics, 106, 20, 138, 50, character, subTabSelection);
            drawCoinCount(graphics, 48, 185, 76, 19);
            drawRankPanel(graphics, character.unitType, slotIndex);
            drawHeroStats(Game.graphics, 95, 90, 80, 40, character.unitType);
            drawTitleBar(graphics, 30, 158, 25);
            // Gem icons show only for filled sockets, each cut from a three-column sheet by socket
            // type.
            if (Game.gemCount > 0) {
                for (int i = 0; i < Game.gemCount; ++i) {
                    if (achievementFlags[i]) {
                        screen.drawRegion(gemImage, Game.gemSlots[i] % 3 * 16, 0, gemImage.getWidth() / 3, gemImage.getHeight(), Screen.transform(false, false), Screen.originX() + 42 + i * 25, Screen.originY() + 176, 3);
                    }
                }
            }

            switch(subTabSelection) {
                case 0:
                    if (Screen.isKeyPressed(Screen.K_LEFT)) {
                        unitIndex = TextUtil.clamp(unitIndex - 1, 0, Game.team.memberCount - 1);
                    } else if (Screen.isKeyPressed(Screen.K_RIGHT)) {
                        unitIndex = TextUtil.clamp(unitIndex + 1, 0, Game.team.memberCount - 1);
                    }
                    break;
                case 1:
                    // Slots 0 and 1 form the left column and 2 and 3 the right. RIGHT from the
                    // left column adds 2 and from the right column reaches the view button 4; LEFT
                    // subtracts 2, so 4 lands on 2; UP and DOWN move within a column.
                    if (Screen.isKeyPressed(Screen.K_LEFT)) {
                        if (slotIndex > 1 & slotIndex < 5) {
                            slotIndex -= 2;
                        }
                    } else if (Screen.isKeyPressed(Screen.K_RIGHT)) {
                        if (slotIndex < 2) {
                            slotIndex += 2;
                        } else if (slotIndex >= 2 && slotIndex < 5) {
                            slotIndex = 4;
                        }
                    } else if (Screen.isKeyPressed(Screen.K_UP)) {
                        if (slotIndex == 1 | slotIndex == 3) {
                            --slotIndex;
                        }
                    } else if (Screen.isKeyPressed(Screen.K_DOWN) && (slotIndex == 2 | slotIndex == 0)) {
                        ++slotIndex;
                    }

                    // The cursor and, for slots 0 to 3, the item details are drawn for the current
                    // slot.
                    drawCheckIcon(Game.graphics, menuButtonRects[slotIndex][0], menuButtonRects[slotIndex][1], true);
                    if (slotIndex < 4) {
                        drawInfoPanel(character.itemAt(slotIndex), 78, statImage);
                    }
                    break;
                case 2:
                    // cursorRow runs 0 to 14 and colOffset starts at 3; each DOWN past row 2
                    // raises colOffset, so the three visible rows are items colOffset - 3 to
                    // colOffset - 1. After four DOWN presses cursorRow is 4, colOffset 5, and
                    // items 2 to 4 show with the cursor on the last.
                    if (Screen.isKeyPressed(Screen.K_UP)) {
                        if (cursorRow > 0) {
                            --cursorRow;
                        }

                        if (cursorRow >= 2) {
                            --colOffset;
                        }
                    } else if (Screen.isKeyPressed(Screen.K_DOWN)) {
                        if (cursorRow < maxRows - 1) {
                            ++cursorRow;
                        }

                        if (cursorRow > 2 & colOffset < maxRows) {
                            ++colOffset;
                        }
                    }

                    // The list returns the item under the cursor, or -1, and its description
                    // scrolls below.
                    itemIndex = drawSkillList(graphics, listStart, cursorRow, colOffset, character, actionType, unitIndex, slotIndex);
                    UnitData[] listed = Game.team.listItems(new int[]{slotIndex}, unitIndex);
                    if (itemIndex != -1) {
                        drawItemDescription(graphics, listed[itemIndex], 158, drawCount++);
                    }
            }

            drawPageButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
            Screen.clearInput();
            screen.flush();
            Game.waitFrame();
        }

    }
	/**
	 * Attribute page: five stat slots around the radar chart. Any arrow moves the cursor around 0
	 * to 4 with wrap-around, and the value and label of the chosen stat show below. Back leaves.
	 */
	public static void drawAttributePage(Graphics g,  int tab,Character hero) {
		
		    int exit=0;
		    // 0 时可用方向键切换属性，返回键在 0 时退出
		    int count=0;
	    	int counter=0;
	    	int[] xs=new int[]{

	  	    		Screen.originX() + 65, Screen.originX() + 122, Screen.originX() +100, Screen.originX() + 30, Screen.originX() + 9
		    };
	    	int[] ys=new int[]{
	    			Screen.originY() + 42, Screen.originY() + 72, Screen.originY() + 127, Screen.originY() + 127, Screen.originY() + 72
	    };
	int[] frames=new int[]{
			0,1,2,3,4
	};
  // Attack and defense come from the hero; speed, strength and aptitude come from the shared Game
  // fields.
  int[] values=new int[]{
		 hero.attack,Game.speed,hero.defense,Game.strength,Game.aptitude   
  };
	Image cursorImage=Game.loadImage("/ui/hxjian.png");
	Image statLabelImage=Game.loadImage("/ui/wt.png");
	Image slotImage=Game.loadImage("/ui/hfeng2.png");
	Image statIconImage=Game.loadImage("/ui/h122.png");
		
		while(exit == 0) {
            Screen.pollInput();
            Game.stageScene.draw(g);
            drawTabHeader(g,tab);
            drawRadarChart(g, 55, 63, 87, 92, hero, 0);
            for (int j = 0; j < 5; j++) {
            	screen.drawRegion(slotImage, 0, 0, slotImage.getWidth(), slotImage.getHeight(), 0, xs[j], ys[j], 0);
            	screen.drawRegion(statIconImage, 0, statIconImage.getHeight() * frames[j] / 5, statIconImage.getWidth(), statIconImage.getHeight() / 5, 0,
            			xs[j] + 8, ys[j] + 3, 0);
            }
            // The cursor sits 8 pixels into the chosen slot.
            screen.drawRegion(cursorImage, 0, 0, cursorImage.getWidth(), cursorImage.getHeight(), 0, xs[counter] + 8, ys[counter] + 8, 0);
            drawFramedBox(g, Screen.originX() + 40, Screen.originY() + 155, 96, 40, 0);
            drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[counter])), Screen.originX() + 70,
            		Screen.originY() + 180, 0);
            screen.drawRegion(statLabelImage, 0, statLabelImage.getHeight() * frames[counter] / 5, statLabelImage.getWidth(), statLabelImage.getHeight() / 5, 0,
            		Screen.originX() + 65, Screen.originY() + 160, 0);

			if (!Screen.isConfirmPressed()) {
				if (Screen.isBackPressed()) {
					if (count != 0) {
						count--;
					} else
						exit = 1;
				}
			}

			switch (count) {
			case 0:
				if (Screen.isKeyPressed(Screen.K_UP)) {
					if (counter > 0)
						counter--;
					else
						counter=4;
				} else if (Screen.isKeyPressed(Screen.K_DOWN)) {
					if (counter < 4)
						counter++;
					else
						counter=0;
				} else if(Screen.isKeyPressed(Screen.K_RIGHT)) {
		            	if (counter < 4)
							counter++;
						else
							counter=0;
		        } else if(Screen.isKeyPressed(Screen.K_LEFT)) {
		            	if (counter > 0)
							counter--;
						else
							counter=4;
		        }
				break;
			default:
				break;
			}

			Screen.clearInput();
			screen.flush();
			Game.waitFrame();
		}
	}

	/**
	 * Draws three rows of the items that fit slot for member and returns the index under the
	 * cursor, or -1 when the cursor is past the list. Item j is visible when j - (scroll - 3) is 0
	 * to 2. With scroll 5 and cursor 4 the row is 2 and item 4 is returned.
	 */
	public static int drawSkillList(Graphics g, int column, int cursor, int scroll,
            Character hero, int actionType,
            int member,int slot) {

       int xx=Screen.originX();
       int yy=Screen.originY();
       int selectedIndex = -1;
       drawFramedBox(g, Screen.originX() + 8, Screen.originY() + 30, 160, 160, 1);
       drawFramedBox(g, Screen.originX() + 18, Screen.originY() + 130, 140, 50, 1);
       
       Image ss =  Game.loadImage("/ui/h17.png" );
       screen.drawImage(ss,
                   xx+98, yy+22,Screen.transform(true, false) , 0);
      
        for (int j= 0; j < 3; j++) {
          drawCheckIcon(g, 25,yy+42 + 25 * j,false);
          drawTitleFrame(g,55, 30, 83, 35 + j * 25);
       }
       int row;
       // The cursor row is cursor while it is under 3, else cursor - (scroll - 3).
       if (cursor < 3)
    	   row = cursor;
       else
    	   row = cursor - (scroll - 3);
       UnitData[] items=
			Game.team.listItems(new int[]{slot}, member);
      for (int j = 0; j < items.length; j++) {
           // Visible items get an icon and a plain name; the selected one is drawn again as
           // highlighted.
           if(j-(scroll-3)<3 & j-(scroll-3)>=0 )
           {	   
        	UnitData info=items[j];
        	drawItemIcon(0, Screen.originX() + 31, yy + 48 + (j-(scroll-3))*25, info) ;
      		drawItemEntry(
    				g, info, 55, 30+1+13,
   				 95,
  					72 + (j-(scroll-3))*25, 24,
    		    		true);
           }
              // 选中的条目
              if (j % 1 == column & j / 1 == row + (scroll-3))
              {
           		  	drawItemEntry(
		    		    				g, items[j], 55, 30+1+13,
		    		    				 95,
		    		  					72 + (j-(scroll-3))*25, 24,
		    		    		false);
                selectedIndex =  j;
              }

       }

       // The arrow cursor is drawn last, on the cursor row.
       drawCheckIcon(g,  25,
     		  yy + 39 + 25 * row, true ); 
       return selectedIndex;
	}
	
	
	/**
	 * Same three-row list for gem items in the bag; unlike drawSkillList, an entry can only be
	 * returned while it is visible.
	 */
	public static int drawEquipList(Graphics g, int column, int cursor, int scroll,
            Character hero, int listRow,
            int member,int slot) {

       int yy=Screen.originY();
       int selectedIndex = -1;
       drawFramedBox(g, Screen.originX() + 8, Screen.originY() + 30, 160, 160, 1);
       drawFramedBox(g, Screen.originX() + 18, Screen.originY() + 130, 140, 50, 1);
       
        for (int j= 0; j < 3; j++) {
          drawCheckIcon(g, 25,yy+42 + 25 * j,false);
          drawTitleFrame(g,55, 30, 83, 35 + j * 25);
       }
       int row;
       if (cursor < 3)
    	   row = cursor;
       else
    	   row = cursor - (scroll - 3);
       // The list is read from the bag each call, so it follows items added or removed.
       UnitData[] items=
			Game.team.listItems(new int[]{1}, true);
         int[] aa=new int[items.length];
            for(int j = 0; j < items.length; j++) {
            	   aa[j]=getItemField(
           		    1, items[j]);
              if(j-(scroll-3)<3 & j-(scroll-3)>=0 )
              {	   
           	  drawItemSlot(2, Screen.originX() + 31, yy + 48 + (j-(scroll-3))*25, items[j]) ;
           	  
          	drawItemEntry(
        				g, items[j], 55, 30+1+13,
       				 95,
      					72 + (j-(scroll-3))*25, 24,
        		    		true);
                 // 选中的条目
                 if (j % 1 == column & j / 1 == row + (scroll-3))
                 {
              		drawItemEntry(
		    				g, items[j], 55, 30+1+13,
		    				 95,
		    					72 + (j-(scroll-3))*25, 24,
		    		    		false);
                   selectedIndex =  j;
                 }
              }
            }
            
       drawCheckIcon(g,  25,
     		  yy + 39 + 25 * row, true ); 
       return selectedIndex;
	}
	
	 /**
	  * Draws relative to the screen origin: pink outer lines, dark red inner lines, an olive fill
	  * and the corner decoration.
	  */
	 private static void drawPanelBorder(Graphics g, int buttonX, int buttonY,
				int w, int h, int color) {

			g.setColor(0xF3A4A4);
			g.drawLine(Screen.originX() + buttonX + 2, Screen.originY() + buttonY, Screen.originX() + buttonX
					+ 2 + (w - 5), Screen.originY() + buttonY);
			g.drawLine(Screen.originX() + buttonX + 2, Screen.originY() + buttonY
					+ h, Screen.originX() + buttonX + 2
					+ (w - 5), Screen.originY() + buttonY + h);
			g.drawLine(Screen.originX() + buttonX, Screen.originY() + buttonY + 3, Screen.originX() + buttonX, Screen.originY()
					+ buttonY + 2 + (h - 2));
			g.drawLine(Screen.originX() + buttonX + w, Screen.originY() + buttonY
					+ 3, Screen.originX() + buttonX + w, Screen.originY() + buttonY + 2
					+ (h - 2));

			g.setColor(0x692C2C);
			g.drawLine(Screen.originX() + buttonX + 4, Screen.originY() + buttonY + 1, Screen.originX() + buttonX
					+ 4 + (w - 4), Screen.originY() + buttonY + 1);
			g.drawLine(Screen.originX() + buttonX + 4, Screen.originY() + buttonY + h - 1, Screen.originX()
					+ buttonX + 4 + (w - 4), Screen.originY() + buttonY + h - 1);
			g.drawLine(Screen.originX() + buttonX + 1, Screen.originY() + buttonY + 3, Screen.originX() + buttonX
					+ 1, Screen.originY() + buttonY + 2 + (h - 2));
			g.drawLine(Screen.originX() + buttonX + w - 1, Screen.originY() + buttonY
					+ 3, Screen.originX() + buttonX + w - 1, Screen.originY() + buttonY + 2
					+ (h - 2));
			g.setColor(0xAF9A48);
			// The fill leaves the outline lines visible around it.
			g.fillRect(Screen.originX() + buttonX + 2, Screen.originY() + buttonY + 2, w - 3, h - 3);
			
			drawCornerDecor(buttonX, buttonY, w, h);
		}




	/**
	 * Places h3.png and its overlay h32.png in both top corners, mirrored on the right.
	 */
	public static void drawCornerDecor(int buttonX, int buttonY, int w, int h) {
		Image cornerOverlay=null;
		Image corner=null;
		Game.loadImage("/ui/h3.png");
		corner=Game.loadImage("/ui/h3.png");
		cornerOverlay=Game.loadImage("/ui/h32.png");
		
		 screen.drawRegion(corner,
					0 , 0, corner.getWidth(), corner.getHeight(), Screen.transform(false, false), Screen.originX() + buttonX,
					Screen.originY() + buttonY, 0);
		
			screen.drawRegion(corner,
					 0, 0, corner.getWidth(), corner.getHeight(), Screen.transform(true, false), Screen.originX() + buttonX
							+ w - corner.getWidth(), Screen.originY() + buttonY, 0);
			
			screen.drawRegion(cornerOverlay,
					 0 , 0, cornerOverlay.getWidth(), cornerOverlay.getHeight(), Screen.transform(false, false), Screen.originX() + buttonX,
					Screen.originY() + buttonY, 0);

			screen.drawRegion(cornerOverlay,
					 0, 0, cornerOverlay.getWidth(), cornerOverlay.getHeight(), Screen.transform(true, false), Screen.originX() + buttonX
							+ w - cornerOverlay.getWidth(), Screen.originY() + buttonY, 0);
	}
    /**
     * 角色面板 雷达图
     * 
     * @param g
     * @param x
     * @param y
     * @param cx
     * @param cy
     */

    public static void drawRadarChart(Graphics g, int x, int y, int cx,
            int cy,  Character hero,int  m) {

        // Each stat becomes a spoke length value * (axis - 1) / maximum: attack 500 of a 1000
        // maximum gives 500 * 31 / 1000 = 15 pixels. The five points are attack straight up,
        // defense upper right, speed lower right, strength lower left and aptitude upper left.
        int shortAxis = 32;
        int longAxis = 41;
        int strengthShort = 0,aptitudeLength=0;
        int attackLength = 0;
        int defenseLength = 0;
        int speedLong = 0;
        int speedShort = 0;
        int strengthLong = 0;
      
      Image background=  Game.loadImage("/ui/h_wujiao.png");
     
			screen.drawRegion(background,
				 0, 0, background.getWidth(), background.getHeight(), Screen.transform(false, false), Screen.originX() + x,
				Screen.originY() + y, 0);
        
            // Speed and strength use the longer 41-pixel axis across and the 32-pixel axis down;
            // the upper side points rise by a third of their length.
            attackLength = ((hero.attack * (shortAxis -1)) / Game.maxAttack);
            defenseLength = ((hero.defense  * (shortAxis -1)) / Game.maxDefense);
            speedLong = ((Game.speed  * (longAxis-1)) / Game.maxSpeed);
            speedShort = ((Game.speed * (shortAxis-1)) / Game.maxSpeed);
            strengthLong = ((Game.strength  * (longAxis-1)) / Game.maxStrength);
            
            strengthShort = ((Game.strength * (shortAxis-1)) / Game.maxStrength);
            aptitudeLength = ((Game.aptitude * (shortAxis-1)) /Game.maxAptitude);
        

        // The polygon is closed by joining the last point back to the attack point.
        g.setColor(0x4FD7D1);
        g.drawLine(Screen.originX() + cx  , Screen.originY() + cy+3 - attackLength, Screen.originX() + cx + defenseLength,
                Screen.originY() + cy +3- defenseLength/3);
        g.drawLine(Screen.originX() + cx + defenseLength, Screen.originY() + cy+3 - defenseLength/3, Screen.originX() + cx-1
                + speedLong/2, Screen.originY() + cy +  speedShort);
        g.drawLine(Screen.originX() + cx -1 + speedLong/2, Screen.originY() + cy + speedShort, Screen.originX() + cx-1
                - strengthLong/2, Screen.originY() + cy + strengthShort);
        g.drawLine(Screen.originX() + cx -1 - strengthLong/2, Screen.originY() + cy + strengthShort, Screen.originX() + cx  - aptitudeLength,
                Screen.originY() + cy+3 - aptitudeLength/3);
        g.drawLine(Screen.originX() + cx  - aptitudeLength, Screen.originY() + cy+3 - aptitudeLength/3, Screen.originX() + cx  , Screen.originY() + cy +3- attackLength);

    }

	/**
	 * Member card: two title frames, the member's portrait strip from the three in h60.png, the
	 * level text and left and right arrows. h6.png is drawn over the left arrow for the first
	 * member and over the right one for the last.
	 */
	private static void drawHeroCard(Graphics g, int x, int y, int W,int H,int index) {
		drawTitleFrame(Game.graphics, x + 1, y +   87, 83, 21);
		drawTitleFrame(Game.graphics, x + 1, y +  110, 83, 21);
		Image pet01=Game.loadImage("/ui/h60.png");
		screen.drawRegion(pet01, 0,
				pet01.getHeight()/3*index, pet01.getWidth(),
				 pet01.getHeight()/3, 0,
				Screen.originX()+ 33, Screen.originY() + 118, 0);
		Image h_skl_speed_bg=Game.loadImage("/ui/h6.png");
		Image h_skl_pro=Game.loadImage("/ui/h7.png");
		TextUtil.drawOutlinedText(g,  Game.team.members[index].level+" 级" ,Screen.originX() + 32, Screen.originY() + 136,      
				0, colorWhite, 0);

		screen.drawImage(h_skl_pro,Screen.originX()+18, Screen.originY()+122,  Screen.transform(true, false), 0);
		screen.drawImage(h_skl_pro,
				Screen.originX()+18+50, Screen.originY()+122,   0, 0);
		if (index==0)
		screen.drawImage(h_skl_speed_bg,
				Screen.originX()+18, Screen.originY()+122,   0, 0);
		if (index==Game.team.memberCount-1)
			screen.drawImage(h_skl_speed_bg,
					Screen.originX()+18+50, Screen.originY()+122, Screen.transform(true, false), 0);
	}
	/**
	 * Draws the two ends of the title frame image along the bottom edge of the box, the left end
	 * mirrored.
	 */
	private static void drawTitleFrame(Graphics g, int x, int y, int width, int height) {
		// 画标题栏
		Image imTitleBgnew = Game.loadImage("/ui/newh15.png");
		int frameHeight = imTitleBgnew.getHeight();
		screen.drawRegion(imTitleBgnew,
0, 0, imTitleBgnew.getWidth(),
					frameHeight, Screen.transform(false, false), Screen.originX() + x + width - imTitleBgnew.getWidth() - 1,
					Screen.originY() + y + height - frameHeight + 2, 0);
		screen.drawRegion(imTitleBgnew,
 0, 0, imTitleBgnew.getWidth(),
				frameHeight, Screen.transform(true, false), Screen.originX() + x + 2, Screen.originY() + y + height - frameHeight + 2, 0);
	}
 
    /**
     * flag true draws the arrow cursor flipped both ways, otherwise the small slot image. x is
     * offset by Screen.originX() but y is used as given, so callers add the origin to y
     * themselves.
     */
    private static void drawCheckIcon(Graphics g,  int x, int y,  boolean flag) {
    	Image check=null;
    	if (flag)
    	 check =  Game.loadImage("/ui/hxjian.png" );
    	else{
    		 g.drawImage(Game.loadImage("/ui/zixiao.png" ),Screen.originX()+x+1,y+1,0);
    			return;
    	}
        	   screen.drawRegion(
                  check, 0, 0, check.getWidth(), check.getHeight(),
                  Screen.transform(true, true), Screen.originX() + x + 1, y + 1, 0);
    }
   
    /**
     * Four copies of hxiao.png around one vertical line, mirrored and anchored top-left,
     * top-right, bottom-left and bottom-right, forming a frame two image heights tall.
     */
    public static void drawButtonPair(Graphics graphics, int x, int y, int checkX,
			int checkY, int selectColor) {
		
		 Image h_button=Game.loadImage("/ui/hxiao.png");
                screen.drawImage(h_button,
                		Screen.originX()+ h_button.getWidth()+x, Screen.originY() +   y,
                              Screen.transform(true, false), 0x10 | 0x04);
                screen.drawImage(h_button,
                		Screen.originX()+ h_button.getWidth()+x, Screen.originY() +   y,
                              Screen.transform(false, false), 0x08
                                         | 0x10);
                screen.drawImage(h_button,
                		Screen.originX()+ h_button.getWidth()+x, Screen.originY() +   2*h_button.getHeight()+y,
                              Screen.transform(true, true), 0x20 | 0x04);
                screen.drawImage(h_button,Screen.originX()+
                		  h_button.getWidth()+x, Screen.originY() +  2*h_button. getHeight()+ y,
                           Screen.transform(false, true), 0x20
                                      | 0x08);
	}
	
	/**
	 * Shows the member portrait by index and that member's items at the slot positions in
	 * buttonRects, chosen by each item's skillLevelC.
	 */
	private static void drawRankPanel(Graphics g,   int index ,int selectedIndex1) {

		drawButtonPair(g, 5, 20, 41,52, 13071412);
		
		if (index==0){
			Image bailie=Game.loadImage("/ui/bailieXTX.png");
			screen.drawRegion(bailie,
                  0, 0, bailie.getWidth(), bailie.getHeight(),
                  Screen.transform(true, false), Screen.originX() + 31,Screen.originY()  +36, 0);
		}
		
		if (index==1){
			Image bailie=Game.loadImage("/ui/xiaoliXTX.png");
			screen.drawRegion(bailie,
                  0, 0, bailie.getWidth(), bailie.getHeight(),
                  Screen.transform(true, false), Screen.originX() + 35,Screen.originY() +38, 0);
		}
		
		if (index==2){
			Image bailie=Game.loadImage("/ui/liuyunXTX.png");
			screen.drawRegion(bailie,
                  0, 0, bailie.getWidth(), bailie.getHeight(),
                  Screen.transform(true, false), Screen.originX() + 33,Screen.originY() +38, 0);
		}
		// Empty slot images come first, so item icons land on top.
		for (int l= 0; l < buttonRects.length; l++)
		 drawCheckIcon(Game.graphics, buttonRects[l][0],buttonRects[l][1]  , false);
		 String[] s=new String[16];
		 for (int jj= 0; jj < s.length; jj++) {
		 UnitData item=
	     		Game.team.members[0].itemAt(jj );
		 // During the listed story stages members[index] is read; otherwise index 1 reads
		 // members[2], index 2 reads members[1] and index 0 members[0].
		 if (Game.progress[0]==7|Game.progress[0]==12|Game.progress[0]==8|
	     		 (Game.progress[0]
	     				 >=39&Game.progress[0]<=41)|
	     				 (Game.progress[0]
	     	     				 >=27&Game.progress[0]<=33))
	     	   
			item=
		     		Game.team.members[index].itemAt(jj );
		 else {
		 if (index==2)
		item=
     		Game.team.members[1].itemAt(jj );
		 if (index==1)
			 item=
		     		Game.team.members[2].itemAt(jj );
		 }
		if( item!=null)
				drawItemIcon(0   ,Screen.originX()+buttonRects[ item.skillLevelC][0]+6, buttonRects[ item.skillLevelC][1]+6,item);
			
		 }
	}
	
	
	/**
	 * Full panel, lock icon and the tab title: h10.png holds eight strips and index picks one.
	 */
	private static void drawTabHeader(Graphics g,int index ) {

		int py = 4;
		
		drawPanelBorder(Game.graphics, 0, py-4, Screen.viewWidth(),Screen.viewHeight() -(py-4),0);
Image h_biao=Game.loadImage("/ui/h10.png");
        g.drawImage(Game.loadImage(  "/ui/hsuo.png" ),
                Screen.originX()+ 58, Screen.originY() + 2, 0);
        
        screen.drawRegion(h_biao,
                0, index*h_biao.getHeight()/8, h_biao.getWidth(), h_biao.getHeight()/8,   
              Screen.transform(false, false), (Screen.width-h_biao.getWidth())/2,  Screen.originY(), 0);
	}
	
	/**
	 * Three bars step down by h - 17 pixels each, 23 with h 40. Each fill is value * 42 / maximum
	 * wide: hp 150 of 300 gives 21. hp above maxHp is written back clamped to maxHp.
	 */
	private static void drawHeroStats(Graphics g,  int x, int y, int w,int h, int member) {
		Image top=null;
		Image h_bar_container=null;
		Image attr=null;
	
			h_bar_container=Game.loadImage("/ui/newh14.png");
			top=Game.loadImage("/ui/kuang.png");
			attr=Game.loadImage("/ui/hsjl.png");

for(int i= 0; i < 3; i++) {
	g.setColor(0x000000);
	g.drawLine(Screen.originX()+x+ 12, Screen.originY()+y +  h*i-17*i, Screen.originX()+x + (w-12) , Screen.originY()+y +  h*i-17*i);
	g.drawLine(Screen.originX()+x+ 12, Screen.originY()+y +16+  h*i-17*i, Screen.originX()+x + (w-12) , Screen.originY()+y +16+  h*i-17*i);
	screen.drawRegion(h_bar_container,
                     0, 0, h_bar_container.getWidth(), h_bar_container.getHeight(), Screen.transform(true,
                             true), Screen.originX() + x, Screen.originY() + y
                             +  h*i-h_bar_container.getHeight()*i, 0);
screen.drawRegion(h_bar_container,
                     0, 0, h_bar_container.getWidth(), h_bar_container.getHeight(), Screen.transform(false,
                             true), Screen.originX() + x+w  - h_bar_container.getWidth(), Screen.originY() + y
                             +  h*i-h_bar_container.getHeight()*i, 0);
		g.setColor(0xFCE8B5);
		g.fillRect(Screen.originX()+x+ 12, Screen.originY()+y+ 1 +  h*i -17*i, w-24, 15 );
		screen.drawRegion(attr,
	                     0, attr.getHeight()/3*i, attr.getWidth(),attr. getHeight()/3, 0, Screen.originX() + x+5, Screen.originY()+y+  h*i -17*i+2,20);
			screen.drawRegion(top,
                    0, 0, top.getWidth(),top. getHeight(), 0, Screen.originX() + x+5+attr.getWidth(), Screen.originY()+y+  h*i -17*i+1,20);
			}
Image hp=null;
		Image mp=null;
		Image exp=null;

			mp=Game.loadImage("/ui/hjing.png");
			hp=Game.loadImage("/ui/hxue.png");
			exp=Game.loadImage("/ui/hli.png");
			
   		int barWidth=46;
if (Game.team.members[member].hp>Game.team.members[member].maxHp)
	Game.team.members[member].hp=Game.team.members[member].maxHp;
// The bar image is cut to len pixels wide, so the fill shows the proportion directly.
int len=(
		Game.team.members[member].hp)
		*(barWidth-4)/Game.team.members[member].maxHp;
screen.drawRegion(hp,
         0, 0, len, hp.getHeight(), 0, Screen.originX()+121, Screen.originY()+ 92, 0);
drawDigits(g, 2,-1, encodeGlyphs((
		Game.team.members[member].hp)
		+"/"+Game.team.members[member].maxHp), Screen.originX()+25 + x +barWidth/2
		, Screen.originY()+98,2 );

len = (Game.team.members[member].mp  )
		*(barWidth-4)/Game.team.members[member].maxMp;
g.setColor(0x0000ff);
screen.drawRegion(mp,
         0, 0, len, mp.getHeight(), 0, Screen.originX()+121, Screen.originY()+ 115, 0);
drawDigits(g, 2,-1, encodeGlyphs((
		Game.team.members[member].mp  )
		+"/"+Game.team.members[member].maxMp), Screen.originX()+ 20+x +barWidth/2 +6
		, Screen.originY()+121,2 );
//exp
len = (
		Game.team.members[member].exp  )
		*(barWidth-4)/Game.expTable
			[Game.team.members[member].level];

// The experience bar uses Game.expTable at the member's level as its maximum.
screen.drawRegion(exp,
         0, 0, len, exp.getHeight(), 0, Screen.originX()+121, Screen.originY()+ 138, 0);
drawDigits(g, 2,0, encodeGlyphs((
		Game.team.members[member].exp  )
		+"/"+Game.expTable
		[Game.team.members[member].level]), Screen.originX()+ 20+x +barWidth/2 +6
		, Screen.originY()+144,2 );
	}

    /**
     * Sword icon, then five bag slots spacing pixels apart, 5 pixels lower.
     */
    public static void drawTitleBar(Graphics g, int x, int y, int spacing) {
        Image bagImage;
        g.drawImage(Game.loadImage("/ui/hjian.png"), Screen.originX() + x, Screen.originY() + y, 0);
        bagImage = Game.loadImage("/ui/hbao.png");

        for (int i = 0; i < 5; ++i) {
            g.drawImage(bagImage, Screen.originX() + x + spacing * i, Screen.originY() + 5 + y, 0);
        }

    }

    public static void drawSlotBox(int x, int y, int w, int h, boolean selected) {
        drawFramedBox(Game.graphics, Screen.originX() + x, Screen.originY() + y, w, h, 0);
        // The selected slot gets a red outline over its frame.
        if (selected) {
            Game.graphics.setColor(colorRed);
            Game.graphics.drawRect(Screen.originX() + x, Screen.originY() + y, w, h);
        }
    }

    /**
     * The selected state shows the animated selectionBox, the other the static bag image.
     */
    public static void drawSelectionBox(int x, int y, boolean selected) {
        if (selected) {
            selectionBox.posX = Screen.originX() + x + 8;
            selectionBox.posY = Screen.originY() + y + 18;
            selectionBox.draw(Game.graphics, 0, 0);
            selectionBox.advanceFrame();
        } else {
            Image bagImage = Game.loadImage("/ui/hbao.png");
            screen.drawRegion(bagImage, 0, 0, bagImage.getWidth(), bagImage.getHeight(), 0, Screen.originX() + x, Screen.originY() + y, 0);
        }
    }

    /**
     * Returns 2 replace, 3 unequip or 0 cancel for an occupied slot, and 1 equip or 0 cancel for
     * an empty one. Back lands on cancel because runItemChoice returns the cancel index.
     */
    private static int showItemMenu(Graphics g, Character unit, int slot) {
        int done = 0;

        String[] equippedOptions = new String[]{"替换", "卸下", "取消"};
        String[] emptyOptions = new String[]{"装备", "取消"};

        while (done == 0) {
            if (unit.itemAt(slot) != null) {
                int choice = runItemChoice(g, (String) null, equippedOptions, true, unit, slot);
                switch (choice) {
                    case 0:                         {
                        return 2;
                    }
                    case 1:                         {
                        return 3;
                    }
                    case 2:                         {
                        // 取消
                        return 0;
                    }
                }
            } else if (runItemChoice(g, (String) null, emptyOptions, true, unit, slot) == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Returns 1 when the first entry is chosen, else 0.
     */
    private static int showInlayMenu(Graphics g, Character unit, int slot) {
        String[] options = new String[]{"镶嵌", "取消"};

        byte done = 0;
        if (done == 0) {
            if (runItemChoice(g, (String) null, options, true, unit, slot) == 0) {
                return 1;
            }
            return 0;
        }


        return 0;

    }

    /**
     * Returns 1 for view and 0 for cancel or back.
     */
    private static int showViewMenu(Graphics g, Character unit, int slot) {
        byte done = 0;
        if (done == 0) {
            int choice = runItemChoice(g, (String) null, new String[]{"查看", "取消"}, true, unit, slot);
            switch (choice) {
                case 0: {
                    return 1;
                }
                case 1: {
                    return 0;
                }
                default: {
                    return 0;
                }
            }
        }

        return 0;
    }

    /**
     * Eight tab backgrounds 17 pixels apart with icons cut from eight-icon sheets. The tab at
     * index attributeCount gets the selected icon and the arrow below it.
     */
    private static void drawAttributeTabs(Graphics g, String title, int attributeCount) {
        Image selectedIcons = Game.loadImage("/ui/hshuxing2.png");
        Image arrowImage = Game.loadImage("/ui/hxjian.png");
        Image normalIcons = Game.loadImage("/ui/hshuxing1.png");

        int top = 27;
        drawPanelBorder(Game.graphics, 0, top - 4, Screen.viewWidth(), Screen.viewHeight() - (top - 4), 0);

        drawPageButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
        Image tabBackground = Game.loadImage("/ui/newh13.png");

        int i;
        for (i = 0; i < categoryLabels.length; ++i) {
            screen.drawImage(tabBackground, Screen.originX() + 17 * i + 20, Screen.originY() + 75, Screen.transform(true, false), 20);
            screen.drawImage(tabBackground, Screen.originX() + tabBackground.getWidth() + 17 * i + 20, Screen.originY() + 2 * tabBackground.getHeight() + 75, Screen.transform(false, true), 40);
        }

        // each icon sheet holds eight icons side by side
        for (i = 0; i < categoryLabels.length; ++i) {
            screen.drawRegion(normalIcons, normalIcons.getWidth() / 8 * i, 0, normalIcons.getWidth() / 8, normalIcons.getHeight(), 0, Screen.originX() + 17 * i + 22, Screen.originY() + 89, 0);
        }

        for (i = 0; i < categoryLabels.length; ++i) {
            if (i == attributeCount) {
                screen.drawRegion(selectedIcons, selectedIcons.getWidth() / 8 * i, 0, selectedIcons.getWidth() / 8, selectedIcons.getHeight(), 0, Screen.originX() + 17 * i + 22, Screen.originY() + 89, 0);
                screen.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 0, Screen.originX() + 17 * i + 25, Screen.originY() + 116, 0);
            }
        }

    }

    /**
     * Three rows 24 pixels apart. The row at cursor - scroll is outlined red, and rows past the
     * list end stay empty.
     */
    private static void drawListPanel(Graphics g, int cursor, int scroll, byte[] data, String[] names, String[] values) {
        drawFrameBox(6, 34, 161, 150);
        drawPanelBorder(g, Screen.width / 2 - 72, Screen.height / 2 + 35, 145, 30);

        int valueX = 36;

        int count = names.length;

        int textX = offsetX + 10;
        int visible = Math.min(names.length, 3);
        valueX = textX + 125;

        for (int row = 0; row < visible; ++row) {
            if (cursor != -1 && cursor - scroll == row) {
                drawSlotBox(35, 24 * row + 56, 110, 21, true);
            } else {
                drawSlotBox(35, 24 * row + 56, 110, 21, false);
            }
            if (row + scroll < count) {
                if (names[row + scroll] != null) {
                    g.setColor(6042373);
                    screen.drawString(g, names[row + scroll], textX + 20 + 42, Screen.originY() + 24 * row + 66, 3);
                }
                screen.drawString(g, values[row + scroll], valueX + 18 - 37, Screen.originY() + 24 * row + 66, 3);
            }
        }


    }

    /**
     * kind 0 reads skillLevelA; kind 1 reads star, stageB or stageD for item kinds 0, 1 and 2;
     * anything else gives -1.
     */
    private static byte getItemField(int kind, UnitData item) {
        byte value = -1;
        if (kind == 0) {
            value = item.skillLevelA;
        } else if (kind == 1) {
            if (item.kind == 0) {
                value = item.star;
            }
            if (item.kind == 1) {
                value = item.stageB;
            }
            if (item.kind == 2) {
                value = item.stageD;
            }
        }

        return value;
    }

    /**
     * Cuts a 16x16 icon: kind 0 from a two-column grid by skillLevelA (5 gives x 16, y 32), kind 1
     * from a strip by star. Only these two kinds load an image.
     */
    private static void drawItemIcon(int kind, int x, int y, UnitData item) {
        int srcX = 0;
        int srcY = 0;
        byte size = 16;
        Image image = null;
        if (kind == 0) {
            image = Game.loadImage("/ui/iconpictureArt2.png");
            srcX = item.skillLevelA % 2 * size;
            srcY = item.skillLevelA / 2 * size;
        }

        if (kind == 1) {
            image = Game.loadImage("/ui/xianyao.png");
            srcX = item.star * size;
            srcY = 0;
        }

        Game.graphics.drawRegion(image, srcX, srcY, size, size, 0, x, y, 0);
    }

    /**
     * kind 0 draws the sheet's top-left cell, kind 1 a star strip cell, kind 2 the pill for id 18
     * and otherwise a gem cell by stageB, kind 3 the gift icon.
     */
    private static void drawItemSlot(int kind, int x, int y, UnitData item) {
        int srcX = 0;
        int srcY = 0;
        byte size = 16;
        Image image = null;
        if (kind == 0) {
            image = Game.loadImage("/ui/iconpictureArt2.png");
            Game.graphics.drawRegion(image, srcX, srcY, 16, 16, 0, x, y, 0);
            return;
        }
        if (kind == 0) {
            drawItemIcon(0, x, y, item);
        }

        if (kind == 1) {
            image = null;
            srcX = item.star;
            srcX *= size;
            srcY = 0;
            image = Game.loadImage("/ui/xianyao.png");
            Game.graphics.drawRegion(image, srcX, srcY, size, size, 0, x, y, 0);
        }

        if (kind == 2) {
            image = Game.loadImage("/ui/jindan.png");
            srcX = 0;
            srcY = 0;

            if (item.id == 18) {
                Game.graphics.drawRegion(image, 0, 0, size, size, 0, x, y, 0);
            } else {
                Image gemImage = Game.loadImage("/ui/gemt2.png");
                srcX = item.stageB * size;
                srcY = 0;
                Game.graphics.drawRegion(gemImage, srcX, srcY, size, size, 0, x, y, 0);
            }
        }

        if (kind == 3) {
            image = Game.loadImage("/ui/hlibao.png");
            Game.graphics.drawRegion(image, 0, 0, size, size, 0, x, y, 0);
        }
    }

    /**
     * Returns the chosen index on confirm with a non-empty list and -1 on back; LEFT or RIGHT also
     * leave with -1 unless mode is 0 or 6. The description of the current entry scrolls in the
     * bottom box and is rewrapped on each move. With 5 names, UP on the first jumps to index 4
     * with firstRow 2.
     */
    private static int runListMenu(Graphics g, byte[] data, String[] names, String[] values, int mode, String[] descriptions) {
        // A cursor left over from a longer list is reset to the top.
        if (cursor >= names.length) {
            cursor = 0;
            firstRow = 0;
        }
        int visible = Math.min(names.length, 3);
        int result = -1;
        int scrollTick = 0;
        String[] descriptionLines = null;
        if (descriptions.length > 0) {
            descriptionLines = TextUtil.wrap(descriptions[cursor], '|', panelWidth - 55);
        }

        boolean done = false;

        while (!done) {
            Screen.pollInput();
            if (Screen.isConfirmPressed()) {
                if (names.length > 0) {
                    result = cursor;
                    done = true;
                }
                break;
            }
            if (Screen.isBackPressed()) {
                done = true;
            } else if (Screen.isKeyPressed(Screen.K_UP)) {
                scrollTick = 0;
                if (cursor > 0) {
                    --cursor;
                    if (cursor < firstRow) {
                        --firstRow;
                    }

                    if (descriptions.length > 0) {
                        descriptionLines = TextUtil.wrap(descriptions[cursor], '|', panelWidth - 55);
                    }
                } else {
                    // wrap around to the last entry
                    cursor = names.length - 1;
                    firstRow = names.length - visible;
                    if (descriptions.length > 0) {
                        descriptionLines = TextUtil.wrap(descriptions[cursor], '|', panelWidth - 55);
                    }
                }
            } else if (Screen.isKeyPressed(Screen.K_DOWN)) {
                scrollTick = 0;
                if (cursor < names.length - 1) {
                    ++cursor;
                    if (cursor >= firstRow + visible) {
                        ++firstRow;
                    }

                    if (descriptions.length > 0) {
                        descriptionLines = TextUtil.wrap(descriptions[cursor], '|', panelWidth - 55);
                    }
                } else {
                    cursor = 0;
                    firstRow = 0;
                    if (descriptions.length > 0) {
                        descriptionLines = TextUtil.wrap(descriptions[cursor], '|', panelWidth - 55);
                    }
                }
            } else if (Screen.isHeld(Screen.K_LEFT) || Screen.isHeld(Screen.K_RIGHT)) {
                if (mode != 0 && mode != 6) {
                    done = true;
                }
            }

            Screen.clearInput();
            // The panel and description are drawn only when the list has descriptions.
            if (descriptions != null && descriptions.length != 0) {
                int boxY = panelY + panelHeight - 26;
                if (Screen.width < 176) {
                    boxY += 10;
                }

                drawListPanel(g, cursor, firstRow, data, names, values);
                drawScrollingList(g, scrollTick++, descriptionLines, Screen.originX() + 25, Screen.height - Screen.originY() - 60, 130, 20, colorWhite, 0);
            }

            screen.flush();
            Game.waitFrame();
        }

        return result;
    }

    /**
     * The wrappers below all pass isRedundant true and showCancel false, so back returns -1.
     */
    private static int showSellMenu(Graphics g, String title) {
        return runTwoLineMenu(g, (String) null, new String[]{"装备", "出售", "取消"}, title, true, false);
    }

    private static int showOpenMenu(Graphics g, String title) {
        return runTwoLineMenu(g, null, new String[]{"打开", "取消"}, title, true, false);
    }

    private static int showChallengeMenu(Graphics g, String title) {
        return runTwoLineMenu(g, (String) null, new String[]{"挑战", "查看", "取消"}, title, true, false);
    }

    private static int showUseMenu(Graphics g, String title) {
        return runTwoLineMenu(g, (String) null, new String[]{"使用", "出售", "取消"}, title, true, false);
    }

    private static int showTrainMenu(Graphics g) {
        return runTwoLineMenu(g, (String) null, new String[]{"历练", "取消"}, (String) null, true, false);
    }

    private static int showInlayUnequipMenu(Graphics g) {
        return runTwoLineMenu(g, (String) null, new String[]{"镶嵌", "卸下", "取消"}, (String) null, true, false);
    }

    private static int showInlayCancelMenu(Graphics g) {
        return runTwoLineMenu(g, (String) null, new String[]{"镶嵌", "取消"}, (String) null, true, false);
    }

    private static int showUnequipMenu(Graphics g) {
        return runTwoLineMenu(g, (String) null, new String[]{"卸下", "取消"}, (String) null, true, false);
    }

    /**
     * Bag screen: level 0 picks one of four tabs, level 1 picks an item, and confirm at level 1
     * opens the tab's action menu. The list is drawn newest first: item i sits at row items.length
     * - 1 - i - (scroll - 3).
     */
    private static void runBagScreen(Graphics g, int header) {
        snapshotMembers();

        int listWidth = 64;
        int maxRows = 20;
        boolean done = false;
        int level = 0;
        int tab = 0;
        int listX = 0;
        int cursor = 0;
        int selected = -1;
        int scroll = 3;
        int descriptionTick = 0;

        while (!done) {
            Game.stageScene.draw(g);
            drawTabHeader(g, header);
            drawTabs(g, tab);
            drawItemList(g, listX, cursor, scroll, maxRows, listWidth, tab);
            drawPageButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);

            Screen.pollInput();
            boolean confirmed = Screen.isConfirmPressed();
            if (confirmed) {
                if (level == 0) {
                    ++level;
                } else if (level == 1) {
                    if (tab == 0 && selected >= 0) {
                        // Consumables: use or sell. Items 26, 27 and 28 cannot go to the member of
                        // unitType 0, and also consume one item 18; without one the purchase
                        // dialog opens instead.
                        UnitData[] items = Game.team.listItems(new int[]{0, 4}, true);
                        switch (showUseMenu(g, items[selected].title)) {
                            default: {
                            } break;
                            case 0: {
                                drawTabHeader(g, header);
                                drawTabs(g, tab);
                                drawItemList(g, listX, cursor, scroll, maxRows, listWidth, tab);
                                drawPageButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
                                // The list is redrawn before the member picker opens over it.
                                Character unit = chooseItem(g);
                                if (unit != null && selected != -1) {
                                    if (unit.canAffordCost(1, items[selected])) {
                                        if (items[selected].id == 28 | items[selected].id == 27 | items[selected].id == 26) {
                                            if (((BattleUnit) unit).unitType == 0) {
                                                drawTextBox(g, "男主角不可使用", 10, 2);
                                                return;
                                            }

                                            if (Game.team.countItem(1, 18) >= 1) {
                                                int unitType = ((BattleUnit) unit).unitType;
                                                setSlotStats(items[selected].id, unitType);
                                                Game.team.removeItem(items[selected].id, 1);
                                                Game.team.removeItem(18, 1);
                                                drawTextBox(g, "使用了" + items[selected].title, 10, 2);
                                            } else {
                                                buyItem(g, 14);
                                            }
                                        } else {
                                            // Other consumables apply their effect to the chosen
                                            // member and use up one unit.
                                            unit.applyItemEffect(Game.team, items[selected]);
                                            Game.team.removeItem(items[selected].id, 1);
                                            drawTextBox(g, "使用了" + items[selected].title, 10, 2);
                                        }
                                    } else {
                                        drawTextBox(g, "未使用", 10, 2);
                                    }
                                }
                            } break;
                            case 1: {
                                if (selected != -1) {
                                    showTradeDialog(g, 1, items[selected], 10, 0);
                                }
                            } break;
                        }
                    } else if (tab == 1 && selected >= 0) {
                        // Equipment: equip on the chosen member, or sell.
                        UnitData[] items = Game.team.listItems(new int[]{0, 1, 2, 3});
                        if (selected < 0) {
                            items[selected].title = null;
                        }

                        switch (showSellMenu(g, items[selected].title)) {
                            default: {
                            } break;
                            case 0: {
                                drawTabHeader(g, header);
                                drawTabs(g, tab);
                                drawItemList(g, listX, cursor, scroll, maxRows, listWidth, tab);
                                drawPageButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
                                Character unit = chooseItem(g);
                                if (unit != null && selected != -1) {
                                    if (unit.canAffordCost(0, items[selected])) {
                                        unit.equip(items[selected].skillLevelC, items[selected]);
                                        drawTextBox(g, "装备了" + items[selected].title, 10, 2);
                                    } else {
                                        drawTextBox(g, items[selected].title + "装不上", 10, 2);
                                    }
                                }
                            } break;
                            case 1: {
                                showTradeDialog(g, 0, items[selected], 10, 0);
                            } break;
                        }
                    } else if (tab == 2 && selected >= 0) {
                        // Reward packs: opening one runs useItem with the number of rivals beaten
                        // and closes the bag.
                        UnitData[] items = Game.team.listItems(new int[]{2}, true);
                        if (selected < 0) {
                            items[selected].title = null;
                        }

                        switch (showOpenMenu(g, items[selected].title)) {
                            case 0: {
                                useItem(items[selected].id, Game.rivalsBeaten);
                                done = true;
                            } break;
                            default: {
                            } break;
                        }
                    } else if (tab == 3 && selected >= 0) {
                        UnitData[] items = Game.team.listItems(new int[]{1}, true);
                        if (selected < 0) {
                            items[selected].title = null;
                        }
                    }
                }
            } else if (Screen.isBackPressed()) {
                // Back from the item list returns to the tabs and resets the list to the top.
                if (level == 1) {
                    --level;
                    cursor = 0;
                    scroll = 3;
                } else {
                    done = true;
                }
            }

            switch (level) {
                case 0:
                    // 第一级：切换标签页
                    if (Screen.isKeyPressed(Screen.K_LEFT)) {
                        tab = TextUtil.clamp(tab - 1, 0, categoryNames.length - 1);

                        break;
                    }

                    if (Screen.isKeyPressed(Screen.K_RIGHT)) {
                        tab = TextUtil.clamp(tab + 1, 0, categoryNames.length - 1);
                    }

                    break;
                case 1:
                    if (Screen.isKeyPressed(Screen.K_UP)) {
                        if (cursor > 0) {
                            --cursor;
                        }

                        if (cursor >= 2) {
                            --scroll;
                        }
                    } else if (Screen.isKeyPressed(Screen.K_DOWN)) {
                        // cursor runs 0 to 19; scroll starts at 3 and rises with each DOWN once
                        // the cursor passes row 2, so the window follows it.
                        if (cursor < maxRows - 1) {
                            ++cursor;
                        }

                        if (cursor > 2 & scroll < maxRows) {
                            ++scroll;
                        }
                    }

                    // The item under the cursor is found again every pass from the current list.
                    selected = findItemSlot(g, listX, cursor, scroll, maxRows, listWidth, tab);
                    break;
                default:
                    break;
            }

            // The selected item's description scrolls below and its name is redrawn highlighted.
            if (selected != -1 && level == 1) {
                UnitData[] items;
                if (tab == 0) {
                    items = Game.team.listItems(new int[]{0, 4}, true);
                    drawItemDescription(g, items[selected], 158, descriptionTick++);
                    drawItemEntry(g, items[selected], 45, 67, 90, (items.length - 1 - selected - (scroll - 3)) * 22 + 70, 0, false);
                }

                if (tab == 1) {
                    items = Game.team.listItems(new int[]{0, 1, 2, 3});
                    drawItemDescription(g, items[selected], 158, descriptionTick++);
                    drawItemEntry(g, items[selected], 45, 67, 90, (items.length - 1 - selected - (scroll - 3)) * 22 + 70, 0, false);
                }

                if (tab == 2) {
                    items = Game.team.listItems(new int[]{2}, true);
                    drawItemDescription(g, items[selected], 158, descriptionTick++);
                    drawItemEntry(g, items[selected], 45, 67, 90, (items.length - 1 - selected - (scroll - 3)) * 22 + 70, 0, false);
                }

                if (tab == 3) {
                    items = Game.team.listItems(new int[]{1}, true);
                    drawItemDescription(g, items[selected], 158, descriptionTick++);
                    drawItemEntry(g, items[selected], 45, 67, 90, (items.length - 1 - selected - (scroll - 3)) * 22 + 70, 0, false);
                }
            }

            Screen.clearInput();
            screen.flush();
            Game.waitFrame();
        }
    }

    // Opens a reward item; each one needs the matching challenge to be cleared first.
    public static void useItem(int itemCode, int group) {
        // Pack 29 + k checks the number of rivals beaten: packs 29 and 30 need one, pack 31 two,
        // up to pack 36 needing seven. Packs 29 and 30 add equipment plus 1000 gold and one item
        // 18; 31 to 36 add items and 2000 or 3000 gold. Pack 31 gives 3, 1, 1, 1 of ids 18, 26,
        // 27, 28.
        switch (itemCode) {
            case 29: {
                if (group != 0) {
                    for (int i = 0; i < mapZoneCoords[0].length; i++) {
                        Game.team.addEquipment(mapZoneCoords[0][i], rewardCounts[0][i]);
                        UnitData item = UnitData2.loadUnit(0,mapZoneCoords[0][i]);
                        drawTextBox(Game.graphics,"得到"+item.title+rewardCounts[0][i]+"个",10,3);
                    }
                    // The pack itself is removed only after its contents are granted.
                    Game.team.removeItem(itemCode, 1);
                    Game.team.gold += 1000;
                    Game.team.addItem(18, 1);
                    drawTextBox(Game.graphics,"1000金币,和一个金丹",10,3);

                } else {
                    drawTextBox(Game.graphics,"请先查看挑战，只有挑战成功才可打开。",10,3);

                }
                break;
            }
            case 30: {
                if (group > 0) {
                    for (int i = 0; i < mapZoneCoords[1].length; i++) {
                        Game.team.addEquipment(mapZoneCoords[1][i], rewardCounts[0][i]);
                        UnitData item = UnitData2.loadUnit(0,mapZoneCoords[1][i]);
                        drawTextBox(Game.graphics,"得到"+item.title+rewardCounts[0][i]+"个",10,3);
                    }
                    Game.team.removeItem(itemCode, 1);
                    Game.team.gold += 1000;
                    Game.team.addItem(18, 1);
                    drawTextBox(Game.graphics,"1000金币,和一个金丹",10,3);
                    
                } else {
                    drawTextBox(Game.graphics,"请先查看挑战，只有挑战成功才可打开。",10,3);
                    
                }
                break;
            }
            case 31: {
                 if (group > 1) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.team.addItem(mapZoneCoords[2][i], rewardCounts[1][i]);
                        UnitData item = UnitData2.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.graphics,"得到"+item.title+rewardCounts[1][i]+"个",10,3);
                    }
                    Game.team.removeItem(itemCode, 1);
                    Game.team.gold += 2000;
                    drawTextBox(Game.graphics,"2000金币",10,3);
                } else {
                    drawTextBox(Game.graphics,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            case 32: {
                 if (group > 2) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.team.addItem(mapZoneCoords[2][i], rewardCounts[2][i]);
                        UnitData item = UnitData2.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.graphics,"得到"+item.title+rewardCounts[2][i]+"个",10,3);
                    }
                    Game.team.removeItem(itemCode, 1);
                    Game.team.gold += 2000;
                    drawTextBox(Game.graphics,"2000金币",10,3);
                } else {
                    drawTextBox(Game.graphics,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            case 33: {
                 if (group > 3) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.team.addItem(mapZoneCoords[2][i], rewardCounts[3][i]);
                        UnitData item = UnitData2.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.graphics,"得到"+item.title+rewardCounts[3][i]+"个",10,3);
                    }
                    Game.team.removeItem(itemCode, 1);
                    Game.team.gold += 2000;
                    drawTextBox(Game.graphics,"2000金币",10,3);
                } else {
                    drawTextBox(Game.graphics,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            case 34: {
                 if (group > 4) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.team.addItem(mapZoneCoords[2][i], rewardCounts[4][i]);
                        UnitData item = UnitData2.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.graphics,"得到"+item.title+rewardCounts[4][i]+"个",10,3);
                    }
                    Game.team.removeItem(itemCode, 1);
                    Game.team.gold += 2000;
                    drawTextBox(Game.graphics,"2000金币",10,3);
                } else {
                    drawTextBox(Game.graphics,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            case 35: {
                 if (group > 5) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.team.addItem(mapZoneCoords[2][i], rewardCounts[5][i]);
                        UnitData item = UnitData2.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.graphics,"得到"+item.title+rewardCounts[5][i]+"个",10,3);
                    }
                    Game.team.removeItem(itemCode, 1);
                    Game.team.gold += 3000;
                    drawTextBox(Game.graphics,"3000金币",10,3);
                } else {
                    drawTextBox(Game.graphics,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            case 36: {
                 if (group > 6) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.team.addItem(mapZoneCoords[2][i], rewardCounts[6][i]);
                        UnitData item = UnitData2.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.graphics,"得到"+item.title+rewardCounts[6][i]+"个",10,3);
                    }
                    Game.team.removeItem(itemCode, 1);
                    Game.team.gold += 3000;
                    drawTextBox(Game.graphics,"3000金币",10,3);
                } else {
                    drawTextBox(Game.graphics,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            default:
            	 drawTextBox(Game.graphics,"此物品暂时不可使用！",10,3);
                break;
        }
    }

    /**
     * Sets, rather than adds, fixed bonus values on the character of type d for items 26 to 28,
     * then refreshes and applies them, so using the same item twice leaves the same bonus.
     */
    public static void setSlotStats(int itemCode, int d) {
        switch (itemCode) {
            case 26:
            	Game.characters[d].bonusHp=20;
            	Game.characters[d].bonusAtk=10;
            	Game.characters[d].bonusDef=10;
            	Game.characters[d].bonusDodge=2;
            	Game.characters[d].refresh();
            	Game.characters[d].apply();
                break;
            case 27:
            	Game.characters[d].bonusMp=15;
            	Game.characters[d].bonusAtk=10;
            	Game.characters[d].bonusDef=10;
            	Game.characters[d].bonusDodge=2;
            	Game.characters[d].refresh();
            	Game.characters[d].apply();
                break;
            case 28:
            	Game.characters[d].bonusAtk=10;
            	Game.characters[d].bonusDef=10;
            	Game.characters[d].bonusDodge=2;
            	Game.characters[d].bonusLuck=2;
            	Game.characters[d].refresh();
            	Game.characters[d].apply();
                break;
        }
    }

    /**
     * Gold box: mirrored end pieces, the coin icon and the party gold in style-0 digits.
     */
    private static void drawCoinCount(Graphics g, int x, int y, int w, int h) {
        Image coinIcon = Game.loadImage("/ui/h16.png");
        Image digitSprite = Game.loadImage("/ui/hj7.png");
        screen.drawRegion(digitSprite, 0, 0, digitSprite.getWidth(), digitSprite.getHeight(), Screen.transform(true, false), Screen.originX()+x + 76 - digitSprite.getWidth() - 1, Screen.originY()+y + 19 - digitSprite.getHeight() + 2, 0);
        screen.drawRegion(digitSprite, 0, 0, digitSprite.getWidth(), digitSprite.getHeight(), Screen.transform(false, false), Screen.originX()+x + 2, Screen.originY()+y + 19 - digitSprite.getHeight() + 2, 0);
        screen.drawRegion(coinIcon, 0, 0, coinIcon.getWidth(), coinIcon.getHeight(), Screen.transform(true, false), Screen.originX()+x + 10, Screen.originY()+y + 6, 0);
        drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(Game.team.gold)), Screen.originX()+x + 10 + coinIcon.getWidth() + 3, Screen.originY()+y + 8, 0);
    }

    /**
     * Draws hs.png twice, the second copy flipped and anchored at its bottom-right corner.
     */
    private static void drawSidePanels(Graphics g, int i, int j, int k) {
        Image img = Game.loadImage("/ui/hs.png");
        screen.drawImage(img, Screen.originX()+i, Screen.originY()+j, Screen.transform(true, false), 20);
        screen.drawImage(img, Screen.originX()+i + img.getWidth(), Screen.originY()+k, Screen.transform(false, true), 40);
    }
    /**
     * Three row frames, side panels and gold, then the visible three entries of the current tab
     * with icon, name and a right-aligned count from totalDamage.
     */
    private static void drawItemList(Graphics g, int listX, int cursor, int scroll, int maxRows, int listWidth, int tab) {
        Image img = Game.loadImage("/ui/h14.png");
        for (int row = 0; row < 3; row++) {
            drawTitleFrame(g, 45, 65, 83, 21 + row * 22);
            drawCheckIcon(g, 10,Screen.originY()+ 63 + 22 * row, false);
            g.drawImage(img, Screen.originX()+138, Screen.originY()+69 + 22 * row, 0);
        }
        drawSidePanels(g, 82, 56, 145);
        drawCoinCount(g, 48, 185, 76, 19);
        // Only three rows are visible; scroll is the position of the list.
        if(tab == 0) {
            UnitData[] items = Game.team.listItems(new int[]{0, 4}, true);
            for(int i = items.length - 1; i >= 0; i--) {
                // An entry is visible when its reversed row is 0 to 2.
                if((items.length - 1 - i - (scroll - 3) < 3) & (items.length - 1 - i - (scroll - 3) >= 0)) {
                    drawItemSlot(1,Screen.originX()+ 16,Screen.originY()+ 68 + (items.length - 1 - i - (scroll - 3)) * 22 + 1, items[i]);
                    drawItemEntry(g, items[i], 45, 65, 90, (items.length - 1 - i - (scroll - 3)) * 22 + 70, 0, true);
                    drawDigits(Game.graphics,5, 0, encodeGlyphs(String.valueOf(items[i].totalDamage)),Screen.originX()+ 160,Screen.originY()+ 71 + (items.length - 1 - i - (scroll - 3)) * 22 + 1, 1);
                }
            }
        }
        if(tab == 1) {
            UnitData[] items = Game.team.listItems(new int[]{0, 1, 2, 3});
            int[] y = new int[items.length];
            for(int i = items.length - 1; i >= 0; i--) {
                y[i] = getItemField(0, items[i]);
                if((items.length - 1 - i - (scroll - 3) < 3) & (items.length - 1 - i - (scroll - 3) >= 0)) {
                    drawItemIcon(0, Screen.originX()+16, Screen.originY()+68 + (items.length - 1 - i - (scroll - 3)) * 22 + 1, items[i]);
                    drawItemEntry(g, items[i], 45, 65, 90, (items.length - 1 - i - (scroll - 3)) * 22 + 70, 0, true);
                    drawDigits(Game.graphics,5, 0, encodeGlyphs(String.valueOf(items[i].totalDamage)),Screen.originX()+ 160,Screen.originY()+ 71 + (items.length - 1 - i - (scroll - 3)) * 22 + 1, 1);
                }
            }
        }
        if(tab == 2) {
            UnitData[] items = Game.team.listItems(new int[]{2}, true);
            int[] y = new int[items.length];
            for(int i = items.length - 1; i >= 0; i--) {
                y[i] = getItemField(2, items[i]);
                if((items.length - 1 - i - (scroll - 3) < 3) & (items.length - 1 - i - (scroll - 3) >= 0)) {
                    drawItemSlot(3,Screen.originX()+ 16,Screen.originY()+ 68 + (items.length - 1 - i - (scroll - 3)) * 22 + 1, items[i]);
                    drawItemEntry(g, items[i], 45, 65, 90, (items.length - 1 - i - (scroll - 3)) * 22 + 70, 0, true);
                    drawDigits(Game.graphics,5, 0, encodeGlyphs(String.valueOf(items[i].totalDamage)),Screen.originX()+ 160,Screen.originY()+ 71 + (items.length - 1 - i - (scroll - 3)) * 22 + 1, 1);
                }
            }
        }
        if(tab == 3) {
            UnitData[] items = Game.team.listItems(new int[]{1}, true);
            int[] y = new int[items.length];
            for(int i = items.length - 1; i >= 0; i--) {
                y[i] = getItemField(1, items[i]);
                if((items.length - 1 - i - (scroll - 3) < 3) & (items.length - 1 - i - (scroll - 3) >= 0)) {
                    drawItemSlot(2,Screen.originX()+ 16,Screen.originY()+ 68 + (items.length - 1 - i - (scroll - 3)) * 22 + 1, items[i]);
                    drawItemEntry(g, items[i], 45, 65, 90, (items.length - 1 - i - (scroll - 3)) * 22 + 70, 0, true);
                    drawDigits(Game.graphics,5, 0, encodeGlyphs(String.valueOf(items[i].totalDamage)),Screen.originX()+ 160,Screen.originY()+ 71 + (items.length - 1 - i - (scroll - 3)) * 22 + 1, 1);
                }
            }
        }
    }

    // Draws the cursor and returns the index of the item under it, or -1.
    private static int findItemSlot(Graphics g, int listX, int cursor, int scroll, int maxRows, int listWidth, int tab) {
        // Item i is under the cursor when items.length - 1 - i equals visibleRow + scroll - 3:
        // with 5 items, scroll 3 and cursor 0 that is item 4, the newest.
        int visibleRow = 0;
        if(cursor < 3) {
            visibleRow = cursor;
        } else {
            visibleRow = cursor - (scroll - 3);
        }
        g.drawImage(Game.loadImage("/ui/hxjian.png"),Screen.originX()+ 128 + 31 * listX,Screen.originY()+ 75 + 22 * visibleRow, 0);
        if(tab == 0) {
            UnitData[] items = Game.team.listItems(new int[]{0, 4}, true);
            int[] y = new int[items.length];
            for(int i = 0; i < items.length; i++) {
                y[i] = getItemField(1, items[i]);
                if(
                    ((items.length - 1 - i) % 1 == listX) & ((items.length - 1 - i) / 1 == visibleRow + (scroll - 3))) {
                    return i;
                }
            }
        }     
        if(tab == 1) {
            UnitData[] items = Game.team.listItems(new int[]{0, 1, 2, 3});
            int[] y = new int[items.length];
            for(int i = 0; i < items.length; i++) {
                y[i] = getItemField(0, items[i]);
                if(
                    ((items.length - 1 - i) % 1 == listX) & ((items.length - 1 - i) / 1 == visibleRow + (scroll - 3))) {
                    return i;
                }
            }
        }
        if(tab == 2) {
            UnitData[] items = Game.team.listItems(new int[]{2}, true);
            int[] y = new int[items.length];
            for(int i = 0; i < items.length; i++) {
                y[i] = getItemField(1, items[i]);
                if(
                    ((items.length - 1 - i) % 1 == listX) & ((items.length - 1 - i) / 1 == visibleRow + (scroll - 3))) {
                    return i;
                }
            }
        }
        if(tab == 3) {
            UnitData[] items = Game.team.listItems(new int[]{1}, true);
            int[] y = new int[items.length];
            for(int i = 0; i < items.length; i++) {
                y[i] = getItemField(1, items[i]);
                if(
                    ((items.length - 1 - i) % 1 == listX) & ((items.length - 1 - i) / 1 == visibleRow + (scroll - 3))) {
                    return i;
                }
            }
        }
        if(tab == 4) {
            UnitData[] items = Game.team.listItems(new int[]{2}, true);
            int[] y = new int[items.length];
            for(int i = 0; i < items.length; i++) {
                y[i] = getItemField(1, items[i]);
                if(
                    ((items.length - 1 - i) % 1 == listX) & ((items.length - 1 - i) / 1 == visibleRow + (scroll - 3))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Four tabs; the selected one uses the highlighted tab and label images, and each label image
     * holds four strips.
     */
    private static void drawTabs(Graphics g, int tab) {
        Image tabImage = Game.loadImage("/ui/hw14.png");
        Image selectedTabImage = Game.loadImage("/ui/hw15.png");
        Image selectedLabelImage = Game.loadImage("/ui/h12.png");
        Image labelImage = Game.loadImage("/ui/h13.png");
        for(int k = 0; k < categoryNames.length; k++) {
            if(k == tab) {
                screen.drawRegion(selectedTabImage, 0, 0, selectedTabImage.getWidth(), selectedTabImage.getHeight(), 0,Screen.originX()+ 5 + 10 * k + selectedTabImage.getWidth() * tab,Screen.originY()+ 34, 0);
                screen.drawRegion(selectedLabelImage, 0, selectedLabelImage.getHeight() / 4 * k, selectedLabelImage.getWidth(), selectedLabelImage.getHeight() / 4, 0,Screen.originX()+ 7 + 10 * k + 34 * tab,Screen.originY()+ 34 + 3, 0);
            } else {
                screen.drawRegion(tabImage, 0, 0, selectedTabImage.getWidth(), tabImage.getHeight(), 0,Screen.originX()+ 5 + 10 * k + tabImage.getWidth() * k,Screen.originY()+ 34, 0);
                screen.drawRegion(labelImage, 0, labelImage.getHeight() / 4 * k, labelImage.getWidth(), labelImage.getHeight() / 4, 0,Screen.originX()+ 7 + 10 * k + 34 * k,Screen.originY()+ 34 + 3, 0);
            }
        }
        drawFramedBox(g,Screen.originX()+ 15,Screen.originY()+ 145, 146, 45, 1);
    }

    /**
     * Star training screen: builds the remaining names, costs and descriptions, shows the star
     * map, and lets only the first untrained star be trained, paid in item 18.
     */
    public static void runTrainingScreen(Graphics graphics, int menuIndex) {
        Vector remainingNames = new Vector();
        Vector remainingCosts = new Vector();
        Vector remainingDescriptions = new Vector();
        for (int i = 0; i < Game.starNames.length; i++) {
            remainingNames.addElement(Game.starNames[i]);
        }
        for (int i = 0; i < Game.starCosts.length; i++) {
            remainingCosts.addElement(String.valueOf(Game.starCosts[i]));
        }
        for (int i = 0; i < Game.starDescriptions.length; i++) {
            remainingDescriptions.addElement(String.valueOf(Game.starDescriptions[i]));
        }

        // entries already trained sit at the front of each list
        for (int i = 0; i < Game.starDescriptions.length; i++) {
            if (trainedStars[i].equals(Game.starNames[i])) {
                remainingDescriptions.removeElementAt(0);
            }
        }
        for (int i = 0; i < Game.starCosts.length; i++) {
            if (trainedStars[i].equals(Game.starNames[i])) {
                remainingCosts.removeElementAt(0);
            }
        }
        for (int i = 0; i < Game.starNames.length; i++) {
            if (trainedStars[i].equals(Game.starNames[i])) {
                remainingNames.removeElementAt(0);
            }
        }

        // With nothing left to train it shows a notice and returns.
        if (remainingNames.size() < 1) {
            drawTextBox(graphics, "\u65e0\u9700\u518d\u7ec3|\u60a8\u5df2\u65e0\u4eba\u53ef\u6321\uff01", 10, 0); // 无需再练  您已无人可挡！
            return;
        }

        int menuLevel = 0;
        int selected = 0;
        boolean exit = false;
        // Nine marker positions; the last two are the same point.
        int[][] starPositions = {
            {Screen.originX() + 15, Screen.originY() + 33},
            {Screen.originX() + 30, Screen.originY() + 67},
            {Screen.originX() + 58, Screen.originY() + 55},
            {Screen.originX() + 68, Screen.originY() + 24},
            {Screen.originX() + 78, Screen.originY() + 78},
            {Screen.originX() + 102, Screen.originY() + 33},
            {Screen.originX() + 122, Screen.originY() + 71},
            {Screen.originX() + 144, Screen.originY() + 48},
            {Screen.originX() + 144, Screen.originY() + 48}
        };

        Image hxjianImage = Game.loadImage("/ui/hxjian.png");
        Image image_hj7 = Game.loadImage("/ui/hj7.png");
        Image xinsuImage = Game.loadImage("/ui/xinsu.png");
        Image hxingImage = Game.loadImage("/ui/hxing.png");
        Image jindanImage = Game.loadImage("/ui/jindan.png");
        boolean readingText = false;
        int descriptionLine = 0;
        int hintScroll = 0;

        while (!exit) {
            Screen.pollInput();
            if (Screen.isConfirmPressed()) {
                menuLevel++;
            } else if (Screen.isBackPressed()) {
                if (menuLevel > 0) {
                    menuLevel--;
                } else {
                    exit = true;
                }
            }

            // Level 0 moves the star cursor, level 1 scrolls the description two lines at a time,
            // and level 2 opens the train menu.
            if (menuLevel == 0) {
                readingText = false;
                descriptionLine = 0;
                if (Screen.isKeyPressed(Screen.K_LEFT)) {
                    if (selected > 0) {
                        selected--;
                    }
                } else if (Screen.isKeyPressed(Screen.K_RIGHT)) {
                    if (selected < remainingCosts.size() - 1) {
                        selected++;
                    }
                } else if (Screen.isKeyPressed(Screen.K_UP)) {
                    if (selected > 0) {
                        selected--;
                    }
                } else if (Screen.isKeyPressed(Screen.K_DOWN)) {
                    if (selected < remainingCosts.size() - 1) {
                        selected++;
                    }
                }
            } else if (menuLevel == 1) {
                readingText = true;
                if (Screen.isKeyPressed(Screen.K_UP)) {
                    if (descriptionLine > 0) {
                        descriptionLine--;
                    }
                } else if (Screen.isKeyPressed(Screen.K_DOWN)) {
                    if (descriptionLine < Game.starDescriptions[selected].length - 2) {
                        descriptionLine++;
                    }
                }
            } else if (menuLevel == 2) {
                if (remainingNames.size() < 1) {
                    drawTextBox(graphics, "\u65e0\u9700\u518d\u7ec3|\u60a8\u5df2\u65e0\u4eba\u53ef\u6321\uff01", 10, 0); // 无需再练  您已无人可挡！
                    return;
                }
                int pills = Game.team.countItem(1, 18);
                switch (showTrainMenu(graphics)) {
                    case 0:
                        // Only the next star in order can be trained. Its cost is compared with
                        // the item 18 count before the stats for Game.starsTrained are applied.
                        if (selected == 0) {
                            if (pills >= Integer.parseInt(String.valueOf(remainingCosts.elementAt(selected)))) {
                                applyLevelStats(0, Game.starsTrained);
                                drawTextBox(graphics, "\u5386\u7ec3\u5b8c\u6210\uff0c\u6ce8\u610f\u5b58\u6863!", 10, 0); // 历练完成，注意存档!
                                trainedStars[lastSelected] = String.valueOf(remainingNames.elementAt(selected));
                                Game.team.removeItem(18, Integer.parseInt(String.valueOf(remainingCosts.elementAt(selected))));
                                menuLevel = 0;
                                remainingCosts.removeElementAt(selected);
                                remainingNames.removeElementAt(selected);
                                remainingDescriptions.removeElementAt(selected);
                                Game.starsTrained++;
                                lastSelected++;
                                if (Game.starsTrained == 1) {
                                    Game.achievements[8] = true;
                                    Game.achievementCount++;
                                    Game.team.gold += 300;
                                    Game.team.addItem(18, 1);
                                    drawTextBox(Game.graphics, "\u5b8c\u6210\u6210\u5c31\u4f7f\u7528\u661f\u5bbf\u3002\u5956\u52b1300\u91d1\u5e01\uff0c\u4e00\u4e2a\u91d1\u4e39" // 完成成就使用星宿。奖励300金币，一个金丹
                                            , 10, 1);
                                }
                                if (Game.starsTrained == 7) {
                                    Game.achievements[14] = true;
                                    Game.achievementCount++;
                                    Game.team.gold += 1000;
                                    Game.team.addItem(18, 1);
                                    drawTextBox(Game.graphics, "\u5b8c\u6210\u6210\u5c31\u5185\u529b\u8fbe\u4eba\u3002\u5956\u52b11000\u91d1\u5e01\uff0c\u4e00\u4e2a\u91d1\u4e39" // 完成成就内力达人。奖励1000金币，一个金丹
                                            , 10, 1);
                                }
                            } else {
                                drawTextBox(graphics, "\u91d1\u4e39\u4e0d\u8db3", 10, 2); // 金丹不足
                                buyItem(graphics, 14);
                                exit = true;
                            }
                        } else {
                            drawTextBox(graphics, "\u4fee\u70bc\u8981\u4ece\u57fa\u7840\u505a\u8d77\uff01|\u9700\u8981\u4e00\u7ea7\u4e00\u7ea7\u4fee\u70bc\uff01", 10, 0); // 修炼要从基础做起！需要一级一级修炼！
                            menuLevel = 0;
                        }
                        break;
                    case 1:
                        menuLevel = 0;
                        break;
                    default:
                        break;
                }
            }

            Game.stageScene.draw(graphics);
            drawTabHeader(graphics, menuIndex);
            screen.drawRegion(hxingImage, 0, 0, hxingImage.getWidth(), hxingImage.getHeight(), 0, Screen.originX() + 2, Screen.originY() + 25, 0);
            drawSelectionBox(16, 34, false);
            drawSelectionBox(31, 68, false);
            drawSelectionBox(59, 56, false);
            drawSelectionBox(69, 25, false);
            drawSelectionBox(79, 79, false);
            drawSelectionBox(103, 34, false);
            drawSelectionBox(145, 49, false);
            drawSelectionBox(123, 72, false);
            for (int star = 0; star < Game.starsTrained; star++) {
                screen.drawRegion(xinsuImage, 0, 0, xinsuImage.getWidth(), xinsuImage.getHeight(), Screen.transform(false, false), starPositions[star][0] + 6, starPositions[star][1] + 6, 0);
            }
            drawFramedBox(Game.graphics, Screen.originX() + 5, Screen.originY() + 105, 156, 20, 0);
            drawFramedBox(Game.graphics, Screen.originX() + 5, Screen.originY() + 130, 156, 20, 0);
            drawFramedBox(Game.graphics, Screen.originX() + 9, Screen.originY() + 156, 156, 35, 0);
            drawScrollbar(Game.graphics, 9, 105, 180, 50, (50 / Game.starDescriptions[selected].length - 2) * descriptionLine, false, readingText, hxjianImage);
            if (!readingText) {
                drawCheckIcon(Game.graphics, starPositions[lastSelected + selected][0] - Screen.originX(), starPositions[selected + lastSelected][1], true);
            }
            String draws[];
            if (Game.starHints.length > Game.starsTrained) {
                draws = TextUtil.wrap(Game.starHints[Game.starsTrained], '|', panelWidth - 55);
                for (int line = 0; line < draws.length; line++) {
                    drawScrollingList(graphics, hintScroll++ / 2, draws, Screen.originX() + 25, Screen.height - Screen.originY() - 45, 130, 20, colorWhite, 0);
                }
            }
            drawPageButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
            TextUtil.drawOutlinedText(graphics, Game.starDescriptions[selected][descriptionLine], Screen.originX() + 20, Screen.originY() + 107, 0x520000, 0xffefa4, 0);
            TextUtil.drawOutlinedText(graphics, Game.starDescriptions[selected][descriptionLine + 1], Screen.originX() + 20, Screen.originY() + 132, 0x520000, 0xffefa4, 0);
            screen.drawRegion(image_hj7, 0, 0, image_hj7.getWidth(), image_hj7.getHeight(), Screen.transform(true, false), Screen.originX() + 62 + 62 - image_hj7.getWidth() - 1, Screen.originY() + 186 + 19 - image_hj7.getHeight() + 2, 0);
            screen.drawRegion(image_hj7, 0, 0, image_hj7.getWidth(), image_hj7.getHeight(), Screen.transform(false, false), Screen.originX() + 62 + 2, Screen.originY() + 186 + 19 - image_hj7.getHeight() + 2, 0);
            screen.drawRegion(jindanImage, 0, 0, jindanImage.getWidth(), jindanImage.getHeight(), Screen.transform(true, true), Screen.originX() + 56 + 2 - jindanImage.getHeight(), Screen.originY() + 186 + 19 - jindanImage.getHeight() + 2, 0);
            int pills = Game.team.countItem(1, 18);
            drawDigits(Game.graphics, 0, 0, encodeGlyphs(String.valueOf(pills)), Screen.originX() + 85, Screen.originY() + 193, 0);

            Screen.clearInput();
            screen.flush();
            Game.waitFrame();
        }
    }

    public static void applyLevelStats(int i, int j) {
        switch (j) {
            case 0:
                Game.characters[0].starAttack = 200;
                Game.characters[0].starHp = 150;
                Game.characters[0].starDodge = 80;
                Game.characters[0].starCrit = 80;
                Game.characters[0].starMp = 10;
                Game.characters[0].refresh();
                Game.characters[0].apply();
                break;
            case 1:
                Game.characters[0].starAttack = 200;
                Game.characters[0].starHp = 200;
                Game.characters[0].starDodge = 105;
                Game.characters[0].starCrit = 105;
                Game.characters[0].starMp = 15;
                Game.characters[0].refresh();
                Game.characters[0].apply();
                break;
            case 2:
                Game.characters[0].starAttack = 200;
                Game.characters[0].starHp = 200;
                Game.characters[0].starDodge = 125;
                Game.characters[0].starCrit = 125;
                Game.characters[0].starMp = 20;
                Game.characters[0].starDefense = 2;
                Game.characters[0].starHit = 3;
                Game.characters[0].refresh();
                Game.characters[0].apply();
                break;
            case 3:
                Game.characters[0].starAttack = 200;
                Game.characters[0].starHp = 225;
                Game.characters[0].starDodge = 150;
                Game.characters[0].starCrit = 150;
                Game.characters[0].starMp = 25;
                Game.characters[0].starDefense = 3;
                Game.characters[0].starHit = 4;
                Game.characters[0].refresh();
                Game.characters[0].apply();
                break;
            case 4:
                Game.characters[0].starAttack = 300;
                Game.characters[0].starHp = 250;
                Game.characters[0].starDodge = 200;
                Game.characters[0].starCrit = 200;
                Game.characters[0].starMp = 30;
                Game.characters[0].starDefense = 4;
                Game.characters[0].starHit = 6;
                Game.characters[0].refresh();
                Game.characters[0].apply();
                break;
            case 5:
                Game.characters[0].starAttack = 400;
                Game.characters[0].starHp = 300;
                Game.characters[0].starDodge = 225;
                Game.characters[0].starCrit = 225;
                Game.characters[0].starMp = 35;
                Game.characters[0].starDefense = 6;
                Game.characters[0].starHit = 7;
                Game.characters[0].refresh();
                Game.characters[0].apply();
                break;
            case 6:
                Game.characters[0].starAttack = 600;
                Game.characters[0].starHp = 500;
                Game.characters[0].starDodge = 375;
                Game.characters[0].starCrit = 375;
                Game.characters[0].starMp = 45;
                Game.characters[0].starDefense = 8;
                Game.characters[0].starHit = 10;
                Game.characters[0].refresh();
                Game.characters[0].apply();
                break;
        }
    }

    private static void runChallengeScreen(Graphics graphics, int tab) {
        challengeFlag = 0;
        Vector costsLeft = new Vector();
        Vector namesLeft = new Vector();
        Vector descriptionsLeft = new Vector();
        Vector descriptions = new Vector();
        for (int j = 0; j < Game.rivals.length; j++) {
            namesLeft.addElement(Game.rivals[j][0]);
        }
        for (int j = 0; j < Game.rivals.length; j++) {
            descriptions.addElement(Game.rivals[j][1]);
        }
        for (int j = 0; j < Game.rivalCosts.length; j++) {
            costsLeft.addElement(String.valueOf(Game.rivalCosts[j]));
        }
        for (int j = 0; j < Game.rivals.length; j++) {
            descriptionsLeft.addElement(String.valueOf(Game.rivals[j][1]));
        }
        for (int j = 0; j < Game.rivals.length; j++) {
            if (beatenRivals[j].equals(Game.rivals[j][0])) {
                descriptionsLeft.removeElementAt(0);
            }
        }
        for (int k = 0; k < Game.rivalCosts.length; k++) {
            if (beatenRivals[k].equals(Game.rivals[k][0])) {
                costsLeft.removeElementAt(0);
            }
        }
        for (int l = 0; l < Game.rivals.length; l++) {
            if (beatenRivals[l].equals(Game.rivals[l][0])) {
                namesLeft.removeElementAt(0);
            }
        }
        for (int l = 0; l < Game.rivals.length; l++) {
            if (beatenRivals[l].equals(Game.rivals[l][1])) {
                descriptions.removeElementAt(0);
            }
        }
        if (namesLeft.size() < 1) {
            drawTextBox(graphics, "\u65e0\u9700\u518d\u7ec3|\u60a8\u5df2\u65e0\u4eba\u53ef\u6321\uff01", 10, 0);
            return;
        }
        int beaten = Game.rivals.length - namesLeft.size();
        Game.rivalsBeaten = beaten;
        int exit = 0;
        byte menuLevel = 0;
        int mode = 0;
        int selected = 0;
        int topRow = 0;
        int textScroll = 0;
        Image image_hj7 = Game.loadImage("/ui/hj7.png");
        Image jindanImage = Game.loadImage("/ui/jindan.png");
        while (exit == 0) {
            Screen.pollInput();
            Game.stageScene.draw(graphics);
            drawTabHeader(graphics, tab);
            drawPageButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
            for (int box = 0; box < 2; box++) {
                drawFramedBox(graphics, Screen.originX() + 15, Screen.originY() + 40 + box * 43, 145, 40, 0);
            }
            drawSidePanels(graphics, 82, 25, 140);
            drawFramedBox(graphics, Screen.originX() + 15, Screen.originY() + 140, 145, 50, 0);
            screen.drawRegion(image_hj7, 0, 0, image_hj7.getWidth(), image_hj7.getHeight(), Screen.transform(true, false), Screen.originX() + 62 + 62 - image_hj7.getWidth() - 1, Screen.originY() + 186 + 19 - image_hj7.getHeight() + 2, 0);
            screen.drawRegion(image_hj7, 0, 0, image_hj7.getWidth(), image_hj7.getHeight(), Screen.transform(false, false), Screen.originX() + 62 + 2, Screen.originY() + 186 + 19 - image_hj7.getHeight() + 2, 0);
            screen.drawRegion(jindanImage, 0, 0, jindanImage.getWidth(), jindanImage.getHeight(), Screen.transform(true, true), Screen.originX() + 56 + 2 - jindanImage.getHeight(), Screen.originY() + 186 + 19 - jindanImage.getHeight() + 2, 0);
            int pills = Game.team.countItem(1, 18);
            drawDigits(Game.graphics, 0, 0, encodeGlyphs(String.valueOf(pills)), Screen.originX() + 85, Screen.originY() + 193, 0);
            int rowCount;
            if (namesLeft.size() > 1) {
                rowCount = 2;
            } else {
                rowCount = 1;
            }
            for (int row = 0; row < rowCount; row++) {
                String[] nameLines = TextUtil.wrap(String.valueOf(namesLeft.elementAt(row + topRow)), '|', 114);
                String[] descriptionLines = TextUtil.wrap(String.valueOf(descriptions.elementAt(row + topRow + beaten)), '|', 114);
                int nameHeight = 2 + nameLines.length * Screen.lineHeight;
                if (selected == topRow + row) {
                    graphics.setColor(colorRed);
                    graphics.drawRect(Screen.originX() + 15, Screen.originY() + 40 + row * 43, 145, 40);
                    anjianAnim.posX = Screen.width / 2 + 40;
                    anjianAnim.posY = Screen.originY() + 50 + row * 45 + 10;
                    anjianAnim.draw(Game.graphics, 0, 0);
                    anjianAnim.advanceFrame();
                    for (int line = 0; line < nameLines.length; line++) {
                        TextUtil.drawOutlinedText(graphics, nameLines[line], Screen.width / 2, Screen.originY() + 40 + row * 45 + 10 + (nameLines.length == 1 ? nameHeight / 2 : line * 15), colorRed, 0xf2f2f2, 3);
                    }
                    drawScrollingList(graphics, textScroll++, descriptionLines, Screen.originX() + 20, Screen.height - Screen.originY() - 65, 145, 40, colorWhite, 0);
                } else {
                    for (int line = 0; line < nameLines.length; line++) {
                        TextUtil.drawOutlinedText(graphics, nameLines[line], Screen.width / 2, Screen.originY() + 40 + row * 45 + 10 + (nameLines.length == 1 ? nameHeight / 2 : line * 15), 0, colorWhite, 3);
                    }
                }
            }
            switch (menuLevel) {
                case 0:
                    if (Screen.isKeyPressed(Screen.K_UP)) {
                        if (selected > 0 && --selected < topRow) {
                            topRow--;
                        }
                    } else if (Screen.isKeyPressed(Screen.K_DOWN)) {
                        if (selected < namesLeft.size() - 1) {
                            selected++;
                            if (selected - topRow > 1 && topRow < namesLeft.size() - 1) {
                                topRow++;
                            }
                        }
                    }
                    break;
                case 1:
                	int pillsHeld = Game.team.countItem(1, 18);
                	switch (showChallengeMenu(Game.graphics, Game.rivalRanks[selected + beaten])) {
                        case 0:
                            if (selected == 0) {
                                if (pillsHeld >= Integer.parseInt(String.valueOf(costsLeft.elementAt(selected)))) {
                                	challengeFlag=1;
                                    int result = (new BattleController()).runBattle(Game.rivalTeams[topRow + beaten], 0, 0);
                                    Game.team.removeItem(18, Integer.parseInt(String.valueOf(costsLeft.elementAt(selected))));
                                    if (result == 1) {
                                        beatenRivals[beaten] = String.valueOf(namesLeft.elementAt(selected));
                                        costsLeft.removeElementAt(selected);
                                        namesLeft.removeElementAt(selected);
                                        descriptionsLeft.removeElementAt(selected);
                                        descriptions.removeElementAt(selected);
                                        challengeFlag = 0;
                                        grantSkillReward(beaten);
                                        drawTextBox(graphics, "\u82f1\u96c4\u51fa\u5c11\u5e74\u6311\u6218\u6210\u529f\uff01", 10, 2); // 英雄出少年挑战成功！
                                        if (beaten == 1) {
                                            Game.achievements[4] = true;
                                            Game.team.gold += 500;
                                            Game.team.addItem(18, 1);
                                            Game.team.addItem(30, 1);
                                            drawTextBox(Game.graphics, "\u5b8c\u6210\u6210\u5c31\u6311\u6311\u6218\u6392\u884c\u3002\u5956\u52b1500\u91d1\u5e01\uff0c\u4e00\u4e2a\u91d1\u4e39\uff0c\u4e00\u4e2a\u5143\u5a74\u793c\u5305" // 完成成就挑挑战排行。奖励500金币，一个金丹，一个元婴礼包
                                                    , 10, 1);
                                        }
                                        if (beaten == 7) {
                                            Game.achievements[12] = true;
                                            Game.team.gold += 1000;
                                            Game.team.addItem(18, 1);
                                            drawTextBox(Game.graphics, "\u5b8c\u6210\u6210\u5c31\u6b66\u795e\u3002\u5956\u52b11000\u91d1\u5e01\uff0c\u4e00\u4e2a\u91d1\u4e39" // 完成成就武神。奖励1000金币，一个金丹
                                                    , 10, 1);
                                        }
                                    } else {
                                        challengeFlag = 0;
                                        drawTextBox(graphics, "\u6311\u6218\u5931\u8d25\uff0c\u5341\u5e74\u6cb3\u4e1c\u5341\u5e74\u6cb3\u897f\uff0c\u518d\u63a5\u518d\u5389\uff01", 10, 2); // 挑战失败，十年河东十年河西，再接再厉！
                                    }
                                    menuLevel = 0;
                                    exit = 1;
                                    break;
                                } else {
                                    drawTextBox(graphics, "\u91d1\u4e39\u4e0d\u591f\u7ee7\u7eed\u52aa\u529b\uff0c\u53ef\u8d2d\u4e70\u3002", 10, 2); // 金丹不够继续努力，可购买。
                                    buyItem(graphics, 14);
                                    menuLevel--;
                                    break;
                                }
                            } else {
                                drawTextBox(graphics, "\u91d1\u4e39\u6765\u4e4b\u4e0d\u4e0d\u6613\u4e0d\u8981\u8de8\u7ea7", 10, 2); // 金丹来之不不易不要跨级
                                menuLevel--;
                                break;
                            }
                        case 1:
                            drawTextBox(graphics, String.valueOf(descriptions.elementAt(selected + beaten)), 10, 2);
                            break;
                        case 2:
                            drawTextBox(graphics, "\u4fee\u4ed9\u4e4b\u8def\u4f55\u60e7\u6311\u6218", 10, 2); // 修仙之路何惧挑战
                            menuLevel -= 2;
                            break;
                    }
                    break;
                default:
                    break;
            }
            if (Screen.isConfirmPressed()) {
                if (mode == 0) {
                    if (menuLevel < 1) {
                        menuLevel++;
                    }
                } else if (mode == 1 & menuLevel < 3) {
                    menuLevel += 2;
                }
            } else if (Screen.isBackPressed()) {
                if (menuLevel != 0) {
                    menuLevel--;
                } else {
                    exit = 1;
                }
            }
            if (Screen.isBackPressed()) {
                if (menuLevel == 1) {
                    menuLevel--;
                } else if (menuLevel == 2) {
                    menuLevel -= 2;
                } else {
                    exit = 1;
                }
            }
            Screen.clearInput();
            screen.flush();
            Game.waitFrame();
        }
    }
	    
	    public static void grantSkillReward(int index) {
	    	Character ch=Game.characters[0];
	        switch (index) {
	            case 2:
	                ch.learnSkill(9);
	                UnitData temp = UnitData2.loadUnit(2, 9);
	                drawTextBox(Game.graphics,"奖励" + temp.title + "技能",10,2);
	                System.out.println("曾加1");
	                break;
	            case 3:
	            	ch.learnSkill(10);
	                UnitData temp2 = UnitData2.loadUnit(2, 10);
	               drawTextBox(Game.graphics,"奖励" + temp2.title + "技能",10,2);
	               System.out.println("曾加2");
	                break;
	            case 4:
	            	ch.learnSkill(11);
	                UnitData temp3 = UnitData2.loadUnit(2, 11);
	                drawTextBox(Game.graphics,"奖励" + temp3.title + "技能",10,2);
	                System.out.println("曾加3");
	                break;
	            case 5:
	            	ch.learnSkill(12);
	                UnitData temp4 = UnitData2.loadUnit(2, 12);
	                drawTextBox(Game.graphics,"奖励" + temp4.title + "技能",10,2);
	                System.out.println("曾加4");
	                break;
	            case 6:
	            	ch.learnSkill(13);
	                UnitData temp5 = UnitData2.loadUnit(2, 13);
	                drawTextBox(Game.graphics,"奖励" + temp5.title + "技能",10,2);
	                System.out.println("曾加5");
	                break;
	            case 7:
	            	ch.learnSkill(14);
	                UnitData temp6 = UnitData2.loadUnit(2, 14);
	               drawTextBox(Game.graphics,"奖励" + temp6.title + "技能",10,2);
	               System.out.println("曾加6");
	                break;
	        }
	    }
	    public static void drawGemInlay(Graphics g, int flags) {
	        snapshotMembers();
	        int scrollRow = 3;
	        int cursor = 0;
	        int listSize = 15;
	        // 0: browse slots, 1: action menu, 2: choose a gem, 3: inlay the chosen gem
	        int menuState = 0;
	        int selectedItem = -1;
	        int descFrame = 0;
	        int listRow = 0;
	        boolean done = false;
	        int slotIndex = 0;
	        short gemId = 0;
	        Image gemImage = Game.loadImage("/ui/gemt2.png");
	        int attackStep = 2;
	        int textScroll = 0;
	        int returnedItem = 0;
	        int[] checkX = {23, 48, 73, 98, 123};
	        int gemCursor = 0;
	        while (!done) {
				Screen.pollInput();
				drawPageButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
				GameUi.drawActivePanel(g);
				drawTabHeader(g, flags);
				drawTitleBar(g,25,20,25);
				drawFramedBox(Game.graphics, Screen.originX() + 5, Screen.originY() + 60, 167, 50, 0);
				drawFramedBox(Game.graphics, Screen.originX() + 5, Screen.originY() + 120, 167, 70, 0);
				drawFramedBox(Game.graphics, Screen.originX() + 15, Screen.originY() + 125, 150, 30, 0);
				drawPageButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
				
				if (Game.gemCount > 0) {
					if(gemCursor<Game.gemCount){
						String[] s = TextUtil.wrap(spiritStoneDesc[Game.gemSlots[gemCursor]][0], '|', panelWidth - 55);
	                    drawScrollingList(g, textScroll++, s, Screen.originX() + 25, Screen.originY() + 80, 130, 20, colorWhite, 0);
						TextUtil.drawOutlinedText(g, "攻击增加"+String.valueOf((attackStep*10+1)*Game.gemCount), Screen.originX() + 83, Screen.originY() + 128, 5191196, 15921906, 17);
					}
					for (int slot = 0; slot < Game.gemCount; slot++) {
						if (achievementFlags[slot]) {
							Screen screen = GameUi.screen;
							int frames = Game.gemSlots[slot]%3*16;
							int width = gemImage.getWidth() / 3;
							int height = gemImage.getHeight();
							int left = Screen.originX() +38+ slot * 25;
							int top = Screen.originY()+37;
							screen.drawRegion(gemImage, frames, 0, width, height, Screen.transform(false, false), left,top, 3);
						}
					}
				}
				else{
					TextUtil.drawOutlinedText(g, "镶嵌后查看属性",Screen.originX()+75,Screen.originY()+80,5191196,15921906,17);
					TextUtil.drawOutlinedText(g, "攻击总增长值", Screen.originX() + 80, Screen.originY() + 128, 5191196, 15921906, 17);
					TextUtil.drawOutlinedText(g, "镶嵌后查看属性", Screen.originX() + 75, Screen.originY() + 170, 5191196, 15921906, 17);
				}
				drawCheckIcon(Game.graphics, checkX[gemCursor], Screen.originY()+24, true);	
				Character character = Game.team.members[slotIndex];
				if(Screen.isConfirmPressed()){
					if(menuState<3)
						menuState++;
				}
				else if(Screen.isBackPressed()){
					if(menuState>0&&menuState!=2&&menuState!=3)
						menuState--;
					else 
						if(menuState==2)
							menuState-=2;
						else if(menuState==3)
							menuState-=3;
					else
						done=true;
				}
				switch (menuState) {
				case 0:
					if (Screen.isHeld(Screen.K_LEFT)) {
						if (gemCursor > 0) {
							gemCursor--;
						}
					}
					else if (Screen.isHeld(Screen.K_RIGHT)) {
						if (gemCursor<Game.gemCount&&Game.gemCount!=5) {
							gemCursor++;
						}
						else if(Game.gemCount==5&&gemCursor<Game.gemCount-1){
							gemCursor++;
						}
					}
					else if (Screen.isHeld(Screen.K_UP)) {
						
					}
					else if (Screen.isHeld(Screen.K_DOWN)) {
						
					}
					break;
				case 1:
					if (Game.gemCount == 5) {
						drawTextBox(g,"镶嵌成功已满！", 10, 2);
						switch (showUnequipMenu(g)) {
						case 0:
							returnedItem = skillFromSlot(Game.gemSlots[Game.gemCount - 1], returnedItem);
							Game.gemCount--;
							Game.team.addItem(returnedItem, 1);
							removeGemBonus(returnedItem);
							menuState = 0;
							break;
						case 1:
							menuState = 0;
							break;
						}
					} 
					else if (Game.gemCount < 5&&Game.gemCount>0) {
						switch (showInlayUnequipMenu(g)) {
						case 0:
							menuState = 2;
							break;
						case 1:
							returnedItem = skillFromSlot(Game.gemSlots[Game.gemCount - 1], returnedItem);
							Game.gemCount--;
							Game.team.addItem(returnedItem, 1);
							removeGemBonus(returnedItem);
							menuState = 0;
							break;
						case 2:
							menuState = 0;
							break;
						}
					}
					else {
						switch (showInlayCancelMenu(g)) {
						case 0:
							menuState = 2;
							break;
						case 1:
							menuState = 0;
							break;
						}
					}
					break;
				case 2:
					if (Screen.isHeld(Screen.K_UP)) {
						if (cursor > 0) {
							cursor--;
						}
						if (cursor >= 2) {
							scrollRow--;
						}
					} else if (Screen.isHeld(Screen.K_DOWN)) {
						if (cursor < listSize - 1) {
							cursor++;
						}
						if (cursor > 2 & scrollRow < listSize) {
							scrollRow++;
						}
					}
					
					selectedItem = drawEquipList(g, 0, cursor, scrollRow, character, listRow, slotIndex, selectedItem);
					UnitData[] items2 = Game.team.listItems(new int[]{1}, true);
					if (selectedItem <=items2.length & selectedItem >= 0) {
						gemId = items2[selectedItem].id;
					}
					if (selectedItem != -1)
						drawItemDescription(g, items2[selectedItem], 158, descFrame++);
					break;
				case 3:
					if(Game.gemCount<3){
						if (gemId != 18&selectedItem!=-1) {
							applyGemBonus(gemId);
							UnitData[] items3 = Game.team.listItems(new int[]{1}, true);
							drawTextBox(g,"镶嵌成功"+items3[selectedItem].title+"注意存档！", 10, 2);
							if(Game.gemCount==0){
								Game.achievements[5]=true;
								Game.achievementCount += 1;
								Game.team.gold += 300;
								Game.team.addItem(18, 1);
								drawTextBox(Game.graphics,"完成成就使用镶嵌。奖励300金币，一个金丹", 10,1);
								Game.achievementCount++;
							}
							Game.gemCount++;
							if(Game.gemCount==4){
								Game.achievementCount++;
								Game.achievements[13]=true;
								Game.team.gold += 1000;
								Game.team.addItem(18, 1);
								drawTextBox(Game.graphics,"完成成就武器达人。奖励1000金币，一个金丹", 10,1);
							}
							if (Game.gemCount == 1) {
								Game.gemSlots[0] = slotFromSkill(gemId, Game.gemSeedZ);
								Game.achievementCount++;
								achievementFlags[Game.gemCount - 1] = true;
							} 
							else if (Game.gemCount == 2) {
								Game.gemSlots[1] = slotFromSkill(gemId, Game.gemSeedA);
								achievementFlags[Game.gemCount - 1] = true;
							} else if (Game.gemCount == 3) {
								Game.gemSlots[2] = slotFromSkill(gemId, Game.gemSeedB);
								achievementFlags[Game.gemCount - 1] = true;
							} else if (Game.gemCount == 4) {
								Game.gemSlots[3] = slotFromSkill(gemId, Game.gemSeedC);
								achievementFlags[Game.gemCount - 1] = true;
							}else if (Game.gemCount == 5) {
								Game.gemSlots[4] = slotFromSkill(gemId, Game.gemSeedD);
								achievementFlags[Game.gemCount - 1] = true;
							}
							menuState-=3;
							Game.team.removeItem(gemId, 1);
							break;
						}
						else{
							drawTextBox(g,"歉槽有限，请慎重镶嵌！1", 10, 2);
							menuState-=3;
							break;
						}
					}else{
						if (Game.hasSpare) {
							if (gemId != 18&selectedItem!=-1) {
								applyGemBonus(gemId);
								UnitData[] items3 = Game.team.listItems(new int[]{1}, true);
								drawTextBox(g,"镶嵌成功"+items3[selectedItem].title+"注意存档！", 10, 2);
								if(Game.gemCount==1){
									Game.achievements[5]=true;
									Game.achievementCount++;
									Game.team.gold += 300;
									Game.team.addItem(18, 1);
									drawTextBox(Game.graphics,"完成成就使用镶嵌。奖励300金币，一个金丹", 10,1);
								}
								Game.gemCount++;
								if(Game.gemCount==4){
									Game.achievementCount++;
									Game.achievements[13]=true;
									Game.team.gold += 1000;
									Game.team.addItem(18, 1);
									drawTextBox(Game.graphics,"完成成就武器达人。奖励1000金币，一个金丹", 10,1);
								}
								if (Game.gemCount == 1) {
									Game.gemSlots[0] = slotFromSkill(gemId, Game.gemSeedZ);
									Game.achievementCount++;
									achievementFlags[Game.gemCount - 1] = true;
								} 
								else if (Game.gemCount == 2) {
									Game.gemSlots[1] = slotFromSkill(gemId, Game.gemSeedA);
									achievementFlags[Game.gemCount - 1] = true;
								} else if (Game.gemCount == 3) {
									Game.gemSlots[2] = slotFromSkill(gemId, Game.gemSeedB);
									achievementFlags[Game.gemCount - 1] = true;
								} else if (Game.gemCount == 4) {
									Game.gemSlots[3] = slotFromSkill(gemId, Game.gemSeedC);
									achievementFlags[Game.gemCount - 1] = true;
								}else if (Game.gemCount == 5) {
									Game.gemSlots[4] = slotFromSkill(gemId, Game.gemSeedD);
									achievementFlags[Game.gemCount - 1] = true;
								}
								menuState-=3;
								Game.team.removeItem(gemId, 1);
								break;
							}
							else{
								drawTextBox(g,"歉槽有限请慎重2", 10, 2);
								menuState-=3;
								break;
							}
						} else {
							buyItem(g, 16);
							menuState-=3;
							break;
						}
					}
				}
				Screen.clearInput();
				screen.flush();
				Game.waitFrame();    
	    }
	}
	    public static int slotFromSkill(int skillId, int current) {
	        int slot = current;
	        switch (skillId) {
	            case 19:
	                slot = 0;
	                break;
	            case 20:
	                slot = 1;
	                break;
	            case 21:
	                slot = 2;
	                break;
	            case 23:
	                slot = 3;
	                break;
	            case 24:
	                slot = 4;
	                break;
	            case 25:
	                slot = 5;
	                break;
	        }
	        return slot;
	    }
	    public static void applyGemBonus(int skillId) {
	        switch (skillId) {
	            case 19:
	                Game.speed += 2;
	                Game.characters[0].refresh();
	                Game.characters[0].apply();
	                break;
	            case 20:
	                Game.aptitude += 2;
	                Game.characters[0].refresh();
	                Game.characters[0].apply();
	                break;
	            case 21:
	                Game.strength += 2;
	                Game.characters[0].refresh();
	                Game.characters[0].apply();
	                break;
	            case 23:
	                Game.speed += 5;
	                Game.characters[0].refresh();
	                Game.characters[0].apply();
	                break;
	            case 24:
	                Game.aptitude += 5;
	                Game.characters[0].refresh();
	                Game.characters[0].apply();
	                break;
	            case 25:
	                Game.strength += 5;
	                Game.characters[0].refresh();
	                Game.characters[0].apply();
	                break;
	        }
	    }
	    // Taking a gem out takes back what applyGemBonus gave.
	    public static void removeGemBonus(int skillId) {
	        int amount = skillId < 23 ? 2 : 5;
	        if (skillId == 19 || skillId == 23) {
	            Game.speed -= amount;
	        } else if (skillId == 20 || skillId == 24) {
	            Game.aptitude -= amount;
	        } else if (skillId == 21 || skillId == 25) {
	            Game.strength -= amount;
	        }
	    }
	    public static int skillFromSlot(int slot, int current) {
	        int skillId = current;
	        switch (slot) {
	            case 0:
	                skillId = 19;
	                break;
	            case 1:
	                skillId = 20;
	                break;
	            case 2:
	                skillId = 21;
	                break;
	            case 3:
	                skillId = 23;
	                break;
	            case 4:
	                skillId = 24;
	                break;
	            case 5:
	                skillId = 25;
	                break;
	        }
	        return skillId;
	    }
	    public static void drawSkillList(Graphics g, int flags){
	    	boolean done=false;
	    	int scroll = 0;
	    	int state = 0;
	    	int cursor = 0;
			Game.loadImage("/ui/t41.png");
			Image portrait = Game.loadImage("ui/renwu.png");
			Image lockedIcon=Game.loadImage("/ui/t41.png");
			Image unlockedIcon = Game.loadImage("/ui/t36.png");
			while (!done) {
				Screen.pollInput();
				GameUi.drawActivePanel(g);
				drawTabHeader(g, flags);
				drawFramedBox(Game.graphics, Screen.originX() + 5, Screen.originY() + 113, 166,75, 0);
				for (int row = 0; row < 3; row++) {
					if(cursor!=scroll+row){
						screen.drawRegion(portrait, 0,0, portrait.getWidth(), portrait.getHeight(), Screen.transform(false, false), Screen.originX() +20,Screen.originY()+30+row* 27, 0);
						drawFramedBox(Game.graphics, Screen.originX()+42, Screen.originY()+30+row*27, 115, 20, 0);
						if (Game.progress[skillIds[0]] == 2 && !Game.achievements[6]) {
							Game.achievementCount += 1;
							Game.achievements[6]=true;
							Game.team.gold += 300;
							Game.team.addItem(18, 1);
						}
						else if (Game.progress[skillIds[8]] == 2 && !Game.achievements[9]) {
							Game.achievementCount += 1;
							Game.achievements[9]=true;
							Game.team.gold += 1000;
							Game.team.addItem(18, 1);
						}
						if(Game.progress[skillIds[row+scroll]]==2){
							screen.drawRegion(unlockedIcon, 0,0, unlockedIcon.getWidth(), unlockedIcon.getHeight(), Screen.transform(false, false), Screen.originX()+120, Screen.originY()+31 + row * 30+10, 0);
							TextUtil.drawOutlinedText(g, fortuneNames[row+scroll],Screen.width / 2+10,Screen.originY() + 31 + row * 27+10, colorWhite, 0, 3);
						}
						else{
							screen.drawRegion(lockedIcon, 0,0, lockedIcon.getWidth(), lockedIcon.getHeight(), Screen.transform(false, false), Screen.originX()+120, Screen.originY()+31 + row * 30+10, 0);
							TextUtil.drawOutlinedText(g, fortuneNames[row+scroll],Screen.width / 2+10,Screen.originY() + 31 + row * 27+10, colorWhite, 0, 3);
						}
					}
					else{
				        g.setColor(colorRed);
				        g.drawRect(Screen.originX() + 19, Screen.originY() + 29 + (row * 27), 138, 22);
						screen.drawRegion(portrait,0,0, portrait.getWidth(), portrait.getHeight(), Screen.transform(false, false),Screen.originX() + 20, Screen.originY()+30+row* 27,0);
						drawFramedBox(Game.graphics,Screen.originX()+42,Screen.originY() + 30 + row * 27, 115, 20, 0);
						if(Game.progress[skillIds[row+scroll]]>=2){
							screen.drawRegion(unlockedIcon, 0,0, unlockedIcon.getWidth(), unlockedIcon.getHeight(), Screen.transform(false, false),Screen.originX()+120,Screen.originY()+31 + row * 30+10, 0);
							TextUtil.drawOutlinedText(g, fortuneNames[row+scroll],Screen.width / 2+10,Screen.originY() + 31 + row * 27+10, colorRed, colorWhite, 3);
						}
						else{
							screen.drawRegion(lockedIcon, 0,0, lockedIcon.getWidth(), lockedIcon.getHeight(), Screen.transform(false, false),Screen.originX()+120,Screen.originY()+31 + row * 30+10, 0);
							TextUtil.drawOutlinedText(g, fortuneNames[row+scroll],Screen.width / 2+10,Screen.originY() + 31 + row * 27+10, colorRed, colorWhite, 3);
						}
					}
	            }
				g.setColor(colorWhite);
				g.setColor(0);
				screen.drawString(g,"按5键查看介绍", Screen.width / 2, Screen.originY() + 130+10, 3);	
				drawPageButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
				if(Screen.isConfirmPressed()){
					state++;
				}
				else if(Screen.isBackPressed()){
					if(state!=0)
						state--;
					else
						done=true;
				}
				switch (state) {
				case 0:if(Screen.isHeld(Screen.K_UP))
						{
							if(cursor>0&&--cursor<scroll){
								scroll--;
							}
						}
						else if(Screen.isHeld(Screen.K_DOWN)&&cursor<fortuneNames.length - 1){
							cursor++;
							if(cursor-scroll>2&&scroll<fortuneNames.length - 1)
								scroll++;
						}
						break;
				case 1:{
				        showScrollableMessage(Game.graphics,questTexts[cursor], true,Screen.originY() + 130,50);    
				       state--;
						break;
				}
				}
				drawSidePanels(g,82,20,115);
				Screen.clearInput();
				screen.flush();
				Game.waitFrame();
			}
		}

	public static void showScrollableMessage(Graphics g, String text,
			boolean selectable, int lineSpacing, int contentHeight) {
		drawFramedBox(Game.graphics, Screen.originX() + 5, Screen.originY() + 113, 166,
				75, 0);

		String[] lines = TextUtil.wrap(text, '|', Screen.viewWidth() - 100);
		int scrollOffset = 0;
		int totalHeight = contentHeight / Screen.lineHeight;
		int offset = 35;

		Image scrollIcon = Game.loadImage("/ui/hxjian.png");
		boolean exit = false;
		while (!exit) {
			Screen.pollInput();
			g.setColor(bgColor);
			int y = 0;
			if (lines.length < totalHeight) {
				y += (totalHeight - lines.length) / 2 * Screen.lineHeight;
				for (int i = 0; i < lines.length; i++) {
					if (selectable) {
						TextUtil.drawOutlinedText(g, lines[i], Screen.width / 2, (i
								* Screen.lineHeight + y)
								+ lineSpacing, 0x4F361C, 0xF2F2F2,
								17);
					} else {
						TextUtil.drawOutlinedText(g, lines[i], Screen.width / 2, (i
								* Screen.lineHeight +y)
								+ lineSpacing, 0x4F361C, 0xF2F2F2,
								17);
					}
				}
			} else {
				y = 0;
				for (int i = 0; i < totalHeight; i++) {
					if (selectable) {
						TextUtil.drawOutlinedText(g, lines[scrollOffset + i],
								Screen.width / 2, y + i * Screen.lineHeight
										+ lineSpacing, 0x4F361C, 0xF2F2F2, 17
										);
					} else {
						TextUtil.drawOutlinedText(g, lines[scrollOffset + i],
								Screen.width / 2, y + i * Screen.lineHeight
										+ lineSpacing, 0x4F361C, 0xF2F2F2, 17
										);
					}
				}
				if (scrollOffset > 0 && Screen.isKeyPressed(Screen.K_UP)) {
					scrollOffset--;
					drawFramedBox(Game.graphics, Screen.originX() + 5, Screen.originY() + 113, 166, 75, 0);
				}
				if (scrollOffset < lines.length - totalHeight && Screen.isKeyPressed(Screen.K_DOWN)) {
					scrollOffset++;
					drawFramedBox(Game.graphics, Screen.originX() + 5, Screen.originY() + 113, 166, 75, 0);
				}
				if (lines.length > 3) {
					drawScrollbar(g, 3, 123, 165, 60, offset
							/ (lines.length - 3) * scrollOffset, false,
							true, scrollIcon);
				}
			}
			if (Screen.isConfirmPressed()) {
				exit = true;
				break;
			} else if (Screen.isBackPressed()) {
				exit = true;
				break;
			} else {
				Screen.clearInput();
				screen.flush();
				Game.waitFrame();
			}
		}
	}

	public static void drawScrollbar(Graphics g, int startX, int startY,
			int col, int row, int scrollStep, boolean isBox, boolean checkbox,
			Image checkImg) {
		if (isBox) {
			drawFramedBox(Game.graphics, Screen.originX() + startX,
					Screen.originY() + startY, col, row, 0);
		}
		Image image1 = Game.loadImage("/ui/hup.png");
		Image image3 = Game.loadImage("/ui/zup.png");
		g.setColor(12089856);
		g.drawLine(Screen.originX() + col
				- checkImg.getWidth() + 1, Screen.originY() + startY + 10,
				Screen.originX() + col
						- checkImg.getWidth() + 1, Screen.originY() + startY + row
						- 10);
		g.drawLine(Screen.originX() + col
				- checkImg.getWidth() + 2, Screen.originY() + startY + 10,
				Screen.originX() + col
						- checkImg.getWidth() + 2, Screen.originY() + startY + row
						- 10);
		g.drawLine(Screen.originX() + col
				- checkImg.getWidth() + 8, Screen.originY() + startY + 10,
				Screen.originX() + col
						- checkImg.getWidth() + 8, Screen.originY() + startY + row
						- 10);
		g.drawLine(Screen.originX() + col
				- checkImg.getWidth() + 9, Screen.originY() + startY + 10,
				Screen.originX() + col
						- checkImg.getWidth() + 9, Screen.originY() + startY + row
						- 10);
		g.drawImage(image1, Screen.originX() + col
				- checkImg.getWidth(), Screen.originY() + startY, 0);
		g.drawImage(image3, Screen.originX() + col
				- checkImg.getWidth(), Screen.originY()
				+ 10 + startY + scrollStep, 0);
		g.drawImage(image1, Screen.originX() + col
				- checkImg.getWidth(), Screen.originY() + startY
				+ row - image1.getWidth(), 0);

		if (checkbox & checkImg != null) {
			g.drawImage(checkImg, Screen.originX() + col
					- 10, Screen.originY() + 10 + startY + scrollStep,
					0);
		}
	}

	private static Character chooseItem(Graphics g) {
		if (Game.team.memberCount == 1) {
			return Game.characters[0];
		}
		int selected = 0;
		String[] buttons = new String[Game.team
				.memberCount];
		for (int l = 0; l < buttons.length; l++) {
			buttons[l] = partyMembers[l].name;
		}
		if ((Game.progress[0] != 0)
				| (Game.progress[0] != 1)
				| (Game.progress[0] != 2)) {
			selected = runGemMenu(g, null, buttons, true, true);
		}
		if (selected == -1) {
			return null;
		} else {
			return partyMembers[selected];
		}

	}

	public static int runShop(Graphics g, int shopId, StageScene stageScene) {
		selectedIndex = shopId;
		snapshotMembers();
		int selected = -2;
		String[] labels = { "购买商品", "退出商店" };
		selected = 0;
		cursor = 0;
		firstRow = 0;
		boolean finished = false;
		while (!finished) {
			stageScene.draw(g);
			if (runTextMenu(g, "欢迎光临",labels, true, false, false) == selected) {

				buyFromList(g, shopId);
			} else {
				finished = true;
			}
		}
		releaseMembers();

		return selectedIndex;
	}

	private static void buyFromList(Graphics g, int shopId) {
		short shopType = Game.shopData[shopId][0][0];
		boolean exit = false;
		while (!exit) {

			UnitData[] itemList = UnitData2.loadUnits(shopType,
					Game.shopData[shopId][1]);
			String[] names = new String[itemList.length];
			String[] counts = new String[itemList.length];
			String[] descriptions = new String[itemList.length];
			byte[] typeList = new byte[itemList.length];
			for (int i = 0; i < itemList.length; i++) {
				typeList[i] = getItemField(shopType, itemList[i]);
				names[i] = itemList[i].title;
				counts[i] = String
						.valueOf(itemList[i].exp);
				descriptions[i] = itemList[i].description;
				if (shopType==1 && itemList[i].kind == 3) {
					descriptions[i] = new StringBuffer()
							.append(descriptions[i]).append(",")
							.append(itemList[i].element)
							.append("\u7ea7\u53ef\u7528").toString();
				}
			}
			int selected = runListMenu(g, typeList, names, counts, 5, descriptions);
			if (selected >= 0) {
				if (shopType == 0) {
					showTradeDialog(g, 2, itemList[selected], 10, 0);
				} else {
					showTradeDialog(g, 3, itemList[selected], 10, 0);
				}
				screen.flush();
				Game.waitFrame();

			} else {
				exit = true;
			}
		}
	}

	public static void drawAchievements(Graphics g, int selected) {
		Image bg = Game.loadImage("/ui/chengjiu2.png");
		boolean exit = false;
		int subLevel = 0;
		int frame = 0;
		int listLen = 10;
		int pageLen = 2;
		int topRow = 0;
		Image cursorImage = Game.loadImage("/ui/hxjian.png");
		int curItemIndex = 0;
		Image img1 = Game.loadImage("/ui/t36.png");
		Image img2 = Game.loadImage("/ui/t41.png");
		int lineHeight = 0;
		while (!exit) {

			Screen.pollInput();
			Game.stageScene.draw(g);
			drawTabHeader(g, selected);
			lineHeight = drawPageDots(g, frame, pageLen, listLen);
			drawFramedBox(Game.graphics, Screen.originX() + 5,
					Screen.originY() + 25, 163, 150, 0);
			drawFramedBox(Game.graphics, Screen.originX() + 5,
					Screen.originY() + 120, 163, 55, 0);
			for (int i = 0; i < 2; i++) {
				int x = 0;
				if (frame == topRow + i) {
					g.setColor(0x00FF0000);
					g.drawRect(Screen.originX() + 19, Screen.originY()
							+ 48 + i * 27, 138, 22);
					x = 0x00FF0000;
					g.drawImage(bg, Screen.originX() + 21,
							Screen.originY() + 51 + i * 27, 0);
					drawFramedBox(Game.graphics, Screen.originX() + 42,
							Screen.originY() + 49 + i * 27, 115, 20, 0);
					screen.drawRegion(cursorImage, 0, 0, img2.getWidth(), img2
							.getHeight(), Screen.transform(false, false), Screen
							.originX() + 25, Screen.originY() + 56 + i * 27,
							0);
				} else {
					g.drawImage(bg, Screen.originX() + 21,
							Screen.originY() + 51 + i * 27, 0);
					drawFramedBox(Game.graphics, Screen.originX() + 42,
							Screen.originY() + 49 + i * 27, 115, 20, 0);
				}
				if (Game.achievements[i + topRow]) {
					screen.drawRegion(
							img1,
							0,
							0,
							img2.getWidth(),
							img2.getHeight(),
							Screen.transform(false, false),
							Screen.originX() + 120,
							Screen.originY() + 39 + i * 46,
							0);
				} else {
					screen.drawRegion(
							img2,
							0,
							0,
							img2.getWidth(),
							img2.getHeight(),
							Screen.transform(false, false),
							Screen.originX() + 120,
							Screen.originY() + 39 + i * 46,
							0);
				}

				String[] content = TextUtil.wrap(achievementDescs[lineHeight], '|', panelWidth - 55);

				drawScrollingList(g, curItemIndex++ / 3, content, Screen.originX()
						+ 25, Screen.height - Screen.originY() - 65, 130, 20
						, colorWhite, 0);
				g.setColor(x);
				screen.drawString(g, achievementNames[i + topRow],
						Screen.width / 2 + 10, Screen.originY() + 50
								+ i * 27 + 10, 0x3);
			}

			drawPageButtons(g, Screen.originX(), Screen.height
					- Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true,
					false);
			if (!screen.isConfirmPressed() && screen.isBackPressed()) {
				if (subLevel != 0) {
					subLevel--;
				} else {
					exit = true;
				}
			}

			switch (subLevel) {
			case 0: {
				if (Screen.isKeyPressed(Screen.K_UP)) {

					if (frame > 0) {
						frame--;
						if (frame < topRow) {
							topRow--;
						}
					}
				} else if (Screen.isKeyPressed(Screen.K_DOWN)) {

					if (frame < achievementNames.length - 1) {
						frame++;
						if (frame - topRow > pageLen - 1) {

							if (topRow < achievementNames.length - 1) {

								topRow++;
							}
						}
					}
				}

				break;
			}
			default: {

				break;
			}
			}

			Screen.clearInput();
			screen.flush();
			Game.waitFrame();
		}
	}

	// Returns the description index for the selected row and draws the
	// list-end marker when there are more than two entries.
	public static int drawPageDots(Graphics g,int currentPage,int maxFrame,int listLen) {
		int pageSelect = 0;
		if (currentPage < 2) {
			pageSelect = currentPage;
		} else {
			pageSelect = currentPage - (maxFrame - 2);
		}
		Image image1 = Game.loadImage("/ui/h17.png");
		Image image2 = Game.loadImage("/ui/h18.png");

		if (listLen > 2) {

			if (currentPage == listLen - 1) {

				g.drawImage(image1, Screen.originX() + 78,
						Screen.originY() + 180, 0);
			} else {

				g.drawImage(image2, Screen.originX() + 78,
						Screen.originY() + 180, 0);
			}
		} 
		return pageSelect;
	}

	public static void prepareBattleScreen() {
		Party party = Game.team;
		int activeCount = 0;
		for (int i = 0; i < party.memberCount; i++) {
			if (Game.team.members[i].active) {
				if (activeCount <= 4) {
					activeCount++;
				}
			}
		}
		battleMembers = new Character[activeCount];
		int count = 0;
		for (int i = 0; i < party.memberCount; i++) {
			if (Game.team.members[i].active) {
				if (count <= 4) {
					battleMembers[count++] = Game.team.members[i];
				}
			}
		}
		int model = selectedTab;
		if (model < 1 && model > 3) {
			model = 1;
		}
		backgroundImage = Game.loadImage("/b_bat1.png");
		frameIndex = (new int[] { 0, 15325300, 13150817, 15390369 })[model];

	}

	public static void unloadImages() {
		backgroundImage = null;
		frameImage = null;
		iconImage = null;
		battleMembers = null;
		Game.releaseImages(2);
	}

	public static void reset() {

	}

	public static void setBanner(String text) {
		messageText = text;
		drawBanner(Game.graphics);
	}

	public static void drawBanner(Graphics g) {
		if (messageText == null || messageText == "") {
			return;
		}
		int height = 24;
		g.setColor(0);
		Image b = Game.loadImage("/ui/hshang.png");
		screen.drawImage(b, 0, 0, 0, 0);
		screen.drawImage(b, Screen.width, 0,
				Screen.transform(true, false), height);
		g.setColor(colorWhite);
		screen.drawString(g, messageText, Screen.width / 2,
				12
				, 3);
	}

	// 选择要攻击的目标
	public static BattleUnit[] pickTargets(BattleUnit[] list, int maxCount,
			boolean autoFinish) {

		if (list.length == 0 || maxCount == 0) {
			return new BattleUnit[0];
		}
		screen.clearInput();
		boolean finished = false;
		maxCount = Math.min(maxCount, list.length);
		Vector selectedUnits = new Vector();

		int act = 0;
		setBanner(null);
		setBanner(list[act].name);
		while (!finished) {
			Screen.pollInput();
			if (Screen.isKeyPressed(Screen.K_UP)) {
				if (--act < 0) {
					act += list.length;
				}
				setBanner(list[act].name);
			} else if (Screen.isKeyPressed(Screen.K_DOWN)) {
				act++;
				act %= list.length;
				setBanner(list[act].name);
			} else if (screen.isConfirmPressed()) {
				for (int i = 0; i < list.length; i++) {
					if (list[i].acting) {
						selectedUnits.addElement(list[i]);
					}
				}
				finished = true;
			} else if (autoFinish && screen.isBackPressed())
					 {
				for (int i = 0; i < list.length; i++) {
					list[i].acting = false;
				}
				Screen.clearInput();
				return null;
			}
			Screen.clearInput();
			for (int i = 0; i < list.length; i++) {
				if (i >= maxCount - (list.length - act)
						&& (i < act || i >= act
								+ maxCount)) {
					list[i].acting = false;
				} else {
					list[i].acting = true;
				}
			}
			renderFrames(1);
		}
		for (int i = 0; i < list.length; i++) {
			list[i].acting = false;
		}
		BattleUnit[] bunits = new BattleUnit[selectedUnits.size()];
		for (int i = 0; i < selectedUnits.size(); i++) {
			bunits[i] = (BattleUnit) selectedUnits.elementAt(i);
		}
		return bunits;
	}

	public static int showItemMenu(Character ds) {
		Image image1 = Game.loadImage("/ui/h51.png");
		Image image2 = Game.loadImage("/ui/h52.png");
		Image image3 = Game.loadImage("/ui/hxjian.png");
		Image image4 = Game.loadImage("/ui/Sha.png");
		int selected = 0;
		Graphics g = Game.graphics;
		int bgX = Screen.width / 2 - 59;
		int bgY = Screen.height / 2 - 80;
		int[] boxx = { bgX + 38, bgX + 88, bgX - 3, bgX + 41, bgX + 29 };
		int[] boxy = { bgY + 41, bgY + 41, bgY + 41, bgY + 86, bgY - 6 };
		int[] frameRows = { 2, 0, 1, 3 };
		boolean flag = false;
		while (!flag) {
			Screen.pollInput();
			if (Screen.isKeyPressed(Screen.K_UP)) {
				if (selected == 3) {
					selected = 0;
				} else {
					selected = 4;
				}
			} else if (Screen.isKeyPressed(Screen.K_DOWN)) {

				if (selected == 4) {
					selected = 0;
				} else {
					selected = 3;
				}
			} else if (Screen.isKeyPressed(Screen.K_LEFT)) {
				if (selected == 1) {
					selected = 0;
				} else {
					selected = 2;
				}
			} else if (Screen.isKeyPressed(Screen.K_RIGHT)) {
				if (selected == 2) {
					selected = 0;
				} else {
					selected = 1;
				}
			} else if (screen.isConfirmPressed()) {
				flag = true;
			} else if (screen.isBackPressed()) {
				selected = -1;
				flag = true;
			}
			Screen.clearInput();
			renderScene(g);
			g.drawImage(Game.loadImage("/ui/h50.png"), bgX, bgY, 0);
			for (int i = 0; i < 4; i++) {
				screen.drawRegion(image1, 0,
						image1.getHeight() * frameRows[i] / 4, image1
								.getWidth(), image1.getHeight() / 4, 0, boxx[i],
						boxy[i], 0);
			}
			if (((selected >= 0 ? 1 : 0) & (selected < 4 ? 1 : 0)) != 0) {
				screen.drawRegion(image2, 0,
						image2.getHeight() * frameRows[selected] / 4,
						image2.getWidth(), image2.getHeight() / 4, 0,
						boxx[selected], boxy[selected], 0);
			}
			if (((selected >= 0 ? 1 : 0) & (selected < 4 ? 1 : 0)) != 0) {
				refreshBox.posX = boxx[selected] + 19;
				refreshBox.posY = boxy[selected] + 20;
				refreshBox.draw(Game.graphics, 0, 0);
				refreshBox.advanceFrame();
				screen.drawRegion(image3, 0, 0, image3.getWidth(), image3.getHeight(),
						0, boxx[selected] + 15, boxy[selected] + 15, 0);
			}
			if (selected == 4) {
				secondTab.posX = boxx[4] + 25;
				secondTab.posY = boxy[4] + 40;
				secondTab.draw(Game.graphics, 0, 0);
				secondTab.advanceFrame();
				screen.drawRegion(image4, 0, 0, image4.getWidth(),
						image4.getHeight(), 0, boxx[4] + 2, boxy[4] - 2, 0);
			} else {
				screen.drawRegion(image4, 0, 0, image4.getWidth(),
						image4.getHeight(), 0, boxx[4] + 2, boxy[4] - 2, 0);
			}
			drawPlayerStatusBar(Game.graphics, ds);
			screen.flush();
			Game.waitFrame();
		}
		return selected;
	}

	public static boolean showStatsPanel(Graphics g, int[] stats, boolean withSign,int slot, boolean option, boolean zbwh, Character hero) {
		System.out.println("选择任务用");
		stats[stats.length - 2] = stats[stats.length - 2] / 100;
		stats[stats.length - 1] = stats[stats.length - 1] / 100;
		String[] statTexts = new String[stats.length];
		for (int i = 0; i < stats.length; i++) {
			if ((withSign) && (stats[i] >= 0 && i != 1))
				statTexts[i] = new StringBuffer().append('+')
						.append(String.valueOf(stats[i])).toString();
			else
				statTexts[i] = String.valueOf(stats[i]);
		}
		g.setColor(bgColor2);
		drawFramedBox(Game.graphics, Screen.originX() + 10,
				Screen.originY() + 30, 156, 108, 0);
		int topOffset = 20;
		int[] heroStats = new int[] { hero.hp, hero.mp,
				hero.attack, hero.defense,
				hero.critical, hero.dodge };
		Image item = Game.loadImage("/ui/shuxing.png");
		for (int i = 0; i < 3; i++) {
			screen.drawRegion(item, 0, i
					* item.getHeight() / 8, item.getWidth(),
					item.getHeight() / 8, 0, Screen.originX() + 25,
					Screen.originY() + 50 + 15 * i + topOffset, 0);
			drawDigits(Game.graphics, 0, 0, encodeGlyphs(String
					.valueOf(new StringBuffer().append("+").append(heroStats[i])
							.toString())), Screen.originX() + 50,
					Screen.originY() +52 + 15 * i + topOffset, 0);
		}
		for (int i = 3; i < 5; i++) {
			screen.drawRegion(item, 0, i
					* item.getHeight() / 8, item.getWidth(),
					item.getHeight() / 8, 0, Screen.originX() + 100,
					Screen.originY() + 50 + 15 * (i - 3) + topOffset, 0);
			drawDigits(Game.graphics, 0, 0, encodeGlyphs(String
					.valueOf(new StringBuffer().append("+").append(heroStats[i])
							.toString())), Screen.originX() + 125,
					Screen.originY() +52 + 15 * (i - 3) + topOffset, 0);
		}
		screen.drawRegion(item, 0, 7
				* item.getHeight() / 8, item.getWidth(),
				item.getHeight() / 8, 0, Screen.originX() + 100,
				Screen.originY() + 52 + 30 + topOffset, 0);
		drawDigits(Game.graphics, 0, 0, encodeGlyphs(String
				.valueOf(new StringBuffer().append("+").append(heroStats[5])
						.toString())), Screen.originX() + 125,
				Screen.originY() + 52 + 30 + topOffset, 0);
		TextUtil.drawOutlinedText(Game.graphics, hero.name,
				Screen.originX() + 90, Screen.originY() + 22 + topOffset, 0,
				colorWhite, 17);
		screen.flush();
		return waitForInput(false);
	}

   private static void drawMemberFrameWithLevel(Graphics g, Character target, int x, int cellHeight, int baseY, int row) {
      Image frameImage = Game.loadImage("/ui/XUI_032.png");
      Image portraitImage = null;
      if (target.unitType == 0) {
         portraitImage = Game.loadImage("/ui/t01.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.originX() + x + 3, Screen.originY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.originX() + x, Screen.originY() + cellHeight * row + baseY, 0);
      }

      if (target.unitType == 1) {
         portraitImage = Game.loadImage("/ui/t02.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.originX() + x + 3, Screen.originY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.originX() + x, Screen.originY() + cellHeight * row + baseY, 0);
      }

      if (target.unitType == 2) {
         portraitImage = Game.loadImage("/ui/t03.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.originX() + x + 3, Screen.originY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.originX() + x, Screen.originY() + cellHeight * row + baseY, 0);
      }

      portraitImage = Game.loadImage("/ui/h60.png");
      screen.drawRegion(portraitImage, 0, portraitImage.getHeight() / 3 * target.unitType, portraitImage.getWidth(), portraitImage.getHeight() / 3, 0, Screen.originX() + x + 3 - 13, Screen.originY() + cellHeight * row + baseY + 40, 20);
      drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(Game.team.members[row].level)), Screen.originX() + x + 28, Screen.originY() + cellHeight * row + baseY + 40, 0);
   }

   private static void drawMemberFrame(Graphics g, Character target, int x, int cellHeight, int baseY, int row) {
      Image frameImage = Game.loadImage("/ui/XUI_032.png");
      Image portraitImage = null;
      if (target.unitType == 0) {
         portraitImage = Game.loadImage("/ui/t01.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.originX() + x + 3, Screen.originY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.originX() + x, Screen.originY() + cellHeight * row + baseY, 0);
      }

      if (target.unitType == 1) {
         portraitImage = Game.loadImage("/ui/t02.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.originX() + x + 3, Screen.originY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.originX() + x, Screen.originY() + cellHeight * row + baseY, 0);
      }

      if (target.unitType == 2) {
         portraitImage = Game.loadImage("/ui/t03.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.originX() + x + 3, Screen.originY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.originX() + x, Screen.originY() + cellHeight * row + baseY, 0);
      }

   }

   private static void drawMemberLevel(Graphics g, Character target, int x, int y, int levelX, int levelY, int member) {
      Image levelImage = Game.loadImage("/ui/h60.png");
      screen.drawRegion(levelImage, 0, levelImage.getHeight() / 3 * target.unitType, levelImage.getWidth(), levelImage.getHeight() / 3, 0, Screen.originX() + x, Screen.originY() + y, 20);
      drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(Game.team.members[member].level)), Screen.originX() + x + levelX, Screen.originY() + y + levelY, 0);
   }

   private static void drawMemberStats(Graphics g, Character target, int x, int cellHeight, int baseY, int row) {
      Image barFrame = Game.loadImage("/ui/kuang.png");
      Image mpBar = Game.loadImage("/ui/hjing.png");
      Image hpBar = Game.loadImage("/ui/hxue.png");
      Image expBar = Game.loadImage("/ui/hli.png");
      Image labels = Game.loadImage("/ui/hsjl.png");
      int barWidth = 46;
      if (target.hp > target.maxHp) {
         target.hp = target.maxHp;
      }

      int length;
      for(length = 0; length < 3; ++length) {
         screen.drawRegion(labels, 0, labels.getHeight() / 3 * length, labels.getWidth(), labels.getHeight() / 3, 0, Screen.originX() + x - labels.getWidth(), Screen.originY() + cellHeight * row + 17 * length + baseY + 8 + 13, 20);
      }

      drawDigits(g, 2, -1, encodeGlyphs(new StringBuffer().append(target.hp).append("/").append(target.maxHp).toString()), Screen.originX() + x + barWidth / 2, Screen.originY() + cellHeight * row + baseY + 10 + 17, 2);
      length = (barWidth - 4) * target.hp / target.maxHp;
      screen.drawRegion(barFrame, 0, 0, barFrame.getWidth(), barFrame.getHeight(), 0, Screen.originX() + x + 3, Screen.originY() + cellHeight * row + baseY + 8 + 13, 20);
      screen.drawRegion(hpBar, 0, 0, length, hpBar.getHeight(), 0, Screen.originX() + x + 4, Screen.originY() + cellHeight * row + baseY + 8 + 14, 20);
      drawDigits(g, 2, -1, encodeGlyphs(new StringBuffer().append(target.mp).append("/").append(target.maxMp).toString()), Screen.originX() + x + barWidth / 2, Screen.originY() + cellHeight * row + baseY + 11 + 36, 2);
      length = (barWidth - 4) * target.mp / target.maxMp;
      g.setColor(255);
      screen.drawRegion(barFrame, 0, 0, barFrame.getWidth(), barFrame.getHeight(), 0, Screen.originX() + x + 3, Screen.originY() + cellHeight * row + baseY + 8 + 32, 20);
      screen.drawRegion(mpBar, 0, 0, length, mpBar.getHeight(), 0, Screen.originX() + x + 4, Screen.originY() + cellHeight * row + baseY + 8 + 33, 20);
      drawDigits(g, 2, 0, encodeGlyphs(new StringBuffer().append(target.exp).append("/").append(Game.expTable[target.level]).toString()), Screen.originX() + x + barWidth / 2, Screen.originY() + cellHeight * row + baseY + 11 + 53, 2);
      length = (barWidth - 4) * target.exp / Game.expTable[target.level];
      screen.drawRegion(barFrame, 0, 0, barFrame.getWidth(), barFrame.getHeight(), 0, Screen.originX() + x + 3, Screen.originY() + cellHeight * row + baseY + 9 + 49, 20);
      screen.drawRegion(expBar, 0, 0, length, expBar.getHeight(), 0, Screen.originX() + x + 4, Screen.originY() + cellHeight * row + baseY + 9 + 50, 20);
   }

   private static void drawPlayerStatusBar(Graphics g, Character actor) {
      Image barFrame = Game.loadImage("/ui/h566.png");
      Image hpBar = Game.loadImage("/ui/h544.png");
      Image mpBar = Game.loadImage("/ui/h555.png");
      int barWidth = 134;
      int y = Screen.height - 97;
      int baseY = Screen.height - 79;
      int x = 0;
      Image panelImage = Game.loadImage("/ui/hwan.png");
      Image bottomImage = Game.loadImage("/ui/hxia.png");
      screen.drawImage(bottomImage, 0, Screen.height - bottomImage.getHeight(), 0, 0);
      screen.drawImage(bottomImage, Screen.width, Screen.height - bottomImage.getHeight(), Screen.transform(true, false), 24);
      screen.drawImage(panelImage, 0, Screen.height - panelImage.getHeight(), 0, 0);
      Image portrait;
      if (actor.unitType == 0) {
         portrait = Game.loadImage("/ui/bc.png");
         screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, x, y, 0);
      }

      if (actor.unitType == 1) {
         portrait = Game.loadImage("/ui/ly.png");
         screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, x, y, 0);
      }

      if (actor.unitType == 2) {
         portrait = Game.loadImage("/ui/xl.png");
         screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, x, y, 0);
      }

      portrait = Game.loadImage("/ui/hzh.png");
      screen.drawRegion(portrait, portrait.getWidth() / 3 * actor.unitType, 0, portrait.getWidth() / 3, portrait.getHeight(), 0, 77, Screen.height - portrait.getHeight() - 5, 0);
      if (actor.hp > actor.maxHp) {
         actor.hp = actor.maxHp;
      }

      int length = (barWidth - 4) * actor.hp / actor.maxHp;
      screen.drawRegion(hpBar, 0, 0, length, hpBar.getHeight(), 0, x + 95, baseY + 26, 20);
      screen.drawRegion(barFrame, 0, 0, barFrame.getWidth(), barFrame.getHeight(), 0, x + 95, baseY + 26, 20);
      drawDigits(g, 2, -1, encodeGlyphs(new StringBuffer().append(actor.hp).append("/").append(actor.maxHp).toString()), x + 166, baseY + 36, 2);
      length = (barWidth - 4) * actor.mp / actor.maxMp;
      g.setColor(255);
      screen.drawRegion(mpBar, 0, 0, length, mpBar.getHeight(), 0, x + 95, baseY + 54, 20);
      screen.drawRegion(barFrame, 0, 0, barFrame.getWidth(), barFrame.getHeight(), 0, x + 95, baseY + 54, 20);
      drawDigits(g, 2, -1, encodeGlyphs(new StringBuffer().append(actor.mp).append("/").append(actor.maxMp).toString()), x + 166, baseY + 60, 2);
   }

   public static UnitData chooseBattleItem(UnitData[] items, Character target, int type) {
      UnitData chosen = null;
      Graphics graphics = Game.graphics;
      int x;
      if (Screen.width == 176) {
         x = 70;
      } else {
         x = 120;
      }

      int current_index = 0;
      int current_shift = 0;
      if (items.length > 0) {
      }

      int indent = 0;
      boolean isExit = false;

      while(!isExit) {
         Screen.pollInput();
         if (Screen.isKeyPressed(Screen.K_UP)) {
            if (current_index > 0) {
               --current_index;
               if (current_index < current_shift) {
                  --current_shift;
               }
            }
         } else if (Screen.isKeyPressed(Screen.K_DOWN)) {
            if (current_index < items.length - 1) {
               ++current_index;
               if (current_index - current_shift > 1 && current_shift < items.length - 1) {
                  ++current_shift;
               }
            }
         } else {
            if (Screen.isConfirmPressed()) {
               if (items.length == 0) {
                  continue;
               }

               chosen = items[current_index];
               if (!target.canAffordCost(type, chosen)) {
                  drawTextBox(graphics, target.lastMessage, 10, 2);
               } else {
                  isExit = true;
               }
            } else {
               if (Screen.isBackPressed()) {
                  chosen = null;
                  isExit = true;
               }
            }
         }

         Screen.clearInput();
         renderScene(graphics);
         drawFramedBox(Game.graphics, 5 + Screen.originX(), 25 + Screen.originY(), 163, 150, 0);
         drawFramedBox(Game.graphics, 5 + Screen.originX(), 125 + Screen.originY(), 163, 55, 0);
         drawPlayerStatusBar(graphics, target);

         for(int i = 0; i < 2; ++i) {
            if (current_index != current_shift + i) {
               drawFramedBox(Game.graphics, 20 + Screen.originX(), 49 + i * 27 + Screen.originY(), 20, 20, 0);
               drawFramedBox(Game.graphics, 42 + Screen.originX(), 49 + i * 27 + Screen.originY(), 115, 20, 0);
               if (type == 1) {
                  if (current_shift + i < items.length) {
                     screen.drawString(graphics, items[current_shift + i].title, Screen.width / 2, 50 + i * 27 + 10 + Screen.originY(), 3);
                  }
               } else if (items.length < 2) {
                  screen.drawString(graphics, items[current_index].title, Screen.width / 2, 50 + current_index * 27 + 10 + Screen.originY(), 3);
               } else if (current_shift + i < items.length) {
                  screen.drawString(graphics, items[current_shift + i].title, Screen.width / 2, 50 + i * 27 + 10 + Screen.originY(), 3);
               }

               if (type == 1) {
                  graphics.setColor(0);
                  if (current_shift + i < items.length) {
                     screen.drawString(graphics, items[current_shift + i].title, Screen.width / 2, 50 + i * 27 + 10 + Screen.originY(), 3);
                     screen.drawString(graphics, "X", Screen.width / 2 + 30, 50 + i * 27 + 10 + Screen.originY(), 3);
                     screen.drawString(graphics, new StringBuffer().append("").append(items[current_shift + i].totalDamage).toString(), Screen.width / 2 + 50, 50 + i * 27 + 10 + Screen.originY(), 3);
                  }
               }
            } else {
               graphics.setColor(colorRed);
               graphics.drawRect(19 + Screen.originX(), 48 + i * 27 + Screen.originY(), 138, 22);
               drawFramedBox(Game.graphics, 20 + Screen.originX(), 49 + i * 27 + Screen.originY(), 20, 20, 0);
               drawFramedBox(Game.graphics, 42 + Screen.originX(), 49 + i * 27 + Screen.originY(), 115, 20, 0);
               if (items.length > 0) {
                  graphics.setColor(colorRed);
                  screen.drawString(graphics, items[current_index].title, Screen.width / 2, 50 + i * 27 + 10 + Screen.originY(), 3);
                  if (type == 1) {
                     screen.drawString(graphics, "X", Screen.width / 2 + 30, 50 + i * 27 + 10 + Screen.originY(), 3);
                     screen.drawString(graphics, new StringBuffer().append("").append(items[current_index].totalDamage).toString(), Screen.width / 2 + 50, 50 + i * 27 + 10 + Screen.originY(), 3);
                  }
               }
            }

            if (current_shift + i < items.length) {
               Image iconImage;
               if (type == 1) {
                  drawItemIcon(1, Screen.width / 2 - 66, 51 + i * 27 + Screen.originY(), items[i + current_shift]);
               }

               if (type == 2) {
                  iconImage = Game.loadImage("/ui/iconjn.png");
                  screen.drawRegion(iconImage, items[current_shift + i].id / 3 * 16, 0, 16, iconImage.getHeight(), 0, Screen.width / 2 - 66, 51 + i * 27 + Screen.originY(), 0);
               }
            }
         }

         if (items.length <= 0) {
            drawTextBox(graphics, "\u6218\u6597\u7269\u54c1\u7528\u5b8c\u4e86\u3002", 10, 3);
            isExit = true;
            break;
         }

         String[] lines = TextUtil.wrap(items[current_index].description, '|', panelWidth - 55);

         for(int i = 0; i < lines.length; ++i) {
            drawScrollingList(graphics, indent++ / 2, lines, Screen.originX() + 25, Screen.height - Screen.originY() - 65, 130, 20, colorWhite, 0);
         }

         screen.flush();
         Game.waitFrame();
      }

      return chosen;
   }

   public static void showItemList(Character target, UnitData[] items) {
      int boxWidth = 132;
      Graphics g = Game.graphics;
      boolean isExit = false;
      int indent = 0;
      String[] name = new String[items.length];
      String[] exp = new String[items.length];
      String[][] text = new String[items.length][];

      for(int i = 0; i < items.length; ++i) {
         name[i] = items[i].title;
         exp[i] = String.valueOf(items[i].exp);
         text[i] = TextUtil.wrap(items[i].description, '|', 104);
      }

      int current_index = 0;
      int current_shift = 0;
      int listTop = 80;
      int frameCounter = 0;

      while(!isExit) {
         Screen.pollInput();
         if (Screen.isConfirmPressed()) {
            showTradeDialog(g, 5, items[current_index], 10, 0);
         } else {
            if (Screen.isBackPressed()) {
               isExit = true;
            } else if (Screen.isKeyPressed(Screen.K_UP)) {
               if (current_index > 0) {
                  indent = 0;
                  --current_index;
                  if (current_index < current_shift) {
                     --current_shift;
                  }
               }
            } else if (Screen.isKeyPressed(Screen.K_DOWN)) {
               if (current_index < name.length - 1) {
                  indent = 0;
                  ++current_index;
                  if (current_index - current_shift > 1 && current_shift < name.length - 1) {
                     ++current_shift;
                  }
               }
            }
         }

         Screen.clearInput();
         renderScene(g);
         drawPlayerStatusBar(g, target);
         drawFramedBox(g, 5 + Screen.originX(), 25 + Screen.originY(), 163, 150, 0);
         drawFramedBox(g, 5 + Screen.originX(), 120 + Screen.originY(), 163, 55, 0);
         ++frameCounter;
         drawCoinCount(Game.graphics, 48, 97, 76, 19);
         frameCounter %= 6;
         // Bounce the selection frame back and forth over a six-frame cycle.
         if (frameCounter < 3) {
            drawArrows(g, Screen.width / 2 - 70, Screen.width / 2 - listTop + 40 + frameCounter + 8, boxWidth, -frameCounter * 2 + 48 + 30 - 2 - 5, 6, true);
         } else {
            drawArrows(g, Screen.width / 2 - 70, Screen.width / 2 - listTop + 40 + (6 - frameCounter) + 8, boxWidth, -(6 - frameCounter) * 2 + 48 + 30 - 2 - 5, 6, true);
         }

         for(int i = 0; i < 2; ++i) {
            if (name != null) {
               int slot = 0;
               if (current_index != current_shift + i) {
                  drawFramedBox(Game.graphics, 20 + Screen.originX(), 49 + i * 24 + Screen.originY(), 20, 20, 0);
                  drawFramedBox(Game.graphics, 42 + Screen.originX(), 49 + i * 24 + Screen.originY(), 115, 20, 0);
               } else {
                  g.setColor(colorRed);
                  slot = colorRed;
                  g.drawRect(19 + Screen.originX(), 48 + i * 24 + Screen.originY(), 138, 22);
                  drawFramedBox(Game.graphics, 20 + Screen.originX(), 49 + i * 24 + Screen.originY(), 20, 20, 0);
                  drawFramedBox(Game.graphics, 42 + Screen.originX(), 49 + i * 24 + Screen.originY(), 115, 20, 0);
               }

               if (name.length > current_shift + i) {
                  g.setColor(slot);
                  screen.drawString(g, new StringBuffer().append(name[current_shift + i]).append(exp[current_shift + i]).toString(), Screen.width / 2 - 28, 41 + i * 24 + 12 + Screen.originY(), 0);
                  drawItemIcon(1, Screen.width / 2 - 66, 51 + i * 24 + Screen.originY(), items[i + current_shift]);
               }
            }
         }

         ++indent;
         drawScrollingList(g, indent, text[current_index], Screen.originX() + 25, Screen.height - Screen.originY() - 65, 130, 20, colorWhite, 0);
         screen.flush();
         Game.waitFrame();
      }

   }

   public static void renderFrames(int frameCount) {
      for(int i = 0; i < frameCount; ++i) {
         renderScene(Game.graphics);
         screen.flush();
         Game.waitFrame();
      }

   }

   public static void renderScene(Graphics g) {
      drawActivePanel(g);
      drawScreenFade(g);
      BattleController.instance.paintUnits();
      drawBanner(g);
   }

   public static void drawScreenFade(Graphics g) {
      if (blackout) {
         g.setColor(0);
         g.fillRect(0, 0, Screen.width, Screen.height);
      } else {
         if (flashTimer-- > 0 && flashTimer % 2 == 0) {
            g.setColor(flashColor);
            g.fillRect(0, 0, Screen.width, Screen.height);
         } else {
            int x = 0;
            if (delayTimer++ < offsetTable.length) {
               if (isSaving) {
                  x += offsetTable[delayTimer % offsetTable.length];
               }

               if (allowSkip) {
               }
            }

            g.setColor(0);
            g.fillRect(0, 0, Screen.width, Screen.height);
            g.drawImage(backgroundImage, x - 15, 0, 0);

            for(int i = 0; i < Game.team.memberCount; ++i) {
               if (Game.team.members[i].active) {
                  drawPlayerStatusBar(g, Game.team.members[i]);
               }
            }

         }
      }
   }



    private static void drawFramedPanel(Graphics g, int x, int y, int w, int h) {
        g.setColor(15917734);
        g.fillRect(x + 1, y, w - 2, h - 2);
        g.setColor(0);
        g.fillRect(x , y, 2, h);
        g.setColor(14774272);
        g.fillRect(x + 1, y, 1, h);
        g.setColor(0);
        g.fillRect(x + 2, y, 1, h);
        g.setColor(0);
        g.fillRect(x + w, y, 1, h);
        g.setColor(0);
        g.fillRect(x + w - 2, y, 1, h);
        g.setColor(14774272);
        g.fillRect(x + w - 1, y, 1, h);
        g.setColor(14774272);
        g.fillRect(x , y + 1, w, 2);
        g.setColor(0);
        g.fillRect(x, y + 2, w, 1);
        g.setColor(0);
        g.fillRect(x, y, w, 1);
        g.setColor(0);
        g.fillRect(x, y + h - 9 + 8, w, 2);
        g.setColor(14774272);
        g.fillRect(x, y + h - 9 + 7, w, 1);
        g.setColor(0);
        g.fillRect(x, y + h - 9 + 6, w, 1);
        Image cornerImg = Game.loadImage("/ui/h107.png");
        GameUi.screen.drawRegion(cornerImg, 0, 0, cornerImg.getWidth(), cornerImg.getHeight(), Screen.transform(false, false), x, y, 0);
        GameUi.screen.drawRegion(cornerImg, 0, 0, cornerImg.getWidth(), cornerImg.getHeight(), Screen.transform(true, false), x + w - cornerImg.getWidth() + 1, y, 0);
        GameUi.screen.drawRegion(cornerImg, 0, 0, cornerImg.getWidth(), cornerImg.getHeight(), Screen.transform(false, true), x, y + h - cornerImg.getHeight(), 0);
        GameUi.screen.drawRegion(cornerImg, 0, 0, cornerImg.getWidth(), cornerImg.getHeight(), Screen.transform(true, true), x + w - cornerImg.getWidth() + 1, y + h - cornerImg.getHeight(), 0);
    }

    public static void drawPanelBorder(Graphics g, int x, int y, int w, int h) {
        g.setColor(15917734);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(1452582);
        g.drawRect(x, y, w, h);
        g.setColor(-1);
        g.drawRect(x + 1, y + 1, w - 2, h - 2);
    }

    public static void setHidden(boolean hidden) {
        GameUi.blackout = hidden;
    }

    public static void setFlags(boolean saving, boolean skippable) {
        TextUtil.startTimer(500);
        GameUi.delayTimer = 0;
        GameUi.allowSkip = skippable;
        GameUi.isSaving = saving;
    }

    public static void flashScreen(int frames, int color) {
        GameUi.flashColor = color;
        GameUi.flashTimer = frames * 2;
    }

    private static void drawSkipHint(Graphics g) {
        String skipHint = "跳过";
        TextUtil.drawOutlinedText(g, skipHint, 10, Screen.height - 20, colorWhite, 2236962, 0);
    }

    public static void showScrollingText(int depth, String text) {
        Graphics gfx = Game.graphics;
        int lineHeight = Screen.height == 320 ? 166 : 122;
        int startX = (Screen.height - lineHeight) / 4;
        Image bg = Game.loadImage("/ui/story.png");
        String[] lines = TextUtil.wrap(text, '|', Screen.width - 90);
        int currentX = -20;
        int revealX = 0;
        int bgWidth = 2;
        int bgHeight = 2;
        while (true) {
            // first the line sweeps across the screen, then the picture opens below it
            if (revealX <= Screen.width) {
                gfx.setColor(0);
                gfx.fillRect(0, 0, Screen.width, Screen.height);
                gfx.setColor(255, 255, 255);
                gfx.drawLine(0, startX - 1, revealX, startX - 1);
                gfx.drawLine(0, startX + 1, revealX, startX + 1);
                gfx.setColor(255, 255, 0);
                gfx.drawLine(0, startX, revealX, startX);
                revealX += 10;
                if (revealX >= Screen.width) {
                    revealX = Screen.width + 1;
                }
            } else {
                bgWidth += 13;
                if (bgWidth >= 240) {
                    bgWidth = bg.getWidth();
                }

                bgHeight += 8;
                if (bgHeight >= 150) {
                    bgHeight = bg.getHeight();
                }

                Image tiled = tileImage(bg, 240, bgHeight);
                gfx.setColor(0);
                gfx.fillRect(0, 0, Screen.width, Screen.height);
                gfx.drawImage(tiled, Screen.width / 2, startX, 17);
                gfx.setColor(255, 255, 255);
                gfx.drawLine(0, startX - 1, revealX, startX - 1);
                gfx.drawLine(0, startX + 1 + bgHeight, revealX, startX + 1 + bgHeight);
            }
            drawScrollingList(gfx, currentX++, lines, 30, startX + lineHeight, Screen.width - 60, Screen.height - lineHeight, colorRed, colorWhite);
            if (currentX > 5) {
                drawSkipHint(gfx);
                Screen.pollInput();
                boolean shouldSkip = Screen.isConfirmPressed() || Screen.isBackPressed();
                if (shouldSkip) {
                    if (depth == 1) {
                        clearParticles();
                    }

                    Game.setState(2);
                    return;
                }
                Screen.clearInput();
            }

            GameUi.screen.flush();
            Game.waitFrame();
        }
    }

    public static void showTextPage(int depth, String text) {
        Graphics gfx = Game.graphics;
        int lineHeight = Screen.height == 320 ? 116 : 122;
        int startX = (Screen.height - lineHeight) / 2;
        String[] lines = TextUtil.wrap(text, '|', Screen.width - 90);
        int currentX = 0;
        while (true) {
            gfx.setColor(0);
            gfx.fillRect(0, 0, Screen.width, Screen.height);

            yuanyingAnim.setAnim(depth, false);
            yuanyingAnim.posX = Screen.width / 2;
            yuanyingAnim.posY = startX ;
            yuanyingAnim.draw(Game.graphics, 0, 0);
            yuanyingAnim.advanceFrame();
            drawScrollingList(gfx, currentX++, lines, 40, startX, Screen.width - 60, Screen.height - lineHeight, colorRed, colorWhite);

            if (currentX > 5) {
                drawSkipHint(gfx);
                Screen.pollInput();
                boolean shouldSkip = Screen.isConfirmPressed() || Screen.isBackPressed();
                if (shouldSkip) {
                    Game.setState(2);
                    return;
                }
                Screen.clearInput();
            }

            GameUi.screen.flush();
            Game.waitFrame();
        }
    }

    public static void drawThanksScreen(Graphics g) {
        UnitData[] heldItems = Game.team.listItems(new int[]{0, 4, 5}, true);
        short[] itemIds = new short[heldItems.length];
        short[] itemCounts = new short[heldItems.length];

        int i;
        for (i = 0; i < heldItems.length; i++) {
            itemIds[i] = heldItems[i].id;
            itemCounts[i] = heldItems[i].totalDamage;
        }

        for (i = 0; i < Game.characters.length; i++) {
            for (int j = 0; j < 6; j++) {
                Game.team.addEquipment(Game.characters[i].itemIds[j], 1);
            }
        }

        short[][] wornIds = new short[Game.characters.length][];

        for (i = 0; i < Game.characters.length; i++) {
            UnitData[] items = Game.characters[i].findItems(new int[]{2});
            wornIds[i] = new short[items.length];

            for (int j = 0; j < items.length; j++) {
                wornIds[i][j] = items[j].id;
            }
        }

        Game.setPhase(2);
        TextUtil.playMusic(0, true);
        drawFadingText(g, "感谢您的支持", 16776960, true, true);
        Game.finishGame();

    }

    private static void drawFadingText(Graphics g, String text, int color, boolean centered, boolean hold) {
        int lineSpacing = 24;
        String[] lines = TextUtil.wrap(text, '|', Screen.width);
        int currentY = (Screen.height - lines.length * 24) / 2;
        int fadeFrames = 20;
        int[] fadeColors = TextUtil.fadeColors(20, 0, color);
        for (int currentX = 0; currentX < 60; ++currentX) {
            g.setColor(0);
            g.fillRect(0, 0, Screen.width, Screen.height);
            int alpha;
            // fade in over the first frames, then hold or fade out again
            if (currentX < 20 ) {
                alpha = fadeColors[currentX];
            } else if (!hold && currentX >= fadeFrames * 2) {
                alpha = fadeColors[fadeFrames * 3 - 1 - currentX];
            } else {
                alpha = fadeColors[fadeFrames - 1];
            }

            g.setColor(alpha);

            for (int i = 0; i < lines.length; ++i) {
                if (centered) {
                    GameUi.screen.drawString(g, lines[i], Screen.width / 2, currentY + lineSpacing * i, 3);
                } else {
                    GameUi.screen.drawString(g, lines[i], (Screen.width - 100) / 2, currentY + lineSpacing * i, 6);
                }
            }

            GameUi.screen.flush();
            Game.waitFrame();
        }
    }

    public static void drawVignette() {
        Image img = Game.loadImage("/ui/effect_01.png");
        int cx = getPlayerScreenX();
        int cy = getPlayerScreenY();
        int leftRemainWidth = 0;
        int rightRemainWidth = 0;
        int topRemainHeight = 0;
        int bottomRemainHeight = 0;
        if (cx < Screen.width / 2) {
            leftRemainWidth = cx + Screen.width / 2;
            rightRemainWidth = Screen.width / 2 - cx;
        } else if (cx > Screen.width / 2) {
            leftRemainWidth = 0;
            rightRemainWidth = cx - Screen.width / 2;
        }

        if (Screen.alphaSupported) {
            fillRectColor(leftRemainWidth, 0, rightRemainWidth, Screen.height, -872415232);
        } else {
            Game.graphics.setColor(0);
            Game.graphics.fillRect(leftRemainWidth, 0, rightRemainWidth, Screen.height);
        }

        if (cy < Screen.height / 2) {
            topRemainHeight = cy + Screen.height / 2;
            bottomRemainHeight = Screen.height / 2 - cy;
        } else if (cy > Screen.height / 2) {
            topRemainHeight = 0;
            bottomRemainHeight = cy - Screen.height / 2;
        }

        if (leftRemainWidth == 0) {
            if (Screen.alphaSupported) {
                fillRectColor(rightRemainWidth, topRemainHeight, Screen.width - rightRemainWidth, bottomRemainHeight, -872415232);
            } else {
                Game.graphics.setColor(0);
                Game.graphics.fillRect(rightRemainWidth, topRemainHeight, Screen.width - rightRemainWidth, bottomRemainHeight);
            }
        } else if (Screen.alphaSupported) {
            fillRectColor(0, topRemainHeight, leftRemainWidth, bottomRemainHeight, -872415232);
        } else {
            Game.graphics.setColor(0);
            Game.graphics.fillRect(0, topRemainHeight, leftRemainWidth, bottomRemainHeight);
        }

        GameUi.screen.drawImage(img, cx, cy, Screen.transform(false, false), 40);
        GameUi.screen.drawImage(img, cx, cy, Screen.transform( true, false), 36);
        GameUi.screen.drawImage(img, cx, cy, Screen.transform(true, true), 20);
        GameUi.screen.drawImage(img, cx, cy, Screen.transform(false, true), 24);
    }

    public static void drawLetterbox() {
        Image img = Game.loadImage("/ui/effect_02.png");
        if (letterboxClosing) {
            if (letterboxOffset < img.getHeight()) {
                ++letterboxOffset;
            }
        } else if (letterboxOffset > 0) {
            --letterboxOffset;
        }

        if (Screen.alphaSupported) {
            fillRectColor(0, 0, Screen.width, Screen.height, -1728053248);
        } else {
            Game.graphics.setColor(0);
            Game.graphics.fillRect(0, 0, Screen.width, Screen.height);
        }

        Game.graphics.setColor(0);
        Game.graphics.fillRect(0, 0, (Screen.width - 240) / 2, Screen.height);
        Game.graphics.fillRect(Screen.width - (Screen.width - 240) / 2, 0, (Screen.width - 240) / 2, Screen.height);
        GameUi.screen.drawImage(img, Screen.width / 2, Screen.height / 2 + letterboxOffset, Screen.transform(false, false), 40);
        GameUi.screen.drawImage(img, Screen.width / 2, Screen.height / 2 + letterboxOffset, Screen.transform( true, false), 36);
        GameUi.screen.drawImage(img, Screen.width / 2, Screen.height / 2 - letterboxOffset, Screen.transform(true, true), 20);
        GameUi.screen.drawImage(img, Screen.width / 2, Screen.height / 2 - letterboxOffset, Screen.transform(false, true), 24);
        Game.graphics.setColor(0);
        if (Screen.alphaSupported) {
            fillRectColor( 0, 0, Screen.width, Screen.height / 2 - img.getHeight() + letterboxOffset, -100663296);
            fillRectColor( 0, Screen.height / 2 + img.getHeight() - letterboxOffset, Screen.width, Screen.height / 2 - img.getHeight() + letterboxOffset, -100663296);
        } else {
            Game.graphics.setColor(-100663296);
            Game.graphics.fillRect(0, 0, Screen.width, Screen.height / 2 - img.getHeight() + letterboxOffset);
            Game.graphics.fillRect(0, Screen.height / 2 + img.getHeight() - letterboxOffset, Screen.width, Screen.height / 2 - img.getHeight() + letterboxOffset);
        }

    }

    public static void drawShake() {
        Image img = Game.loadImage("/ui/effect_03.png");
        Game.waitFrame();
        if (shakeFrames > 0) {
            --shakeFrames;
            GameUi.screen.drawImage(img, -3 - shakeOffset, -3 - shakeOffset, Screen.transform(true, false), 20);
            GameUi.screen.drawImage(img, Screen.width + 3 + shakeOffset, -3 - shakeOffset, Screen.transform(false, false), 24);
            GameUi.screen.drawImage(img, -3 - shakeOffset, Screen.height + 3 + shakeOffset, Screen.transform(true, true), 36);
            GameUi.screen.drawImage(img, Screen.width + 3 - shakeOffset, Screen.height + 3 + shakeOffset, Screen.transform(false, true), 40);
            shakeOffset = -shakeOffset;
        } else {
            Game.effectActive = false;
        }
    }

    // drawn as an image with alpha so that the alpha part of the color is blended (MicroEmulator's drawRGB copies it)
    public static void fillRectColor(int x, int y, int w, int h, int color) {
        if (w <= 0 || h <= 0) {
            return;
        }
        int[] pixels = new int[w * h];

        for (int i = 0; i < pixels.length; ++i) {
            pixels[i] = color;
        }

        Game.graphics.drawImage(Image.createRGBImage(pixels, w, h, true), x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static int getPlayerScreenX() {
        int ret = Screen.width / 2;
        if (Game.stageScene.selectedActor.posX < Screen.width / 2) {
            ret = Game.stageScene.selectedActor.posX;
        } else if (Game.stageScene.selectedActor.posX > Game.stageScene.mapWidth - Screen.width / 2) {
            ret = Game.stageScene.selectedActor.posX - (Game.stageScene.mapWidth - Screen.width);
        }

        return ret;
    }

    public static int getPlayerScreenY() {
        int ret = Screen.height / 2;
        if (Game.stageScene.selectedActor.posY < Screen.height / 2) {
            ret = Game.stageScene.selectedActor.posY;
        } else if (Game.stageScene.selectedActor.posY > Game.stageScene.mapHeight - Screen.height / 2) {
            ret = Game.stageScene.selectedActor.posY - (Game.stageScene.mapHeight - Screen.height);
        }

        return ret;
    }

    public static void drawPlayerMarker() {
        int cx = getPlayerScreenX();
        int cy = getPlayerScreenY();
        if (Game.stageScene.selectedActor.depth == 2) {
            cy = getPlayerScreenY() - 50;
        }

        expressionTab.posX = cx;
        expressionTab.posY = cy - 60;
        expressionTab.depth = 2;
        expressionTab.animIndex = 2;
        expressionTab.draw(Game.graphics, 0, 0);
        expressionTab.advanceFrame();
    }

    public static void drawInfoPanel(UnitData amulet, int type, Image img) {
        if (amulet == null) {
            return;
        }
        int cy = 0;

        if (Screen.height < 300) {
            cy = 45;
        } else {
            cy = -5;
        }

        if (type  > Screen.height / 2 - 50) {
            if (Screen.alphaSupported) {
                drawFramedBox(Game.graphics, Screen.originX() + 18, Screen.originY() + 10, 140, 90, 0);
            } else {
                drawFramedBox(Game.graphics, Screen.originX() + 18, Screen.originY() + 10, 140, 90, 0);
            }
        } else if (Screen.alphaSupported) {
            drawFramedBox(Game.graphics, Screen.originX() + 18, Screen.originY() + Screen.height / 3 + cy, 140, 88, 0);
        } else {
            drawFramedBox(Game.graphics, Screen.originX() + 18, Screen.originY() + Screen.height / 3 + cy, 140, 88, 0);
        }

        drawItemDetails(amulet, type, img);
    }

    public static void drawItemEntry(Graphics g, UnitData item, int boxX, int boxY, int textX, int textY, int textOffset, boolean flag) {
        if(item==null)
            return;
        if (flag) {
            TextUtil.drawOutlinedText(g, item.title, Screen.originX() + textX, Screen.originY() + textY - textOffset, 0, colorWhite, 17);
        } else {
            drawTitleFrame(g, boxX, boxY, 83, textY - 51);
            TextUtil.drawOutlinedText(g, item.title, Screen.originX() + textX, Screen.originY() + textY - textOffset, colorRed, colorWhite, 17);
        }

    }

    public static void drawItemDescription(Graphics g, UnitData item, int scrollPosition, int startY) {
        if(item==null)
            return;
        String[] lines = TextUtil.wrap(item.description, '|', panelWidth - 40);
        drawScrollingList(g, startY, lines, Screen.originX() + 25, Screen.height - Screen.originY() - 50, 130, 20, colorWhite, 0);
    }

    public static void drawFrameBox(int x, int y, int w, int h) {
        Game.graphics.setColor(11508296);
        Game.graphics.fillRect(Screen.originX() + x, Screen.originY() + y, w + 4, h + 3);
        Game.graphics.setColor(328965);
        Game.graphics.drawRect(Screen.originX() + x, Screen.originY() + y, w + 3, h + 2);
        Game.graphics.drawRect(Screen.originX() + x + 1, Screen.originY() + y + 1, w + 1, h);
        Game.graphics.setColor(1852557);
        Game.graphics.drawRect(Screen.originX() + x + 3, Screen.originY() + y + 3, w - 3, h - 4);
        Game.graphics.setColor(15917734);
        Game.graphics.drawRect(Screen.originX() + x + 7, Screen.originY() + y + 7, w - 11, h - 12);
        Game.graphics.drawRect(Screen.originX() + x +8, Screen.originY() + y + 8, w - 13, h - 14);
        Game.graphics.setColor(15917734);
        Game.graphics.drawRect(Screen.originX() + x + 5, Screen.originY() + y + 5, w - 7, h - 8);
    }

    public static void initSnow() {
        bubbles = new short[bubbleCount][5];

        for (int i = 0; i < bubbles.length; ++i) {
            resetBubble(i);
        }

    }

    public static void initParticles() {
        particles = new short[particleCount][5];

        for (int i = 0; i < particles.length; ++i) {
            resetParticle(i);
        }

    }

    public static void resetParticle(int i) {
        particles[i][0] = (short) TextUtil.random(rightBound, rightBound + 20);
        particles[i][1] = (short) TextUtil.random(-20, bottomBound);
        particles[i][2] = (short) TextUtil.random(0, Screen.height == 320 ? 5 : 4);
        particles[i][3] = (short) TextUtil.random(-1, 1);
    }

    public static void resetBubble(int index) {
        bubbles[index][0] = (short) TextUtil.random(0, 20);
        bubbles[index][1] = (short) TextUtil.random(-20, bubbleMaxY);
        bubbles[index][2] = (short) TextUtil.random(0, Screen.height == 320 ? 5 : 4);
        bubbles[index][3] = (short) TextUtil.random(-1, 1);
    }

    public static void clearParticles() {
        particles = null;
    }

    public static void updateParticles(Graphics g, Image particle) {
        for (int i = 0; i < particles.length; ++i) {
            if (TextUtil.random(0, 30 - particles[i][2]) == 0) {
                if ((particles[i][4] & 8) != 0) {
                    particles[i][4] &= 8;
                    particles[i][4] |= 0x10;
                } else {
                    particles[i][4] &= 0x10;
                    particles[i][4] |= 8;
                }

                particles[i][3] = (short) (particles[i][3] * -1);
            } else if (TextUtil.random(0, 50) == 0) {
                if ((particles[i][4] & 2) != 0) {
                    particles[i][4] &= 2;
                    particles[i][4] |= 4;
                } else {
                    particles[i][4] &= 4;
                    particles[i][4] |= 2;
                }
            }

            particles[i][0] += particles[i][3] * TextUtil.random(1, 10);
            particles[i][1] += TextUtil.random(2, 2);
            particles[i][0] -= 7;
            particles[i][0] -= 7;
            if (particles[i][0] + 20 >= leftBound && particles[i][1] + 20 <= bottomBound) {
                GameUi.screen.drawRegion(particle, particleRects[particles[i][2]][0], particleRects[particles[i][2]][1], particleRects[particles[i][2]][2], particleRects[particles[i][2]][3], Screen.transform(false, false), particles[i][0], particles[i][1], 0);
            } else {
                resetParticle(i);
            }
        }

    }
}
