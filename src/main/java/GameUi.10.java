import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi {
    public static int activeTab = 0;

    public static Actor2 tabIcon = new Actor2("biaoqin", 0, true);
    public static Actor2 navIcon = new Actor2("t2", 0, true);
    public static Actor2 refreshIcon = new Actor2("rf", 0, true);
    public static Actor2 iconButton = new Actor2("anjian", 0, true);

    public static int themeColor = 0x8594;

    public static Screen screen = Game.mainScreen;

    private static byte menuState = 0;
    public static int panelWidth = Math.min(176, Screen.screenWidth);
    // extra height beyond the 204-pixel base layout
    public static final int panelOffset = panelHeight > 204 ? panelHeight - 204 : 0;

    public static String[] formationNames = new String[]{
        "\u5929", // 天
        "\u65f6", // 时
        "\u5730", // 地
        "\u5229", // 利
        "\u4eba", // 人
        "\u548c", // 和
        "\u54fc", // 哼
        "\u54c8" // 哈
    };

    public static int lastSelected = 0;
    public static int challengeFlag = 0;

    public static void runTrainingScreen(Graphics graphics, int menuIndex) {
        Vector remainingNames = new Vector();
        Vector remainingIds = new Vector();
        Vector remainingLevels = new Vector();
        for (int dd = 0; dd < Game.assignedNames.length; dd++) {
            remainingNames.addElement(Game.assignedNames[dd]);
        }
        for (int ee = 0; ee < Game.assignedIds.length; ee++) {
            remainingIds.addElement(String.valueOf(Game.assignedIds[ee]));
        }
        for (int ff = 0; ff < Game.skillTable.length; ff++) {
            remainingLevels.addElement(String.valueOf(Game.skillTable[ff]));
        }

        // entries already trained sit at the front of each list
        for (int i6 = 0; i6 < Game.skillTable.length; i6++) {
            if (formationNames[i6].equals(Game.assignedNames[i6])) {
                remainingLevels.removeElementAt(0);
            }
        }
        for (int i7 = 0; i7 < Game.assignedIds.length; i7++) {
            if (formationNames[i7].equals(Game.assignedNames[i7])) {
                remainingIds.removeElementAt(0);
            }
        }
        for (int i8 = 0; i8 < Game.assignedNames.length; i8++) {
            if (formationNames[i8].equals(Game.assignedNames[i8])) {
                remainingNames.removeElementAt(0);
            }
        }

        if (remainingNames.size() < 1) {
            drawTextBox(graphics, "\u65e0\u9700\u518d\u7ec3|\u60a8\u5df2\u65e0\u4eba\u53ef\u6321\uff01", 10, 0); // 无需再练  您已无人可挡！
            return;
        }

        int j1 = 0;
        int l = 0;
        int i1 = 0;
        boolean flag = false;
        int ai[][] = {
            {Screen.getOffsetX() + 15, Screen.getOffsetY() + 33},
            {Screen.getOffsetX() + 30, Screen.getOffsetY() + 67},
            {Screen.getOffsetX() + 58, Screen.getOffsetY() + 55},
            {Screen.getOffsetX() + 68, Screen.getOffsetY() + 24},
            {Screen.getOffsetX() + 78, Screen.getOffsetY() + 78},
            {Screen.getOffsetX() + 102, Screen.getOffsetY() + 33},
            {Screen.getOffsetX() + 122, Screen.getOffsetY() + 71},
            {Screen.getOffsetX() + 144, Screen.getOffsetY() + 48},
            {Screen.getOffsetX() + 144, Screen.getOffsetY() + 48}
        };

        Object obj1 = null;
        Object obj2 = null;
        Image hxjianImage = Game.loadImage("/ui/hxjian.png");
        Object obj3 = null;
        Image image_hj7 = Game.loadImage("/ui/hj7.png");
        Image xinsuImage = Game.loadImage("/ui/xinsu.png");
        Image hxingImage = Game.loadImage("/ui/hxing.png");
        Image jindanImage = Game.loadImage("/ui/jindan.png");
        boolean flag3 = false;
        int k11 = 0;
        int i12 = 0;
        int k12 = 0;
        int j12 = 0;
        Object obj = Game.currentStage.tileMap[1];

        while (!flag) {
            Screen.pollInput();
            if (Screen.isNextPressed()) {
                l++;
            } else if (Screen.isBackPressed()) {
                if (l > 0) {
                    l--;
                } else {
                    flag = true;
                }
            }

            if (l == 0) {
                flag3 = false;
                boolean flag4 = false;
                k11 = 0;
                if (Screen.keyPressed(64)) {
                    if (i1 > 0) {
                        i1--;
                    }
                } else if (Screen.keyPressed(4)) {
                    if (i1 < remainingIds.size() - 1) {
                        i1++;
                    }
                } else if (Screen.keyPressed(1)) {
                    if (i1 > 0) {
                        i1--;
                    }
                } else if (Screen.keyPressed(16)) {
                    if (i1 < remainingIds.size() - 1) {
                        i1++;
                    }
                }
            } else if (l == 1) {
                flag3 = true;
                if (Screen.keyPressed(1)) {
                    if (k11 > 0) {
                        k11--;
                    }
                } else if (Screen.keyPressed(16)) {
                    if (k11 < Game.skillTable[i1].length - 2) {
                        k11++;
                    }
                }
            } else if (l == 2) {
                if (remainingNames.size() < 1) {
                    drawTextBox(graphics, "\u65e0\u9700\u518d\u7ec3|\u60a8\u5df2\u65e0\u4eba\u53ef\u6321\uff01", 10, 0); // 无需再练  您已无人可挡！
                    return;
                }
                int j13 = Game.currentStage.getItemCount(1, 18);
                switch (showTrainMenu(graphics)) {
                    case 0:
                        if (i1 == 0) {
                            if (j13 >= Integer.parseInt(String.valueOf(remainingIds.elementAt(i1)))) {
                                applyLevelStats(0, i1);
                                drawTextBox(graphics, "\u5386\u7ec3\u5b8c\u6210\uff0c\u6ce8\u610f\u5b58\u6863!", 10, 0); // 历练完成，注意存档!
                                formationNames[lastSelected] = String.valueOf(remainingNames.elementAt(i1));
                                Game.currentStage.playScene(18, Integer.parseInt(String.valueOf(remainingIds.elementAt(i1))));
                                l = 0;
                                remainingIds.removeElementAt(i1);
                                remainingNames.removeElementAt(i1);
                                remainingLevels.removeElementAt(i1);
                                Game.clearedCount++;
                                lastSelected++;
                                if (Game.clearedCount == 1) {
                                    Game.achieved[8] = true;
                                    Game.bonusCount++;
                                    Game.currentStage.title += 300;
                                    Game.currentStage.grantItem(18, 1);
                                    drawTextBox(Game.graphics, "\u5b8c\u6210\u6210\u5c31\u4f7f\u7528\u661f\u5bbf\u3002\u5956\u52b1300\u91d1\u5e01\uff0c\u4e00\u4e2a\u91d1\u4e39" // 完成成就使用星宿。奖励300金币，一个金丹
                                            , 10, 1);
                                }
                                if (Game.clearedCount == 7) {
                                    Game.achieved[14] = true;
                                    Game.bonusCount++;
                                    Game.currentStage.title += 1000;
                                    Game.currentStage.grantItem(18, 1);
                                    drawTextBox(Game.graphics, "\u5b8c\u6210\u6210\u5c31\u5185\u529b\u8fbe\u4eba\u3002\u5956\u52b11000\u91d1\u5e01\uff0c\u4e00\u4e2a\u91d1\u4e39" // 完成成就内力达人。奖励1000金币，一个金丹
                                            , 10, 1);
                                }
                            } else {
                                drawTextBox(graphics, "\u91d1\u4e39\u4e0d\u8db3", 10, 2); // 金丹不足
                                purchaseSmsItem(graphics, 14);
                                flag = true;
                            }
                        } else {
                            drawTextBox(graphics, "\u4fee\u70bc\u8981\u4ece\u57fa\u7840\u505a\u8d77\uff01|\u9700\u8981\u4e00\u7ea7\u4e00\u7ea7\u4fee\u70bc\uff01", 10, 0); // 修炼要从基础做起！需要一级一级修炼！
                            l = 0;
                        }
                        break;
                    case 1:
                        l = 0;
                        break;
                    default:
                        break;
                }
            }

            Game.background.draw(graphics);
            drawHeader2(graphics, menuIndex);
            screen.drawRegion(hxingImage, 0, 0, hxingImage.getWidth(), hxingImage.getHeight(), 0, Screen.getOffsetX() + 2, Screen.getOffsetY() + 25, 0);
            drawSelectionBox(16, 34, false);
            drawSelectionBox(31, 68, false);
            drawSelectionBox(59, 56, false);
            drawSelectionBox(69, 25, false);
            drawSelectionBox(79, 79, false);
            drawSelectionBox(103, 34, false);
            drawSelectionBox(145, 49, false);
            drawSelectionBox(123, 72, false);
            for (int j5 = 0; j5 < Game.clearedCount; j5++) {
                screen.drawRegion(xinsuImage, 0, 0, xinsuImage.getWidth(), xinsuImage.getHeight(), Screen.getTransform(false, false), ai[j5][0] + 6, ai[j5][1] + 6, 0);
            }
            drawFramedBox(Game.graphics, Screen.getOffsetX() + 5, Screen.getOffsetY() + 105, 156, 20, 0);
            drawFramedBox(Game.graphics, Screen.getOffsetX() + 5, Screen.getOffsetY() + 130, 156, 20, 0);
            drawFramedBox(Game.graphics, Screen.getOffsetX() + 9, Screen.getOffsetY() + 156, 156, 35, 0);
            drawScrollbar(Game.graphics, 9, 105, 180, 50, (50 / Game.skillTable[i1].length - 2) * k11, false, flag3, hxjianImage);
            if (!flag3) {
                drawCheckIcon(Game.graphics, ai[lastSelected + i1][0] - Screen.getOffsetX(), ai[i1 + lastSelected][1], true);
            }
            String draws[];
            if (Game.hints.length > Game.clearedCount) {
                draws = TextUtil.wrap(Game.hints[Game.clearedCount], '|', panelWidth - 55);
                for (int k13 = 0; k13 < draws.length; k13++) {
                    drawScrollingList(graphics, k12++ / 2, draws, Screen.getOffsetX() + 25, Screen.screenHeight - Screen.getOffsetY() - 45, 130, 20, 0xffffff, 0);
                }
            }
            drawPageButtons(graphics, Screen.getOffsetX(), Screen.screenHeight - Screen.getOffsetY(), Screen.screenWidth - Screen.getOffsetX() * 2, 0, true, true, false);
            TextUtil.drawOutlinedText(graphics, Game.skillTable[i1][k11], Screen.getOffsetX() + 20, Screen.getOffsetY() + 107, 0x520000, 0xffefa4, 0);
            TextUtil.drawOutlinedText(graphics, Game.skillTable[i1][k11 + 1], Screen.getOffsetX() + 20, Screen.getOffsetY() + 132, 0x520000, 0xffefa4, 0);
            screen.drawRegion(image_hj7, 0, 0, image_hj7.getWidth(), image_hj7.getHeight(), Screen.getTransform(true, false), Screen.getOffsetX() + 62 + 62 - image_hj7.getWidth() - 1, Screen.getOffsetY() + 186 + 19 - image_hj7.getHeight() + 2, 0);
            screen.drawRegion(image_hj7, 0, 0, image_hj7.getWidth(), image_hj7.getHeight(), Screen.getTransform(false, false), Screen.getOffsetX() + 62 + 2, Screen.getOffsetY() + 186 + 19 - image_hj7.getHeight() + 2, 0);
            screen.drawRegion(jindanImage, 0, 0, jindanImage.getWidth(), jindanImage.getHeight(), Screen.getTransform(true, true), Screen.getOffsetX() + 56 + 2 - jindanImage.getHeight(), Screen.getOffsetY() + 186 + 19 - jindanImage.getHeight() + 2, 0);
            int k13 = Game.currentStage.getItemCount(1, 18);
            drawItemList(Game.graphics, 0, 0, encodeGlyphs(String.valueOf(k13)), Screen.getOffsetX() + 85, Screen.getOffsetY() + 193, 0);

            Screen.endFrame();
            screen.present();
            Game.flushScreen();
        }
    }

    public static void applyLevelStats(int i, int j) {
        switch (j) {
            case 0:
                Game.levelSlots[0].width = 200;
                Game.levelSlots[0].height = 150;
                Game.levelSlots[0].radiusX = 80;
                Game.levelSlots[0].radiusY = 80;
                Game.levelSlots[0].speed = 10;
                Game.levelSlots[0].refresh();
                Game.levelSlots[0].apply();
                break;
            case 1:
                Game.levelSlots[0].width = 200;
                Game.levelSlots[0].height = 200;
                Game.levelSlots[0].radiusX = 105;
                Game.levelSlots[0].radiusY = 105;
                Game.levelSlots[0].speed = 15;
                Game.levelSlots[0].refresh();
                Game.levelSlots[0].apply();
                break;
            case 2:
                Game.levelSlots[0].width = 200;
                Game.levelSlots[0].height = 200;
                Game.levelSlots[0].radiusX = 125;
                Game.levelSlots[0].radiusY = 125;
                Game.levelSlots[0].speed = 20;
                Game.levelSlots[0].tier = 2;
                Game.levelSlots[0].frames = 3;
                Game.levelSlots[0].refresh();
                Game.levelSlots[0].apply();
                break;
            case 3:
                Game.levelSlots[0].width = 200;
                Game.levelSlots[0].height = 225;
                Game.levelSlots[0].radiusX = 150;
                Game.levelSlots[0].radiusY = 150;
                Game.levelSlots[0].speed = 25;
                Game.levelSlots[0].tier = 3;
                Game.levelSlots[0].frames = 4;
                Game.levelSlots[0].refresh();
                Game.levelSlots[0].apply();
                break;
            case 4:
                Game.levelSlots[0].width = 300;
                Game.levelSlots[0].height = 250;
                Game.levelSlots[0].radiusX = 200;
                Game.levelSlots[0].radiusY = 200;
                Game.levelSlots[0].speed = 30;
                Game.levelSlots[0].tier = 4;
                Game.levelSlots[0].frames = 6;
                Game.levelSlots[0].refresh();
                Game.levelSlots[0].apply();
                break;
            case 5:
                Game.levelSlots[0].width = 400;
                Game.levelSlots[0].height = 300;
                Game.levelSlots[0].radiusX = 225;
                Game.levelSlots[0].radiusY = 225;
                Game.levelSlots[0].speed = 35;
                Game.levelSlots[0].tier = 6;
                Game.levelSlots[0].frames = 7;
                Game.levelSlots[0].refresh();
                Game.levelSlots[0].apply();
                break;
            case 6:
                Game.levelSlots[0].width = 600;
                Game.levelSlots[0].height = 500;
                Game.levelSlots[0].radiusX = 375;
                Game.levelSlots[0].radiusY = 375;
                Game.levelSlots[0].speed = 45;
                Game.levelSlots[0].tier = 8;
                Game.levelSlots[0].frames = 10;
                Game.levelSlots[0].refresh();
                Game.levelSlots[0].apply();
                break;
        }
    }

    private static void runChallengeScreen(Graphics graphics, int i) {
        boolean flag = false;
        challengeFlag = 0;
        Vector vector = new Vector();
        Vector vector1 = new Vector();
        Vector vector2 = new Vector();
        Vector vector3 = new Vector();
        for (int j = 0; j < Game.pairs.length; j++) {
            vector1.addElement(Game.pairs[j][0]);
        }
        for (int j = 0; j < Game.pairs.length; j++) {
            vector3.addElement(Game.pairs[j][1]);
        }
        for (int j = 0; j < Game.costs.length; j++) {
            vector.addElement(String.valueOf(Game.costs[j]));
        }
        for (int j = 0; j < Game.pairs.length; j++) {
            vector2.addElement(String.valueOf(Game.pairs[j][1]));
        }
        for (int j = 0; j < Game.pairs.length; j++) {
            if (nicknameTexts[j].equals(Game.pairs[j][0])) {
                vector2.removeElementAt(0);
            }
        }
        for (int k = 0; k < Game.costs.length; k++) {
            if (nicknameTexts[k].equals(Game.pairs[k][0])) {
                vector.removeElementAt(0);
            }
        }
        for (int l = 0; l < Game.pairs.length; l++) {
            if (nicknameTexts[l].equals(Game.pairs[l][0])) {
                vector1.removeElementAt(0);
            }
        }
        for (int l = 0; l < Game.pairs.length; l++) {
            if (nicknameTexts[l].equals(Game.pairs[l][1])) {
                vector3.removeElementAt(0);
            }
        }
        if (vector1.size() < 1) {
            drawTextBox(graphics, "\u65e0\u9700\u518d\u7ec3|\u60a8\u5df2\u65e0\u4eba\u53ef\u6321\uff01", 10, 0);
            return;
        }
        int i1 = Game.pairs.length - vector1.size();
        Game.clearedRows = i1;
        int j1 = 0;
        byte byte0 = 0;
        int k1 = 0;
        int l1 = 0;
        int i2 = 0;
        int j2 = 20;
        int k2 = 2;
        int l2 = 150;
        int i3 = 0;
        int j3 = 0;
        Object obj = null;
        Object obj1 = null;
        int k3 = 0;
        int l3 = 0;
        int i4 = 0;
        int j4 = 0;
        Object obj2 = null;
        Object obj3 = null;
        int k4 = 0;
        Image image_hj7 = Game.loadImage("/ui/hj7.png");
        Image jindanImage = Game.loadImage("/ui/jindan.png");
        while (j1 == 0) {
            Screen.pollInput();
            Game.background.draw(graphics);
            drawHeader2(graphics, i);
            drawPageButtons(graphics, Screen.getOffsetX(), Screen.screenHeight - Screen.getOffsetY(), Screen.screenWidth - Screen.getOffsetX() * 2, 0, true, true, false);
            for (int k5 = 0; k5 < 2; k5++) {
                drawFramedBox(graphics, Screen.getOffsetX() + 15, Screen.getOffsetY() + 40 + k5 * 43, 145, 40, 0);
            }
            drawSidePanels(graphics, 82, 25, 140);
            drawFramedBox(graphics, Screen.getOffsetX() + 15, Screen.getOffsetY() + 140, 145, 50, 0);
            screen.drawRegion(image_hj7, 0, 0, image_hj7.getWidth(), image_hj7.getHeight(), Screen.getTransform(true, false), Screen.getOffsetX() + 62 + 62 - image_hj7.getWidth() - 1, Screen.getOffsetY() + 186 + 19 - image_hj7.getHeight() + 2, 0);
            screen.drawRegion(image_hj7, 0, 0, image_hj7.getWidth(), image_hj7.getHeight(), Screen.getTransform(false, false), Screen.getOffsetX() + 62 + 2, Screen.getOffsetY() + 186 + 19 - image_hj7.getHeight() + 2, 0);
            screen.drawRegion(jindanImage, 0, 0, jindanImage.getWidth(), jindanImage.getHeight(), Screen.getTransform(true, true), Screen.getOffsetX() + 56 + 2 - jindanImage.getHeight(), Screen.getOffsetY() + 186 + 19 - jindanImage.getHeight() + 2, 0);
            int j6 = Game.currentStage.getItemCount(1, 18);
            drawItemList(Game.graphics, 0, 0, encodeGlyphs(String.valueOf(j6)), Screen.getOffsetX() + 85, Screen.getOffsetY() + 193, 0);
            int j7;
            if (vector1.size() > 1) {
                j7 = 2;
            } else {
                j7 = 1;
            }
            for (int j8 = 0; j8 < j7; j8++) {
                String[] as = TextUtil.wrap(String.valueOf(vector1.elementAt(j8 + j3)), '|', 114);
                String[] as1 = TextUtil.wrap(String.valueOf(vector3.elementAt(j8 + j3 + i1)), '|', 114);
                int k9 = 2 + as.length * Screen.lineHeight;
                if (i3 == j3 + j8) {
                    graphics.setColor(0xff0000);
                    graphics.drawRect(Screen.getOffsetX() + 15, Screen.getOffsetY() + 40 + j8 * 43, 145, 40);
                    iconButton.cursorX = Screen.screenWidth / 2 + 40;
                    iconButton.cursorY = Screen.getOffsetY() + 50 + j8 * 45 + 10;
                    iconButton.drawCursor(Game.graphics, 0, 0);
                    iconButton.flip();
                    for (int j10 = 0; j10 < as.length; j10++) {
                        TextUtil.drawOutlinedText(graphics, as[j10], Screen.screenWidth / 2, Screen.getOffsetY() + 40 + j8 * 45 + 10 + (as.length == 1 ? k9 / 2 : j10 * 15), 0xff0000, 0xf2f2f2, 3);
                    }
                    drawScrollingList(graphics, j4++, as1, Screen.getOffsetX() + 20, Screen.screenHeight - Screen.getOffsetY() - 65, 145, 40, 0xffffff, 0);
                } else {
                    for (int k10 = 0; k10 < as.length; k10++) {
                        TextUtil.drawOutlinedText(graphics, as[k10], Screen.screenWidth / 2, Screen.getOffsetY() + 40 + j8 * 45 + 10 + (as.length == 1 ? k9 / 2 : k10 * 15), 0, 0xffffff, 3);
                    }
                }
            }
            switch (byte0) {
                case 0:
                    if (Screen.keyPressed(1)) {
                        if (i3 > 0 && --i3 < j3) {
                            j3--;
                        }
                    } else if (Screen.keyPressed(16)) {
                        if (i3 < vector1.size() - 1) {
                            i3++;
                            if (i3 - j3 > 1 && j3 < vector1.size() - 1) {
                                j3++;
                            }
                        }
                    }
                    break;
                case 1:
                	int tl = Game.currentStage.getItemCount(1, 18);
                	switch (showChallengeMenu(Game.graphics, Game.challengeNames[i3 + i1])) {
                        case 0:
                            if (i3 == 0) {
                                if (tl >= Integer.parseInt(String.valueOf(vector.elementAt(i3)))) {
                                	challengeFlag=1;
                                    int l9 = (new BattleController()).runBattle(Game.battleIds[j3 + i1], 0, 0);
                                    Game.currentStage.playScene(18, Integer.parseInt(String.valueOf(vector.elementAt(i3))));
                                    if (l9 == 1) {
                                        nicknameTexts[i1] = String.valueOf(vector1.elementAt(i3));
                                        vector.removeElementAt(i3);
                                        vector1.removeElementAt(i3);
                                        vector2.removeElementAt(i3);
                                        vector3.removeElementAt(i3);
                                        challengeFlag = 0;
                                        grantSkillReward(i1);
                                        drawTextBox(graphics, "\u82f1\u96c4\u51fa\u5c11\u5e74\u6311\u6218\u6210\u529f\uff01", 10, 2); // 英雄出少年挑战成功！
                                        if (i1 == 1) {
                                            Game.achieved[4] = true;
                                            Game.currentStage.title += 500;
                                            Game.currentStage.grantItem(18, 1);
                                            Game.currentStage.grantItem(30, 1);
                                            drawTextBox(Game.graphics, "\u5b8c\u6210\u6210\u5c31\u6311\u6311\u6218\u6392\u884c\u3002\u5956\u52b1500\u91d1\u5e01\uff0c\u4e00\u4e2a\u91d1\u4e39\uff0c\u4e00\u4e2a\u5143\u5a74\u793c\u5305" // 完成成就挑挑战排行。奖励500金币，一个金丹，一个元婴礼包
                                                    , 10, 1);
                                        }
                                        if (i1 == 7) {
                                            Game.achieved[12] = true;
                                            Game.currentStage.title += 1000;
                                            Game.currentStage.grantItem(18, 1);
                                            drawTextBox(Game.graphics, "\u5b8c\u6210\u6210\u5c31\u6b66\u795e\u3002\u5956\u52b11000\u91d1\u5e01\uff0c\u4e00\u4e2a\u91d1\u4e39" // 完成成就武神。奖励1000金币，一个金丹
                                                    , 10, 1);
                                        }
                                    } else {
                                        challengeFlag = 0;
                                        drawTextBox(graphics, "\u6311\u6218\u5931\u8d25\uff0c\u5341\u5e74\u6cb3\u4e1c\u5341\u5e74\u6cb3\u897f\uff0c\u518d\u63a5\u518d\u5389\uff01", 10, 2); // 挑战失败，十年河东十年河西，再接再厉！
                                    }
                                    byte0 = 0;
                                    j1 = 1;
                                    break;
                                } else {
                                    drawTextBox(graphics, "\u91d1\u4e39\u4e0d\u591f\u7ee7\u7eed\u52aa\u529b\uff0c\u53ef\u8d2d\u4e70\u3002", 10, 2); // 金丹不够继续努力，可购买。
                                    purchaseSmsItem(graphics, 14);
                                    byte0--;
                                    break;
                                }
                            } else {
                                drawTextBox(graphics, "\u91d1\u4e39\u6765\u4e4b\u4e0d\u4e0d\u6613\u4e0d\u8981\u8de8\u7ea7", 10, 2); // 金丹来之不不易不要跨级
                                byte0--;
                                break;
                            }
                        case 1:
                            drawTextBox(graphics, String.valueOf(vector3.elementAt(i3 + i1)), 10, 2);
                            break;
                        case 2:
                            drawTextBox(graphics, "\u4fee\u4ed9\u4e4b\u8def\u4f55\u60e7\u6311\u6218", 10, 2); // 修仙之路何惧挑战
                            byte0 -= 2;
                            break;
                    }
                    break;
                default:
                    break;
            }
            if (Screen.isNextPressed()) {
                if (k1 == 0) {
                    if (byte0 < 1) {
                        byte0++;
                    }
                } else if (k1 == 1 & byte0 < 3) {
                    byte0 += 2;
                }
            } else if (Screen.isBackPressed()) {
                if (byte0 != 0) {
                    byte0--;
                } else {
                    j1 = 1;
                }
            }
            if (Screen.isBackPressed()) {
                if (byte0 == 1) {
                    byte0--;
                } else if (byte0 == 2) {
                    byte0 -= 2;
                } else {
                    j1 = 1;
                }
            }
            Screen.endFrame();
            screen.present();
            Game.flushScreen();
        }
    }

}
