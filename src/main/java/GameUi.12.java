import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Shop, item and achievement menus, their list and panel drawing helpers,
// and the banner and target-picking routines.
public class GameUi {
	public static int selectedIndex = 0;
	public static Actor2 expressionTab = new Actor2("biaoqin", 0, true);
	public static Actor2 secondTab = new Actor2("t2", 0, true);
	public static Actor2 refreshBox = new Actor2("rf", 0, true);
	public static Actor2 yuanyingAnim = new Actor2("yuanying_3", 0, true);
	public static Actor2 anjianAnim = new Actor2("anjian", 0, true);
	public static int bgColor = 0x29281D;
	public static int bgColor2 = 0x100100;
	public static int highlightColor = 0x8AF5FF;
	public static int accentColor = 0x008594;
	public static int maxGold = 9999 + 1;
	public static Screen screen = Game.screen;
	public static int panelWidth = Math.min(176, Screen.width);
	public static final int panelOffset = GameUi.panelHeight > 204 ? GameUi.panelHeight - 204
			: 0;
	public static final int panelRight = GameUi.panelX + panelWidth;

	private static Character[] gemItems = null;

	static int[][] slotPositions = { { 9, Screen.originY() + 27 },
			{ 9, Screen.originY() + 75 }, { 54, Screen.originY() + 27 },
			{ 54, Screen.originY() + 75 } };
	private static int cursor;
	private static int firstRow;

	static boolean[][] slotFlags = { { false, false, false, false, false, false,
			false }, { false, false, false, false, false, false, false },
			{ false, false, false, false, false, false, false },
			{ false, false, false, false, false, false, false } };
	private static Character[] emptyQuestList = new Character[0];
	private static Image battleBarImage;
	private static Image frameImage;
	private static Image iconImage;
	public static int selectedTab = 0;
	private static int papperFrame = 0;
	private static String bannerText;
	private static int abttmp;

	public static void showScrollableMessage(Graphics g, String text,
			boolean selectable, int lineSpacing, int contentHeight) {
		drawFramedBox(Game.screenRef, Screen.originX() + 5, Screen.originY() + 113, 166,
				75, 0);

		String[] lines = TextUtil.wrap(text, '|', Screen.viewWidth() - 100);
		int scrollOffset = 0;
		int totalHeight = contentHeight / Screen.lineHeight;
		int offset = 35;

		Image scrollIcon = Game.loadImage("/ui/hxjian.png");
		boolean exit = false;
		while (!exit) {
			Screen.pollKeys();
			g.setColor(bgColor);
			int y = 0;
			if (lines.length < totalHeight) {
				y += (totalHeight - lines.length) / 2 * Screen.lineHeight;
				for (int i = 0; i < lines.length; i++) {
					if (selectable) {
						TextUtil.drawBorderedString(g, lines[i], Screen.width / 2, (i
								* Screen.lineHeight + y)
								+ lineSpacing, 0x4F361C, 0xF2F2F2,
								17);
					} else {
						TextUtil.drawBorderedString(g, lines[i], Screen.width / 2, (i
								* Screen.lineHeight +y)
								+ lineSpacing, 0x4F361C, 0xF2F2F2,
								17);
					}
				}
			} else {
				y = 0;
				for (int i = 0; i < totalHeight; i++) {
					if (selectable) {
						TextUtil.drawBorderedString(g, lines[scrollOffset + i],
								Screen.width / 2, y + i * Screen.lineHeight
										+ lineSpacing, 0x4F361C, 0xF2F2F2, 17
										);
					} else {
						TextUtil.drawBorderedString(g, lines[scrollOffset + i],
								Screen.width / 2, y + i * Screen.lineHeight
										+ lineSpacing, 0x4F361C, 0xF2F2F2, 17
										);
					}
				}
				if (scrollOffset > 0 && Screen.isKeyPressed(1)) {
					scrollOffset--;
					drawFramedBox(Game.screenRef, Screen.originX() + 5, Screen.originY() + 113, 166, 75, 0);
				}
				if (scrollOffset < lines.length - totalHeight && Screen.isKeyPressed(16)) {
					scrollOffset++;
					drawFramedBox(Game.screenRef, Screen.originX() + 5, Screen.originY() + 113, 166, 75, 0);
				}
				if (lines.length > 3) {
					drawScrollbar(g, 3, 123, 165, 60, offset
							/ (lines.length - 3) * scrollOffset, false,
							true, scrollIcon);
				}
			}
			if (Screen.confirmPressed()) {
				exit = true;
				break;
			} else if (Screen.cancelPressed()) {
				exit = true;
				break;
			} else {
				Screen.releaseKeys();
				screen.flush();
				Game.waitFrame();
			}
		}
	}

	public static void drawScrollbar(Graphics g, int startX, int startY,
			int col, int row, int scrollStep, boolean isBox, boolean checkbox,
			Image checkImg) {
		if (isBox) {
			drawFramedBox(Game.screenRef, Screen.originX() + startX,
					Screen.originY() + startY, col, row, 0);
		}
		Image image1 = Game.loadImage("/ui/hup.png");
		Image image3 = Game.loadImage("/ui/zup.png");
		g.setColor(12089856);
		g.drawLine(Screen.originX() + col
				- checkImg.getWidth() + 1, Screen.originY() + startY + 10,
				Screen.originX() + col
						- checkImg.getWidth() + 1, Screen.originY() + startY + row
						- 10);
		g.drawLine(Screen.originX() + col
				- checkImg.getWidth() + 2, Screen.originY() + startY + 10,
				Screen.originX() + col
						- checkImg.getWidth() + 2, Screen.originY() + startY + row
						- 10);
		g.drawLine(Screen.originX() + col
				- checkImg.getWidth() + 8, Screen.originY() + startY + 10,
				Screen.originX() + col
						- checkImg.getWidth() + 8, Screen.originY() + startY + row
						- 10);
		g.drawLine(Screen.originX() + col
				- checkImg.getWidth() + 9, Screen.originY() + startY + 10,
				Screen.originX() + col
						- checkImg.getWidth() + 9, Screen.originY() + startY + row
						- 10);
		g.drawImage(image1, Screen.originX() + col
				- checkImg.getWidth(), Screen.originY() + startY, 0);
		g.drawImage(image3, Screen.originX() + col
				- checkImg.getWidth(), Screen.originY()
				+ 10 + startY + scrollStep, 0);
		g.drawImage(image1, Screen.originX() + col
				- checkImg.getWidth(), Screen.originY() + startY
				+ row - image1.getWidth(), 0);

		if (checkbox & checkImg != null) {
			g.drawImage(checkImg, Screen.originX() + col
					- 10, Screen.originY() + 10 + startY + scrollStep,
					0);
		}
	}

	private static Character chooseItem(Graphics g) {
		if (Game.party.memberCount == 1) {
			return Game.heroes[0];
		}
		int selected = 0;
		String[] buttons = new String[Game.party
				.memberCount];
		for (int l = 0; l < buttons.length; l++) {
			buttons[l] = gemItems[l].name;
		}
		if ((Game.gameModes[0] != 0)
				| (Game.gameModes[0] != 1)
				| (Game.gameModes[0] != 2)) {
			selected = selectFromMenu(g, null, buttons, true, true);
		}
		if (selected == -1) {
			return null;
		} else {
			return gemItems[selected];
		}

	}

	public static int runShop(Graphics g, int shopId, StageScene stageScene) {
		selectedIndex = shopId;
		openShopScreen();
		int selected = -2;
		String[] LANG_TABLE = { "购买商品", "退出商店" };
		selected = 0;
		cursor = 0;
		firstRow = 0;
		boolean finished = false;
		while (!finished) {
			stageScene.render(g);
			if (showMenu(g, "欢迎光临",LANG_TABLE, true, false, false) == selected) {

				buyFromList(g, shopId);
			} else {
				finished = true;
			}
		}
		closeShopScreen();

		return selectedIndex;
	}

	private static void buyFromList(Graphics g, int shopId) {
		short shopType = Game.shopData[shopId][0][0];
		boolean exit = false;
		while (!exit) {

			UnitData[] itemList = UnitData2.loadUnits(shopType,
					Game.shopData[shopId][1]);
			String[] names = new String[itemList.length];
			String[] counts = new String[itemList.length];
			String[] descriptions = new String[itemList.length];
			byte[] typeList = new byte[itemList.length];
			for (int i = 0; i < itemList.length; i++) {
				typeList[i] = itemFlag(shopType, itemList[i]);
				names[i] = itemList[i].name;
				counts[i] = String
						.valueOf(itemList[i].price);
				descriptions[i] = itemList[i].description;
				if (shopType==1 && itemList[i].type == 3) {
					descriptions[i] = new StringBuffer()
							.append(descriptions[i]).append(",")
							.append(itemList[i].level)
							.append("\u7ea7\u53ef\u7528").toString();
				}
			}
			int selected = runListMenu(g, typeList, names, counts, 5, descriptions);
			if (selected >= 0) {
				if (shopType == 0) {
					showTradeDialog(g, 2, itemList[selected], 10, 0);
				} else {
					showTradeDialog(g, 3, itemList[selected], 10, 0);
				}
				screen.flush();
				Game.waitFrame();

			} else {
				exit = true;
			}
		}
	}

	public static void drawAchievements(Graphics g, int selected) {
		Image bg = null;
		bg = Game.loadImage("/ui/chengjiu2.png");
		boolean exit = false;
		int subLevel = 0;
		int frame = 0;
		int listLen = 10;
		int pageLen = 2;
		int topRow = 0;
		Image sha = null;
		sha = Game.loadImage("/ui/hxjian.png");
		int curItemIndex = 0;
		Image img1 = Game.loadImage("/ui/t36.png");
		Image img2 = Game.loadImage("/ui/t41.png");
		int lineHeight = 0;
		while (!exit) {

			Screen.pollKeys();
			Game.backdrop.paint(g);
			drawTabs(g, selected);
			lineHeight = drawPageDots(g, frame, pageLen, listLen);
			drawFramedBox(Game.screenRef, Screen.originX() + 5,
					Screen.originY() + 25, 163, 150, 0);
			drawFramedBox(Game.screenRef, Screen.originX() + 5,
					Screen.originY() + 120, 163, 55, 0);
			for (int i = 0; i < 2; i++) {
				int x = 0;
				if (frame == topRow + i) {
					g.setColor(0x00FF0000);
					g.drawRect(Screen.originX() + 19, Screen.originY()
							+ 48 + i * 27, 138, 22);
					x = 0x00FF0000;
					g.drawImage(bg, Screen.originX() + 21,
							Screen.originY() + 51 + i * 27, 0);
					drawFramedBox(Game.screenRef, Screen.originX() + 42,
							Screen.originY() + 49 + i * 27, 115, 20, 0);
					screen.drawRegion(sha, 0, 0, img2.getWidth(), img2
							.getHeight(), Screen.transform(false, false), Screen
							.originX() + 25, Screen.originY() + 56 + i * 27,
							0);
				} else {
					g.drawImage(bg, Screen.originX() + 21,
							Screen.originY() + 51 + i * 27, 0);
					drawFramedBox(Game.screenRef, Screen.originX() + 42,
							Screen.originY() + 49 + i * 27, 115, 20, 0);
				}
				if (Game.achievementUnlocked[i + topRow]) {
					screen.drawRegion(
							img1,
							0,
							0,
							img2.getWidth(),
							img2.getHeight(),
							Screen.transform(false, false),
							Screen.originX() + 120,
							Screen.originY() + 39 + i * 46,
							0);
				} else {
					screen.drawRegion(
							img2,
							0,
							0,
							img2.getWidth(),
							img2.getHeight(),
							Screen.transform(false, false),
							Screen.originX() + 120,
							Screen.originY() + 39 + i * 46,
							0);
				}

				String[] content = TextUtil.wrap(achievementDescs[lineHeight], '|', panelWidth - 55);

				drawScrollingList(g, curItemIndex++ / 3, content, Screen.originX()
						+ 25, Screen.height - Screen.originY() - 65, 130, 20
						, 0xFFFFFF, 0);
				g.setColor(x);
				screen.drawText(g, achievementNames[i + topRow],
						Screen.width / 2 + 10, Screen.originY() + 50
								+ i * 27 + 10, 0x3);
			}

			drawPageButtons(g, Screen.originX(), Screen.height
					- Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true,
					false);
			if (!screen.confirmPressed() && screen.cancelPressed()) {
				if (subLevel != 0) {
					subLevel--;
				} else {
					exit = true;
				}
			}

			switch (subLevel) {
			case 0: {
				if (Screen.isKeyPressed(1)) {

					if (frame > 0) {
						frame--;
						if (frame < topRow) {
							topRow--;
						}
					}
				} else if (Screen.isKeyPressed(16)) {

					if (frame < achievementNames.length - 1) {
						frame++;
						if (frame - topRow > pageLen - 1) {

							if (topRow < achievementNames.length - 1) {

								topRow++;
							}
						}
					}
				}

				break;
			}
			default: {

				break;
			}
			}

			Screen.releaseKeys();
			screen.flush();
			Game.waitFrame();
		}
	}

	// Returns the description index for the selected row and draws the
	// list-end marker when there are more than two entries.
	public static int drawPageDots(Graphics g,int currentPage,int maxFrame,int listLen) {
		int pageSelect = 0;
		if (currentPage < 2) {
			pageSelect = currentPage;
		} else {
			pageSelect = currentPage - (maxFrame - 2);
		}
		Image image1 = Game.loadImage("/ui/h17.png");
		Image image2 = Game.loadImage("/ui/h18.png");

		if (listLen > 2) {

			if (currentPage == listLen - 1) {

				g.drawImage(image1, Screen.originX() + 78,
						Screen.originY() + 180, 0);
			} else {

				g.drawImage(image2, Screen.originX() + 78,
						Screen.originY() + 180, 0);
			}
		} 
		return pageSelect;
	}

	public static void loadItemList() {
		Party party = Game.party;
		int partynpccount = 0;
		for (int i = 0; i < party.memberCount; i++) {
			if (Game.party.members[i].active) {
				if (partynpccount <= 4) {
					partynpccount++;
				}
			}
		}
		emptyQuestList = new Character[partynpccount];
		int count = 0;
		for (int i = 0; i < party.memberCount; i++) {
			if (Game.party.members[i].active) {
				if (count <= 4) {
					emptyQuestList[count++] = Game.party.members[i];
				}
			}
		}
		int model = selectedTab;
		if (model < 1 && model > 3) {
			model = 1;
		}
		battleBarImage = Game.loadImage("/b_bat1.png");
		papperFrame = (new int[] { 0, 15325300, 13150817, 15390369 })[model];

	}

	public static void unloadImages() {
		battleBarImage = null;
		frameImage = null;
		iconImage = null;
		emptyQuestList = null;
		Game.releaseImages(2);
	}

	public static void reset() {

	}

	public static void setBanner(String text) {
		bannerText = text;
		drawBanner(Game.screenRef);
	}

	public static void drawBanner(Graphics g) {
		if (bannerText == null || bannerText == "") {
			return;
		}
		int height = 24;
		g.setColor(0);
		Image b = Game.loadImage("/ui/hshang.png");
		screen.drawImage(b, 0, 0, 0, 0);
		screen.drawImage(b, Screen.width, 0,
				Screen.transform(true, false), height);
		g.setColor(0xFFFFFF);
		screen.drawText(g, bannerText, Screen.width / 2,
				12
				, 3);
	}

	// 选择要攻击的目标
	public static BattleUnit[] pickTargets(BattleUnit[] list, int maxCount,
			boolean autoFinish) {

		if (list.length == 0 || maxCount == 0) {
			return new BattleUnit[0];
		}
		screen.clearKeys();
		boolean finished = false;
		maxCount = Math.min(maxCount, list.length);
		Vector selectedUnits = new Vector();

		int act = 0;
		setBanner(null);
		setBanner(list[act].name);
		while (!finished) {
			Screen.pollKeys();
			if (Screen.isKeyPressed(1)) {
				if (--act < 0) {
					act += list.length;
				}
				setBanner(list[act].name);
			} else if (Screen.isKeyPressed(16)) {
				act++;
				act %= list.length;
				setBanner(list[act].name);
			} else if (screen.confirmPressed()) {
				for (int i = 0; i < list.length; i++) {
					if (list[i].selected) {
						selectedUnits.addElement(list[i]);
					}
				}
				finished = true;
			} else if (autoFinish && screen.cancelPressed())
					 {
				for (int i = 0; i < list.length; i++) {
					list[i].selected = false;
				}
				Screen.releaseKeys();
				return null;
			}
			Screen.releaseKeys();
			for (int i = 0; i < list.length; i++) {
				if (i >= maxCount - (list.length - act)
						&& (i < act || i >= act
								+ maxCount)) {
					list[i].selected = false;
				} else {
					list[i].selected = true;
				}
			}
			renderFrames(1);
		}
		for (int i = 0; i < list.length; i++) {
			list[i].selected = false;
		}
		BattleUnit[] bunits = new BattleUnit[selectedUnits.size()];
		for (int i = 0; i < selectedUnits.size(); i++) {
			bunits[i] = (BattleUnit) selectedUnits.elementAt(i);
		}
		return bunits;
	}

	public static int showItemMenu(Character ds) {
		Image image1 = Game.loadImage("/ui/h51.png");
		Image image2 = Game.loadImage("/ui/h52.png");
		Image image3 = Game.loadImage("/ui/hxjian.png");
		Image image4 = Game.loadImage("/ui/Sha.png");
		int selected = 0;
		Graphics g = Game.screenRef;
		int bgX = Screen.width / 2 - 59;
		int bgY = Screen.height / 2 - 80;
		int[] boxx = { bgX + 38, bgX + 88, bgX - 3, bgX + 41, bgX + 29 };
		int[] boxy = { bgY + 41, bgY + 41, bgY + 41, bgY + 86, bgY - 6 };
		int[] x_ = { 2, 0, 1, 3 };
		boolean flag = false;
		while (!flag) {
			Screen.pollKeys();
			if (Screen.isKeyPressed(1)) {
				if (selected == 3) {
					selected = 0;
				} else {
					selected = 4;
				}
			} else if (Screen.isKeyPressed(16)) {

				if (selected == 4) {
					selected = 0;
				} else {
					selected = 3;
				}
			} else if (Screen.isKeyPressed(64)) {
				if (selected == 1) {
					selected = 0;
				} else {
					selected = 2;
				}
			} else if (Screen.isKeyPressed(4)) {
				if (selected == 2) {
					selected = 0;
				} else {
					selected = 1;
				}
			} else if (screen.confirmPressed()) {
				flag = true;
			} else if (screen.cancelPressed()) {
				selected = -1;
				flag = true;
			}
			Screen.releaseKeys();
			renderScene(g);
			g.drawImage(Game.loadImage("/ui/h50.png"), bgX, bgY, 0);
			for (int i = 0; i < 4; i++) {
				screen.drawRegion(image1, 0,
						image1.getHeight() * x_[i] / 4, image1
								.getWidth(), image1.getHeight() / 4, 0, boxx[i],
						boxy[i], 0);
			}
			if (((selected >= 0 ? 1 : 0) & (selected < 4 ? 1 : 0)) != 0) {
				screen.drawRegion(image2, 0,
						image2.getHeight() * x_[selected] / 4,
						image2.getWidth(), image2.getHeight() / 4, 0,
						boxx[selected], boxy[selected], 0);
			}
			if (((selected >= 0 ? 1 : 0) & (selected < 4 ? 1 : 0)) != 0) {
				refreshBox.posX = boxx[selected] + 19;
				refreshBox.posY = boxy[selected] + 20;
				refreshBox.draw(Game.screenRef, 0, 0);
				refreshBox.nextFrame();
				screen.drawRegion(image3, 0, 0, image3.getWidth(), image3.getHeight(),
						0, boxx[selected] + 15, boxy[selected] + 15, 0);
			}
			if (selected == 4) {
				secondTab.posX = boxx[4] + 25;
				secondTab.posY = boxy[4] + 40;
				secondTab.draw(Game.screenRef, 0, 0);
				secondTab.nextFrame();
				screen.drawRegion(image4, 0, 0, image4.getWidth(),
						image4.getHeight(), 0, boxx[4] + 2, boxy[4] - 2, 0);
			} else {
				screen.drawRegion(image4, 0, 0, image4.getWidth(),
						image4.getHeight(), 0, boxx[4] + 2, boxy[4] - 2, 0);
			}
			drawPlayerStatusBar(Game.screenRef, ds);
			screen.flush();
			Game.waitFrame();
		}
		return selected;
	}

	public static boolean showStatsPanel(Graphics g, int[] ages, boolean withSign,int slot, boolean option, boolean zbwh, Character zuoshu) {
		System.out.println("选择任务用");
		ages[ages.length - 2] = ages[ages.length - 2] / 100;
		ages[ages.length - 1] = ages[ages.length - 1] / 100;
		String[] LANG_TABLE = new String[ages.length];
		for (int i = 0; i < ages.length; i++) {
			if ((withSign) && (ages[i] >= 0 && i != 1))
				LANG_TABLE[i] = new StringBuffer().append('+')
						.append(String.valueOf(ages[i])).toString();
			else
				LANG_TABLE[i] = String.valueOf(ages[i]);
		}
		g.setColor(bgColor2);
		drawFramedBox(Game.screenRef, Screen.originX() + 10,
				Screen.originY() + 30, 156, 108, 0);
		int witchStart = 20;
		int[] values1 = new int[] { zuoshu.hp, zuoshu.mp,
				zuoshu.attack, zuoshu.defense,
				zuoshu.critical, zuoshu.dodge };
		Image item = null;
		item = Game.loadImage("/ui/shuxing.png");
		String[] labels = { "体力", "真气", "攻击", "防御", "会心", "躲避" };
		for (int i = 0; i < 3; i++) {
			screen.drawRegion(item, 0, i
					* item.getHeight() / 8, item.getWidth(),
					item.getHeight() / 8, 0, Screen.originX() + 25,
					Screen.originY() + 50 + 15 * i + witchStart, 0);
			drawOutlinedText(Game.screenRef, 0, 0, encodeGlyphs(String
					.valueOf(new StringBuffer().append("+").append(values1[i])
							.toString())), Screen.originX() + 50,
					Screen.originY() +52 + 15 * i + witchStart, 0);
		}
		for (int i = 3; i < 5; i++) {
			screen.drawRegion(item, 0, i
					* item.getHeight() / 8, item.getWidth(),
					item.getHeight() / 8, 0, Screen.originX() + 100,
					Screen.originY() + 50 + 15 * (i - 3) + witchStart, 0);
			drawOutlinedText(Game.screenRef, 0, 0, encodeGlyphs(String
					.valueOf(new StringBuffer().append("+").append(values1[i])
							.toString())), Screen.originX() + 125,
					Screen.originY() +52 + 15 * (i - 3) + witchStart, 0);
		}
		screen.drawRegion(item, 0, 7
				* item.getHeight() / 8, item.getWidth(),
				item.getHeight() / 8, 0, Screen.originX() + 100,
				Screen.originY() + 52 + 30 + witchStart, 0);
		drawOutlinedText(Game.screenRef, 0, 0, encodeGlyphs(String
				.valueOf(new StringBuffer().append("+").append(values1[5])
						.toString())), Screen.originX() + 125,
				Screen.originY() + 52 + 30 + witchStart, 0);
		TextUtil.drawBorderedString(Game.screenRef, zuoshu.name,
				Screen.originX() + 90, Screen.originY() + 22 + witchStart, 0,
				0xFFFFFF, 17);
		screen.flush();
		return waitForInput(false);
	}

	
}
