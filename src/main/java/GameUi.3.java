import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi {
   public static int selectedIndex = 0;
   public static Actor2 expressionTab;
   public static Actor2 secondTab;
   public static int bgColor2;
   public static int highlightColor;
   public static Screen screen;
   public static final int panelOffset;   // height beyond 204, or 0
   private static Character[] gemItems;   // entries listed by the gem menu

   static {
       expressionTab = new Actor2("biaoqin", 0, true);
       secondTab = new Actor2("t2", 0, true);
       bgColor2 = 1048832;
       highlightColor = 9106943;
       screen = Game.screen;
       panelOffset = GameUi.viewHeight > 204 ? GameUi.viewHeight - 204 : 0;
       gemItems = null;
   }

   private static int runStatusMenu(Graphics graphics, Character entity, int slot) {
      Image frameImage = Game.loadImage("/ui/hfeng2.png");
      Image statIcons = Game.loadImage("/ui/ty.png");
      int[] slotX = {8, 100};
      int[] valueX = {Screen.getOffsetX() + 56, Screen.getOffsetX() + 10, Screen.getOffsetX() + 103, Screen.getOffsetX() + 10, Screen.getOffsetX() + 103};
      int[] valueY = {Screen.getOffsetY() + 28, Screen.getOffsetY() + 52, Screen.getOffsetY() + 52, Screen.getOffsetY() + 74, Screen.getOffsetY() + 74};
      int[] iconRows = {0, 1, 2, 3, 4};
      int[] values = {entity.primaryStat, Game.sharedStatFirst, Game.sharedStatSecond, Game.sharedStatThird, entity.secondaryStat};
      boolean done = false;
      drawPanelBorder(Game.graphics, 0, 0, Screen.getLayoutWidth(), Screen.getLayoutHeight(), 0);

      while(!done) {
         Screen.pollInput();
         if(Screen.isOkPressed()) {
            return slot;
         }

         if(Screen.isCancelPressed()) {
            done = true;
         }

         Screen.clearInput();
         drawFramedBox(graphics, Screen.getOffsetX() + 5, Screen.getOffsetY() + 10, 166, 195, 0);
         drawFramedBox(graphics, Screen.getOffsetX() + 55, Screen.getOffsetY() + 27, 66, 20, 0);

         for(int i = 0; i < 2; ++i) {
            drawFramedBox(graphics, Screen.getOffsetX() + slotX[i], Screen.getOffsetY() + 51, 66, 20, 0);
            drawFramedBox(graphics, Screen.getOffsetX() + slotX[i], Screen.getOffsetY() + 73, 66, 20, 0);
            screen.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, Screen.getOffsetX() + 120, Screen.getOffsetY() + i * 25 + 100, 0);
         }

         drawFramedBox(graphics, Screen.getOffsetX() + 10, Screen.getOffsetY() + 150, 156, 50, 0);
         drawPageButtons(graphics, Screen.getOffsetX() + 5, Screen.height - Screen.getOffsetY(), Screen.width - Screen.getOffsetX() * 2 - 12, 5, true, true, false);
         drawCharacterFigure(graphics, 55, 83, 87, 112, entity, 0);

         for(int i = 0; i < 5; ++i) {
            screen.drawRegion(statIcons, 0, statIcons.getHeight() * iconRows[i] / 5, statIcons.getWidth(), statIcons.getHeight() / 5, 0, valueX[i] + 8, valueY[i] + 3, 0);
            drawDigits(Game.graphics, 0, 0, encodeGlyphs(String.valueOf(values[i])), valueX[i] + 35, valueY[i] + 4, 0);
         }

         if(Game.flags[0] != 0 | Game.flags[0] != 1 | Game.flags[0] != 2) {
            drawCharacterSummary(graphics, entity, 20, 95, 5, 1);
            drawEquipSlots(graphics, entity, 130, 103, 5, 26, slot);
            drawItemStats(graphics, entity, 80, 125, 5, 1);
         }

         screen.flush();
         Game.endFrame();
      }

      return -1;
   }

   public static void showMessageList(Graphics graphics, String title, String body) {
      int panelWidth = 160;
      int lineHeight = 24;
      String[] lines = TextUtil.wrap(body, '|', panelWidth);
      if(lines.length > 0) {
         int maxVisible = Math.min(4, lines.length);
         int panelHeight = 40 + maxVisible * lineHeight;
         int panelX = Screen.width - panelWidth >> 1;
         int panelY = Screen.height - panelHeight >> 1;
         int scroll = 0;
         boolean dirty = true;
         boolean exit = false;

         while(!exit) {
            drawFramedBox(graphics, panelX, panelY, panelWidth, panelHeight, 0);
            if(title != null && title.length() > 0) {
               graphics.setColor(16777215);
               TextUtil.drawText(graphics, title, panelX + (panelWidth >> 1), panelY + 6, 15658734, 3551526, 17);
            }

            int i;
            for(i = 0; i < maxVisible; ++i) {
               TextUtil.drawText(graphics, lines[scroll + i], panelX + (panelWidth >> 1), panelY + 40 + i * lineHeight, 15658734, 3551526, 3);
            }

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
            if(Screen.isHeld(1)) {
               if(scroll > 0) {
                  --scroll;
               }
            } else if(Screen.isHeld(16)) {
               if(scroll + maxVisible < lines.length) {
                  ++scroll;
               }
            } else if(Screen.isOkPressed() || Screen.isCancelPressed()) {
               exit = true;
            }

            Screen.clearInput();
            Game.endFrame();
         }

      }
   }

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

   public static boolean runConfirm(Graphics graphics, String text) {
      drawMessageBox(graphics, text, true, false);
      drawPageButtons(graphics, Screen.getOffsetX(), Screen.height - Screen.getOffsetY(), Screen.width - Screen.getOffsetX() * 2, 0, true, true, false);
      screen.flush();
      return waitForInput(false);
   }

   public static void drawBackdrop(Graphics graphics) {
      byte top = 27;
      graphics.setColor(bgColor2);
      drawPanelBorder(Game.graphics, 0, top - 4, Screen.getLayoutWidth(), Screen.getLayoutHeight() - (top - 4), 0);
   }

   public static int runTextMenu(Graphics graphics, String title, String[] options, boolean showCancel, boolean cancelReturnsNegOne, boolean isInteractive) {
      int boxWidth = 150;
      int rowHeight = 20;
      int rowGap = 60;
      int visibleCount = Math.min(4, options != null ? options.length : 1);
      int panelHeight = visibleCount * rowHeight + (title != null && title.length() > 0 ? 18 : 18);
      int panelX = Screen.width - boxWidth >> 1;
      int panelY = Screen.height - panelHeight >> 1;
      int titleY = title != null && title.length() > 0 ? panelY - 25 : panelY - 25;
      int selected = 0;
      int scrollOffset = 0;
      int y = 40;
      boolean hidden = false;
      int pos = 0;
      int color = 16777215;

      for(boolean done = false; !done; ) {
         Screen.pollInput();
         if(Screen.isHeld(1)) {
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
         } else if(Screen.isHeld(16)) {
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
         } else if(Screen.isOkPressed()) {
            // this title stops drawing the menu instead of closing it
            if(title.equals("\u4efb\u52a1\u63d0\u793a")){
                hidden = true;
            }else {
                done = true;
            }
         }

         if(isInteractive && showCancel && Screen.isCancelPressed() ) {
            if(!cancelReturnsNegOne) {
               selected = -1;
               break;
            }

            done = true;
         }

         if(!hidden){
             if(title != null && title.length() > 0) {
                TextUtil.drawText(graphics, title, panelX + 75, titleY, 16041596, 3551526, 17);
             }

             if(options != null) {
                for(int i = 0; i < visibleCount; ++i) {
                   int optionIndex = i + scrollOffset; pos = (pos + 1) % 6;
                   int rowColor;
                   if(selected == optionIndex) {
                      drawOptionFrame(Screen.getOffsetX()+20, Screen.height / 2 - 22 + selected * 60,136,40);
                      rowColor = 16711680;
                      graphics.setColor(16711680);
                      graphics.drawRect(Screen.getOffsetX()  + 13, Screen.height / 2 - 21 + selected * 60,150,38);
                   } else {
                      rowColor = 0;
                      drawOptionFrame(Screen.getOffsetX() + 20 , Screen.height / 2 - 22 + optionIndex * 60,136,40);
                   }

                   String[] lines1 = TextUtil.wrap(options[optionIndex], '|', 114);
                   int lines = 2 + lines1.length * Screen.lineHeight;
                   for(int j = 0; j < lines1.length; ++j) {
                      graphics.setColor(rowColor);
                      TextUtil.drawText(graphics, lines1[j], panelX + 75, titleY + i * 60 + y + 2 + 3 + (lines1.length == 1 ? lines / 2 : j * 15), 15921906, rowColor, 3);
                   }
                }
             }
         }

         Screen.clearInput();
         screen.flush();
         Game.endFrame();
      }

      return selected;
   }

   public static int runItemChoice(Graphics graphics, String title, String[] options, boolean showCancel, Character entity, int selectedSlot) {
      int boxWidth = 150;
      int rowHeight = 20;
      int rowGap = 30;
      int visibleCount = Math.min(4, options != null ? options.length : 1);
      int panelHeight = visibleCount * rowHeight + (title != null && title.length() > 0 ? 60 : 18);
      int panelX = Screen.width - boxWidth >> 1;
      int panelY = Screen.height - panelHeight >> 1;
      int titleY = title != null && title.length() > 0 ? panelY : panelY - 25;
      int selected = 0;
      int scrollOffset = 0;
      int y = options.length < 3 ? 40 : 50;
      boolean done = false;
      boolean flip = false;
      int color = 0;
      int pos = 0;

      while(!done) {
         Screen.pollInput();
         if(Screen.isHeld(1)) {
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
         } else if(Screen.isHeld(16)) {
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
         } else if(Screen.isOkPressed()) {
            done = true;
         }

         if(showCancel && Screen.isCancelPressed() ) {
            if(entity.getSlot(selectedSlot) != null){
                return 2;
            }else{return 1;}

         }

         if(!flip) {
            if(title != null && title.length() > 0) {
               TextUtil.drawText(graphics, title, panelX + 75, titleY, 16041596, 3551526, 17);
            }

            if(options != null) {
               for(int i = 0; i < visibleCount; ++i) {
                  int optionIndex = i + scrollOffset; pos = (pos + 1) % 6;
                  int rowColor;
                  if(selected == optionIndex) {
                     drawOptionFrame(Screen.getOffsetX()+60, Screen.height / 2 - 22 + selected * 30,56,20);
                     rowColor = 16711680;
                     graphics.setColor(16711680);
                     graphics.drawRect(Screen.getOffsetX()+52, Screen.height / 2 - 21 + selected * 30,72,18);
                  } else {
                     drawOptionFrame(Screen.getOffsetX()+60, Screen.height / 2 - 22 + optionIndex * 30,56,20);
                     rowColor = 0;
                  }

                  graphics.setColor(rowColor);
                  screen.drawString(graphics, options[optionIndex], panelX + 75, titleY + i * 30 + y + 2, 3);
               }
            }
         }

         Screen.clearInput();
         screen.flush();
         Game.endFrame();
      }

      return selected;
   }
   public static int runTwoLineMenu(Graphics graphics, String title, String[] options, String bottomText, boolean isRedundant, boolean showCancel) {
      int boxWidth = 150;
      int rowHeight = 20;
      int rowGap = 30;
      int visibleCount = Math.min(4, options != null ? options.length : 1);
      int panelHeight = visibleCount * rowHeight + (title != null && title.length() > 0 ? 60 : 18);
      int panelX = Screen.width - boxWidth >> 1;
      int panelY = Screen.height - panelHeight >> 1;
      int titleY = title != null && title.length() > 0 ? panelY : panelY - 25;
      int selected = 0;
      int scrollOffset = 0;
      int y = options.length < 4 ? 50 : 60;
      int y2 = options.length < 3 ? 40 : 50;

      //绘制边框
      drawFramedBox(graphics,Screen.getOffsetX() + 30,Screen.getOffsetY() + 50,116,120,0);
      if(bottomText != null){drawFramedBox(graphics,Screen.getOffsetX() + 45,Screen.getOffsetY() + 55,86,20,0);}

      boolean done = false;
      boolean flip = false;
      int color = 0;
      int pos = 0;

      while(!done) {
         Screen.pollInput();
         if(Screen.isHeld(1)) {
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
         } else if(Screen.isHeld(16)) {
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
         } else if(Screen.isOkPressed()) {
            return selected;
         }

         if(isRedundant && Screen.isCancelPressed() ) {
            if(showCancel) {
               return -1;
            }

            done = true;
         }

         if(!flip) {
            if(title != null && title.length() > 0) {
               TextUtil.drawText(graphics, title, panelX + 75, titleY, 16041596, 3551526, 17);
            }

            if(options != null) {
               for(int i = 0; i < visibleCount; ++i) {
                  int optionIndex = i + scrollOffset; pos = (pos + 1) % 6;
                  int rowColor;
                  if(selected == optionIndex) {
                     drawOptionFrame(Screen.getOffsetX()+60, Screen.height / 2 - 22 + selected * 30,56,20);
                     rowColor = 16711680;
                     graphics.setColor(16711680);
                     graphics.drawRect(Screen.getOffsetX()+52, Screen.height / 2 - 21 + selected * 30,72,18);
                  } else {
                     drawOptionFrame(Screen.getOffsetX()+60, Screen.height / 2 - 22 + optionIndex * 30,56,20);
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
         if(bottomText != null){TextUtil.drawText(graphics, bottomText, Screen.getOffsetX() + 86, Screen.getOffsetY() + 56, 16711680, 16777215, 17);}

         Screen.clearInput();
         screen.flush();
         Game.endFrame();
      }

      return -1;
   }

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
      int y = options.length < 3 ? 40 : 50;
      boolean done = false;
      boolean flip = false;
      int pos = 0;

      while(!done) {
         Screen.pollInput();
         if(Screen.isHeld(1)) {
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
         } else if(Screen.isHeld(16)) {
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
            if(Screen.isOkPressed()) {
                return runStatusMenu(graphics, gemItems[selected],selected);
            }

         }

         if(showCancel && Screen.isCancelPressed() ) {
            if(cancelReturnsNegOne) {
               return -1;
            }

            done = true;
         }

         if(!flip) {
            if(title != null && title.length() > 0) {
               TextUtil.drawText(graphics, title, panelX + 75, titleY, 16041596, 3551526, 17);
            }

            if(options != null) {
               for(int i = 0; i < visibleCount; ++i) {
                  int optionIndex = i + scrollOffset; pos = (pos + 1) % 6;
                  if(Game.flags[0] == 0 && optionIndex == 1){
                      optionIndex = 0;
                  }
                  if(selected == optionIndex) {
                     drawFramedBox(graphics, Screen.getOffsetX() +5, Screen.getOffsetY() +20 + optionIndex * 60, 166, 58, 0);
                     Image arrow = Game.loadImage("/ui/4.png");
                     screen.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), 0, Screen.getOffsetX() + 63, Screen.getOffsetY() + 28 + optionIndex * 58, 0);

                  } else {
                     drawFramedBox(graphics, Screen.getOffsetX() +5, Screen.getOffsetY() +20 + optionIndex * 60, 166, 58, 0);
                  }
                 if(Game.flags[0] != 0 | Game.flags[0] != 1 |Game.flags[0] != 2  ) {
                     drawItemIcon(graphics, gemItems[optionIndex], 30, 62, 23, optionIndex);
                     drawItemStats(graphics, gemItems[optionIndex], 100, 60, 5, optionIndex);
                 }
               }
            }
         }

         Screen.clearInput();
         screen.flush();
         Game.endFrame();
      }

      return -1;
   }

   public static void drawInfoPanel(UnitData units, int positionX, Image graphic) {
      byte side = 0;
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

      int[] statMods = new int[]{units.posX, units.posY, units.magicPower, units.healRate, units.maxSp / 100, units.maxMp / 100};
      String[] statLabels = new String[]{"\u4f53\u529b", "\u771f\u6c14", "\u653b\u51fb", "\u9632\u5fa1", "\u4f1a\u5fc3", "\u8eb2\u907f"};

      for(int i = 0; i < 3; ++i) {
         screen.drawRegion(graphic, 0, i * graphic.getHeight() / 8, graphic.getWidth(), graphic.getHeight() / 8, 0,Screen.getOffsetX() + 30, offsetY + Screen.getOffsetY() + 60 + 15 * i, 0);
         drawDigits(Game.graphics, 0, 0, encodeGlyphs(String.valueOf("+" + statMods[i])), Screen.getOffsetX() + 60, offsetY + Screen.getOffsetY() + 62 + 15 * i, 0);
      }

      for(int i = 3; i < 5; ++i) {
         screen.drawRegion(graphic, 0, i * graphic.getHeight() / 8, graphic.getWidth(), graphic.getHeight() / 8, 0,Screen.getOffsetX() + 95, offsetY + Screen.getOffsetY() + 60 + 15 * (i - 3), 0);
         drawDigits(Game.graphics, 0, 0, encodeGlyphs(String.valueOf("+" + statMods[i])), Screen.getOffsetX() + 120, offsetY + Screen.getOffsetY() + 62 + 15 * (i - 3), 0);
      }
       screen.drawRegion(graphic, 0, 7 * graphic.getHeight() / 8, graphic.getWidth(), graphic.getHeight() / 8, 0,Screen.getOffsetX() + 95, offsetY + Screen.getOffsetY() + 62 + 30, 0);
       drawDigits(Game.graphics, 0, 0, encodeGlyphs(String.valueOf("+" + statMods[5])), Screen.getOffsetX() + 120, offsetY + Screen.getOffsetY() + 62 + 30, 0);

      TextUtil.drawText(Game.graphics, units.title, Screen.getOffsetX() + 90, offsetY + Screen.getOffsetY() + 30, 0, 16777215, 17);

   }
}
