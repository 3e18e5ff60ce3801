import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi {

    public static int selectedIndex = 0;
    public static Actor2 selectionBox = new Actor2("Selection_box", 0, true);
    public static Actor2 expressionTab = new Actor2("biaoqin", 0, true);
    public static Actor2 secondTab = new Actor2("t2", 0, true);
    public static Actor2 refreshBox = new Actor2("rf", 0, true);

    public static int colorRareGold = 15654848;
    public static int colorRed = 0xff0000;
    public static int highlightColor = 9106943;
    public static int accentColor = 34196;
    public static int borderColor = 2572348;
    public static int selectedIndex2 = 0;

    public static Screen screen = Game.screen;
    public static final byte[][] slotSizes = new byte[][]{
        {7, 10},
        {14, 33},
        {6, 7},
        {7, 10},
        {13, 19},
        {7, 10}
    };

    public static final int[] slotCounts = new int[50];
    private static byte modeFlag = 0;
    public static int panelWidth = Math.min(176, Screen.screenWidth);
    public static int panelHeight = Screen.screenHeight > 220 ? 204 : Screen.screenHeight;
    public static int panelY = (Screen.screenHeight - panelHeight) / 2;
    public static final int panelOffset = panelHeight > 204 ? panelHeight - 204 : 0;

    private static int offsetX = 0;
    private static int offsetY = 0;
    private static byte[] dataBytes;

    private static final String[] categoryLabels = new String[]{
        "属性", "物品", "镶嵌", "星宿", "任务", "成就", "挑战", "系统"
    };

    static int[][] buttonRects = new int[][]{
        {9, 20 + Screen.originY() + 7},
        {9, 67 + Screen.originY() + 8},
        {54, 20 + Screen.originY() + 7},
        {54, 67 + Screen.originY() + 8}};

    // cursor and scroll position of the list menu, kept between calls
    private static int listCursor;
    private static int listScroll;

    private static final String[] categoryNames = new String[]{
        "药品", "装备", "任务", "宝石"
    };
    private static final int bagLimit;

    public static void drawTitleBar(Graphics g, int x, int y, int spacing) {
        Image bagImage;
        g.drawImage(Game.loadImage("/ui/hjian.png"), Screen.originX() + x, Screen.originY() + y, 0);
        bagImage = Game.loadImage("/ui/hbao.png");

        for (int i = 0; i < 5; ++i) {
            g.drawImage(bagImage, Screen.originX() + x + spacing * i, Screen.originY() + 5 + y, 0);
        }

    }

    public static void drawSlotBox(int x, int y, int w, int h, boolean selected) {
        drawBoxBackground(Game.backBuffer, Screen.originX() + x, Screen.originY() + y, w, h, 0);
        if (selected) {
            Game.backBuffer.setColor(0xff0000);
            Game.backBuffer.drawRect(Screen.originX() + x, Screen.originY() + y, w, h);
        }
    }

    public static void drawSelectionBox(int x, int y, boolean selected) {
        if (selected) {
            selectionBox.posX = Screen.originX() + x + 8;
            selectionBox.posY = Screen.originY() + y + 18;
            selectionBox.draw(Game.backBuffer, 0, 0);
            selectionBox.advanceFrame();
        } else {
            Image bagImage = Game.loadImage("/ui/hbao.png");
            screen.drawImageRegion(bagImage, 0, 0, bagImage.getWidth(), bagImage.getHeight(), 0, Screen.originX() + x, Screen.originY() + y, 0);
        }
    }

    private static int showItemMenu(Graphics g, Character unit, int slot) {
        int done = 0;

        String[] equippedOptions = new String[]{"替换", "卸下", "取消"};
        String[] emptyOptions = new String[]{"装备", "取消"};

        while (done == 0) {
            if (unit.getEquip(slot) != null) {
                int choice = showUnitOptions(g, (byte[]) null, equippedOptions, true, unit, slot);
                switch (choice) {
                    case 0 ->                         {
                        return 2;
                    }
                    case 1 ->                         {
                        return 3;
                    }
                    case 2 ->                         {
                        // 取消
                        return 0;
                    }
                }
            } else if (showUnitOptions(g, (byte[]) null, emptyOptions, true, unit, slot) == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        return 0;
    }

    private static int showInlayMenu(Graphics g, Character unit, int slot) {
        String[] options = new String[]{"镶嵌", "取消"};

        byte done = 0;
        if (done == 0) {
            if (showUnitOptions(g, (byte[]) null, options, true, unit, slot) == 0) {
                return 1;
            }
            return 0;
        }


        return 0;

    }

    private static int showViewMenu(Graphics g, Character unit, int slot) {
        byte done = 0;
        if (done == 0) {
            int choice = showUnitOptions(g, (byte[]) null, new String[]{"查看", "取消"}, true, unit, slot);
            switch (choice) {
                case 0 -> {
                    return 1;
                }
                case 1 -> {
                    return 0;
                }
                default -> {
                    return 0;
                }
            }
        }

        return 0;
    }

    private static void drawAttributeTabs(Graphics g, String title, int attributeCount) {
        Image unusedIcon = null;
        Image unusedArrow = null;
        Image selectedIcons = Game.loadImage("/ui/hshuxing2.png");
        Image arrowImage = Game.loadImage("/ui/hxjian.png");
        Image normalIcons = Game.loadImage("/ui/hshuxing1.png");

        int top = 27;
        drawPanelBorder(Game.backBuffer, 0, top - 4, Screen.viewWidth(), Screen.viewHeight() - (top - 4), 0);

        drawPanel(g, Screen.originX(), Screen.screenHeight - Screen.originY(), Screen.screenWidth - Screen.originX() * 2, 0, true, true, false);
        Image tabBackground = Game.loadImage("/ui/newh13.png");

        int i;
        for (i = 0; i < categoryLabels.length; ++i) {
            screen.drawImage(tabBackground, Screen.originX() + 17 * i + 20, Screen.originY() + 75, Screen.cellSize(true, false), 20);
            screen.drawImage(tabBackground, Screen.originX() + tabBackground.getWidth() + 17 * i + 20, Screen.originY() + 2 * tabBackground.getHeight() + 75, Screen.cellSize(false, true), 40);
        }

        // each icon sheet holds eight icons side by side
        for (i = 0; i < categoryLabels.length; ++i) {
            screen.drawImageRegion(normalIcons, normalIcons.getWidth() / 8 * i, 0, normalIcons.getWidth() / 8, normalIcons.getHeight(), 0, Screen.originX() + 17 * i + 22, Screen.originY() + 89, 0);
        }

        for (i = 0; i < categoryLabels.length; ++i) {
            if (i == attributeCount) {
                screen.drawImageRegion(selectedIcons, selectedIcons.getWidth() / 8 * i, 0, selectedIcons.getWidth() / 8, selectedIcons.getHeight(), 0, Screen.originX() + 17 * i + 22, Screen.originY() + 89, 0);
                screen.drawImageRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 0, Screen.originX() + 17 * i + 25, Screen.originY() + 116, 0);
            }
        }

    }

    private static void drawListPanel(Graphics g, int cursor, int scroll, byte[] data, String[] names, String[] values) {
        drawFrameBox(6, 34, 161, 150);
        drawFramedBox(g, Screen.screenWidth / 2 - 72, Screen.screenHeight / 2 + 35, 145, 30);

        int iconSize = 32;
        int rowY = 26;
        int valueOffset = 85;
        int valueX = 36;
        int rowHeight = 24;

        int count = names.length;

        int textX = offsetX + 10;
        int visible = Math.min(names.length, 3);
        valueX = textX + 125;

        for (int row = 0; row < visible; ++row) {
            rowY = offsetY + 24 * row + 35;
            if (cursor != -1 && cursor - scroll == row) {
                drawSlotBox(35, 24 * row + 56, 110, 21, true);
            } else {
                drawSlotBox(35, 24 * row + 56, 110, 21, false);
            }
            if (row + scroll < count) {
                if (names[row + scroll] != null) {
                    g.setColor(6042373);
                    screen.drawText(g, names[row + scroll], textX + 20 + 42, Screen.originY() + 24 * row + 66, 3);
                }
                screen.drawText(g, values[row + scroll], valueX + 18 - 37, Screen.originY() + 24 * row + 66, 3);
            }
        }


    }

    private static byte getItemField(int kind, UnitData item) {
        byte value = -1;
        if (kind == 0) {
            value = item.iconIndex;
        } else if (kind == 1) {
            if (item.category == 0) {
                value = item.pillIndex;
            }
            if (item.category == 1) {
                value = item.stageB;
            }
            if (item.category == 2) {
                value = item.starGrade;
            }
        }

        return value;
    }

    private static void drawItemIcon(int kind, int x, int y, UnitData item) {
        int srcX = 0;
        int srcY = 0;
        byte size = 16;
        Image image = null;
        if (kind == 0) {
            image = Game.loadImage("/ui/iconpictureArt2.png");
            srcX = item.iconIndex % 2 * size;
            srcY = item.iconIndex / 2 * size;
        }

        if (kind == 1) {
            image = Game.loadImage("/ui/xianyao.png");
            srcX = item.pillIndex * size;
            srcY = 0;
        }

        Game.backBuffer.drawRegion(image, srcX, srcY, size, size, 0, x, y, 0);
    }

    private static void drawItemSlot(int kind, int x, int y, UnitData item) {
        int srcX = 0;
        int srcY = 0;
        byte size = 16;
        Image image = null;
        if (kind == 0) {
            image = Game.loadImage("/ui/iconpictureArt2.png");
            Game.backBuffer.drawRegion(image, srcX, srcY, 16, 16, 0, x, y, 0);
            return;
        }
        if (kind == 0) {
            drawItemIcon(0, x, y, item);
        }

        if (kind == 1) {
            image = null;
            srcX = item.pillIndex;
            srcX *= size;
            srcY = 0;
            image = Game.loadImage("/ui/xianyao.png");
            Game.backBuffer.drawRegion(image, srcX, srcY, size, size, 0, x, y, 0);
        }

        if (kind == 2) {
            image = Game.loadImage("/ui/jindan.png");
            srcX = 0;
            srcY = 0;

            if (item.maxHp == 18) {
                Game.backBuffer.drawRegion(image, 0, 0, size, size, 0, x, y, 0);
            } else {
                Image gemImage = Game.loadImage("/ui/gemt2.png");
                srcX = item.stageB * size;
                srcY = 0;
                Game.backBuffer.drawRegion(gemImage, srcX, srcY, size, size, 0, x, y, 0);
            }
        }

        if (kind == 3) {
            image = Game.loadImage("/ui/hlibao.png");
            Game.backBuffer.drawRegion(image, 0, 0, size, size, 0, x, y, 0);
        }
    }

    private static int runListMenu(Graphics g, byte[] data, String[] names, String[] values, int mode, String[] descriptions) {
        if (listCursor >= names.length) {
            listCursor = 0;
            listScroll = 0;
        }
        int visible = Math.min(names.length, 3);
        int result = -1;
        int scrollTick = 0;
        String[] descriptionLines = null;
        if (descriptions.length > 0) {
            descriptionLines = TextUtil.wrapText(descriptions[listCursor], '|', panelWidth - 55);
        }

        boolean done = false;

        while (!done) {
            Screen.pollInput();
            if (Screen.confirmPressed()) {
                if (names.length > 0) {
                    result = listCursor;
                    done = true;
                }
                break;
            }
            if (Screen.cancelPressed()) {
                done = true;
            } else if (Screen.keyPressed(1)) {
                scrollTick = 0;
                if (listCursor > 0) {
                    --listCursor;
                    if (listCursor < listScroll) {
                        --listScroll;
                    }

                    if (descriptions.length > 0) {
                        descriptionLines = TextUtil.wrapText(descriptions[listCursor], '|', panelWidth - 55);
                    }
                } else {
                    // wrap around to the last entry
                    listCursor = names.length - 1;
                    listScroll = names.length - visible;
                    if (descriptions.length > 0) {
                        descriptionLines = TextUtil.wrapText(descriptions[listCursor], '|', panelWidth - 55);
                    }
                }
            } else if (Screen.keyPressed(16)) {
                scrollTick = 0;
                if (listCursor < names.length - 1) {
                    ++listCursor;
                    if (listCursor >= listScroll + visible) {
                        ++listScroll;
                    }

                    if (descriptions.length > 0) {
                        descriptionLines = TextUtil.wrapText(descriptions[listCursor], '|', panelWidth - 55);
                    }
                } else {
                    listCursor = 0;
                    listScroll = 0;
                    if (descriptions.length > 0) {
                        descriptionLines = TextUtil.wrapText(descriptions[listCursor], '|', panelWidth - 55);
                    }
                }
            } else if (Screen.keyHeld(64) || Screen.keyHeld(4)) {
                if (mode != 0 && mode != 6) {
                    done = true;
                }
            }

            Screen.endFrame();
            if (descriptions != null && descriptions.length != 0) {
                int boxY = panelY + panelHeight - 26;
                if (Screen.screenWidth < 176) {
                    boxY += 10;
                }

                drawListPanel(g, listCursor, listScroll, data, names, values);
                drawScrollingList(g, scrollTick++, descriptionLines, Screen.originX() + 25, Screen.screenHeight - Screen.originY() - 60, 130, 20, 16777215, 0);
            }

            screen.commit();
            Game.flush();
        }

        return result;
    }

    private static int showSellMenu(Graphics g, String title) {
        int state = 0;
        return showOptionMenu(g, (byte[]) null, new String[]{"装备", "出售", "取消"}, title, true, false);
    }

    private static int showOpenMenu(Graphics g, String title) {
        int state = 0;
        return showOptionMenu(g, null, new String[]{"打开", "取消"}, title, true, false);
    }

    private static int showChallengeMenu(Graphics g, String title) {
        int state = 0;
        return showOptionMenu(g, (byte[]) null, new String[]{"挑战", "查看", "取消"}, title, true, false);
    }

    private static int showUseMenu(Graphics g, String title) {
        int state = 0;
        return showOptionMenu(g, (byte[]) null, new String[]{"使用", "出售", "取消"}, title, true, false);
    }

    private static int showTrainMenu(Graphics g) {
        int state = 0;
        return showOptionMenu(g, (byte[]) null, new String[]{"历练", "取消"}, (String) null, true, false);
    }

    private static int showInlayUnequipMenu(Graphics g) {
        int state = 0;
        return showOptionMenu(g, (byte[]) null, new String[]{"镶嵌", "卸下", "取消"}, (String) null, true, false);
    }

    private static int showInlayCancelMenu(Graphics g) {
        int state = 0;
        return showOptionMenu(g, (byte[]) null, new String[]{"镶嵌", "取消"}, (String) null, true, false);
    }

    private static int showUnequipMenu(Graphics g) {
        int state = 0;
        return showOptionMenu(g, (byte[]) null, new String[]{"卸下", "取消"}, (String) null, true, false);
    }

    private static void runBagScreen(Graphics g, int header) {
        snapshotItems();

        int listWidth = 64;
        int maxRows = 20;
        boolean done = false;
        int level = 0;
        int tab = 0;
        int listX = 0;
        int cursor = 0;
        int selected = -1;
        int scroll = 3;
        int unusedOffset = -20;
        int descriptionTick = 0;
        Object unusedItem = null;

        while (!done) {
            Game.overlay.draw(g);
            drawHeader2(g, header);
            drawTabs(g, tab);
            drawItemList(g, listX, cursor, scroll, maxRows, listWidth, tab);
            drawPanel(g, Screen.originX(), Screen.screenHeight - Screen.originY(), Screen.screenWidth - Screen.originX() * 2, 0, true, true, false);

            Screen.pollInput();
            boolean confirmed = Screen.confirmPressed();
            if (confirmed) {
                if (level == 0) {
                    ++level;
                } else if (level == 1) {
                    if (tab == 0 && selected >= 0) {
                        UnitData[] items = Game.inventory.listItems(new int[]{0, 4}, true);
                        switch (showUseMenu(g, items[selected].title)) {
                            default -> {
                            }
                            case 0 -> {
                                drawHeader2(g, header);
                                drawTabs(g, tab);
                                drawItemList(g, listX, cursor, scroll, maxRows, listWidth, tab);
                                drawPanel(g, Screen.originX(), Screen.screenHeight - Screen.originY(), Screen.screenWidth - Screen.originX() * 2, 0, true, true, false);
                                Character unit = chooseItem(g);
                                if (unit != null && selected != -1) {
                                    if (unit.equip(1, items[selected])) {
                                        if (items[selected].maxHp == 28 | items[selected].maxHp == 27 | items[selected].maxHp == 26) {
                                            if (((BattleUnit) unit).unitType == 0) {
                                                drawTextBox(g, "男主角不可使用", 10, 2);
                                                return;
                                            }

                                            if (Game.inventory.countItem(1, 18) > 1) {
                                                int unitType = ((BattleUnit) unit).unitType;
                                                setSlotStats(items[selected].maxHp, unitType);
                                                Game.inventory.removeItem(items[selected].maxHp, 1);
                                                Game.inventory.removeItem(18, 1);
                                                drawTextBox(g, "使用了" + items[selected].title, 10, 2);
                                            } else {
                                                purchaseSmsItem(g, 14);
                                            }
                                        } else {
                                            unit.use(Game.inventory, items[selected]);
                                            Game.inventory.removeItem(items[selected].maxHp, 1);
                                            drawTextBox(g, "使用了" + items[selected].title, 10, 2);
                                        }
                                    } else {
                                        drawTextBox(g, "未使用", 10, 2);
                                    }
                                }
                            }
                            case 1 -> {
                                if (selected != -1) {
                                    showTradeDialog(g, 1, items[selected], 10, 0);
                                }
                            }
                        }
                    } else if (tab == 1 && selected >= 0) {
                        UnitData[] items = Game.inventory.listItems(new int[]{0, 1, 2, 3});
                        if (selected < 0) {
                            items[selected].title = null;
                        }

                        switch (showSellMenu(g, items[selected].title)) {
                            default -> {
                            }
                            case 0 -> {
                                drawHeader2(g, header);
                                drawTabs(g, tab);
                                drawItemList(g, listX, cursor, scroll, maxRows, listWidth, tab);
                                drawPanel(g, Screen.originX(), Screen.screenHeight - Screen.originY(), Screen.screenWidth - Screen.originX() * 2, 0, true, true, false);
                                Character unit = chooseItem(g);
                                if (unit != null && selected != -1) {
                                    if (unit.equip(0, items[selected])) {
                                        unit.setEquip(items[selected].skillLevelC, items[selected]);
                                        drawTextBox(g, "装备了" + items[selected].title, 10, 2);
                                    } else {
                                        drawTextBox(g, items[selected].title + "装不上", 10, 2);
                                    }
                                }
                            }
                            case 1 -> {
                                showTradeDialog(g, 0, items[selected], 10, 0);
                            }
                        }
                    } else if (tab == 2 && selected >= 0) {
                        UnitData[] items = Game.inventory.listItems(new int[]{2}, true);
                        if (selected < 0) {
                            items[selected].title = null;
                        }

                        switch (showOpenMenu(g, items[selected].title)) {
                            case 0 -> {
                                useItem(items[selected].maxHp, Game.defaultSlot);
                                done = true;
                            }
                            default -> {
                            }
                        }
                    } else if (tab == 3 && selected >= 0) {
                        UnitData[] items = Game.inventory.listItems(new int[]{1}, true);
                        if (selected < 0) {
                            items[selected].title = null;
                        }
                    }
                }
            } else if (Screen.cancelPressed()) {
                if (level == 1) {
                    --level;
                    cursor = 0;
                } else {
                    done = true;
                }
            }

            switch (level) {
                case 0:
                    // 第一级：切换标签页
                    if (Screen.keyPressed(64)) {
                        tab = TextUtil.clamp(tab - 1, 0, categoryNames.length - 1);

                        break;
                    }

                    if (Screen.keyPressed(4)) {
                        tab = TextUtil.clamp(tab + 1, 0, categoryNames.length - 1);
                    }

                    break;
                case 1:
                    if (Screen.keyPressed(1)) {
                        if (cursor > 0) {
                            --cursor;
                        }

                        if (cursor >= 2) {
                            --scroll;
                        }
                    } else if (Screen.keyPressed(16)) {
                        if (cursor < maxRows - 1) {
                            ++cursor;
                        }

                        if (cursor > 2 & scroll < maxRows) {
                            ++scroll;
                        }
                    }

                    selected = findItemSlot(g, listX, cursor, scroll, maxRows, listWidth, tab);
                    break;
                default:
                    break;
            }

            if (selected != -1 && level == 1) {
                UnitData[] items;
                if (tab == 0) {
                    items = Game.inventory.listItems(new int[]{0, 4}, true);
                    drawItemDescription(g, items[selected], 158, descriptionTick++);
                    drawItemEntry(g, items[selected], 45, 67, 90, (items.length - 1 - selected - (scroll - 3)) * 22 + 70, 0, false);
                }

                if (tab == 1) {
                    items = Game.inventory.listItems(new int[]{0, 1, 2, 3});
                    drawItemDescription(g, items[selected], 158, descriptionTick++);
                    drawItemEntry(g, items[selected], 45, 67, 90, (items.length - 1 - selected - (scroll - 3)) * 22 + 70, 0, false);
                }

                if (tab == 2) {
                    items = Game.inventory.listItems(new int[]{2}, true);
                    drawItemDescription(g, items[selected], 158, descriptionTick++);
                    drawItemEntry(g, items[selected], 45, 67, 90, (items.length - 1 - selected - (scroll - 3)) * 22 + 70, 0, false);
                }

                if (tab == 3) {
                    items = Game.inventory.listItems(new int[]{1}, true);
                    drawItemDescription(g, items[selected], 158, descriptionTick++);
                    drawItemEntry(g, items[selected], 45, 67, 90, (items.length - 1 - selected - (scroll - 3)) * 22 + 70, 0, false);
                }
            }

            Screen.endFrame();
            screen.commit();
            Game.flush();
        }

        return;
    }
}
