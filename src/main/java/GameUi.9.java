import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi {

    public static Animation expressionTab = new Animation("biaoqin", 0, true);
    public static Animation secondTab = new Animation("t2", 0, true);

    public static int color1 = 9106943;
    public static int selectedIndex = 0;

    public static int selectedIndex2 = 0;

    public static Painter screen = Game.mainScreen;

    private static byte[] expData;
    public static final int panelOffset = panelHeight > 204 ? panelHeight - 204 : 0;

    private static final String[] categoryNames = {"药品", "装备", "任务", "宝石"};


    public static int[][] mapZoneCoords = {
            {2, 21, 47, 74},
            {7, 31, 48, 77},
            {18, 26, 27, 28},
    };
    public static int[][] rewardCounts = {
            {1, 1, 1, 1},
            {3, 1, 1, 1},
            {5, 2, 1, 2},
            {8, 2, 3, 3},
            {10, 3, 4, 3},
            {8, 3, 3, 2},
            {10, 4, 3, 3},
    };

    // Opens a reward item; each one needs the matching challenge to be cleared first.
    public static void useItem(int itemCode, int group) {
        switch (itemCode) {
            case 29: {
                if (group != 0) {
                    for (int i = 0; i < mapZoneCoords[0].length; i++) {
                        Game.inventory.addItem(mapZoneCoords[0][i], rewardCounts[0][i]);
                        Item item = ItemFactory.loadUnit(0,mapZoneCoords[0][i]);
                        drawTextBox(Game.screen,"得到"+item.title+rewardCounts[0][i]+"个",10,3);
                    }
                    Game.inventory.setStatus(itemCode, 1);
                    Game.inventory.coins += 1000;
                    Game.inventory.addCount(18, 1);
                    drawTextBox(Game.screen,"1000金币,和一个金丹",10,3);

                } else {
                    drawTextBox(Game.screen,"请先查看挑战，只有挑战成功才可打开。",10,3);

                }
                break;
            }
            case 30: {
                if (group > 0) {
                    for (int i = 0; i < mapZoneCoords[1].length; i++) {
                        Game.inventory.addItem(mapZoneCoords[1][i], rewardCounts[0][i]);
                        Item item = ItemFactory.loadUnit(0,mapZoneCoords[1][i]);
                        drawTextBox(Game.screen,"得到"+item.title+rewardCounts[0][i]+"个",10,3);
                    }
                    Game.inventory.setStatus(itemCode, 1);
                    Game.inventory.coins += 1000;
                    Game.inventory.addCount(18, 1);
                    drawTextBox(Game.screen,"1000金币,和一个金丹",10,3);
                    
                } else {
                    drawTextBox(Game.screen,"请先查看挑战，只有挑战成功才可打开。",10,3);
                    
                }
                break;
            }
            case 31: {
                 if (group > 1) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.inventory.addCount(mapZoneCoords[2][i], rewardCounts[1][i]);
                        Item item = ItemFactory.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.screen,"得到"+item.title+rewardCounts[1][i]+"个",10,3);
                    }
                    Game.inventory.setStatus(itemCode, 1);
                    Game.inventory.coins += 2000;
                    drawTextBox(Game.screen,"2000金币",10,3);
                } else {
                    drawTextBox(Game.screen,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            case 32: {
                 if (group > 2) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.inventory.addCount(mapZoneCoords[2][i], rewardCounts[2][i]);
                        Item item = ItemFactory.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.screen,"得到"+item.title+rewardCounts[2][i]+"个",10,3);
                    }
                    Game.inventory.setStatus(itemCode, 1);
                    Game.inventory.coins += 2000;
                    drawTextBox(Game.screen,"2000金币",10,3);
                } else {
                    drawTextBox(Game.screen,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            case 33: {
                 if (group > 3) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.inventory.addCount(mapZoneCoords[2][i], rewardCounts[3][i]);
                        Item item = ItemFactory.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.screen,"得到"+item.title+rewardCounts[3][i]+"个",10,3);
                    }
                    Game.inventory.setStatus(itemCode, 1);
                    Game.inventory.coins += 2000;
                    drawTextBox(Game.screen,"2000金币",10,3);
                } else {
                    drawTextBox(Game.screen,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            case 34: {
                 if (group > 4) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.inventory.addCount(mapZoneCoords[2][i], rewardCounts[4][i]);
                        Item item = ItemFactory.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.screen,"得到"+item.title+rewardCounts[4][i]+"个",10,3);
                    }
                    Game.inventory.setStatus(itemCode, 1);
                    Game.inventory.coins += 2000;
                    drawTextBox(Game.screen,"2000金币",10,3);
                } else {
                    drawTextBox(Game.screen,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            case 35: {
                 if (group > 5) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.inventory.addCount(mapZoneCoords[2][i], rewardCounts[5][i]);
                        Item item = ItemFactory.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.screen,"得到"+item.title+rewardCounts[5][i]+"个",10,3);
                    }
                    Game.inventory.setStatus(itemCode, 1);
                    Game.inventory.coins += 3000;
                    drawTextBox(Game.screen,"3000金币",10,3);
                } else {
                    drawTextBox(Game.screen,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            case 36: {
                 if (group > 6) {
                    for (int i = 0; i < mapZoneCoords[2].length; i++) {
                        Game.inventory.addCount(mapZoneCoords[2][i], rewardCounts[6][i]);
                        Item item = ItemFactory.loadUnit(1,mapZoneCoords[2][i]);
                        drawTextBox(Game.screen,"得到"+item.title+rewardCounts[6][i]+"个",10,3);
                    }
                    Game.inventory.setStatus(itemCode, 1);
                    Game.inventory.coins += 3000;
                    drawTextBox(Game.screen,"3000金币",10,3);
                } else {
                    drawTextBox(Game.screen,"请先查看挑战，只有挑战成功才可打开。",10,3);
                }
                break;
            }
            default:
            	 drawTextBox(Game.screen,"此物品暂时不可使用！",10,3);
                break;
        }
    }

    public static void setSlotStats(int itemCode, int d) {
        switch (itemCode) {
            case 26:
            	Game.slots[d].hp=20;
            	Game.slots[d].atk=10;
            	Game.slots[d].def=10;
            	Game.slots[d].spd=2;
            	Game.slots[d].recalc();
            	Game.slots[d].apply();
                break;
            case 27:
            	Game.slots[d].mp=15;
            	Game.slots[d].atk=10;
            	Game.slots[d].def=10;
            	Game.slots[d].spd=2;
            	Game.slots[d].recalc();
            	Game.slots[d].apply();
                break;
            case 28:
            	Game.slots[d].atk=10;
            	Game.slots[d].def=10;
            	Game.slots[d].spd=2;
            	Game.slots[d].luck=2;
            	Game.slots[d].recalc();
            	Game.slots[d].apply();
                break;
        }
    }

    private static void drawCoinCount(Graphics g, int x, int y, int w, int h) {
        Image coinIcon = Game.loadImage("/ui/h16.png");
        Image digitSprite = Game.loadImage("/ui/hj7.png");
        screen.drawRegion(digitSprite, 0, 0, digitSprite.getWidth(), digitSprite.getHeight(), Painter.flipFlags(true, false), Painter.originX()+x + 76 - digitSprite.getWidth() - 1, Painter.originY()+y + 19 - digitSprite.getHeight() + 2, 0);
        screen.drawRegion(digitSprite, 0, 0, digitSprite.getWidth(), digitSprite.getHeight(), Painter.flipFlags(false, false), Painter.originX()+x + 2, Painter.originY()+y + 19 - digitSprite.getHeight() + 2, 0);
        screen.drawRegion(coinIcon, 0, 0, coinIcon.getWidth(), coinIcon.getHeight(), Painter.flipFlags(true, false), Painter.originX()+x + 10, Painter.originY()+y + 6, 0);
        drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(Game.inventory.coins)), Painter.originX()+x + 10 + coinIcon.getWidth() + 3, Painter.originY()+y + 8, 0);
    }

    private static void drawSidePanels(Graphics g, int i, int j, int k) {
        Image img = Game.loadImage("/ui/hs.png");
        screen.drawSprite(img, Painter.originX()+i, Painter.originY()+j, Painter.flipFlags(true, false), 20);
        screen.drawSprite(img, Painter.originX()+i + img.getWidth(), Painter.originY()+k, Painter.flipFlags(false, true), 40);
    }
    private static void drawItemList(Graphics g, int i, int j, int k, int l, int i1, int j1) {
        Image img = Game.loadImage("/ui/h14.png");
        for (int k1 = 0; k1 < 3; k1++) {
            drawTitleFrame(g, 45, 65, 83, 21 + k1 * 22);
            drawCheckIcon(g, 10,Painter.originY()+ 63 + 22 * k1, false);
            g.drawImage(img, Painter.originX()+138, Painter.originY()+69 + 22 * k1, 0);
        }
        drawSidePanels(g, 82, 56, 145);
        drawCoinCount(g, 48, 185, 76, 19);
        // Only three rows are visible; k is the scroll position of the list.
        if(j1 == 0) {
            Item[] l2 = Game.inventory.listItems(new int[]{0, 4}, true);
            int[] y = new int[l2.length];
            for(int j6 = l2.length - 1; j6 >= 0; j6--) {
                if((l2.length - 1 - j6 - (k - 3) < 3) & (l2.length - 1 - j6 - (k - 3) >= 0)) {
                    drawItemSlot(1,Painter.originX()+ 16,Painter.originY()+ 68 + (l2.length - 1 - j6 - (k - 3)) * 22 + 1, l2[j6]);
                    drawItemEntry(g, l2[j6], 45, 65, 90, (l2.length - 1 - j6 - (k - 3)) * 22 + 70, 0, true);
                    drawDigits(Game.screen,5, 0, encodeGlyphs(String.valueOf(l2[j6].totalDamage)),Painter.originX()+ 160,Painter.originY()+ 71 + (l2.length - 1 - j6 - (k - 3)) * 22 + 1, 1);
                }
            }
        }
        if(j1 == 1) {
            Item[] l2 = Game.inventory.listItems(new int[]{0, 1, 2, 3});
            int[] y = new int[l2.length];
            for(int k6 = l2.length - 1; k6 >= 0; k6--) {
                y[k6] = getItemField(0, l2[k6]);
                if((l2.length - 1 - k6 - (k - 3) < 3) & (l2.length - 1 - k6 - (k - 3) >= 0)) {
                    drawItemIcon(0, Painter.originX()+16, Painter.originY()+68 + (l2.length - 1 - k6 - (k - 3)) * 22 + 1, l2[k6]);
                    drawItemEntry(g, l2[k6], 45, 65, 90, (l2.length - 1 - k6 - (k - 3)) * 22 + 70, 0, true);
                    drawDigits(Game.screen,5, 0, encodeGlyphs(String.valueOf(l2[k6].totalDamage)),Painter.originX()+ 160,Painter.originY()+ 71 + (l2.length - 1 - k6 - (k - 3)) * 22 + 1, 1);
                }
            }
        }
        if(j1 == 2) {
            Item[] l2 = Game.inventory.listItems(new int[]{2}, true);
            int[] y = new int[l2.length];
            for(int l6 = l2.length - 1; l6 >= 0; l6--) {
                y[l6] = getItemField(2, l2[l6]);
                if((l2.length - 1 - l6 - (k - 3) < 3) & (l2.length - 1 - l6 - (k - 3) >= 0)) {
                    drawItemSlot(3,Painter.originX()+ 16,Painter.originY()+ 68 + (l2.length - 1 - l6 - (k - 3)) * 22 + 1, l2[l6]);
                    drawItemEntry(g, l2[l6], 45, 65, 90, (l2.length - 1 - l6 - (k - 3)) * 22 + 70, 0, true);
                    drawDigits(Game.screen,5, 0, encodeGlyphs(String.valueOf(l2[l6].totalDamage)),Painter.originX()+ 160,Painter.originY()+ 71 + (l2.length - 1 - l6 - (k - 3)) * 22 + 1, 1);
                }
            }
        }
        if(j1 == 3) {
            Item[] l2 = Game.inventory.listItems(new int[]{1}, true);
            int[] y = new int[l2.length];
            for(int i7 = l2.length - 1; i7 >= 0; i7--) {
                y[i7] = getItemField(1, l2[i7]);
                if((l2.length - 1 - i7 - (k - 3) < 3) & (l2.length - 1 - i7 - (k - 3) >= 0)) {
                    drawItemSlot(2,Painter.originX()+ 16,Painter.originY()+ 68 + (l2.length - 1 - i7 - (k - 3)) * 22 + 1, l2[i7]);
                    drawItemEntry(g, l2[i7], 45, 65, 90, (l2.length - 1 - i7 - (k - 3)) * 22 + 70, 0, true);
                    drawDigits(Game.screen,5, 0, encodeGlyphs(String.valueOf(l2[i7].totalDamage)),Painter.originX()+ 160,Painter.originY()+ 71 + (l2.length - 1 - i7 - (k - 3)) * 22 + 1, 1);
                }
            }
        }
    }

    // Draws the cursor and returns the index of the item under it, or -1.
    private static int findItemSlot(Graphics g, int k, int l, int j, int k1, int l1, int i2) {
        int i3 = 0;
        int z = 0;
        if(l < 3) {
            z = l;
        } else {
            z = l - (j - 3);
        }
        g.drawImage(Game.loadImage("/ui/hxjian.png"),Painter.originX()+ 128 + 31 * k,Painter.originY()+ 75 + 22 * z, 0);
        if(i2 == 0) {
            Item[] l2 = Game.inventory.listItems(new int[]{0, 4}, true);
            int[] y = new int[l2.length];
            for(int j6 = 0; j6 < l2.length; j6++) {
                y[j6] = getItemField(1, l2[j6]);
                if(
                    ((l2.length - 1 - j6) % 1 == k) & ((l2.length - 1 - j6) / 1 == z + (j - 3))) {
                    return j6;
                }
            }
        }     
        if(i2 == 1) {
            Item[] l2 = Game.inventory.listItems(new int[]{0, 1, 2, 3});
            int[] y = new int[l2.length];
            for(int j6 = 0; j6 < l2.length; j6++) {
                y[j6] = getItemField(0, l2[j6]);
                if(
                    ((l2.length - 1 - j6) % 1 == k) & ((l2.length - 1 - j6) / 1 == z + (j - 3))) {
                    return j6;
                }
            }
        }
        if(i2 == 2) {
            Item[] l2 = Game.inventory.listItems(new int[]{2}, true);
            int[] y = new int[l2.length];
            for(int j6 = 0; j6 < l2.length; j6++) {
                y[j6] = getItemField(1, l2[j6]);
                if(
                    ((l2.length - 1 - j6) % 1 == k) & ((l2.length - 1 - j6) / 1 == z + (j - 3))) {
                    return j6;
                }
            }
        }
        if(i2 == 3) {
            Item[] l2 = Game.inventory.listItems(new int[]{1}, true);
            int[] y = new int[l2.length];
            for(int j6 = 0; j6 < l2.length; j6++) {
                y[j6] = getItemField(1, l2[j6]);
                if(
                    ((l2.length - 1 - j6) % 1 == k) & ((l2.length - 1 - j6) / 1 == z + (j - 3))) {
                    return j6;
                }
            }
        }
        if(i2 == 4) {
            Item[] l2 = Game.inventory.listItems(new int[]{2}, true);
            int[] y = new int[l2.length];
            for(int j6 = 0; j6 < l2.length; j6++) {
                y[j6] = getItemField(1, l2[j6]);
                if(
                    ((l2.length - 1 - j6) % 1 == k) & ((l2.length - 1 - j6) / 1 == z + (j - 3))) {
                    return j6;
                }
            }
        }
        return -1;
    }

    private static void drawTabs(Graphics g, int i) {
        Image img = Game.loadImage("/ui/hw14.png");
        Image img1 = Game.loadImage("/ui/hw15.png");
        Image img2 = Game.loadImage("/ui/h12.png");
        Image img3 = Game.loadImage("/ui/h13.png");
        for(int k = 0; k < categoryNames.length; k++) {
            if(k == i) {
                screen.drawRegion(img1, 0, 0, img1.getWidth(), img1.getHeight(), 0,Painter.originX()+ 5 + 10 * k + img1.getWidth() * i,Painter.originY()+ 34, 0);
                screen.drawRegion(img2, 0, img2.getHeight() / 4 * k, img2.getWidth(), img2.getHeight() / 4, 0,Painter.originX()+ 7 + 10 * k + 34 * i,Painter.originY()+ 34 + 3, 0);
            } else {
                screen.drawRegion(img, 0, 0, img1.getWidth(), img.getHeight(), 0,Painter.originX()+ 5 + 10 * k + img.getWidth() * k,Painter.originY()+ 34, 0);
                screen.drawRegion(img3, 0, img3.getHeight() / 4 * k, img3.getWidth(), img3.getHeight() / 4, 0,Painter.originX()+ 7 + 10 * k + 34 * k,Painter.originY()+ 34 + 3, 0);
            }
        }
        drawFramedBox(g,Painter.originX()+ 15,Painter.originY()+ 145, 146, 45, 1);
    }



}
