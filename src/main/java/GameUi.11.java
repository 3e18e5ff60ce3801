import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi {
	   public static int uiMode = 0;
	    public static Actor2 rwakuang = new Actor2("biaoqin", 0, true);
	    public static Actor2 t2 = new Actor2("t2", 0, true);
	    public static Actor2 rf = new Actor2("rf", 0, true);
	    public static Actor2 yuanying_3 = new Actor2("yuanying_3", 0, true);
	    public static int amount = 15654848;

	    public static int highlightColor = 16711680;

	    public static int accentColor = 9106943;
	    public static int tealColor = 34196;
	    public static Screen mainScreen = Game.mainScreen;
	    public static final byte[][] iconSizes = {new byte[]{6, 7}, new byte[]{14, 33}, new byte[]{6, 7}, new byte[]{6, 7}, new byte[]{6, 7}, new byte[]{6, 7}};
	    public static int contentWidth = Math.min(176, Screen.width);
	    public final static int extraHeight = panelHeight > 204 ? panelHeight - 204 : 0;
	    private static Character[] gemItems = null;
	    public static boolean[] slotFilled = {false, false, false, false, false};
	    static int[] fortuneIds = {17, 18, 19, 20, 21, 23, 24, 25, 27, 28};
	    
	    public static void grantSkillReward(int index) {
	    	Character ch=Game.characters[0];
	        switch (index) {
	            case 2:
	                ch.learnSkill(9);
	                UnitData temp = UnitData2.loadUnit(2, 9);
	                drawTextBox(Game.graphics,"奖励" + temp.title + "技能",10,2);
	                System.out.println("曾加1");
	                break;
	            case 3:
	            	ch.learnSkill(10);
	                UnitData temp2 = UnitData2.loadUnit(2, 10);
	               drawTextBox(Game.graphics,"奖励" + temp2.title + "技能",10,2);
	               System.out.println("曾加2");
	                break;
	            case 4:
	            	ch.learnSkill(11);
	                UnitData temp3 = UnitData2.loadUnit(2, 11);
	                drawTextBox(Game.graphics,"奖励" + temp3.title + "技能",10,2);
	                System.out.println("曾加3");
	                break;
	            case 5:
	            	ch.learnSkill(12);
	                UnitData temp4 = UnitData2.loadUnit(2, 12);
	                drawTextBox(Game.graphics,"奖励" + temp4.title + "技能",10,2);
	                System.out.println("曾加4");
	                break;
	            case 6:
	            	ch.learnSkill(13);
	                UnitData temp5 = UnitData2.loadUnit(2, 13);
	                drawTextBox(Game.graphics,"奖励" + temp5.title + "技能",10,2);
	                System.out.println("曾加5");
	                break;
	            case 7:
	            	ch.learnSkill(14);
	                UnitData temp6 = UnitData2.loadUnit(2, 14);
	               drawTextBox(Game.graphics,"奖励" + temp6.title + "技能",10,2);
	               System.out.println("曾加6");
	                break;
	        }
	    }
	    public static void drawGemInlay(Graphics g, int flags) {
	        snapshotItems();
	        int scrollRow = 3;
	        int cursor = 0;
	        int listSize = 15;
	        // 0: browse slots, 1: action menu, 2: choose a gem, 3: inlay the chosen gem
	        int menuState = 0;
	        int spare = 0;
	        int selectedItem = -1;
	        int descFrame = 0;
	        int listRow = 0;
	        boolean done = false;
	        int slotIndex = 0;
	        short gemId = 0;
	        UnitData selectedData = null;
	        Image gemImage = Game.loadImage("/ui/gemt2.png");
	        Character selectedChar = null;
	        int attackStep = 2;
	        int textScroll = 0;
	        int returnedItem = 0;
	        int[] checkX = {23, 48, 73, 98, 123};
	        int[] checkY = {40, 55, 80, 105, 130};
	        int gemCursor = 0;
	        while (!done) {
				Screen.beginFrame();
				drawScaledFrameShim(g, Screen.left(), Screen.height - Screen.top(), Screen.width - Screen.left() * 2, 0, true, true, false);
				Game.gameUi.drawActivePanel(g);
				drawHeader2(g, flags);
				drawTitleBar(g,25,20,25);
				drawFramedShim(Game.graphics, Screen.left() + 5, Screen.top() + 60, 167, 50, 0);
				drawFramedShim(Game.graphics, Screen.left() + 5, Screen.top() + 120, 167, 70, 0);
				drawFramedShim(Game.graphics, Screen.left() + 15, Screen.top() + 125, 150, 30, 0);
				drawScaledFrameShim(g, Screen.left(), Screen.height - Screen.top(), Screen.width - Screen.left() * 2, 0, true, true, false);
				
				if (Game.gemCount > 0) {
					if(gemCursor<Game.gemCount){
						String[] s = TextUtil.wrapText(spiritStoneDesc[Game.gemSlots[gemCursor]][0], '|', contentWidth - 55);
	                    drawScrollingList(g, textScroll++, s, Screen.left() + 25, Screen.top() + 80, 130, 20, 16777215, 0);
						TextUtil.drawOutlinedText(g, "攻击增加"+String.valueOf((attackStep*10+1)*Game.gemCount), Screen.left() + 83, Screen.top() + 128, 5191196, 15921906, 17);
					}
					for (int slot = 0; slot < Game.gemCount; slot++) {
						if (slotFilled[slot]) {
							Screen screen = mainScreen;
							int frames = Game.gemSlots[slot]%3*16;
							int width = gemImage.getWidth() / 3;
							int height = gemImage.getHeight();
							int left = Screen.left() +38+ slot * 25;
							int top = Screen.top()+37;
							screen.drawImage(gemImage, frames, 0, width, height, Screen.frameFlags(false, false), left,top, 3);
						}
					}
				}
				else{
					TextUtil.drawOutlinedText(g, "镶嵌后查看属性",Screen.left()+75,Screen.top()+80,5191196,15921906,17);
					TextUtil.drawOutlinedText(g, "攻击总增长值", Screen.left() + 80, Screen.top() + 128, 5191196, 15921906, 17);
					TextUtil.drawOutlinedText(g, "镶嵌后查看属性", Screen.left() + 75, Screen.top() + 170, 5191196, 15921906, 17);
				}
				drawCheckIcon(Game.graphics, checkX[gemCursor], Screen.top()+24, true);	
				Character character = Game.inventory.slots[slotIndex];
				if(Screen.downPressed()==true){
					if(menuState<3)
						menuState++;
				}
				else if(Screen.upPressed()==true){
					if(menuState>0&&menuState!=2&&menuState!=3)
						menuState--;
					else 
						if(menuState==2)
							menuState-=2;
						else if(menuState==3)
							menuState-=3;
					else
						done=true;
				}
				switch (menuState) {
				case 0:
					if (Screen.isHeld(64)) {
						if (gemCursor > 0) {
							gemCursor--;
						}
					}
					else if (Screen.isHeld(4)) {
						if (gemCursor<Game.gemCount&&Game.gemCount!=5) {
							gemCursor++;
						}
						else if(Game.gemCount==5&&gemCursor<Game.gemCount-1){
							gemCursor++;
						}
					}
					else if (Screen.isHeld(1)) {
						
					}
					else if (Screen.isHeld(16)) {
						
					}
					break;
				case 1:
					if (Game.gemCount == 5) {
						drawTextBox(g,"镶嵌成功已满！", 10, 2);
						switch (showUnequipMenu(g)) {
						case 0:
							returnedItem = skillFromSlot(Game.gemSlots[Game.gemCount - 1], returnedItem);
							Game.gemCount--;
							Game.inventory.addItem(returnedItem, 1);
							menuState = 0;
							break;
						case 1:
							menuState = 0;
							break;
						}
					} 
					else if (Game.gemCount < 5&&Game.gemCount>0) {
						switch (showInlayUnequipMenu2(g)) {
						case 0:
							menuState = 2;
							break;
						case 1:
							returnedItem = skillFromSlot(Game.gemSlots[Game.gemCount - 1], returnedItem);
							Game.gemCount--;
							Game.inventory.addItem(returnedItem, 1);
							menuState = 0;
							break;
						case 2:
							menuState = 0;
							break;
						}
					}
					else {
						switch (showInlayCancelMenu(g)) {
						case 0:
							menuState = 2;
							break;
						case 1:
							menuState = 0;
							break;
						}
					}
					break;
				case 2:
					if (Screen.isHeld(1)) {
						if (cursor > 0) {
							cursor--;
						}
						if (cursor >= 2) {
							scrollRow--;
						}
					} else if (Screen.isHeld(16)) {
						if (cursor < listSize - 1) {
							cursor++;
						}
						if (cursor > 2 & scrollRow < listSize) {
							scrollRow++;
						}
					}
					
					selectedItem = drawEquipList(g, 0, cursor, scrollRow, character, listRow, slotIndex, selectedItem);
					UnitData[] items2 = Game.inventory.listItems(new int[]{1}, true);
					if (selectedItem <=items2.length & selectedItem >= 0) {
						gemId = items2[selectedItem].maxHp;
					}
					if (selectedItem != -1)
						drawItemDescription(g, items2[selectedItem], 158, descFrame++);
					break;
				case 3:
					if(Game.gemCount<3){
						if (gemId != 18&selectedItem!=-1) {
							applyGemBonus(gemId);
							UnitData[] items3 = Game.inventory.listItems(new int[]{1}, true);
							drawTextBox(g,"镶嵌成功"+items3[selectedItem].title+"注意存档！", 10, 2);
							if(Game.gemCount==1){
								Game.unlocked[5]=true;
								Game.coins += 1000;
								Game.inventory.gold += 300;
								Game.inventory.addItem(18, 1);
								drawTextBox(Game.graphics,"完成成就使用镶嵌。奖励300金币，一个金丹", 10,1);
								Game.coins++;
							}
							Game.gemCount++;
							if(Game.gemCount==4){
								Game.coins++;
								Game.unlocked[13]=true;
								Game.inventory.gold += 1000;
								Game.inventory.addItem(18, 1);
								drawTextBox(Game.graphics,"完成成就武器达人。奖励1000金币，一个金丹", 10,1);
							}
							if (Game.gemCount == 1) {
								Game.gemSlots[0] = slotFromSkill(gemId, Game.gemSeedZ);
								Game.coins++;
								slotFilled[Game.gemCount - 1] = true;
							} 
							else if (Game.gemCount == 2) {
								Game.gemSlots[1] = slotFromSkill(gemId, Game.gemSeedA);
								slotFilled[Game.gemCount - 1] = true;
							} else if (Game.gemCount == 3) {
								Game.gemSlots[2] = slotFromSkill(gemId, Game.gemSeedB);
								slotFilled[Game.gemCount - 1] = true;
							} else if (Game.gemCount == 4) {
								Game.gemSlots[3] = slotFromSkill(gemId, Game.gemSeedC);
								slotFilled[Game.gemCount - 1] = true;
							}else if (Game.gemCount == 5) {
								Game.gemSlots[4] = slotFromSkill(gemId, Game.gemSeedD);
								slotFilled[Game.gemCount - 1] = true;
							}
							menuState-=3;
							Game.inventory.removeItem(gemId, 1);
							break;
						}
						else{
							drawTextBox(g,"歉槽有限，请慎重镶嵌！1", 10, 2);
							menuState-=3;
							break;
						}
					}else{
						if (Game.hasSpare) {
							if (gemId != 18&selectedItem!=-1) {
								applyGemBonus(gemId);
								UnitData[] items3 = Game.inventory.listItems(new int[]{1}, true);
								drawTextBox(g,"镶嵌成功"+items3[selectedItem].title+"注意存档！", 10, 2);
								if(Game.gemCount==1){
									Game.unlocked[5]=true;
									Game.coins++;
									Game.inventory.gold += 300;
									Game.inventory.addItem(18, 1);
									drawTextBox(Game.graphics,"完成成就使用镶嵌。奖励300金币，一个金丹", 10,1);
								}
								Game.gemCount++;
								if(Game.gemCount==4){
									Game.coins++;
									Game.unlocked[13]=true;
									Game.inventory.gold += 1000;
									Game.inventory.addItem(18, 1);
									drawTextBox(Game.graphics,"完成成就武器达人。奖励1000金币，一个金丹", 10,1);
								}
								if (Game.gemCount == 1) {
									Game.gemSlots[0] = slotFromSkill(gemId, Game.gemSeedZ);
									Game.coins++;
									slotFilled[Game.gemCount - 1] = true;
								} 
								else if (Game.gemCount == 2) {
									Game.gemSlots[1] = slotFromSkill(gemId, Game.gemSeedA);
									slotFilled[Game.gemCount - 1] = true;
								} else if (Game.gemCount == 3) {
									Game.gemSlots[2] = slotFromSkill(gemId, Game.gemSeedB);
									slotFilled[Game.gemCount - 1] = true;
								} else if (Game.gemCount == 4) {
									Game.gemSlots[3] = slotFromSkill(gemId, Game.gemSeedC);
									slotFilled[Game.gemCount - 1] = true;
								}else if (Game.gemCount == 5) {
									Game.gemSlots[4] = slotFromSkill(gemId, Game.gemSeedD);
									slotFilled[Game.gemCount - 1] = true;
								}
								menuState-=3;
								Game.inventory.removeItem(gemId, 1);
								break;
							}
							else{
								drawTextBox(g,"歉槽有限请慎重2", 10, 2);
								menuState-=3;
								break;
							}
						} else {
							purchaseSmsItem(g, 16);
							menuState-=3;
							break;
						}
					}
				}
				Screen.endFrame();
				mainScreen.flush();
				Game.present();    
	    }
	}
	    public static int slotFromSkill(int skillId, int current) {
	        int slot = current;
	        switch (skillId) {
	            case 19:
	                slot = 0;
	                break;
	            case 20:
	                slot = 1;
	                break;
	            case 21:
	                slot = 2;
	                break;
	            case 23:
	                slot = 3;
	                break;
	            case 24:
	                slot = 4;
	                break;
	            case 25:
	                slot = 5;
	                break;
	        }
	        return slot;
	    }
	    public static void applyGemBonus(int skillId) {
	        switch (skillId) {
	            case 19:
	                Game.bonusA += 2;
	                Game.characters[0].refreshStats();
	                Game.characters[0].applyChanges();
	                break;
	            case 20:
	                Game.bonusB += 2;
	                Game.characters[0].refreshStats();
	                Game.characters[0].applyChanges();
	                break;
	            case 21:
	                Game.bonusC += 2;
	                Game.characters[0].refreshStats();
	                Game.characters[0].applyChanges();
	                break;
	            case 23:
	                Game.bonusA += 5;
	                Game.characters[0].refreshStats();
	                Game.characters[0].applyChanges();
	                break;
	            case 24:
	                Game.bonusB += 5;
	                Game.characters[0].refreshStats();
	                Game.characters[0].applyChanges();
	                break;
	            case 25:
	                Game.bonusC += 5;
	                Game.characters[0].refreshStats();
	                Game.characters[0].applyChanges();
	                break;
	        }
	    }
	    public static int skillFromSlot(int slot, int current) {
	        int skillId = current;
	        switch (slot) {
	            case 0:
	                skillId = 19;
	                break;
	            case 1:
	                skillId = 20;
	                break;
	            case 2:
	                skillId = 21;
	                break;
	            case 3:
	                skillId = 23;
	                break;
	            case 4:
	                skillId = 24;
	                break;
	            case 5:
	                skillId = 25;
	                break;
	        }
	        return skillId;
	    }
	    public static void drawSkillList(Graphics g, int flags){
	    	boolean done=false;
	    	int scroll = 0;
	    	int state = 0;
	    	int cursor = 0;
	    	int step = 2;
			int  offset = 0;
			int  rowHeight = 20;
			int  visibleRows = 3;
			Game.loadImage("/ui/t41.png");
			Character selected = null;
			Image portrait = Game.loadImage("ui/renwu.png");
			Image lockedIcon=Game.loadImage("/ui/t41.png");
			Image unlockedIcon = Game.loadImage("/ui/t36.png");
			int frame = 0;
			while (!done) {
				Screen.beginFrame();
				Game.gameUi.drawActivePanel(g);
				drawHeader2(g, flags);
				drawFramedShim(Game.graphics, Screen.left() + 5, Screen.top() + 113, 166,75, 0);
				for (int row = 0; row < 3; row++) {
					if(cursor!=scroll+row){
						mainScreen.drawImage(portrait, 0,0, portrait.getWidth(), portrait.getHeight(), Screen.frameFlags(false, false), Screen.left() +20,Screen.top()+30+row* 27, 0);
						drawFramedShim(Game.graphics, Screen.left()+42, Screen.top()+30+row*27, 115, 20, 0);
						if (Game.skillLevels[fortuneIds[0]] == 2) {
							Game.coins += 1;
							Game.unlocked[6]=true;
							Game.inventory.gold += 300;
							Game.inventory.addItem(18, 1);
						}
						else if (Game.skillLevels[fortuneIds[8]] == 2) {
							Game.coins += 1;
							Game.unlocked[9]=true;
							Game.inventory.gold += 1000;
							Game.inventory.addItem(18, 1);
						}
						if(Game.skillLevels[fortuneIds[row+scroll]]==2){
							mainScreen.drawImage(unlockedIcon, 0,0, unlockedIcon.getWidth(), unlockedIcon.getHeight(), Screen.frameFlags(false, false), Screen.left()+120, Screen.top()+31 + row * 30+10, 0);
							TextUtil.drawOutlinedText(g, fortuneNames[row+scroll],Screen.width / 2+10,Screen.top() + 31 + row * 27+10, 16777215, 0, 3);
						}
						else{
							mainScreen.drawImage(lockedIcon, 0,0, lockedIcon.getWidth(), lockedIcon.getHeight(), Screen.frameFlags(false, false), Screen.left()+120, Screen.top()+31 + row * 30+10, 0);
							TextUtil.drawOutlinedText(g, fortuneNames[row+scroll],Screen.width / 2+10,Screen.top() + 31 + row * 27+10, 16777215, 0, 3);
						}
					}
					else{
				        g.setColor(16711680);
				        g.drawRect(Screen.left() + 19, Screen.top() + 29 + (row * 27), 138, 22);
						mainScreen.drawImage(portrait,0,0, portrait.getWidth(), portrait.getHeight(), Screen.frameFlags(false, false),Screen.left() + 20, Screen.top()+30+row* 27,0);
						drawFramedShim(Game.graphics,Screen.left()+42,Screen.top() + 30 + row * 27, 115, 20, 0);
						if(Game.skillLevels[fortuneIds[row+scroll]]>=2){
							mainScreen.drawImage(unlockedIcon, 0,0, unlockedIcon.getWidth(), unlockedIcon.getHeight(), Screen.frameFlags(false, false),Screen.left()+120,Screen.top()+31 + row * 30+10, 0);
							TextUtil.drawOutlinedText(g, fortuneNames[row+scroll],Screen.width / 2+10,Screen.top() + 31 + row * 27+10, 16711680, 16777215, 3);
						}
						else{
							mainScreen.drawImage(lockedIcon, 0,0, lockedIcon.getWidth(), lockedIcon.getHeight(), Screen.frameFlags(false, false),Screen.left()+120,Screen.top()+31 + row * 30+10, 0);
							TextUtil.drawOutlinedText(g, fortuneNames[row+scroll],Screen.width / 2+10,Screen.top() + 31 + row * 27+10, 16711680, 16777215, 3);
						}
					}
	            }
				g.setColor(16777215);
				g.setColor(0);
				mainScreen.drawString(g,"按5键查看介绍", Screen.width / 2, Screen.top() + 130+10, 3);	
				drawScaledFrameShim(g, Screen.left(), Screen.height - Screen.top(), Screen.width - Screen.left() * 2, 0, true, true, false);
				if(Screen.downPressed()==true){
					state++;
				}
				else if(Screen.upPressed()==true){
					if(state!=0)
						state--;
					else
						done=true;
				}
				switch (state) {
				case 0:if(Screen.isHeld(1))
						{
							if(cursor>0&&--cursor<scroll){
								scroll--;
							}
						}
						else if(Screen.isHeld(16)&&cursor<fortuneNames.length - 1){
							cursor++;
							if(cursor-scroll>2&&scroll<fortuneNames.length - 1)
								scroll++;
						}
						break;
				case 1:{
						int boxWidth = Screen.height<=220 ? 120 : 170;
				        drawTextBox(Game.graphics,questTexts[cursor], true,130,50);    
				       state--;
						break;
				}
				}
				drawSidePanels(g,82,20,115);
				Screen.endFrame();
				mainScreen.flush();
				Game.present();
			}
		}
}
