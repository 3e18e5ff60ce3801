import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi{
	public static int selectedIndex=0;
	public static Actor2  biao_qin=new Actor2("biaoqin",0,true);  
	public static Actor2  t2=new Actor2("t2",0,true);  
 public static Actor2  rf=new Actor2("rf",0,true);  
public static Actor2  yuanyin2g=new Actor2("yuanying_3",0,true);
	public static int panelTopColor = 0x8AF5FF;

	public static int panelBottomColor = 0x008594;

	public static Screen screen = Game.screen;
	public static final int panelOffset = (GameUi.panelHeight > 204
			? GameUi.panelHeight - 204
			: 0);
    static int[][] buttonRects   = new int[][] {
			{ 1 + 8, Screen.originY() + 25 + 2 }, { 1 + 8, Screen.originY() + 25 + 50 }, { 3 + 51, Screen.originY() + 25 + 2 },
			{ 3 + 51, Screen.originY() + 25 + 50 }
	};
	public static void drawAttributePage(Graphics g,  int Xrt,Character p1) {
		
		    int exit=0;
		    // 0 时可用方向键切换属性，返回键在 0 时退出
		    int count=0;
	    	int counter=0;
	    	int spacing=2;
	    	int boxSize=20;
	    	int boxX= Screen.width /2-59;
	    	int boxY=Screen.originY() +30;
	    	int[] xs=new int[]{

	  	    		Screen.originX() + 65, Screen.originX() + 122, Screen.originX() +100, Screen.originX() + 30, Screen.originX() + 9
		    };
	    	int[] ys=new int[]{
	    			Screen.originY() + 42, Screen.originY() + 72, Screen.originY() + 127, Screen.originY() + 127, Screen.originY() + 72
	    };
	int[] frames=new int[]{
			0,1,2,3,4
	};
  int[] values=new int[]{
		 p1.attack,Game.speed,p1.defense,Game.strength,Game.aptitude   
  };
	Image n16=null;
	Image yuanyin8=null;
	Image ss=Game.loadImage("/ui/hxjian.png");
	Image yy2=null;
	Image wt=Game.loadImage("/ui/wt.png");
	Image ff=Game.loadImage("/ui/hfeng2.png");
	Image q2=Game.loadImage("/ui/h122.png");
	String[][] strs=new String[][] {
    	{ "攻击数值", "攻击" }, { "速度数值", "速度" }, { "防御数值", "防御" },{ "力量数值", "力量" },{ "资质数值", "数值" }
    		};
		
		while(exit == 0) {
            Screen.beginFrame();
            Game.backdrop.paint(g);
            drawHeader2(g,Xrt);
            drawRadarChart(g, 55, 63, 87, 92, p1, 0);
            for (int j = 0; j < 5; j++) {
            	screen.drawRegion(ff, 0, 0, ff.getWidth(), ff.getHeight(), 0, xs[j], ys[j], 0);
            	screen.drawRegion(q2, 0, q2.getHeight() * frames[j] / 5, q2.getWidth(), q2.getHeight() / 5, 0,
            			xs[j] + 8, ys[j] + 3, 0);
            }
            screen.drawRegion(ss, 0, 0, ss.getWidth(), ss.getHeight(), 0, xs[counter] + 8, ys[counter] + 8, 0);
            drawFramedBox(g, Screen.originX() + 40, Screen.originY() + 155, 96, 40, 0);
            drawDigits(g, 0, 0, encodeGlyphs(String.valueOf(values[counter])), Screen.originX() + 70,
            		Screen.originY() + 180, 0);
            screen.drawRegion(wt, 0, wt.getHeight() * frames[counter] / 5, wt.getWidth(), wt.getHeight() / 5, 0,
            		Screen.originX() + 65, Screen.originY() + 160, 0);

			if (!Screen.isConfirmKey()) {
				if (Screen.isBackKey()) {
					if (count != 0) {
						count--;
					} else
						exit = 1;
				}
			}

			switch (count) {
			case 0:
				if (Screen.isKeyPressed(1)) {
					if (counter > 0)
						counter--;
					else
						counter=4;
				} else if (Screen.isKeyPressed(16)) {
					if (counter < 4)
						counter++;
					else
						counter=0;
				} else if(Screen.isKeyPressed(4)) {
		            	if (counter < 4)
							counter++;
						else
							counter=0;
		        } else if(Screen.isKeyPressed(64)) {
		            	if (counter > 0)
							counter--;
						else
							counter=4;
		        }
				break;
			default:
				break;
			}

			Screen.endFrame();
			screen.flush();
			Game.waitFrame();
		}
	}

	public static int drawSkillList(Graphics g, int indexs, int index, int dcount,
            Character p, int myindex,
            int flag,int ii) {

       int xx=Screen.originX();
       int yy=Screen.originY();
       int selectedIndex = -1;
       drawFramedBox(g, Screen.originX() + 8, Screen.originY() + 30, 160, 160, 1);
       drawFramedBox(g, Screen.originX() + 18, Screen.originY() + 130, 140, 50, 1);
       
       Image ss =  Game.loadImage("/ui/h17.png" );
       screen.drawImage(ss,
                   xx+98, yy+22,Screen.transform(true, false) , 0);
      
        for (int j= 0; j < 3; j++) {
          drawCheckIcon(g, 25,yy+42 + 25 * j,false);
          drawTitleFrame(g,55, 30, 83, 35 + j * 25);
       }
       int start = 0;
       int row;
       if (index < 3)
    	   row = index;
       else
    	   row = index - (dcount - 3);
       UnitData[] items=
			Game.team.findItems(new int[]{ii}, flag);
      for (int j = 0; j < items.length; j++) {
           if(j-(dcount-3)<3 & j-(dcount-3)>=0 )
           {	   
        	UnitData info=items[j];
        	drawItemIcon(0, Screen.originX() + 31, yy + 48 + (j-(dcount-3))*25, info) ;
      		drawItemEntry(
    				g, info, 55, 30+1+13,
   				 95,
  					72 + (j-(dcount-3))*25, 24,
    		    		true);
           }
              // 选中的条目
              if (j % 1 == indexs & j / 1 == row + (dcount-3))
              {
           		  	drawItemEntry(
		    		    				g, items[j], 55, 30+1+13,
		    		    				 95,
		    		  					72 + (j-(dcount-3))*25, 24,
		    		    		false);
                selectedIndex =  j;
              }

       }

       drawCheckIcon(g,  25,
     		  yy + 39 + 25 * row, true ); 
       return selectedIndex;
	}
	
	
	public static int drawEquipList(Graphics g, int indexs, int index, int dcount,
            Character p, int myindex,
            int flag,int ii) {

       int xx=Screen.originX();
       int yy=Screen.originY();
       int selectedIndex = -1;
       drawFramedBox(g, Screen.originX() + 8, Screen.originY() + 30, 160, 160, 1);
       drawFramedBox(g, Screen.originX() + 18, Screen.originY() + 130, 140, 50, 1);
       
        for (int j= 0; j < 3; j++) {
          drawCheckIcon(g, 25,yy+42 + 25 * j,false);
          drawTitleFrame(g,55, 30, 83, 35 + j * 25);
       }
       int start = 0;
       int row;
       if (index < 3)
    	   row = index;
       else
    	   row = index - (dcount - 3);
       UnitData[] items=
			Game.team.collectItems(new int[]{1}, true);
         int[] aa=new int[items.length];
            for(int j = 0; j < items.length; j++) {
            	   aa[j]=getItemField(
           		    1, items[j]);
              if(j-(dcount-3)<3 & j-(dcount-3)>=0 )
              {	   
           	  drawItemSlot(2, Screen.originX() + 31, yy + 48 + (j-(dcount-3))*25, items[j]) ;
           	  
          	drawItemEntry(
        				g, items[j], 55, 30+1+13,
       				 95,
      					72 + (j-(dcount-3))*25, 24,
        		    		true);
                 // 选中的条目
                 if (j % 1 == indexs & j / 1 == row + (dcount-3))
                 {
              		drawItemEntry(
		    				g, items[j], 55, 30+1+13,
		    				 95,
		    					72 + (j-(dcount-3))*25, 24,
		    		    		false);
                   selectedIndex =  j;
                 }
              }
            }
            
       drawCheckIcon(g,  25,
     		  yy + 39 + 25 * row, true ); 
       return selectedIndex;
	}
	
	 private static void drawPanelBorder(Graphics g, int buttonX, int buttonY,
				int w, int h, int color) {

			g.setColor(0xF3A4A4);
			g.drawLine(Screen.originX() + buttonX + 2, Screen.originY() + buttonY, Screen.originX() + buttonX
					+ 2 + (w - 5), Screen.originY() + buttonY);
			g.drawLine(Screen.originX() + buttonX + 2, Screen.originY() + buttonY
					+ h, Screen.originX() + buttonX + 2
					+ (w - 5), Screen.originY() + buttonY + h);
			g.drawLine(Screen.originX() + buttonX, Screen.originY() + buttonY + 3, Screen.originX() + buttonX, Screen.originY()
					+ buttonY + 2 + (h - 2));
			g.drawLine(Screen.originX() + buttonX + w, Screen.originY() + buttonY
					+ 3, Screen.originX() + buttonX + w, Screen.originY() + buttonY + 2
					+ (h - 2));

			g.setColor(0x692C2C);
			g.drawLine(Screen.originX() + buttonX + 4, Screen.originY() + buttonY + 1, Screen.originX() + buttonX
					+ 4 + (w - 4), Screen.originY() + buttonY + 1);
			g.drawLine(Screen.originX() + buttonX + 4, Screen.originY() + buttonY + h - 1, Screen.originX()
					+ buttonX + 4 + (w - 4), Screen.originY() + buttonY + h - 1);
			g.drawLine(Screen.originX() + buttonX + 1, Screen.originY() + buttonY + 3, Screen.originX() + buttonX
					+ 1, Screen.originY() + buttonY + 2 + (h - 2));
			g.drawLine(Screen.originX() + buttonX + w - 1, Screen.originY() + buttonY
					+ 3, Screen.originX() + buttonX + w - 1, Screen.originY() + buttonY + 2
					+ (h - 2));
			g.setColor(0xAF9A48);
			g.fillRect(Screen.originX() + buttonX + 2, Screen.originY() + buttonY + 2, w - 3, h - 3);
			
			drawCornerDecor(buttonX, buttonY, w, h);
		}




	public static void drawCornerDecor(int buttonX, int buttonY, int w, int h) {
		Image hh=null;
		Image h1=null;
		Game.loadImage("/ui/h3.png");
		h1=Game.loadImage("/ui/h3.png");
		hh=Game.loadImage("/ui/h32.png");
		
		 screen.drawRegion(h1,
					0 , 0, h1.getWidth(), h1.getHeight(), Screen.transform(false, false), Screen.originX() + buttonX,
					Screen.originY() + buttonY, 0);
		
			screen.drawRegion(h1,
					 0, 0, h1.getWidth(), h1.getHeight(), Screen.transform(true, false), Screen.originX() + buttonX
							+ w - h1.getWidth(), Screen.originY() + buttonY, 0);
			
			screen.drawRegion(hh,
					 0 , 0, hh.getWidth(), hh.getHeight(), Screen.transform(false, false), Screen.originX() + buttonX,
					Screen.originY() + buttonY, 0);

			screen.drawRegion(hh,
					 0, 0, hh.getWidth(), hh.getHeight(), Screen.transform(true, false), Screen.originX() + buttonX
							+ w - hh.getWidth(), Screen.originY() + buttonY, 0);
	}
    /**
     * 角色面板 雷达图
     * 
     * @param g
     * @param x
     * @param y
     * @param cx
     * @param cy
     */

    public static void drawRadarChart(Graphics g, int x, int y, int cx,
            int cy,  Character p1,int  m) {

        int shortAxis = 32;
        int longAxis = 41;
        int xx = 0, pp = 0,tt=0;
        int px1 = 0, py1 = 0;
        int px2 = 0, py2 = 0;
        int px3 = 0, py3 = 0;
        int px4 = 0, py4 = 0;
        int px5 = 0, py5 = 0;
        int ll=0;
      
      Image background=  Game.loadImage("/ui/h_wujiao.png");
     
			screen.drawRegion(background,
				 0, 0, background.getWidth(), background.getHeight(), Screen.transform(false, false), Screen.originX() + x,
				Screen.originY() + y, 0);
        
            px1 = ((p1.attack * (shortAxis -1)) / Game.maxAttack);
            px2 = ((p1.defense  * (shortAxis -1)) / Game.maxDefense);
            px3 = ((Game.speed  * (longAxis-1)) / Game.maxSpeed);
            px4 = ((Game.speed * (shortAxis-1)) / Game.maxSpeed);
            px5 = ((Game.strength  * (longAxis-1)) / Game.maxStrength);
            
            pp = ((Game.strength * (shortAxis-1)) / Game.maxStrength);
            tt = ((Game.aptitude * (shortAxis-1)) /Game.maxAptitude);
        

        g.setColor(0x4FD7D1);
        g.drawLine(Screen.originX() + cx  , Screen.originY() + cy+3 - px1, Screen.originX() + cx + px2,
                Screen.originY() + cy +3- px2/3);
        g.drawLine(Screen.originX() + cx + px2, Screen.originY() + cy+3 - px2/3, Screen.originX() + cx-1
                + px3/2, Screen.originY() + cy +  px4);
        g.drawLine(Screen.originX() + cx -1 + px3/2, Screen.originY() + cy + px4, Screen.originX() + cx-1
                - px5/2, Screen.originY() + cy + pp);
        g.drawLine(Screen.originX() + cx -1 - px5/2, Screen.originY() + cy + pp, Screen.originX() + cx  - tt,
                Screen.originY() + cy+3 - tt/3);
        g.drawLine(Screen.originX() + cx  - tt, Screen.originY() + cy+3 - tt/3, Screen.originX() + cx  , Screen.originY() + cy +3- px1);

    }

	private static void drawPetCard(Graphics g, int x, int y, int W,int H,int index) {
		drawTitleFrame(Game.graphics, x + 1, y +   87, 83, 21);
		drawTitleFrame(Game.graphics, x + 1, y +  110, 83, 21);
		Image pet01=Game.loadImage("/ui/h60.png");
		screen.drawRegion(pet01, 0,
				pet01.getHeight()/3*index, pet01.getWidth(),
				 pet01.getHeight()/3, 0,
				Screen.originX()+ 33, Screen.originY() + 118, 0);
		Image h_skl_speed_bg=Game.loadImage("/ui/h6.png");
		Image h_skl_pro=Game.loadImage("/ui/h7.png");
		TextUtil.drawText(g,  Game.team.members[index].level+" 级" ,Screen.originX() + 32, Screen.originY() + 136,      
				0, 0xffffff, 0);

		screen.drawImage(h_skl_pro,Screen.originX()+18, Screen.originY()+122,  Screen.transform(true, false), 0);
		screen.drawImage(h_skl_pro,
				Screen.originX()+18+50, Screen.originY()+122,   0, 0);
		if (index==0)
		screen.drawImage(h_skl_speed_bg,
				Screen.originX()+18, Screen.originY()+122,   0, 0);
		if (index==Game.team.memberCount-1)
			screen.drawImage(h_skl_speed_bg,
					Screen.originX()+18+50, Screen.originY()+122, Screen.transform(true, false), 0);
	}
	private static void drawTitleFrame(Graphics g, int i, int j, int wid, int hit) {
		// 画标题栏
		Image imTitleBgnew = Game.loadImage("/ui/newh15.png");
		int nncz = imTitleBgnew.getHeight();
		screen.drawRegion(imTitleBgnew,
0, 0, imTitleBgnew.getWidth(),
					nncz, Screen.transform(false, false), Screen.originX() + i + wid - imTitleBgnew.getWidth() - 1,
					Screen.originY() + j + hit - nncz + 2, 0);
		screen.drawRegion(imTitleBgnew,
 0, 0, imTitleBgnew.getWidth(),
				nncz, Screen.transform(true, false), Screen.originX() + i + 2, Screen.originY() + j + hit - nncz + 2, 0);
	}
 
    private static void drawCheckIcon(Graphics g,  int x, int y,  boolean flag) {
    	Image check=null;
    	if (flag)
    	 check =  Game.loadImage("/ui/hxjian.png" );
    	else{
    		 g.drawImage(Game.loadImage("/ui/zixiao.png" ),Screen.originX()+x+1,y+1,0);
    			return;
    	}
        	   screen.drawRegion(
                  check, 0, 0, check.getWidth(), check.getHeight(),
                  Screen.transform(true, true), Screen.originX() + x + 1, y + 1, 0);
    }
   
    public static void drawButtonPair(Graphics graphics, int x, int y, int checkX,
			int checkY, int selectColor) {
		
		 Image h_button=Game.loadImage("/ui/hxiao.png");
                screen.drawImage(h_button,
                		Screen.originX()+ h_button.getWidth()+x, Screen.originY() +   y,
                              Screen.transform(true, false), 0x10 | 0x04);
                screen.drawImage(h_button,
                		Screen.originX()+ h_button.getWidth()+x, Screen.originY() +   y,
                              Screen.transform(false, false), 0x08
                                         | 0x10);
                screen.drawImage(h_button,
                		Screen.originX()+ h_button.getWidth()+x, Screen.originY() +   2*h_button.getHeight()+y,
                              Screen.transform(true, true), 0x20 | 0x04);
                screen.drawImage(h_button,Screen.originX()+
                		  h_button.getWidth()+x, Screen.originY() +  2*h_button. getHeight()+ y,
                           Screen.transform(false, true), 0x20
                                      | 0x08);
	}
	
	private static void drawRankPanel(Graphics g,   int index ,int selectedIndex1) {

		drawButtonPair(g, 5, 20, 41,52, 13071412);
		
		if (index==0){
			Image bailie=Game.loadImage("/ui/bailieXTX.png");
			screen.drawRegion(bailie,
                  0, 0, bailie.getWidth(), bailie.getHeight(),
                  Screen.transform(true, false), Screen.originX() + 31,Screen.originY()  +36, 0);
		}
		
		if (index==1){
			Image bailie=Game.loadImage("/ui/xiaoliXTX.png");
			screen.drawRegion(bailie,
                  0, 0, bailie.getWidth(), bailie.getHeight(),
                  Screen.transform(true, false), Screen.originX() + 35,Screen.originY() +38, 0);
		}
		
		if (index==2){
			Image bailie=Game.loadImage("/ui/liuyunXTX.png");
			screen.drawRegion(bailie,
                  0, 0, bailie.getWidth(), bailie.getHeight(),
                  Screen.transform(true, false), Screen.originX() + 33,Screen.originY() +38, 0);
		}
		for (int l= 0; l < buttonRects.length; l++)
		 drawCheckIcon(Game.graphics, buttonRects[l][0],buttonRects[l][1]  , false);
		 String[] s=new String[16];
		 for (int jj= 0; jj < s.length; jj++) {
		 UnitData item=
	     		Game.team.members[0].itemAt(jj );
		 if (Game.sceneIds[0]==7|Game.sceneIds[0]==12|Game.sceneIds[0]==8|
	     		 (Game.sceneIds[0]
	     				 >=39&Game.sceneIds[0]<=41)|
	     				 (Game.sceneIds[0]
	     	     				 >=27&Game.sceneIds[0]<=33))
	     	   
			item=
		     		Game.team.members[index].itemAt(jj );
		 else {
		 if (index==2)
		item=
     		Game.team.members[1].itemAt(jj );
		 if (index==1)
			 item=
		     		Game.team.members[2].itemAt(jj );
		 }
		if( item!=null)
				drawItemIcon(0   ,Screen.originX()+buttonRects[ item.skillLevelC][0]+6, buttonRects[ item.skillLevelC][1]+6,item);
			
		 }
	}
	
	
	private static void drawHeader2(Graphics g,int index ) {

		int py ,px =82;
		py = 4;
		
		drawPanelBorder(Game.graphics, 0, py-4, Screen.viewWidth(),Screen.viewHeight() -(py-4),0);
Image h_biao=Game.loadImage("/ui/h10.png");
        g.drawImage(Game.loadImage(  "/ui/hsuo.png" ),
                Screen.originX()+ 58, Screen.originY() + 2, 0);
        
        screen.drawRegion(h_biao,
                0, index*h_biao.getHeight()/8, h_biao.getWidth(), h_biao.getHeight()/8,   
              Screen.transform(false, false), (Screen.width-h_biao.getWidth())/2,  Screen.originY(), 0);
	}
	
	private static void drawPetStats(Graphics g,  int x0, int y0, int w,int h, int ii) {
		Image top=null;
		Image h_bar_container=null;
		Image attr=null;
	
			h_bar_container=Game.loadImage("/ui/newh14.png");
			top=Game.loadImage("/ui/kuang.png");
			attr=Game.loadImage("/ui/hsjl.png");

for(int i= 0; i < 3; i++) {
	g.setColor(0x000000);
	g.drawLine(Screen.originX()+x0+ 12, Screen.originY()+y0 +  h*i-17*i, Screen.originX()+x0 + (w-12) , Screen.originY()+y0 +  h*i-17*i);
	g.drawLine(Screen.originX()+x0+ 12, Screen.originY()+y0 +16+  h*i-17*i, Screen.originX()+x0 + (w-12) , Screen.originY()+y0 +16+  h*i-17*i);
	screen.drawRegion(h_bar_container,
                     0, 0, h_bar_container.getWidth(), h_bar_container.getHeight(), Screen.transform(true,
                             true), Screen.originX() + x0, Screen.originY() + y0
                             +  h*i-h_bar_container.getHeight()*i, 0);
screen.drawRegion(h_bar_container,
                     0, 0, h_bar_container.getWidth(), h_bar_container.getHeight(), Screen.transform(false,
                             true), Screen.originX() + x0+w  - h_bar_container.getWidth(), Screen.originY() + y0
                             +  h*i-h_bar_container.getHeight()*i, 0);
		g.setColor(0xFCE8B5);
		g.fillRect(Screen.originX()+x0+ 12, Screen.originY()+y0+ 1 +  h*i -17*i, w-24, 15 );
		screen.drawRegion(attr,
	                     0, attr.getHeight()/3*i, attr.getWidth(),attr. getHeight()/3, 0, Screen.originX() + x0+5, Screen.originY()+y0+  h*i -17*i+2,20);
			screen.drawRegion(top,
                    0, 0, top.getWidth(),top. getHeight(), 0, Screen.originX() + x0+5+attr.getWidth(), Screen.originY()+y0+  h*i -17*i+1,20);
			}
Image hp=null;
		Image mp=null;
		Image exp=null;

			mp=Game.loadImage("/ui/hjing.png");
			hp=Game.loadImage("/ui/hxue.png");
			exp=Game.loadImage("/ui/hli.png");
			
   		int widd=46;
if (Game.team.members[ii].hp>Game.team.members[ii].maxHp)
	Game.team.members[ii].hp=Game.team.members[ii].maxHp;
int len=(
		Game.team.members[ii].hp)
		*(widd-4)/Game.team.members[ii].maxHp;
screen.drawRegion(hp,
         0, 0, len, hp.getHeight(), 0, Screen.originX()+121, Screen.originY()+ 92, 0);
drawDigits(g, 2,-1, encodeGlyphs((
		Game.team.members[ii].hp)
		+"/"+Game.team.members[ii].maxHp), Screen.originX()+25 + x0 +widd/2
		, Screen.originY()+98,2 );

len = (Game.team.members[ii].mp  )
		*(widd-4)/Game.team.members[ii].maxMp;
g.setColor(0x0000ff);
screen.drawRegion(mp,
         0, 0, len, mp.getHeight(), 0, Screen.originX()+121, Screen.originY()+ 115, 0);
drawDigits(g, 2,-1, encodeGlyphs((
		Game.team.members[ii].mp  )
		+"/"+Game.team.members[ii].maxMp), Screen.originX()+ 20+x0 +widd/2 +6
		, Screen.originY()+121,2 );
//exp
len = (
		Game.team.members[ii].exp  )
		*(widd-4)/Game. levelExp
			[Game.team.members[ii].level];

screen.drawRegion(exp,
         0, 0, len, exp.getHeight(), 0, Screen.originX()+121, Screen.originY()+ 138, 0);
drawDigits(g, 2,0, encodeGlyphs((
		Game.team.members[ii].exp  )
		+"/"+Game. levelExp
		[Game.team.members[ii].level]), Screen.originX()+ 20+x0 +widd/2 +6
		, Screen.originY()+144,2 );
	}
	
	
}
