import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi {
   public static int selectedIndex = 0;

   public static Actor2 expressionTab = new Actor2("biaoqin", 0, true);
   public static Actor2 secondTab = new Actor2("t2", 0, true);
   public static Actor2 anjianAnim = new Actor2("anjian", 0, true);

   public static int colorBlack = 0;
   public static int highlightColor = 9106943;

   public static int selectedIndex2 = 0;

   public static Screen screen = Game.screen;

   public static final int panelOffset = GameUi.panelHeight > 204 ? GameUi.panelHeight - 204 : 0;

   public static final int panelRight = GameUi.panelX + GameUi.panelWidth;

   public static final int[] frameColors = {16246696, 16246696, 7678464, 16246696, 16246696};

   private static Image background;

   public static int runSelectMenu(Graphics g, int menuType, String title, String[] labels, String[] values, boolean cancellable) {
      int rowGap = 55;
      int selection = 0;
      int lastKey = 1;
      boolean running = true;

      while(running) {
         Screen.pollInput();
         if (Screen.keyHeld(1)) {
            if (selection > 0) {
               --selection;
            } else {
               selection = 2;
            }
            lastKey = 2;
         } else if (Screen.keyHeld(16)) {
            if (selection < labels.length - 1) {
               ++selection;
            } else {
               selection = 0;
            }
            lastKey = 4;
         } else if (Screen.confirmPressed()) {
            running = false;
         } else if (cancellable && Screen.cancelPressed()) {
            return -1;
         }

         Screen.endFrame();
         if (title.equals("保存记录")) {
            drawMenuHighlight(0);
         } else {
            drawMenuHighlight(1);
         }

         drawFramedBox(g, Screen.originX() + 14, Screen.originY() + 62, 150, 44, 0);
         drawFramedBox(g, Screen.originX() + 14, Screen.originY() + 117, 150, 44, 0);
         g.drawImage(Game.loadImage("/ui/h17.png"), Screen.width / 2, Screen.baseY + 161, 17);

         // two rows are visible at a time; the selected one is drawn in red
         if (selection == 0) {
            if (lastKey != 2 && lastKey != 1) {
               if (lastKey == 4) {
                  drawOutlinedText(g, labels[0], Screen.width / 2, Screen.originY() + 75, 0, 16711680, 3);
                  drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75 + 55, 6042373, 6042373, 3);
                  drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[0])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
                  drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
               }
            } else {
               drawOutlinedText(g, labels[0], Screen.width / 2, Screen.originY() + 75, 0, 16711680, 3);
               drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75 + 55, 6042373, 6042373, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[0])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
            }
         } else if (selection == 1) {
            if (lastKey == 2) {
               drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75, 0, 16711680, 3);
               drawOutlinedText(g, labels[2], Screen.width / 2, Screen.originY() + 75 + 55, 6042373, 6042373, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[2])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
            } else if (lastKey == 4) {
               drawOutlinedText(g, labels[0], Screen.width / 2, Screen.originY() + 75, 6042373, 6042373, 3);
               drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75 + 55, 0, 16711680, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[0])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
            }
         } else if (selection == 2) {
            if (lastKey == 2) {
               drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75, 6042373, 6042373, 3);
               drawOutlinedText(g, labels[2], Screen.width / 2, Screen.originY() + 75 + 55, 0, 16711680, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[2])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
            } else if (lastKey == 4) {
               drawOutlinedText(g, labels[1], Screen.width / 2, Screen.originY() + 75, 6042373, 6042373, 3);
               drawOutlinedText(g, labels[2], Screen.width / 2, Screen.originY() + 75 + 55, 0, 16711680, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[1])), Screen.width / 2 - 35, Screen.originY() + 85, 3);
               drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[2])), Screen.width / 2 - 35, Screen.originY() + 85 + 55, 3);
            }
         }

         Game.flushFrame();
         screen.present();
      }

      return selection;
   }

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
      int srcW = src.getWidth();
      int srcH = src.getHeight();
      Image tempH = Image.createImage(targetW, srcH);
      Graphics g = tempH.getGraphics();

      for(int xx = 0; xx < targetW; ++xx) {
         int srcX = xx * srcW / targetW;
         g.setClip(xx, 0, 1, srcH);
         g.drawImage(src, xx - srcX, 0, 20);
      }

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
      if (mode == 0) {
         lowerImage = Game.loadImage(Game.framePaths[tab][1]);
         upperImage = Game.loadImage(Game.framePaths[tab][0]);
      } else if ((mode >= 1) & (mode != 3)) {
         bannerImage = Game.loadImage(Game.framePaths[tab][0]);
      }

      int startX = 0;
      int startY = 0;
      int offset = 400;
      int settleFrames = 0;
      int left = Screen.width / 2 - 59;
      int centerY = Screen.height / 2 - 30;
      int speed = 10;
      boolean done = false;

      while(!done) {
         Screen.pollInput();
         switch(mode) {
         case 0:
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

            offset -= 5 * speed;
            if (offset < 0) {
               offset = 0;
            }

            if (offset == 0) {
               if (Screen.confirmPressed()) {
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

         Screen.endFrame();
         screen.present();
         Game.flushFrame();
      }

   }

   public static void drawTextBox(Graphics g, String text, int timeout, int bg) {
      if (text != null && text.length() != 0) {
         int padding = 5;
         int boxWidth = 176;
         int textInset = 117;
         if (Screen.width == 320) {
            textInset = 157;
         } else if (Screen.width < 240) {
            textInset = 87;
         } else if (Screen.width == 360) {
            textInset = 177;
         }

         int boxX = (Screen.width - 176) / 2;
         int border = 4;
         int[] boxColors = new int[]{15917734, 15917734, 15917734};
         String[] lines = TextUtil.split(text, '|', 140);
         int boxHeight = 10 + lines.length * Screen.lineHeight;
         int boxY = (Screen.height - boxHeight) * 2 / 5;
         int frames = 0;
         if (bg == 1) {
            Game.stageScene.draw(g);
         } else if (bg == 3 && background != null) {
            renderFrames(1);
         }

         // the box grows in three steps before the text appears
         for(int step = 1; step < 4; ++step) {
            drawScaledFrame(g, (Screen.width - 44 * step) / 2, (Screen.height - boxHeight / 4 * step) * 2 / 5, 44 * step, boxHeight / 4 * step, boxColors, true, true, frameColors[4], true);
            screen.present();
            Game.flushFrame();
         }

         while(frames++ < timeout || timeout > 0) {
            drawScaledFrame(g, boxX, boxY - 5, 176, boxHeight, boxColors, true, false, frameColors[4], true);

            for(int line = 0; line < lines.length; ++line) {
               drawCenteredText(Game.gfx, boxX + 88 - textInset, boxY + (lines.length == 1 ? boxHeight / 2 : 10 + line * Screen.lineHeight) - 10, Screen.width, lines[line], true);
            }

            Screen.pollInput();
            if (Screen.confirmPressed() && (timeout <= 0 || frames > 5)) {
               break;
            }

            Screen.endFrame();
            Game.flushFrame();
            screen.present();
         }

         return;
      }
   }

   public static void refresh() {
      screen.present();
      Game.flushFrame();
   }

   public static void showDialog(String speaker, String text, StageScene stageScene, Actor2 focusActor, int mode, int option) {
      if (text != null && text.length() != 0) {
         int barHeight = 60;
         int boxWidth = Screen.width;
         int boxTop = Screen.height - 60;
         int marginLeft = 18;
         int marginTop = 18;
         int textWidth = boxWidth - 50;
         int textOffset = 15;
         int textTop = boxTop + 15;
         int scrollHeight = 30;
         String[] lines = TextUtil.split(text, '|', textWidth);
         Screen.resetFrame();
         int portraitInset = 48;
         int line = 0;

         while(line < lines.length) {
            if (Game.stageScene != null) {
               drawActivePanel(Game.gfx);
            }

            // speaker portrait
            if (speaker.equals("\u51cc \u5929") | speaker.equals("\u5211 \u5929") | speaker.equals("\u90a2 \u5929")) {
               Image portrait = Game.loadImage("/ui/lingtiancg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.frameFlags(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u6797\u661f\u513f")) {
               Image portrait = Game.loadImage("/ui/lingxingercg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.frameFlags(false, false), Screen.width - portrait.getWidth() + portraitInset - 40, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u67f3\u83f2\u5ae3") | speaker.equals("\u82b8 \u5ba3") | speaker.equals("\u82b8 \u8431") | speaker.equals("\u7eff\u886b\u5c11\u5973")) {
               Image portrait = Game.loadImage("/ui/liufeiyancg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.frameFlags(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u66f2\u7075\u513f")) {
               Image portrait = Game.loadImage("/ui/xiaoshimeicg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.frameFlags(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u4ed9 \u5c0a")) {
               Image portrait = Game.loadImage("/ui/tianzuncg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.frameFlags(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u65e0 \u540d")) {
               Image portrait = Game.loadImage("/ui/wumingcg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.frameFlags(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u4e5d\u5c3e\u72d0") | speaker.equals("\u4e5d \u5c3e") | speaker.equals("\u4e00 \u5c3e") | speaker.equals("\u4e8c \u5c3e") | speaker.equals("\u4e09 \u5c3e") | speaker.equals("\u516b \u5c3e")) {
               Image portrait = Game.loadImage("/ui/jiuweicg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.frameFlags(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            if (speaker.equals("\u5b87\u6587\u7559\u9999")) {
               Image portrait = Game.loadImage("/ui/yuwenliuxiangcg.png");
               screen.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), Screen.frameFlags(false, false), Screen.width - portrait.getWidth() + portraitInset - 20, Screen.height - portrait.getHeight() - portraitInset, 0);
            }

            drawNameBar(Game.gfx);
            Game.gfx.setColor(colorBlack);
            if (speaker.length() == 4) {
               TextUtil.drawText(Game.gfx, speaker, 35, Screen.height - 60, 5191196, 15921906, 3);
            } else {
               TextUtil.drawText(Game.gfx, speaker, 25, Screen.height - 60, 5191196, 15921906, 3);
            }

            for(int row = 0; row < 2; ++row) {
               if (line + row < lines.length) {
                  drawCenteredText(Game.gfx, -7, textTop - 1 + 7 + row * 21 - 4, boxWidth, lines[line + row], true);
               }
            }

            refresh();
            Screen.pollInput();
            if (Screen.confirmPressed()) {
               if (line + 2 >= lines.length) {
                  return;
               }

               Game.gfx.setColor(colorBlack);

               // scroll the next two lines into view
               for(int scroll = 0; scroll < 30; scroll += 7) {
                  if (stageScene != null) {
                     drawActivePanel(Game.gfx);
                  }

                  drawNameBar(Game.gfx);
                  Game.gfx.setColor(colorBlack);
                  if (speaker.length() == 4) {
                     TextUtil.drawText(Game.gfx, speaker, 35, Screen.height - 60, 5191196, 15921906, 3);
                  } else {
                     TextUtil.drawText(Game.gfx, speaker, 25, Screen.height - 60, 5191196, 15921906, 3);
                  }

                  Screen.fillRect(Game.gfx, 18, textTop + 7, textWidth, 30);
                  int visibleRows = 4;

                  for(int row = 0; row < 4; ++row) {
                     if (line + row < lines.length) {
                        drawCenteredText(Game.gfx, -7, textTop + 7 - scroll + row * 30 / 2, boxWidth, lines[line + row], true);
                     }
                  }

                  Screen.drawBorder(Game.gfx);
                  refresh();
               }

               line += 2;
            }

            Screen.endFrame();
         }

         return;
      }
   }

   private static void drawNameBar(Graphics g) {
      Image nameImage = Game.loadImage("/ui/hname.png");
      g.drawImage(nameImage, 0, Screen.height - 52 - nameImage.getHeight(), 0);
      drawFramedBox(g, 0, Screen.height - 52, Screen.width, 52, 0);
   }

   public static void drawCenteredText(Graphics g, int x, int y, int width, String str, boolean centered) {
      if (centered) {
         drawColoredText(g, x + (width - TextUtil.textWidth(str)) / 2, y, width, str, centered, 1);
      } else {
         drawColoredText(g, x, y, width, str, centered, 0);
      }

   }

}
