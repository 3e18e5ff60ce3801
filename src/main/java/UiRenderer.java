import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UiRenderer {
    public static int selectedIndex;
    public static Animation expressionTab;
    public static Animation refreshBox;
    public static Animation yuanyingAnim;
    public static int highlightColor;
    public static int colorDim;
    public static int accentColor;
    public static int borderColor;
    public static int selectedIndex2;
    public static Screen screen;
    public static final int[] randomOffsets;
    public static int panelWidth;
    public static final int panelOffset;
    public static boolean[] achievementFlags;
    private static boolean blackout;
    private static int delayTimer;
    private static boolean allowSkip;
    private static boolean isSaving;
    private static int flashTimer;
    private static int flashLimit;
    static int lastFrameTime;
    static boolean isGameOver;
    static int deathCount;
    static int eventCount;
    private static short cameraY;
    private static short leftBound;
    private static short screenWidth;
    private static short bottomBound;
    private static short[][] collisionMap;
    private static final byte[][] frameRects;
    private static short itemGap;
    private static short bossY;
    private static short[][] bubbles;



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
        UiRenderer.screen.drawRegion(cornerImg, 0, 0, cornerImg.getWidth(), cornerImg.getHeight(), Screen.getTransform(false, false), x, y, 0);
        UiRenderer.screen.drawRegion(cornerImg, 0, 0, cornerImg.getWidth(), cornerImg.getHeight(), Screen.getTransform(true, false), x + w - cornerImg.getWidth() + 1, y, 0);
        UiRenderer.screen.drawRegion(cornerImg, 0, 0, cornerImg.getWidth(), cornerImg.getHeight(), Screen.getTransform(false, true), x, y + h - cornerImg.getHeight(), 0);
        UiRenderer.screen.drawRegion(cornerImg, 0, 0, cornerImg.getWidth(), cornerImg.getHeight(), Screen.getTransform(true, true), x + w - cornerImg.getWidth() + 1, y + h - cornerImg.getHeight(), 0);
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
        UiRenderer.blackout = hidden;
    }

    public static void setFlags(boolean saving, boolean skippable) {
        Util.startTimer(500);
        UiRenderer.delayTimer = 0;
        UiRenderer.allowSkip = skippable;
        UiRenderer.isSaving = saving;
    }

    public static void setScrollPos(int speed, int target) {
        UiRenderer.flashLimit = target;
        UiRenderer.flashTimer = speed * 2;
    }

    private static void drawSkipHint(Graphics g) {
        String skipHint = "跳过";
        Util.drawOutlinedText(g, skipHint, 10, Screen.height - 20, 16777215, 2236962, 0);
    }

    public static void showScrollingText(int depth, String text) {
        Graphics gfx = Game.graphics;
        int lineHeight = Screen.height == 320 ? 166 : 122;
        int startX = (Screen.height - lineHeight) / 4;
        Image bg = null;
        Image picBg = null;
        String[] lines = Util.splitText(text, '|', Screen.width - 90);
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
            drawScrollingList(gfx, currentX++, lines, 30, startX + lineHeight, Screen.width - 60, Screen.height - lineHeight, 16711680, 16777215);
            if (currentX > 5) {
                drawSkipHint(gfx);
                Screen.pollKeys();
                boolean shouldSkip = Screen.isConfirmPressed() || Screen.isBackPressed();
                if (shouldSkip) {
                    if (depth == 1) {
                        clearParticles();
                    }

                    Game.changeState(2);
                    return;
                }
                Screen.resetKeys();
            }

            UiRenderer.screen.flush();
            Game.waitFrame();
        }
    }

    public static void showTextPage(int depth, String text) {
        Graphics gfx = Game.graphics;
        int lineHeight = Screen.height == 320 ? 116 : 122;
        int startX = (Screen.height - lineHeight) / 2;
        String[] lines = Util.splitText(text, '|', Screen.width - 90);
        int currentX = 0;
        while (true) {
            gfx.setColor(0);
            gfx.fillRect(0, 0, Screen.width, Screen.height);

            yuanyingAnim.setAnim(depth, false);
            yuanyingAnim.posX = Screen.width / 2;
            yuanyingAnim.posY = startX ;
            yuanyingAnim.draw(Game.graphics, 0, 0);
            yuanyingAnim.advanceFrame();
            drawScrollingList(gfx, currentX++, lines, 40, startX, Screen.width - 60, Screen.height - lineHeight, 16711680, 16777215);

            if (currentX > 5) {
                drawSkipHint(gfx);
                Screen.pollKeys();
                boolean shouldSkip = Screen.isConfirmPressed() || Screen.isBackPressed();
                if (shouldSkip) {
                    Game.changeState(2);
                    return;
                }
                Screen.resetKeys();
            }

            UiRenderer.screen.flush();
            Game.waitFrame();
        }
    }

    public static void drawThanksScreen(Graphics g) {
        Item[] amulets = Game.inventory.findItems(new int[]{0, 4, 5}, true);
        short[] hpMult = new short[amulets.length];
        short[] atkAdd = new short[amulets.length];

        int i;
        for (i = 0; i < amulets.length; i++) {
            hpMult[i] = amulets[i].maxHp;
            atkAdd[i] = amulets[i].totalDamage;
        }

        for (i = 0; i < Game.party.length; i++) {
            for (int j = 0; j < 6; j++) {
                Game.inventory.addItem(Game.party[i].itemIds[j], 1);
            }
        }

        short[][] companionAmulets = new short[Game.party.length][];

        for (i = 0; i < Game.party.length; i++) {
            Item[] items = Game.party[i].findItems(new int[]{2});
            companionAmulets[i] = new short[items.length];

            for (int j = 0; j < items.length; j++) {
                companionAmulets[i][j] = items[j].maxHp;
            }
        }

        Game.setPhase(2);
        Util.playMusic(0, true);
        drawFadingText(g, "感谢您的支持", 16776960, true, true);
        Game.finishGame();

    }

    private static void drawFadingText(Graphics g, String text, int color, boolean centered, boolean hold) {
        int lineSpacing = 24;
        String[] lines = Util.splitText(text, '|', Screen.width);
        int currentY = (Screen.height - lines.length * 24) / 2;
        int fadeFrames = 20;
        int[] fadeColors = Util.fadeColors(20, 0, color);
        int delay = 0;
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
                    UiRenderer.screen.drawText(g, lines[i], Screen.width / 2, currentY + lineSpacing * i, 3);
                } else {
                    UiRenderer.screen.drawText(g, lines[i], (Screen.width - 100) / 2, currentY + lineSpacing * i, 6);
                }
            }

            UiRenderer.screen.flush();
            Game.waitFrame();
        }
    }

    public static void drawVignette() {
        Image img = Game.loadImage("/ui/effect_01.png");
        int cx = getCameraX();
        int cy = getCameraY();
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

        UiRenderer.screen.drawImage(img, cx, cy, Screen.getTransform(false, false), 40);
        UiRenderer.screen.drawImage(img, cx, cy, Screen.getTransform( true, false), 36);
        UiRenderer.screen.drawImage(img, cx, cy, Screen.getTransform(true, true), 20);
        UiRenderer.screen.drawImage(img, cx, cy, Screen.getTransform(false, true), 24);
    }

    public static void drawLetterbox() {
        Image img = Game.loadImage("/ui/effect_02.png");
        if (isGameOver) {
            if (lastFrameTime < img.getHeight()) {
                ++lastFrameTime;
            }
        } else if (lastFrameTime > 0) {
            --lastFrameTime;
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
        UiRenderer.screen.drawImage(img, Screen.width / 2, Screen.height / 2 + lastFrameTime, Screen.getTransform(false, false), 40);
        UiRenderer.screen.drawImage(img, Screen.width / 2, Screen.height / 2 + lastFrameTime, Screen.getTransform( true, false), 36);
        UiRenderer.screen.drawImage(img, Screen.width / 2, Screen.height / 2 - lastFrameTime, Screen.getTransform(true, true), 20);
        UiRenderer.screen.drawImage(img, Screen.width / 2, Screen.height / 2 - lastFrameTime, Screen.getTransform(false, true), 24);
        Game.graphics.setColor(0);
        if (Screen.alphaSupported) {
            fillRectColor( 0, 0, Screen.width, Screen.height / 2 - img.getHeight() + lastFrameTime, -100663296);
            fillRectColor( 0, Screen.height / 2 + img.getHeight() - lastFrameTime, Screen.width, Screen.height / 2 - img.getHeight() + lastFrameTime, -100663296);
        } else {
            Game.graphics.setColor(-100663296);
            Game.graphics.fillRect(0, 0, Screen.width, Screen.height / 2 - img.getHeight() + lastFrameTime);
            Game.graphics.fillRect(0, Screen.height / 2 + img.getHeight() - lastFrameTime, Screen.width, Screen.height / 2 - img.getHeight() + lastFrameTime);
        }

    }

    public static void drawShake() {
        Image img = Game.loadImage("/ui/effect_03.png");
        Game.waitFrame();
        if (deathCount > 0) {
            --deathCount;
            UiRenderer.screen.drawImage(img, -3 - eventCount, -3 - eventCount, Screen.getTransform(true, false), 20);
            UiRenderer.screen.drawImage(img, Screen.width + 3 + eventCount, -3 - eventCount, Screen.getTransform(false, false), 24);
            UiRenderer.screen.drawImage(img, -3 - eventCount, Screen.height + 3 + eventCount, Screen.getTransform(true, true), 36);
            UiRenderer.screen.drawImage(img, Screen.width + 3 - eventCount, Screen.height + 3 + eventCount, Screen.getTransform(false, true), 40);
            eventCount = -eventCount;
        } else {
            Game.effectActive = false;
        }
    }

    // drawn through drawRGB so that the alpha part of the color is kept
    public static void fillRectColor(int x, int y, int w, int h, int color) {
        int[] pixels = new int[w * h];

        for (int i = 0; i < pixels.length; ++i) {
            pixels[i] = color;
        }

        Game.graphics.drawRGB(pixels, 0, 0, x, y, w, h, true);
    }

    public static int getCameraX() {
        int ret = 0;
        ret = Screen.width / 2;
        if (Game.stageScene.selectedActor.posX < Screen.width / 2) {
            ret = Game.stageScene.selectedActor.posX;
        } else if (Game.stageScene.selectedActor.posX > Game.stageScene.mapWidth - Screen.width / 2) {
            ret = Game.stageScene.selectedActor.posX - (Game.stageScene.mapWidth - Screen.width);
        }

        return ret;
    }

    public static int getCameraY() {
        int ret = 0;
        ret = Screen.height / 2;
        if (Game.stageScene.selectedActor.posY < Screen.height / 2) {
            ret = Game.stageScene.selectedActor.posY;
        } else if (Game.stageScene.selectedActor.posY > Game.stageScene.mapHeight - Screen.height / 2) {
            ret = Game.stageScene.selectedActor.posY - (Game.stageScene.mapHeight - Screen.height);
        }

        return ret;
    }

    public static void drawPlayerMarker() {
        int cx = getCameraX();
        int cy = getCameraY();
        if (Game.stageScene.selectedActor.depth == 2) {
            cy = getCameraY() - 50;
        }

        expressionTab.posX = cx;
        expressionTab.posY = cy - 60;
        expressionTab.depth = 2;
        expressionTab.animIndex = 2;
        expressionTab.draw(Game.graphics, 0, 0);
        expressionTab.advanceFrame();
    }

    public static void drawInfoPanel(Item amulet, int type, Image img) {
        if (amulet == null) {
            return;
        }
        int cx = 0;
        int cy = 0;

        if (Screen.height < 300) {
            cy = 45;
        } else {
            cy = -5;
        }

        if (type  > Screen.height / 2 - 50) {
            if (Screen.alphaSupported) {
                drawFramedBox(Game.graphics, Screen.offsetX() + 18, Screen.offsetY() + 10, 140, 90, 0);
            } else {
                drawFramedBox(Game.graphics, Screen.offsetX() + 18, Screen.offsetY() + 10, 140, 90, 0);
            }
        } else if (Screen.alphaSupported) {
            drawFramedBox(Game.graphics, Screen.offsetX() + 18, Screen.offsetY() + Screen.height / 3 + cy, 140, 88, 0);
        } else {
            drawFramedBox(Game.graphics, Screen.offsetX() + 18, Screen.offsetY() + Screen.height / 3 + cy, 140, 88, 0);
        }

        drawItemDetails(amulet, type, img);
    }

    public static void drawItemEntry(Graphics g, Item amulet, int boxX, int boxY, int textX, int textY, int textOffset, boolean flag) {
        if(amulet==null)
            return;
        if (flag) {
            Util.drawOutlinedText(g, amulet.title, Screen.offsetX() + textX, Screen.offsetY() + textY - textOffset, 0, 16777215, 17);
        } else {
            drawSelectionBox(g, boxX, boxY, 83, textY - 51);
            Util.drawOutlinedText(g, amulet.title, Screen.offsetX() + textX, Screen.offsetY() + textY - textOffset, 16711680, 16777215, 17);
        }

    }

    public static void drawItemDescription(Graphics g, Item amulet, int scrollPosition, int startY) {
        if(amulet==null)
            return;
        String[] lines = Util.splitText(amulet.description, '|', panelWidth - 40);
        drawScrollingList(g, startY, lines, Screen.offsetX() + 25, Screen.height - Screen.offsetY() - 50, 130, 20, 16777215, 0);
    }

    public static void drawFrameBox(int x, int y, int w, int h) {
        Game.graphics.setColor(11508296);
        Game.graphics.fillRect(Screen.offsetX() + x, Screen.offsetY() + y, w + 4, h + 3);
        Game.graphics.setColor(328965);
        Game.graphics.drawRect(Screen.offsetX() + x, Screen.offsetY() + y, w + 3, h + 2);
        Game.graphics.drawRect(Screen.offsetX() + x + 1, Screen.offsetY() + y + 1, w + 1, h);
        Game.graphics.setColor(1852557);
        Game.graphics.drawRect(Screen.offsetX() + x + 3, Screen.offsetY() + y + 3, w - 3, h - 4);
        Game.graphics.setColor(15917734);
        Game.graphics.drawRect(Screen.offsetX() + x + 7, Screen.offsetY() + y + 7, w - 11, h - 12);
        Game.graphics.drawRect(Screen.offsetX() + x +8, Screen.offsetY() + y + 8, w - 13, h - 14);
        Game.graphics.setColor(15917734);
        Game.graphics.drawRect(Screen.offsetX() + x + 5, Screen.offsetY() + y + 5, w - 7, h - 8);
    }

    public static void initSnow() {
        bubbles = new short[itemGap][5];

        for (int i = 0; i < bubbles.length; ++i) {
            resetBubble(i);
        }

    }

    public static void initParticles() {
        collisionMap = new short[cameraY][5];

        for (int i = 0; i < collisionMap.length; ++i) {
            resetParticle(i);
        }

    }

    public static void resetParticle(int i) {
        collisionMap[i][0] = (short) Util.randomRange(screenWidth, screenWidth + 20);
        collisionMap[i][1] = (short) Util.randomRange(-20, bottomBound);
        collisionMap[i][2] = (short) Util.random(Screen.height == 320 ? 5 : 4);
        collisionMap[i][3] = (short) Util.randomRange(-1, 1);
    }

    public static void resetBubble(int index) {
        bubbles[index][0] = (short) Util.randomRange(0, 20);
        bubbles[index][1] = (short) Util.randomRange(-20, bossY);
        bubbles[index][2] = (short) Util.random(Screen.height == 320 ? 5 : 4);
        bubbles[index][3] = (short) Util.randomRange(-1, 1);
    }

    public static void clearParticles() {
        collisionMap = (short[][]) null;
    }

    public static void updateParticles(Graphics g, Image particle) {
        for (int i = 0; i < collisionMap.length; ++i) {
            if (Util.random(30 - collisionMap[i][2]) == 0) {
                if ((collisionMap[i][4] & 8) != 0) {
                    collisionMap[i][4] &= 8;
                    collisionMap[i][4] |= 0x10;
                } else {
                    collisionMap[i][4] &= 0x10;
                    collisionMap[i][4] |= 8;
                }

                collisionMap[i][3] = (short) (collisionMap[i][3] * -1);
            } else if (Util.random(50) == 0) {
                if ((collisionMap[i][4] & 2) != 0) {
                    collisionMap[i][4] &= 2;
                    collisionMap[i][4] |= 4;
                } else {
                    collisionMap[i][4] &= 4;
                    collisionMap[i][4] |= 2;
                }
            }

            collisionMap[i][0] += collisionMap[i][3] * Util.randomRange(1, 10);
            collisionMap[i][1] += Util.randomRange(2, 2);
            collisionMap[i][0] -= 7;
            collisionMap[i][0] -= 7;
            if (collisionMap[i][0] + 20 >= leftBound && collisionMap[i][1] + 20 <= bottomBound) {
                UiRenderer.screen.drawRegion(particle, frameRects[collisionMap[i][2]][0], frameRects[collisionMap[i][2]][1], frameRects[collisionMap[i][2]][2], frameRects[collisionMap[i][2]][3], Screen.getTransform(false, false), collisionMap[i][0], collisionMap[i][1], 0);
            } else {
                resetParticle(i);
            }
        }

    }


    static {
        selectedIndex = 0;
        expressionTab = new Animation("biaoqin", 0, true);
        refreshBox = new Animation("rf", 0, true);
        yuanyingAnim = new Animation("yuanying_3", 0, true);
        highlightColor = 9106943;
        colorDim = 10787;
        accentColor = 34196;
        borderColor = 2572348;
        selectedIndex2 = 0;
        screen = Game.screen;
        randomOffsets = new int[50];
        panelWidth = Math.min(176, Screen.width);
        panelOffset = layoutHeight > 204 ? layoutHeight - 204 : 0;
        achievementFlags = new boolean[]{false, false, false, false, false};
        blackout = false;
        delayTimer = 0;
        allowSkip = false;
        isSaving = false;
        flashTimer = 0;
        flashLimit = 0;
    }
}
