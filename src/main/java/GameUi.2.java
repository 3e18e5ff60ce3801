import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi { 

	public static int selectedIndex = 0;
	public static Actor2 secondTab = new Actor2("t2", 0, true);
	public static Actor2 refreshBox = new Actor2("rf", 0, true);
	
	public static int bgColor = 2697245;
	public static int colorBlack = 0;
	public static int highlightColor = 9106943;
	public static int selectedIndex2 = 0;
	public static int remainHeight = 0;
	public static Screen screen = Game.screen;
	
	// 分别存储 数字宽 高   
	public static final byte[][] slotSizes = { { 7, 10 }, { 14, 33 }, { 6, 7 }, { 7, 10 }, { 13, 19 }, { 7, 10 } };
	private static final String[] digitImagePaths = { "/ui/shuzi.png", "/ui/zhandoushuzi.png", "/ui/XUI_shuzi3.png", "/ui/XUI_shuzi3.png", "/ui/shuzi.png", "/ui/shuzi.png" };
	public static final int panelOffset = contentHeight > 204 ? contentHeight - 204 : 0;
	private static final int baseLevel;
	private static final int bagLimit;
	private static int[] cachedInts;
	private static int[][] cachedGrid;
	private static int[] cachedRow;
	private static int animTick;
	static boolean isGameOver;
	private static short cameraX;
	private static short cameraY;
	private static short leftBound;
	private static short playerY;
	private static short screenWidth;
	private static short bottomBound;
	private static final byte[][] frameRects;
	private static short itemGap;
	private static short padding;
	private static short exitX;
	private static short exitY;
	private static short bossX;
	private static short bossY;
	private static final byte[][] defaultFrameRects;

	 static {
	        baseLevel = Screen.width / 3;
	        bagLimit = Screen.height - 80 + 6;
	        cachedInts = null;
	        cachedGrid = null;
	        cachedRow = null;
	        animTick = 15;
	        isGameOver = true;
	        cameraX = 20;
	        cameraY = 10;
	        leftBound = 0;
	        playerY = 0;
	        screenWidth = (short)Screen.width;
	        bottomBound = (short)Screen.height;
	        frameRects = (new byte[][] {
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
	        itemGap = 10;
	        padding = 10;
	        exitX = (short)Screen.height;
	        exitY = 0;
	        bossX = (short)Screen.height;
	        bossY = (short)Screen.width;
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
	    }
	
	/*
	 * 计算字符串的宽度
	 */
	public static int measureText(Graphics g, String str,int spacing) {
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
	private static int markSeparator(String str, int flag, int charWidth, int charHight, int index) {
	    int found = 0;
	    if(str.charAt(index) == '|') {
            if(flag == 0) {
                selectedIndex2 = charWidth - 1;
            } else {
                remainHeight = charHight - 1;
            }
	        found = 1;
	    }
	    return found;
	}
	public static byte[] encodeGlyphs(String str) {			// 字符转为数字图片中的帧序号
	    byte[] r = new byte[str.length()];
	    for (int i = 0; i < r.length; i++) {
	        char ch = str.charAt(i);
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
		
		drawBackground(g );
				
		drawPageButtons(g ,Screen.marginX(), Screen.height - Screen.marginY(),Screen.width - Screen.marginX() * 2, 0, true, true, false);
	}

	/*
	 * 画个有边框的区域
	 * x,y左上角坐标    w宽    h高
	 */
	public static void drawScaledFrame(Graphics g, int x, int y,int w, int h, int[] frames, boolean topFlag, boolean bottomFlag, int style, boolean drawExtra) {
		drawFramedPanel(g, (x + frames.length - 5) + 5, (y + frames.length - 5) + 2, ((w - (frames.length * 2)) + 0) + 10 - 10, (h - (frames.length * 2)) + 0 + 10);
		if(!drawExtra) {
			return;
		}
	}

	/*
	 * 画对话框底部的两个按钮
	 */
	public static void drawPageButtons(Graphics g, int x, int y, int w, int h, boolean b1, boolean b2, boolean b3) {
	    Image actorImg = null;
	    Image sprite = null;
	    Image cancelImg = Game.loadImage("/ui/h14.png");
	    Image actImg = Game.loadImage("/ui/h40.png");

	    screen.drawRegion(cancelImg, 0, 0, 33, 17, Screen.flipTransform(true, false), x + w - 33, y + h - 17, 0);	    // 右侧按钮底图
	    screen.drawRegion(actImg, 0, actImg.getHeight() / 2, actImg.getWidth(), actImg.getHeight() / 2, 0, x + w - 40 + 8 + 3, y + h - 17 + 2, 0);			// 右侧按钮文字(图片下半部分)
	    screen.drawRegion(cancelImg, 0, 0, 33, 17, Screen.flipTransform(false, false), x + 2, y + h - 17, 0);		// 左侧按钮底图
	    screen.drawRegion(actImg, 0, 0, actImg.getWidth(), actImg.getHeight() / 2, 0, x + 8 - 3, y + h - 17 + 2, 0);		// 左侧按钮文字(图片上半部分)
	    return;
	}

	/*
	 * 画箭头 	mode: 当时显示列表的高度, flag: 要画的箭头方向
	 */
	private static void drawArrows(Graphics g, int x,int y, int w, int mode, int flag, boolean bo) {
	    if(flag == 1) {																			// 0001
	        return;
	    }
	    Image img = Game.loadImage("/ui/jiantou.png");
	        
	    if((flag & 2) != 0) {																	// 0010
	        if(mode == 0) {
	            screen.drawRegion(img, 0, 0, img.getWidth() / 2, img.getHeight(), Screen.flipTransform(false, false),x, y, 0);
	        } else {
	            screen.drawRegion(img, 0, 0, img.getWidth() / 2, img.getHeight(), Screen.flipTransform(false, false),x + (w - 9) / 2, y, 0);  //上
	        }
	    }
	    if((flag & 4) != 0) {																	// 0100
	        if(mode == 0) {
	            screen.drawRegion(img, 0, 0, img.getWidth() / 2, img.getHeight(), Screen.flipTransform(false, true),x + w, y + 1, 0);
	        } else {
	            screen.drawRegion(img, 0, 0, img.getWidth() / 2, img.getHeight(), Screen.flipTransform(false, true),x + (w - 9) / 2, (y + mode - 11), 0);  //下
	        }
	    }
	    if((flag & 8) != 0) {																	// 1000
	    	screen.drawRegion(img, img.getWidth() / 2, 0, img.getWidth() / 2, img.getHeight(), Screen.flipTransform(true, false),x, y + (mode - 11) / 2, 0);  //左
	    }
	    if((flag & 16) != 0) {																	// 10000
	    	screen.drawRegion(img, img.getWidth() / 2, 0, img.getWidth() / 2, img.getHeight(), Screen.flipTransform(false, false),x + w - 8 - 2,y + (mode - 11) / 2, 0);		// 右
	    }
	}
	
	/**
	 * 在标题栏中居中画出图片和字符串
	 * @param g
	 * @param bmp 图片
	 * @param str 字符串
	 * @param x,y 坐标
	 */
	public static void drawIconText(Graphics g, Image bmp, String str, int x, int  y, int w, int h, boolean flag) {
	    int bmpwidth = 0 ;
	    int bmpheight = 0 ;
	    
	    drawHeader(g, y);
	    
	    if(bmp != null) {
	        bmpwidth = bmp.getWidth() + 2;
	        bmpheight = bmp.getHeight();
	    }
	    int totalwidth = bmpwidth + measureText(g, str,1);	    
	    int tnum = 0;			// 临时标记
	    int charHight = 20;
	    int sx = x + (w - totalwidth)/2 ;
	    int bmpy = y + (h - bmpheight)/2 ;
	    int stry = y + (h - charHight)/2 ;
	    int sepLen = 0;
	    if(bmp != null) {
	        g.drawImage(bmp, sx , bmpy, 0);
	        sx += 2 ;
	    }
	    if(str == null) {
	        return ;
	    }
	    for(int i = 0; i < str.length(); i++) {
	        int charWidth = g.getFont().charWidth(str.charAt(i));
	        sepLen = markSeparator(str, tnum, charWidth, charHight, i);
	        if(sepLen != 0) {
	            i += sepLen - 1;
	        } else {
	            g.setColor(colorBlack);
	            screen.drawChar(g, str.charAt(i), sx , stry  , 0);
	            sx += charWidth + 1;
	        }
	    }
	}
	


	/*
	 * 画最上面的标题栏
	 */
	public static void drawHeader(Graphics g, int y) {
		int hi=30;
		int yuan=0;
		drawFramedBox(g, 0,y, Screen.width, hi,yuan);
	}
	
	/*
	 * 画数字
	 * style选择数字图片, spacing字间距, articles帧序号, align: 0左对齐 1右对齐 2居中
	 */
	public static void drawDigits(Graphics g, int style, int spacing, byte[] articles, int x, int y, int align) {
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
	    int step = Screen.fontHeight + 5;
	    int row = 1;
		int start;
		
	    if(content == null) {
	        return ;
	    }
	    start = (offset % ((content.length * step + h) / 1 ) * 1) - h;
	    
	    Screen.setClip(g, x, y,w, h);
	    
	    for(int i = 0; i < content.length; i ++) {
	        if(i * step - start > - step / 2 && i * step - start < h + step / 2) {
	            TextUtil.drawOutlined(g, content[i], x + w / 2, (y - start + i * step) , frontColor,backColor,Graphics.HCENTER | Graphics.VCENTER);
	        }
	    }
	    Screen.resetClip(g);
	}
	
	/*
	 *  loading条   // percent加载百分比
	 * 这里根据百分比画出进度条
	 */
	public static void drawLoadingScreen(int percent) {
		Graphics g = Game.graphics;
		g.setColor(0);
		g.fillRect(0, 0, Screen.width, Screen.height);
		Image cover = Game.loadImage("/ui/coverblack.png");

		if(Screen.width>200){
			screen.drawRegion(cover, 0, 0, cover.getWidth(),cover.getHeight(), 0, Screen.width/2,  Screen.height/2, Graphics.HCENTER|Graphics.VCENTER);
		}else if(Screen.width<180){
			screen.drawRegion(cover, 0, 0, cover.getWidth(),cover.getHeight(), 0, Screen.width/2-cover.getWidth()/2,  Screen.height/2-cover.getHeight()/2, 0);
		}
		g.setColor(0x3c, 0x3c, 0x3c);
		g.drawLine(0,  Screen.height-27,  Screen.width,  Screen.height-27);
		g.setColor(255, 255, 255);
		g.drawLine(0,  Screen.height-27,  percent*Screen.width/100,  Screen.height-27);

		screen.drawString(g, "资源加载中"+String.valueOf(percent)+"%", Screen.width>>1, Screen.height-37, Graphics.HCENTER | Graphics.VCENTER);
		TextUtil.drawOutlined(g, Game.tips[Game.tipIndex], Screen.width/2,20, 0x520000, 0xFFEFA4, Graphics.HCENTER | Graphics.VCENTER);
		screen.flush();
		Game.delay(2);
	}
	
	// 等待按下确定或取消, 确定返回true
	private static boolean waitForInput(boolean param) {
	    boolean isOkPress = false , breaK = false;
	    Screen.beginInput();
	    while (breaK == false) {
	        Screen.updateInput();
	        if (Screen.isCancelPressed()) {
	            breaK = true;
	            isOkPress = false;
	        }
	        if (Screen.isSelectPressed() && !Screen.selectLocked) {
	            breaK = true;
	            isOkPress = true;
	        }
	        Screen.endInput();
	        Game.waitFrame();
	    }
	    return isOkPress;
	}
	
    /*
     * 可上下翻页的文字对话框, 确定返回true, 取消返回false
     */
    public static boolean showScrollableText(Graphics g, String str,boolean shuoming) {
        int absWidth, absHight;
        int offsetLeft2 = 0, offsetRight2 = 0, offsetTop2 = 0, offsetBottom2 = 0;
        if(Screen.width > 220) {
            absWidth = 176;
            absHight = 208;
        } else {
            absWidth = Screen.width;
            absHight = Screen.height;
        }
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
        int frameMargin = 10;
        int y = absHight / 10;
        int frameWidth = absWidth - 20;
        int scrollbarHeight = absHight / 2;
        int itemSpacing = absHight / 8;
        
        int lineHight = Screen.lineHeight;
        boolean breaK = false , isYesPress = false;
        drawPanel(g, true, false);
        
        String[] word = TextUtil.split(str, '|', frameWidth - 25);
        int maxLine = scrollbarHeight / lineHight; 
        int febt = 0;
    	int secondY= 0;
        while (breaK == false) {
            Screen.updateInput();
			if(Screen.width>180){
				secondY=-15;
			}else{
				secondY=35;
			}
            g.setColor(bgColor);
            
            if(word.length < maxLine) {
            	int charY = y + itemSpacing + ((maxLine - word.length) / 2) * lineHight;

                for(int i = 0; i < word.length; i++) {
                	if(shuoming==true){
                		 TextUtil.drawOutlined(g, word[i], Screen.width / 2, (charY + (i) * lineHight +20 - secondY + charHight), 0x4F361C, 0xF2F2F2, Graphics.HCENTER | Graphics.TOP);
                	}else{
                		TextUtil.drawOutlined(g, word[i], Screen.width / 2, (charY + (i) * lineHight + 30-  secondY + charHight), 0x4F361C, 0xF2F2F2, Graphics.HCENTER | Graphics.TOP);
                	}
                }
            } else {
                int charY = y + itemSpacing;
                for(int i = 0; i < maxLine; i++) {
                	if(shuoming==true){
                		TextUtil.drawOutlined(g, word[febt + i], Screen.width / 2, (charY + (i) * lineHight + 30 -  secondY-offsetTop2 + charHight), 0x4F361C, 0xF2F2F2, Graphics.HCENTER | Graphics.TOP);
                	}else{
                		TextUtil.drawOutlined(g, word[febt + i], Screen.width / 2, (charY + (i) * lineHight + 30 - secondY+ charHight), 0x4F361C, 0xF2F2F2, Graphics.HCENTER | Graphics.TOP);
                	}
                }

				if(febt > 0) {
				    drawArrows(g, 10 + offsetLeft2, y + 14 - secondY + offsetRight2, frameWidth, (itemSpacing * 2 + scrollbarHeight) - 8, 2, false);
				    if(Screen.isKeyPressed(1)) {
				        febt--;
				        drawPanel(g, true, false);
				    }
				}

				if(febt < word.length - maxLine) {
				    drawArrows(g, 10 + offsetLeft2, y + 14 - secondY + 35 - offsetTop2 - offsetBottom2, frameWidth, (itemSpacing * 2 + scrollbarHeight) - 8, 4, false);
				    if(Screen.isKeyPressed(16)) {
				        febt++;
				        drawPanel(g, true, false);
				    }
				}
            }
            if(Screen.isConfirmPressed()) {														// 确定
                breaK = true;
                isYesPress = true;
            } else if(Screen.isCancelPressed()) {												// 取消
                breaK = true;
                isYesPress = false;
            }
            Screen.endInput();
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
        Image cback = null;
    	Image coinImage = Game.loadImage("/ui/jinqian.png");
        AiSide side = Game.playerSide;
        int rectWidth = 160;
        int rectHeight = 146;
        int visibleOffsetX = (Screen.width - rectWidth) >> 1;
        int visibleOffsetY =(Screen.height - rectHeight) >> 1;
        int visibleWidth = 26;
        
        boolean caozuo = (((buyStatus == 0) || (buyStatus == 1)) ? true : false);
        int send = (((buyStatus != 2) && (buyStatus != 0)) && (buyStatus != 4) ? 1 : 0);

        String title = (caozuo ? "卖出" :((buyStatus==4)? "收藏":"购买 ") ) + card.title;
        int price = caozuo ? (int)card.gold : (card.exp / Game.priceDivisor);
        
        int saleTimes = side.maxTradeCount(card.maxHp, send, caozuo);
        if (caozuo == false && saleTimes <= 0) {
            drawTextBox(g, "已经达到最大数量", 10, buyStatus==5?3:2);
            return false;
        }
        
        int saleNum = 1;
        byte[] numBytes = encodeGlyphs(saleNum+"");
        encodeGlyphs("99");
        byte[] costBytes = encodeGlyphs(String.valueOf(price*saleNum));

        boolean cancelled = false;
        boolean done = false;

		drawPanelBorder(Game.graphics,  0, 0,  Screen.canvasWidth(),  Screen.canvasHeight(), 0);
        while (!done) {
            Screen.updateInput();
            if (Screen.isKeyPressed(1)) {
                if (saleNum > 1) {
                    saleNum -= 1;
                    numBytes = encodeGlyphs(saleNum+"");
                    costBytes = encodeGlyphs((saleNum*price)+"");

                }
            } else if (Screen.isKeyPressed(16)) {
                if (saleNum < saleTimes) {
                    saleNum += 1;
                    numBytes = encodeGlyphs(saleNum+"");
                    costBytes = encodeGlyphs((saleNum*price)+"");
                }
            } else if (Screen.isKeyPressed(64)) {
                if (saleNum > 1) {
                    saleNum -= 1;
                    numBytes = encodeGlyphs(saleNum+"");
                    costBytes = encodeGlyphs((saleNum*price)+"");
                }
            } else if (Screen.isKeyPressed(4)) {
                if (saleNum < saleTimes) {
                    saleNum += 1;
                    numBytes = encodeGlyphs(saleNum+"");
                    costBytes = encodeGlyphs((saleNum*price)+"");

                }
            } else if (Screen.isSelectPressed()) {
                if (caozuo) {
                    side.money += price * saleNum;
                    if (send == 0) {
                        side.removeItems(card.maxHp, saleNum);
                    } else {
                        side.removeEquipment(card.maxHp, saleNum);
                    }
                } else {
                    if(side.money < price*saleNum) {
                        drawTextBox(g, "您的钱不够", 10, 2);
                        return false;
                    }
                    if (send == 0) {
                        side.addItems(card.maxHp, saleNum);
                    } else {
                        side.addEquipment(card.maxHp, saleNum);
                    }
                    side.money -= price * saleNum;
                    saleTimes = side.maxTradeCount(card.maxHp, send, caozuo);
                    drawTextBox(g, "交易成功!", 10, buyStatus==5?3:0);                      
                }
                cancelled = true;
                done = true;
            } else if (Screen.isCancelPressed()) {
                cancelled = false;
                done = true;
            }
            
            Screen.endInput();
            if(buyStatus==4){
			    g.setColor(0xff0000);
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
			    int ddw = 5;
			    int ddh = 110;

				drawFramedBox(g, Screen.marginX() + 5, Screen.marginY() + 20, 166, 158, 0);
				for(int i = 0; i < 3; i++) {
				// 商品框
					drawFramedBox(g, Screen.marginX() + 10, Screen.marginY() + 30 + 30 * i, 150, 20, 0);
				}
				
				g.setColor(0xff0000);
				screen.drawString(g,title,  Screen.width/2 + 10 - ddw, Screen.height/2 + 48 - ddh , Graphics.HCENTER | Graphics.VCENTER);
				
				drawPageButtons(g, Screen.marginX() + 5, Screen.height - Screen.marginY() - 40, Screen.width - Screen.marginX() * 2 - 12, 8, true, true, false);
				TextUtil.drawOutlined(g, "上下键选择物品数量", Screen.marginX() + 15, Screen.height/2 + 140 - ddh, 0xF2F2F2, 0x4F361C, 0);

				TextUtil.drawOutlined(g, saleNum+"个"+price+"金币", Screen.marginX() + 25, Screen.height/2 + 65 - ddh, 0xF2F2F2, 0x4F361C, 0);
				 
				screen.drawRegion(coinImage, 0, 0, coinImage.getWidth(), coinImage.getHeight(), 0, Screen.width/2 - 60 + 58 - 32 - ddw, Screen.marginY() + 94, 0);	// 金钱标记
				drawDigits(g, 0, 0, costBytes, Screen.width/2 - 56 + 110 - 32 - ddw, Screen.marginY() + 95, 2);		// 价钱
            }

            screen.flush();
            Game.waitFrame();
        }
        return cancelled;
    }
		
}
