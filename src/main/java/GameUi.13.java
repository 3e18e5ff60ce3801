import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi {
   public static int selectedIndex = 0;
   public static Actor2 expressionTab = new Actor2("biaoqin", 0, true);
   public static Actor2 secondTab = new Actor2("t2", 0, true);
   public static Actor2 yuanyingAnim = new Actor2("yuanying_3", 0, true);
   public static Actor2 anjianAnim = new Actor2("anjian", 0, true);
   public static int bgColor = 2697245;
   public static int highlightColor = 9106943;
   public static Screen screen = Game.screen;
   public static int panelWidth = Math.min(176, Screen.width);
   public static final int panelOffset = GameUi.panelHeight > 204 ? GameUi.panelHeight - 204 : 0;
   public static final int panelBottom = GameUi.panelY + GameUi.panelHeight;
   private static Character[] emptyQuestList = new Character[0];
   private static Image background;
   // Per-frame horizontal screen shake offsets.
   private static final int[] offsetTable = {15, 0, -9, 0, 6, 0, -3};
   private static boolean blackout = false;
   private static int delayTimer = 0;
   private static boolean allowSkip = false;
   private static boolean isSaving = false;
   private static int flashTimer = 0;
   private static int flashColor = 0;
   private static final int bagLimit;

   private static void drawItemFrameWithLevel(Graphics g, Character target, int x, int cellHeight, int baseY, int row) {
      Image frameImage = Game.loadImage("/ui/XUI_032.png");
      Image portraitImage = null;
      if (((Hero) target).unitType == 0) {
         portraitImage = Game.loadImage("/ui/t01.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.offsetX() + x + 3, Screen.offsetY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.offsetX() + x, Screen.offsetY() + cellHeight * row + baseY, 0);
      }

      if (((Hero) target).unitType == 1) {
         portraitImage = Game.loadImage("/ui/t02.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.offsetX() + x + 3, Screen.offsetY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.offsetX() + x, Screen.offsetY() + cellHeight * row + baseY, 0);
      }

      if (((Hero) target).unitType == 2) {
         portraitImage = Game.loadImage("/ui/t03.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.offsetX() + x + 3, Screen.offsetY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.offsetX() + x, Screen.offsetY() + cellHeight * row + baseY, 0);
      }

      portraitImage = Game.loadImage("/ui/h60.png");
      screen.drawRegion(portraitImage, 0, portraitImage.getHeight() / 3 * ((Hero) target).unitType, portraitImage.getWidth(), portraitImage.getHeight() / 3, 0, Screen.offsetX() + x + 3 - 13, Screen.offsetY() + cellHeight * row + baseY + 40, 20);
      drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(Game.team.members[row].level)), Screen.offsetX() + x + 28, Screen.offsetY() + cellHeight * row + baseY + 40, 0);
   }

   private static void drawItemFrame(Graphics g, Character target, int x, int cellHeight, int baseY, int row) {
      Image frameImage = Game.loadImage("/ui/XUI_032.png");
      Image portraitImage = null;
      if (((Hero) target).unitType == 0) {
         portraitImage = Game.loadImage("/ui/t01.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.offsetX() + x + 3, Screen.offsetY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.offsetX() + x, Screen.offsetY() + cellHeight * row + baseY, 0);
      }

      if (((Hero) target).unitType == 1) {
         portraitImage = Game.loadImage("/ui/t02.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.offsetX() + x + 3, Screen.offsetY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.offsetX() + x, Screen.offsetY() + cellHeight * row + baseY, 0);
      }

      if (((Hero) target).unitType == 2) {
         portraitImage = Game.loadImage("/ui/t03.png");
         screen.drawRegion(portraitImage, 0, 0, portraitImage.getWidth(), portraitImage.getHeight(), 0, Screen.offsetX() + x + 3, Screen.offsetY() + cellHeight * row + baseY + 3, 0);
         screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.offsetX() + x, Screen.offsetY() + cellHeight * row + baseY, 0);
      }

   }

   private static void drawItemEntry(Graphics g, Character target, int x, int x_off, int level_y, int level_yoff, int count) {
      Image levelImage = Game.loadImage("/ui/h60.png");
      screen.drawRegion(levelImage, 0, levelImage.getHeight() / 3 * ((Hero) target).unitType, levelImage.getWidth(), levelImage.getHeight() / 3, 0, Screen.offsetX() + x, Screen.offsetY() + x_off, 20);
      drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(Game.team.members[count].level)), Screen.offsetX() + x + level_y, Screen.offsetY() + x_off + level_yoff, 0);
   }

   private static void drawItemStats(Graphics g, Character target, int x, int cellHeight, int baseY, int row) {
      Image barFrame = Game.loadImage("/ui/kuang.png");
      Image mpBar = Game.loadImage("/ui/hjing.png");
      Image hpBar = Game.loadImage("/ui/hxue.png");
      Image expBar = Game.loadImage("/ui/hli.png");
      Image labels = Game.loadImage("/ui/hsjl.png");
      int x_off = 46;
      if (target.hp > target.maxHp) {
         target.hp = target.maxHp;
      }

      int length;
      for(length = 0; length < 3; ++length) {
         screen.drawRegion(labels, 0, labels.getHeight() / 3 * length, labels.getWidth(), labels.getHeight() / 3, 0, Screen.offsetX() + x - labels.getWidth(), Screen.offsetY() + cellHeight * row + 17 * length + baseY + 8 + 13, 20);
      }

      drawDigits(g, 2, -1, encodeGlyphs(new StringBuffer().append(target.hp).append("/").append(target.maxHp).toString()), Screen.offsetX() + x + x_off / 2, Screen.offsetY() + cellHeight * row + baseY + 10 + 17, 2);
      length = (x_off - 4) * target.hp / target.maxHp;
      screen.drawRegion(barFrame, 0, 0, barFrame.getWidth(), barFrame.getHeight(), 0, Screen.offsetX() + x + 3, Screen.offsetY() + cellHeight * row + baseY + 8 + 13, 20);
      screen.drawRegion(hpBar, 0, 0, length, hpBar.getHeight(), 0, Screen.offsetX() + x + 4, Screen.offsetY() + cellHeight * row + baseY + 8 + 14, 20);
      drawDigits(g, 2, -1, encodeGlyphs(new StringBuffer().append(target.mp).append("/").append(target.maxMp).toString()), Screen.offsetX() + x + x_off / 2, Screen.offsetY() + cellHeight * row + baseY + 11 + 36, 2);
      length = (x_off - 4) * target.mp / target.maxMp;
      g.setColor(255);
      screen.drawRegion(barFrame, 0, 0, barFrame.getWidth(), barFrame.getHeight(), 0, Screen.offsetX() + x + 3, Screen.offsetY() + cellHeight * row + baseY + 8 + 32, 20);
      screen.drawRegion(mpBar, 0, 0, length, mpBar.getHeight(), 0, Screen.offsetX() + x + 4, Screen.offsetY() + cellHeight * row + baseY + 8 + 33, 20);
      drawDigits(g, 2, 0, encodeGlyphs(new StringBuffer().append(target.exp).append("/").append(Game.expTable[target.level]).toString()), Screen.offsetX() + x + x_off / 2, Screen.offsetY() + cellHeight * row + baseY + 11 + 53, 2);
      length = (x_off - 4) * target.exp / Game.expTable[target.level];
      screen.drawRegion(barFrame, 0, 0, barFrame.getWidth(), barFrame.getHeight(), 0, Screen.offsetX() + x + 3, Screen.offsetY() + cellHeight * row + baseY + 9 + 49, 20);
      screen.drawRegion(expBar, 0, 0, length, expBar.getHeight(), 0, Screen.offsetX() + x + 4, Screen.offsetY() + cellHeight * row + baseY + 9 + 50, 20);
   }

   private static void drawPlayerStatusBar(Graphics g, Character actor) {
      Image barFrame = Game.loadImage("/ui/h566.png");
      Image hpBar = Game.loadImage("/ui/h544.png");
      Image mpBar = Game.loadImage("/ui/h555.png");
      int x_off = 134;
      int y_off = 43;
      int y = Screen.height - 97;
      int baseY = Screen.height - 79;
      int x = 0;
      Image panelImage = Game.loadImage("/ui/hwan.png");
      Image bottomImage = Game.loadImage("/ui/hxia.png");
      screen.drawImage(bottomImage, 0, Screen.height - bottomImage.getHeight(), 0, 0);
      screen.drawImage(bottomImage, Screen.width, Screen.height - bottomImage.getHeight(), Screen.flipTransform(true, false), 24);
      screen.drawImage(panelImage, 0, Screen.height - panelImage.getHeight(), 0, 0);
      Image portrait;
      if (((Hero) actor).unitType == 0) {
         portrait = Game.loadImage("/ui/bc.png");
         screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, x, y, 0);
      }

      if (((Hero) actor).unitType == 1) {
         portrait = Game.loadImage("/ui/ly.png");
         screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, x, y, 0);
      }

      if (((Hero) actor).unitType == 2) {
         portrait = Game.loadImage("/ui/xl.png");
         screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, x, y, 0);
      }

      portrait = Game.loadImage("/ui/hzh.png");
      screen.drawRegion(portrait, portrait.getWidth() / 3 * ((Hero) actor).unitType, 0, portrait.getWidth() / 3, portrait.getHeight(), 0, 77, Screen.height - portrait.getHeight() - 5, 0);
      if (actor.hp > actor.maxHp) {
         actor.hp = actor.maxHp;
      }

      int length = (x_off - 4) * actor.hp / actor.maxHp;
      screen.drawRegion(hpBar, 0, 0, length, hpBar.getHeight(), 0, x + 95, baseY + 26, 20);
      screen.drawRegion(barFrame, 0, 0, barFrame.getWidth(), barFrame.getHeight(), 0, x + 95, baseY + 26, 20);
      drawDigits(g, 2, -1, encodeGlyphs(new StringBuffer().append(actor.hp).append("/").append(actor.maxHp).toString()), x + 166, baseY + 36, 2);
      length = (x_off - 4) * actor.mp / actor.maxMp;
      g.setColor(255);
      screen.drawRegion(mpBar, 0, 0, length, mpBar.getHeight(), 0, x + 95, baseY + 54, 20);
      screen.drawRegion(barFrame, 0, 0, barFrame.getWidth(), barFrame.getHeight(), 0, x + 95, baseY + 54, 20);
      drawDigits(g, 2, -1, encodeGlyphs(new StringBuffer().append(actor.mp).append("/").append(actor.maxMp).toString()), x + 166, baseY + 60, 2);
   }

   public static UnitData chooseBattleItem(UnitData[] items, Character target, int type) {
      UnitData chosen = null;
      Graphics graphics = Game.graphics;
      int params = 2;
      int x;
      if (Screen.width == 176) {
         x = 70;
      } else {
         x = 120;
      }

      int y = 20;
      int wight = 80;
      int height = 27;
      int baseY = Screen.height - 45;
      int[][] yellow = new int[][]{{2697245, 16118749, 9662270}, {14989862, 16118749, 9662270}, {13342273, 16767236, 7612435}, {13342273, 16711684, 7612435}};
      int current_index = 0;
      int current_shift = 0;
      if (items.length > 0) {
      }

      int indent = 0;
      int frameCounter = 0;
      boolean isExit = false;

      while(!isExit) {
         Screen.updateKeys();
         if (Screen.isKeyPressed(1)) {
            if (current_index > 0) {
               --current_index;
               if (current_index < current_shift) {
                  --current_shift;
               }
            }
         } else if (Screen.isKeyPressed(16)) {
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
               if (!target.tryUse(type, chosen)) {
                  drawTextBox(graphics, target.message, 10, 2);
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

         Screen.clearKeys();
         renderScene(graphics);
         drawFramedBox(Game.graphics, 5 + Screen.offsetX(), 25 + Screen.offsetY(), 163, 150, 0);
         drawFramedBox(Game.graphics, 5 + Screen.offsetX(), 125 + Screen.offsetY(), 163, 55, 0);
         drawPlayerStatusBar(graphics, target);

         for(int i = 0; i < 2; ++i) {
            if (current_index != current_shift + i) {
               drawFramedBox(Game.graphics, 20 + Screen.offsetX(), 49 + i * 27 + Screen.offsetY(), 20, 20, 0);
               drawFramedBox(Game.graphics, 42 + Screen.offsetX(), 49 + i * 27 + Screen.offsetY(), 115, 20, 0);
               if (type == 1) {
                  if (current_shift + i < items.length) {
                     screen.drawString(graphics, items[current_shift + i].title, Screen.width / 2, 50 + i * 27 + 10 + Screen.offsetY(), 3);
                  }
               } else if (items.length < 2) {
                  screen.drawString(graphics, items[current_index].title, Screen.width / 2, 50 + current_index * 27 + 10 + Screen.offsetY(), 3);
               } else if (current_shift + i < items.length) {
                  screen.drawString(graphics, items[current_shift + i].title, Screen.width / 2, 50 + i * 27 + 10 + Screen.offsetY(), 3);
               }

               if (type == 1) {
                  graphics.setColor(0);
                  if (current_shift + i < items.length) {
                     screen.drawString(graphics, items[current_shift + i].title, Screen.width / 2, 50 + i * 27 + 10 + Screen.offsetY(), 3);
                     screen.drawString(graphics, "X", Screen.width / 2 + 30, 50 + i * 27 + 10 + Screen.offsetY(), 3);
                     screen.drawString(graphics, new StringBuffer().append("").append(items[current_shift + i].totalDamage).toString(), Screen.width / 2 + 50, 50 + i * 27 + 10 + Screen.offsetY(), 3);
                  }
               }
            } else {
               graphics.setColor(16711680);
               graphics.drawRect(19 + Screen.offsetX(), 48 + i * 27 + Screen.offsetY(), 138, 22);
               drawFramedBox(Game.graphics, 20 + Screen.offsetX(), 49 + i * 27 + Screen.offsetY(), 20, 20, 0);
               drawFramedBox(Game.graphics, 42 + Screen.offsetX(), 49 + i * 27 + Screen.offsetY(), 115, 20, 0);
               if (items.length > 0) {
                  graphics.setColor(16711680);
                  screen.drawString(graphics, items[current_index].title, Screen.width / 2, 50 + i * 27 + 10 + Screen.offsetY(), 3);
                  if (type == 1) {
                     screen.drawString(graphics, "X", Screen.width / 2 + 30, 50 + i * 27 + 10 + Screen.offsetY(), 3);
                     screen.drawString(graphics, new StringBuffer().append("").append(items[current_index].totalDamage).toString(), Screen.width / 2 + 50, 50 + i * 27 + 10 + Screen.offsetY(), 3);
                  }
               }
            }

            if (current_shift + i < items.length) {
               Image iconImage;
               if (type == 1) {
                  drawItemIcon(1, Screen.width / 2 - 66, 51 + i * 27 + Screen.offsetY(), items[i + current_shift]);
               }

               if (type == 2) {
                  iconImage = Game.loadImage("/ui/iconjn.png");
                  screen.drawRegion(iconImage, items[current_shift + i].maxHp / 3 * 16, 0, 16, iconImage.getHeight(), 0, Screen.width / 2 - 66, 51 + i * 27 + Screen.offsetY(), 0);
               }
            }
         }

         if (items.length <= 0) {
            drawTextBox(graphics, "\u6218\u6597\u7269\u54c1\u7528\u5b8c\u4e86\u3002", 10, 3);
            isExit = true;
            break;
         }

         String[] lines = TextUtil.splitLines(items[current_index].description, '|', panelWidth - 55);

         for(int i = 0; i < lines.length; ++i) {
            drawScrollingList(graphics, indent++ / 2, lines, Screen.offsetX() + 25, Screen.height - Screen.offsetY() - 65, 130, 20, 16777215, 0);
         }

         screen.flush();
         Game.waitFrame();
      }

      return chosen;
   }

   public static void showItemList(Character target, UnitData[] items) {
      int index = 0;
      int ar = 40;
      int boxWidth = 132;
      int boxHeight = 113;
      int rowY = 24;
      int curShift = 8;
      int baseY = 30;
      int row = 7;
      int spacingA = 2;
      int spacingB = 2;
      Graphics g = Game.graphics;
      boolean isExit = false;
      int indent = 0;
      String[] name = new String[items.length];
      String[] exp = new String[items.length];
      String[][] text = new String[items.length][];

      for(int i = 0; i < items.length; ++i) {
         name[i] = items[i].title;
         exp[i] = String.valueOf(items[i].exp);
         text[i] = TextUtil.splitLines(items[i].description, '|', 104);
      }

      int current_index = 0;
      int current_shift = 0;
      int listTop = 80;
      int dirtyRect = 0;
      int frameCounter = 0;

      while(!isExit) {
         Screen.updateKeys();
         if (Screen.isConfirmPressed()) {
            showTradeDialog(g, 5, items[current_index], 10, 0);
         } else {
            if (Screen.isBackPressed()) {
               isExit = true;
            } else if (Screen.isKeyPressed(1)) {
               if (current_index > 0) {
                  indent = 0;
                  --current_index;
                  if (current_index < current_shift) {
                     --current_shift;
                  }
               }
            } else if (Screen.isKeyPressed(16)) {
               if (current_index < name.length - 1) {
                  indent = 0;
                  ++current_index;
                  if (current_index - current_shift > 1 && current_shift < name.length - 1) {
                     ++current_shift;
                  }
               }
            }
         }

         Screen.clearKeys();
         renderScene(g);
         drawPlayerStatusBar(g, target);
         drawFramedBox(g, 5 + Screen.offsetX(), 25 + Screen.offsetY(), 163, 150, 0);
         drawFramedBox(g, 5 + Screen.offsetX(), 120 + Screen.offsetY(), 163, 55, 0);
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
                  drawFramedBox(Game.graphics, 20 + Screen.offsetX(), 49 + i * 24 + Screen.offsetY(), 20, 20, 0);
                  drawFramedBox(Game.graphics, 42 + Screen.offsetX(), 49 + i * 24 + Screen.offsetY(), 115, 20, 0);
               } else {
                  g.setColor(16711680);
                  slot = 16711680;
                  g.drawRect(19 + Screen.offsetX(), 48 + i * 24 + Screen.offsetY(), 138, 22);
                  drawFramedBox(Game.graphics, 20 + Screen.offsetX(), 49 + i * 24 + Screen.offsetY(), 20, 20, 0);
                  drawFramedBox(Game.graphics, 42 + Screen.offsetX(), 49 + i * 24 + Screen.offsetY(), 115, 20, 0);
               }

               if (name.length > current_shift + i) {
                  g.setColor(slot);
                  screen.drawString(g, new StringBuffer().append(name[current_shift + i]).append(exp[current_shift + i]).toString(), Screen.width / 2 - 28, 41 + i * 24 + 12 + Screen.offsetY(), 0);
                  drawItemIcon(1, Screen.width / 2 - 66, 51 + i * 24 + Screen.offsetY(), items[i + current_shift]);
               }
            }
         }

         ++indent;
         drawScrollingList(g, indent, text[current_index], Screen.offsetX() + 25, Screen.height - Screen.offsetY() - 65, 130, 20, 16777215, 0);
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
      BattleController.instance.sortUnits();
      drawBanner(g);
   }

   public static void drawScreenFade(Graphics g) {
      int x2 = 2;
      if (blackout) {
         g.setColor(0);
         g.fillRect(0, 0, Screen.width, Screen.height);
      } else {
         if (flashTimer-- > 0 && flashTimer % 2 == 0) {
            g.setColor(flashColor);
            g.fillRect(0, 0, Screen.width, Screen.height);
         } else {
            int x = 0;
            int x_off = 0;
            if (delayTimer++ < offsetTable.length) {
               if (isSaving) {
                  x += offsetTable[delayTimer % offsetTable.length];
               }

               if (allowSkip) {
                  int shakeY = x_off + offsetTable[delayTimer % offsetTable.length];
               }
            }

            g.setColor(0);
            g.fillRect(0, 0, Screen.width, Screen.height);
            g.drawImage(background, x - 15, 0, 0);

            for(int i = 0; i < ((BattleTeam) Game.team).memberCount; ++i) {
               if (Game.team.members[i].active) {
                  drawPlayerStatusBar(g, emptyQuestList[i]);
               }
            }

         }
      }
   }
}
