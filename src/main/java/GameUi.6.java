import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi {

    public static int selectedIndex=0;
    public static Actor2 expressionTab;
    public static Actor2 secondTab;
    public static Actor2 refreshBox;
    public static Actor2 yuanyingAnim;
    public static Actor2 anjianAnim;
    public static int highlightColor;
    public static int colorDim;
    public static int accentColor;
    public static int borderColor;
    public static Screen screen;
    private static final String[] menuLabels = {"存储进度", "读取进度", "音乐开/关", "退出游戏"};
    private static final String[] rewardLabels = {"飞行", "经验", "金"};
    private static Character[] gemItems;
    static int[][] menuButtonRects;
    private static int cursor;
    private static int firstRow;
    public static boolean[] achievementFlags;
    public static boolean menuOpen;
    public static boolean actionReady;
    private static final int bagLimit;
    public static final byte[][] slotSizes;
    public static final int panelOffset;
    public static final int panelRight;

    public static void runTabMenu(Graphics graphics, StageScene scene, int tabIndex) {
        int selected = 0;
        int scroll = 0;
        int visible = rewardLabels.length;
        boolean done = false;

        for (int idle = 0; !done; ++idle) {
            scene.drawTiles(graphics);
            Screen.pollInput();
            if (Screen.isFirePressed()) {
                switch(selected) {
                    case 0:
                        System.out.println("111111");
                        purchaseSmsItem(graphics, 14);
                        break;
                    case 1:
                        if (Game.expMultiplier > 1) {
                            drawTextBox(graphics, "多倍经验已经开启|不能重复购买", 10, 0);
                        } else {
                            purchaseSmsItem(graphics, 0);
                        }
                        break;
                    case 2:
                        System.out.println("2222222");
                        purchaseSmsItem(Game.canvas, 1);
                        break;
                    case 3:
                        System.out.println("13333333");
                }
                Game.currentScene.redrawIfReady();
            } else {
                if (Screen.isBackPressed()) {
                    done = true;
                    continue;
                }
                if (Screen.isPressed(1)) {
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
                } else if (Screen.isPressed(16)) {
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

            Game.currentScene.draw(graphics);
            drawBottomBar(graphics, tabIndex);
            drawTabButtons(graphics, selected);
            drawPageButtons(graphics, Screen.getLeft(), Screen.height - Screen.getTop(), Screen.width - Screen.getLeft() * 2, 0, true, true, false);
            Screen.endFrame();
            screen.flush();
            Game.presentFrame();
        }

    }

    public static void drawFramedBox(Graphics graphics, int x, int y, int w, int h, int kind) {
        Game.canvas.setColor(15917734);
        Game.canvas.fillRect(x + 1, y + 1, w - 2, h - 2);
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
        int unusedA = 11;
        int unusedB = 10;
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

    private static void drawSystemMenu(Graphics graphics, int selected) {
        drawFramedBox(Game.canvas, Screen.getLeft() + 12, Screen.getTop() + 33, 149 + 4, 141 + 3, 0);
        Image selectedImage = Game.loadImage("/ui/h26.png");
        Image idleImage = Game.loadImage("/ui/h27.png");

        for (int i = 0; i < menuLabels.length; ++i) {
            drawFramedBox(graphics, Screen.getLeft() + 38, Screen.getTop() + 58 + 26 * i, 101, 20, 0);
            if (i == selected) {
                screen.drawRegion(selectedImage, 0, selectedImage.getHeight() / menuLabels.length * i, selectedImage.getWidth(), selectedImage.getHeight() / menuLabels.length, 0, Screen.width / 2 - selectedImage.getWidth() / 2, Screen.getTop() + 60 + i * 26, 0);
            } else {
                screen.drawRegion(idleImage, 0, idleImage.getHeight() / menuLabels.length * i, idleImage.getWidth(), idleImage.getHeight() / menuLabels.length, 0, Screen.width / 2 - idleImage.getWidth() / 2, Screen.getTop() + 60 + i * 26, 0);
            }
        }

    }

    private static void drawPanelBackground(int x, int y, int w, int h) {
        drawFramedPanel(Game.canvas, x - 10, y, w + 20, h);
    }

    private static void drawTabButtons(Graphics graphics, int selected) {
        String[] labels = {"购买金丹", "多倍经验", "购买金钱"};

        for (int i = 0; i < rewardLabels.length; ++i) {
            if (i == selected) {
                graphics.setColor(15917734);
                drawFramedBox(graphics, Screen.getLeft() + 35, Screen.getTop() + (Screen.getInnerHeight() - (rewardLabels.length * 20 - 3)) / 2 + selected * 20, 110, 18, 0);
            } else {
                graphics.setColor(9257487);
                graphics.fillRect(Screen.getLeft() + 35, Screen.getTop() + (Screen.getInnerHeight() - (rewardLabels.length * 20 - 3)) / 2 + i * 20, 110, 18);
                graphics.setColor(82, 46, 0);
                graphics.drawRect(Screen.getLeft() + 35, Screen.getTop() + (Screen.getInnerHeight() - (rewardLabels.length * 20 - 3)) / 2 + i * 20, 110, 18);
                graphics.setColor(138, 109, 35);
                graphics.drawRect(Screen.getLeft() + 36, Screen.getTop() + (Screen.getInnerHeight() - (rewardLabels.length * 20 - 3)) / 2 + 1 + i * 20, 109, 17);
            }

            Image image = Game.loadImage("/ui/jifeidian.png");
            screen.drawRegion(image, 0, image.getHeight() / rewardLabels.length * i, image.getWidth(), image.getHeight() / rewardLabels.length, 0, Screen.width / 2, Screen.getTop() + (Screen.getInnerHeight() - (rewardLabels.length * 20 - 3)) / 2 + i * 20 + 2, Screen.anchor);
        }

    }

    private static void drawTabContent(Graphics graphics, int index) {
        drawHeader2(graphics, index);
    }

    private static void snapshotItems() {
        gemItems = new Character[Game.party.size];

        for (int i = 0; i < gemItems.length; ++i) {
            gemItems[i] = Game.party.members[i];
        }

    }

    public static void restoreItems() {
        TextUtil.recycle(gemItems);
        gemItems = null;
        Game.setState(2);
    }

    public static void runItemMenu(Graphics graphics, StageScene scene) {
        snapshotItems();
        int slotCount = 8;
        int tabSelection = 0;
        boolean done = false;
        menuOpen = false;

        while (!done) {
            Screen.pollInput();
            cursor = 0;
            firstRow = 0;
            drawActivePanel(graphics);
            drawAttributeTabs(graphics, null, tabSelection);

            if (Screen.isBackPressed()) {
                done = true;
            }

            if (Screen.isFirePressed()) {
                if (tabSelection == 7) {
                    done = true;
                    runMenuAction(tabSelection);
                } else {
                    runMenuAction(tabSelection);
                }
            } else {
                if (Screen.isHeld(64)) {
                    tabSelection = TextUtil.clamp(tabSelection - 1, 0, 7);
                } else {
                    if (Screen.isHeld(4)) {
                        tabSelection = TextUtil.clamp(tabSelection + 1, 0, 7);
                    }
                }
            }

            Screen.endFrame();
            screen.flush();
            Game.presentFrame();
        }

        menuOpen = true;
        restoreItems();
    }

    public static void runMenuAction(int action) {
        actionReady = false;
        switch(action) {
            case 0:
                runGemMenu(Game.canvas, action);
                break;
            case 1:
                runBagScreen(Game.canvas, action);
                break;
            case 2:
                if (Game.progress[0] >= 2) {
                    drawGemInlay(Game.canvas, action);
                } else {
                    drawTextBox(Game.canvas, "时机尚未成熟！", 10, 2);
                }
                break;
            case 3:
                if (Game.progress[0] >= 2) {
                    runTrainingMenu(Game.canvas, action);
                } else {
                    drawTextBox(Game.canvas, "时机尚未成熟！", 10, 2);
                }
                break;
            case 4:
                drawSkillList(Game.canvas, action);
                break;
            case 5:
                drawAchievements(Game.canvas, action);
                break;
            case 6:
                if (Game.progress[0] >= 2) {
                    runChallengeMenu(Game.canvas, action);
                } else {
                    drawTextBox(Game.canvas, "时机尚未成熟！", 10, 2);
                }
                break;
            case 7:
                runOptionsMenu(Game.canvas, Game.currentScene, action);
        }

        actionReady = true;
        restoreItems();
    }

    public static void drawActivePanel(Graphics graphics) {
        drawPanel(graphics, Game.currentScene);
    }

    public static void drawPanel(Graphics graphics, StageScene scene) {
        drawIfReady(graphics, scene, true);
    }

    public static void drawIfReady(Graphics graphics, StageScene scene, boolean update) {
        if (scene != null && scene.tileMap != null && scene.images != null) {
            if (update) {
                scene.updateActors();
            }

            scene.draw(graphics);
        }
    }

    private static void runGemMenu(Graphics graphics, int mode) {
        snapshotItems();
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
        Object items = null;
        Object equipItems = null;
        Image gemImage = Game.loadImage("/ui/gemt2.png");
        Image statImage = Game.loadImage("/ui/shuxing.png");

        while(!done) {
            // the second party member is not selectable before progress stage 3
            if (Game.progress[0] == 0 | Game.progress[0] == 1 | Game.progress[0] == 2) {
                if (unitIndex == 1) {
                    unitIndex = 0;
                }
            }

            Game.charSlots[unitIndex].refresh();
            Character character = Game.party.members[unitIndex];
            Screen.pollInput();

            if (Screen.isFirePressed()) {
                if (subTabSelection < 1) {
                    ++subTabSelection;
                } else if (subTabSelection == 1) {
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
                                character.equip(slotIndex, null);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (subTabSelection == 2) {
                    Equipment[] choices = Game.party.listItems(new int[]{slotIndex}, unitIndex);
                    if (itemIndex != -1 & slotIndex != -1) {
                        if (character.getEquip(slotIndex) != null) {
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
                                Equipment[] refreshed = Game.party.listItems(new int[]{slotIndex}, unitIndex);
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
                if (Screen.isBackPressed()) {
                    if (subTabSelection != 0) {
                        --subTabSelection;
                    } else {
                        done = true;
                    }
                }
            }

            Game.currentScene.drawTiles(graphics);
            drawHeader2(graphics, mode);
            drawPetCard(graphics, 3, 25, 64, 102, ((HeroCharacter) character).unitType);
            drawRadarChart(graphics, 106, 20, 138, 50, character, subTabSelection);
            drawCoinCount(graphics, 48, 185, 76, 19);
            drawRankPanel(graphics, ((HeroCharacter) character).unitType, slotIndex);
            drawPetStats(Game.canvas, 95, 90, 80, 40, ((HeroCharacter) character).unitType);
            drawTitleBar(graphics, 30, 158, 25);
            if (Game.achievementCount > 0) {
                for (int i = 0; i < Game.achievementCount; ++i) {
                    if (achievementFlags[i] == true) {
                        screen.drawRegion(gemImage, Game.elementIds[i] % 3 * 16, 0, gemImage.getWidth() / 3, gemImage.getHeight(), Screen.transform(false, false), Screen.getLeft() + 42 + i * 25, Screen.getTop() + 176, 3);
                    }
                }
            }

            switch(subTabSelection) {
                case 0:
                    if (Screen.isPressed(64)) {
                        unitIndex = TextUtil.clamp(unitIndex - 1, 0, Game.party.size - 1);
                    } else if (Screen.isPressed(4)) {
                        unitIndex = TextUtil.clamp(unitIndex + 1, 0, Game.party.size - 1);
                    }
                    break;
                case 1:
                    if (Screen.isPressed(64)) {
                        if (slotIndex > 1 & slotIndex < 5) {
                            slotIndex -= 2;
                        }
                    } else if (Screen.isPressed(4)) {
                        if (slotIndex < 2) {
                            slotIndex += 2;
                        } else if (slotIndex >= 2 && slotIndex < 5) {
                            slotIndex = 4;
                        }
                    } else if (Screen.isPressed(1)) {
                        if (slotIndex == 1 | slotIndex == 3) {
                            --slotIndex;
                        }
                    } else if (Screen.isPressed(16) && (slotIndex == 2 | slotIndex == 0)) {
                        ++slotIndex;
                    }

                    drawCheckIcon(Game.canvas, menuButtonRects[slotIndex][0], menuButtonRects[slotIndex][1], true);
                    if (slotIndex < 4) {
                        drawInfoPanel(character.getEquip(slotIndex), 78, statImage);
                    }
                    break;
                case 2:
                    if (Screen.isPressed(1)) {
                        if (cursorRow > 0) {
                            --cursorRow;
                        }

                        if (cursorRow >= 2) {
                            --colOffset;
                        }
                    } else if (Screen.isPressed(16)) {
                        if (cursorRow < maxRows - 1) {
                            ++cursorRow;
                        }

                        if (cursorRow > 2 & colOffset < maxRows) {
                            ++colOffset;
                        }
                    }

                    itemIndex = drawItemList(graphics, listStart, cursorRow, colOffset, character, actionType, unitIndex, slotIndex);
                    Equipment[] listed = Game.party.listItems(new int[]{slotIndex}, unitIndex);
                    if (itemIndex != -1) {
                        drawItemDescription(graphics, listed[itemIndex], 158, drawCount++);
                    }
            }

            drawPageButtons(graphics, Screen.getLeft(), Screen.height - Screen.getTop(), Screen.width - Screen.getLeft() * 2, 0, true, true, false);
            Screen.endFrame();
            screen.flush();
            Game.presentFrame();
        }

    }

    static {
        expressionTab = new Actor2("biaoqin", 0, true);
        secondTab = new Actor2("t2", 0, true);
        refreshBox = new Actor2("rf", 0, true);
        yuanyingAnim = new Actor2("yuanying_3", 0, true);
        anjianAnim = new Actor2("anjian", 0, true);
        highlightColor = 9106943;
        colorDim = 10787;
        accentColor = 34196;
        borderColor = 2572348;
        screen = Game.screen;
        gemItems = null;
        menuButtonRects = new int[][]{{9, Screen.getTop() + 27}, {9, Screen.getTop() + 75}, {54, Screen.getTop() + 27}, {54, Screen.getTop() + 75}, {125, Screen.getTop() + 40}, {25, Screen.getTop() + 160}, {50, Screen.getTop() + 160}, {75, Screen.getTop() + 160}, {100, Screen.getTop() + 160}, {125, Screen.getTop() + 160}};
        cursor = 0;
        firstRow = 0;
        achievementFlags = new boolean[]{false, false, false, false, false};
        menuOpen = true;
        actionReady = true;
        slotSizes = new byte[][]{{7, 10}, {14, 33}, {6, 7}, {7, 10}, {13, 19}, {7, 10}};
        panelOffset = ((GameUi)null).panelHeight > 204 ? ((GameUi)null).panelHeight - 204 : 0;
        panelRight = ((GameUi)null).panelX + ((GameUi)null).panelWidth;
    }
}
