import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Text drawing helpers, the SMS purchase flow, the title and options screens
// and the record-slot chooser.
public class GameUi {
    public static int uiState = 0;
    public static Actor2 selectionBox = new Actor2("Selection_box", 0, true);
    public static Actor2 emoteActor = new Actor2("biaoqin", 0, true);
    public static Actor2 t2Actor = new Actor2("t2", 0, true);
    public static Actor2 keyHintActor = new Actor2("anjian", 0, true);
    public static Actor2 boat = new Actor2("chuan", 0, true);
    public static int panelColor = 1048832;
    public static int accentColor = 2572348;
    public static int remainingWidth = 0;
    public static int remainingHeight = 0;
    public static Screen screen = Game.screen;
    public static int boxWidth = Math.min(176, Screen.width);
    public static int boxHeight = Screen.height > 220 ? 204 : Screen.height;
    public static int boxX = (Screen.width - boxWidth) / 2;
    public static int boxY = (Screen.height - boxHeight) / 2;
    public static final int extraHeight = boxHeight > 204 ? boxHeight - 204 : 0;
    public static final int boxRight = boxX + boxWidth;
    public static int textColor = 8388608;
    static int smsItem;
    private static final String[] menuLabels = {"存储进度", "读取进度", "音乐开/关", "退出游戏"};
    public static int tick = 0;

    // Draws text with inline color markers; '|' starts a new line.
    private static void drawRichText(Graphics graphics, int x, int y, int maxWidth, String text, boolean advanceOnMarker, int fontMode) {
        int clipX = Screen.clipWidth > 0 ? Screen.clipX : 0;
        int clipY = Screen.clipHeight > 0 ? Screen.clipY : 0;
        int clipWidth = Screen.clipWidth > 0 ? Screen.clipWidth : Screen.width;
        int clipHeight = Screen.clipHeight > 0 ? Screen.clipHeight : Screen.height;
        graphics.setColor(textColor);
        int offsetX = 0;
        int offsetY = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '|') {
                offsetX = 0;
                offsetY += Screen.rowSpacing;
            } else if (ch == '$') {
                textColor = 0;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(textColor);
            } else if (ch == '%') {
                textColor = 35802;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(textColor);
            } else if (ch == '^') {
                textColor = 10696174;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(textColor);
            } else if (ch == '&') {
                textColor = 28893;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(textColor);
            } else if (ch == '*') {
                textColor = 2031360;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(textColor);
            } else if (ch == '(') {
                textColor = 12632256;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(textColor);
            } else if (ch == '#') {
                textColor = 16711680;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(textColor);
            } else if (ch == '@') {
                textColor = 8388608;
                if (advanceOnMarker) {
                    offsetX += Screen.font.charWidth(ch);
                }
                graphics.setColor(textColor);
            } else if (offsetX > 0 && offsetX + Screen.font.charWidth(ch) > maxWidth) {
                // wrap, then handle the same character again on the next line
                offsetX = 0;
                offsetY += Screen.rowSpacing;
                i--;
            } else {
                int drawX = x + offsetX;
                int drawY = y + offsetY;
                if (Screen.intersects(clipX, clipY, clipWidth, clipHeight, drawX, drawY - Screen.glyphHeight / 2, drawX + Screen.glyphWidth, drawY + Screen.glyphHeight * 2)) {
                    if (fontMode == 0) {
                        graphics.setColor(16777215);
                        graphics.drawString("" + ch, drawX - 1, drawY - 1, 0);
                        graphics.drawString("" + ch, drawX + 1, drawY - 1, 0);
                        graphics.drawString("" + ch, drawX - 1, drawY + 1, 0);
                        graphics.drawString("" + ch, drawX + 1, drawY + 1, 0);
                        graphics.setColor(textColor);
                        graphics.drawString("" + ch, drawX, drawY, 0);
                    } else {
                        graphics.setColor(16777215);
                        screen.drawChar(graphics, ch, drawX - 1, drawY - 1, 0);
                        screen.drawChar(graphics, ch, drawX + 1, drawY - 1, 0);
                        screen.drawChar(graphics, ch, drawX - 1, drawY + 1, 0);
                        screen.drawChar(graphics, ch, drawX + 1, drawY + 1, 0);
                        graphics.setColor(textColor);
                        screen.drawChar(graphics, ch, drawX, drawY, 0);
                    }
                }
                offsetX += Screen.font.charWidth(ch);
            }
        }
    }

    public static void drawScrollingText(StageScene stage, Graphics graphics, String text, int style, int direction, int originX, int originY, int blockWidth, int blockHeight, int lineWidth, int lineHeight) {
        if (text == null) return;
        if (blockHeight < graphics.getFont().getHeight()) return;
        if (blockWidth < graphics.getFont().charWidth(text.charAt(0))) return;

        remainingWidth = blockWidth;
        remainingHeight = blockHeight;
        int drawX = originX;
        int drawY = originY;
        if (direction == 1) drawX = originX + blockWidth - lineWidth;

        boolean skip = false;

        fillOverlay(0, 0, Screen.width, Screen.height, -1442840576);

        for (int i = 0; i < text.length(); i++) {
            int ctrl = parseControlCode(text, direction, lineWidth, lineHeight, i);
            if (ctrl != 0) {
                i += ctrl - 1;
                continue;
            }

            if (direction == 0) {
                if (remainingWidth < lineWidth) {
                    remainingHeight -= lineHeight;
                    remainingWidth = blockWidth;
                    drawX = originX;
                    drawY += lineHeight;
                }
                if (remainingHeight < lineHeight) {
                    skip = false;
                    screen.repaintScreen();
                    Game.refresh();
                    stage.draw(graphics);
                    remainingHeight = blockHeight;
                    remainingWidth = blockWidth;
                    drawX = originX;
                    drawY = originY;
                }
            } else {
                if (remainingHeight < lineHeight) {
                    remainingWidth -= lineWidth;
                    remainingHeight = blockHeight;
                    drawY = originY;
                    drawX -= lineWidth;
                }
                if (remainingWidth < lineWidth) {
                    skip = false;
                    screen.repaintScreen();
                    Game.refresh();
                    stage.draw(graphics);
                    fillOverlay(0, 0, Screen.width, Screen.height, -1442840576);
                    remainingHeight = blockHeight;
                    remainingWidth = blockWidth;
                    drawX = originX + blockWidth - lineWidth;
                    drawY = originY;
                }
            }

            Screen.pollInput();
            if (Screen.isFirePressed()) skip = true;
            Screen.clearInput();

            int charColor = 9712389;
            int bgColor = 0xFFFFFF;

            if (!skip) {
                for (int s = 3; s > 0; s--) {
                    Screen.clip(graphics, drawX - 1, drawY - 1, (lineWidth + 2) / s, (lineHeight + 2) / s);
                    TextUtil.drawOutlined(graphics, text.substring(i, i + 1), drawX, drawY, charColor, bgColor, 0);
                    Screen.resetClip(graphics);
                    screen.repaintScreen();
                }
                Game.sleep(100L);
            } else {
                TextUtil.drawOutlined(graphics, text.substring(i, i + 1), drawX, drawY, charColor, bgColor, 0);
            }

            if (direction == 0) {
                drawX += lineWidth;
                remainingWidth -= lineWidth;
            } else {
                drawY += lineHeight;
                remainingHeight -= lineHeight;
            }
        }

        drawSkipHint(graphics);
        screen.repaintScreen();
        Game.refresh();
    }

    public static void showPagedText(Graphics graphics, String text, boolean center) {
        graphics.setFont(Screen.font);
        String[] lines = TextUtil.split(text, '|', Screen.width - 25);

        int topMargin = 10;
        int visibleLines = (Screen.height - 12 - 4) / Screen.lineHeight;
        int startIndex = 0;
        boolean done = false;

        while (!done) {
            Screen.pollInput();

            drawPanel(graphics, 0, 0, Screen.width, Screen.height);
            graphics.setColor(0x0);

            for (int i = 0; i < visibleLines; i++) {
                if (startIndex + i < lines.length) {
                    String line = lines[startIndex + i];
                    if (center) {
                        screen.drawText(graphics, line, Screen.width / 2, topMargin + i * Screen.lineHeight, Graphics.HCENTER);
                    } else {
                        screen.drawText(graphics, line, 10, topMargin + i * Screen.lineHeight, 0);
                    }
                }
            }

            drawPageButtons(graphics, 0, 0, Screen.width, Screen.height, false, true, false);

            if (Screen.isKeyPressed(1) && startIndex > 0) startIndex--;
            if (Screen.isKeyPressed(16)) {
                if (startIndex + visibleLines < lines.length) startIndex++;
            } else if (Screen.isBackPressed()) {
                done = true;
            }

            Screen.clearInput();
            screen.repaintScreen();
            Game.pause(60L);
        }
    }

    private static int marginLeft = 0;
    private static int marginTop = 0;

    public static void initLayout() {
        if (Screen.width > 176) {
            marginLeft = (Screen.width - 176) / 2;
            marginTop = (Screen.height - 208) / 2;
            boxY = 36 + marginTop;
            boxHeight = 208 - boxY - 24 + marginTop;
        } else {
            bottomMargin = 128 - lineHeight - 4 - 13;
            boxY = 36 + marginTop;
            boxHeight = Screen.height - boxY - 24;
        }
        boxX = 8 + marginLeft;
        boxWidth = Screen.width - boxX * 2;

        titleMenuItems = new byte[]{0, 1, 2, 3, 4, 6};
    }
    private static byte[] titleMenuItems;

    public static boolean buyItem(Graphics graphics, int currentSoft) {
        StringBuffer messageBuffer = new StringBuffer();
        messageBuffer.append(TextUtil.smsTexts[currentSoft]);
        if (currentSoft != 9) {
            System.out.println("smssmssms===" + currentSoft);

            smsItem = currentSoft;

            String FEECODE = null;
            String GOODSNAME = null;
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

            SmsDialog smsDialog = new SmsDialog(GameMIDlet.instance, GameMIDlet.getDisplay().getCurrent(),
                    "171", "006", FEECODE, "000", 2, GOODSNAME, messageBuffer.toString(), "15800000000");
            Display.getDisplay(GameMIDlet.instance).setCurrent(smsDialog);
            smsDialog.setListener(new SmsListener());
        } else {
            boolean selected = showScrollableText(graphics, "砸碎水晶获得神器只需1000游戏金币，干不干？", true);
            if (selected) {
                if (Game.player.money >= 0) {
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
        Game.keys.reset();
        return false;
    }

    public static void runTitleMenu(Graphics graphics) {
        boolean done = false;
        int menuIndex = 0;
        int cloudOffset = 0;
        int boatX = 0;
        int boatFrame = 0;

        int cloud1X = Screen.height >= 320 ? 480 : 360;
        int cloud2X = Screen.height >= 320 ? 360 : 480;

        initParticles();
        Image leafImage = Game.loadImage("/ui/yezi.png");

        while (!done) {
            Screen.pollInput();

            cloudOffset++;
            if (Screen.isFirePressed()) {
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
                if (Screen.isKeyPressed(65)) {
                    cloudOffset = 0;
                    if (menuIndex > 0) {
                        menuIndex--;
                    } else {
                        menuIndex = titleMenuItems.length - 1;
                    }
                } else if (Screen.isKeyPressed(20)) {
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
            int itemHeight = menuTextImage.getHeight() / 11;
            int menuX = (Screen.width - menuTextImage.getWidth()) / 2;
            int menuY = Screen.height - itemHeight - 8;
            Image backgroundCoverImage = Game.loadImage("/ui/fengmian3.png");

            Image guiUpImage = Game.loadImage("/ui/jiantou01.png");
            Image coverBlackImage = Game.loadImage("/ui/coverblack.png");

            Image cloudImage = Game.loadImage("/ui/cloud.png");

            if (Screen.width >= 240) {
                if (boatFrame <= coverBlackImage.getHeight()) boatFrame++;
                if (boatFrame == coverBlackImage.getWidth()) boatFrame = coverBlackImage.getWidth();
            }

            if (cloud1X >= -100) cloud1X--;
            if (cloud1X == -100) cloud1X = 480;
            if (cloud2X >= -100) cloud2X--;
            if (cloud2X == -100) cloud2X = 360;

            screen.drawRegion(backgroundCoverImage, 0, 0, backgroundCoverImage.getWidth(), backgroundCoverImage.getHeight(), Screen.getTransform(false, false), 0, 0, 0);
            if (Screen.width >= 240) {
                screen.drawRegion(coverBlackImage, 0, 0, coverBlackImage.getWidth(), boatFrame, Screen.getTransform(false, false), Screen.width / 2, Screen.height / 2, 3);
            } else {
                graphics.drawRegion(coverBlackImage, 0, 0, coverBlackImage.getWidth(), coverBlackImage.getHeight(), Screen.getTransform(false, false), Screen.width / 2, Screen.height / 2, 3);
            }

            screen.drawRegion(cloudImage, 0, 0, cloudImage.getWidth(), cloudImage.getHeight(), Screen.getTransform(false, false), cloud1X, Screen.height / 2 - 30, 0);
            screen.drawRegion(cloudImage, 0, 0, cloudImage.getWidth(), cloudImage.getHeight(), Screen.getTransform(false, false), cloud2X, Screen.height / 2 - 100, 0);

            boat.posX = backgroundCoverImage.getWidth() - itemWidth - boatX;
            boat.posY = Screen.height - menuTextImage.getHeight() / 5;
            boat.draw(Game.graphics, 0, 0);
            boat.advanceFrame();

            updateParticles(graphics, leafImage);

            screen.drawRegion(guiUpImage, 0, 0, guiUpImage.getWidth(), guiUpImage.getHeight(), Screen.getTransform(false, false), menuX - 14, menuY + 10, 0);
            screen.drawRegion(guiUpImage, 0, 0, guiUpImage.getWidth(), guiUpImage.getHeight(), Screen.getTransform(true, true), menuX + itemWidth - 3, menuY + 10, 0);

            screen.drawRegion(menuTextImage, 0, 1 + titleMenuItems[menuIndex] * itemHeight, itemWidth, itemHeight, 0, menuX, menuY + 4, 0);

            screen.repaintScreen();
            Game.waitFrame();
        }

        clearParticles();
        Game.setState(0);

        Game.setMode(2);
    }

    public static int chooseRecordSlot(boolean loading, boolean[] emptySlots, String[] titles, String[] dates) {
        String[] leftLabels = new String[titles.length];
        String[] rightValues = new String[titles.length];

        for (int i = 0; i < titles.length; i++) {
            leftLabels[i] = dates[i];
            rightValues[i] = titles[i];
        }

        int index = Game.recordIndex;

        Graphics graphics = Game.graphics;
        while (true) {
            index = runSelectMenu(Game.graphics, index, (loading ? "读取" : "保存") + "记录", leftLabels, rightValues, true);

            if (index < 0) return index;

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

    private static int lineHeight = 18;

    private static int bottomMargin = 128 - lineHeight - 4 - 13;

    public static void drawMenuHighlight(int selectedBlocks) {
        drawFramedBox(Game.graphics, Screen.marginX() + 2, Screen.marginY() + 33, 149 + 24, 141 + 3, 0);

        int blockIndex = selectedBlocks;

        if (blockIndex >= 0 && blockIndex < menuLabels.length - 1) {
            Image image = Game.loadImage("/ui/h26.png");
            screen.drawRegion(image, 0, image.getHeight() / menuLabels.length * blockIndex, image.getWidth(), image.getHeight() / menuLabels.length, 0,
                    Screen.width / 2 - image.getWidth() / 2, Screen.marginY() + 39, 0);
        }
    }

    public static void runOptionsMenu(Graphics graphics, StageScene stage, int tab) {
        boolean running = false;
        int selectedIndex = 0;
        int scrollOffset = 0;
        int visibleItems = menuLabels.length;

        int idleCounter = 0;

        while (!running) {
            Screen.pollInput();
            idleCounter++;

            if (Screen.isFirePressed()) {
                switch (selectedIndex) {
                    case 0: // 存储
                        int result = Game.saveRecord(1);
                        if (result > -1) {
                            drawTextBox(graphics, "存档完成!", 10, 0);
                        } else {
                            drawTextBox(graphics, "放弃存档!", 10, 0);
                        }
                        break;

                    case 1: // 读取
                        if (Game.loadRecord()) {
                            Game.resumeLoaded();
                            running = true;
                            return;
                        }
                        break;

                    case 2: // 音乐开关
                        if (showScrollableText(graphics, "是否开启音乐?", true)) {
                            TextUtil.musicOn = true;
                            TextUtil.playMusic(TextUtil.musicTrack, TextUtil.musicLoops);
                        } else {
                            TextUtil.musicOn = false;
                            TextUtil.stopMusic();
                        }
                        break;

                    case 3: // 退出游戏
                        boolean confirmExit = showScrollableText(graphics, "是否退出游戏?", true);
                        if (confirmExit) {
                            Game.changeScene(0, -1, -1, -1);
                            running = true;
                            return;
                        }
                        break;
                }
                Game.keys.reset();
            } else if (Screen.isBackPressed()) {
                running = true;
                continue;
            } else if (Screen.isKeyPressed(1)) { // 上
                idleCounter = 0;
                if (selectedIndex > 0) {
                    selectedIndex--;
                    if (selectedIndex < scrollOffset) scrollOffset--;
                } else {
                    selectedIndex = menuLabels.length - 1;
                    scrollOffset = menuLabels.length - visibleItems;
                }
            } else if (Screen.isKeyPressed(16)) { // 下
                idleCounter = 0;
                if (selectedIndex < menuLabels.length - 1) {
                    selectedIndex++;
                    if (selectedIndex >= scrollOffset + visibleItems) scrollOffset++;
                } else {
                    selectedIndex = 0;
                    scrollOffset = 0;
                }
            }

            drawTabContent(graphics, tab);
            drawSystemMenu(graphics, selectedIndex);

            drawPageButtons(graphics, Screen.marginX(), Screen.height - Screen.marginY(), Screen.width - Screen.marginX() * 2, 0, true, true, false);

            Screen.clearInput();
            screen.repaintScreen();
            Game.waitFrame();
        }
    }

    private static void drawBottomBar(Graphics graphics, int barHeight) {
        int totalHeight = 82;
        int yStart = 27;

        graphics.setColor(panelColor);
        drawPanelBorder(Game.graphics, 0, yStart - 4, Screen.getViewWidth(), Screen.getViewHeight() - (yStart - 4), 0);
    }

}
