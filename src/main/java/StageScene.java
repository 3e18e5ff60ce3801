/*
 * Loads a map from a binary resource, then runs one logic tick of its actors per updateActors
 * call, draws its tiles and actors, and dispatches the map events that actors fire. load must run
 * before updateActors or draw, because it builds the tile map, the actors and the event table they
 * read. triggerEvent runs each matching event row through runEvent. The keys fired in one tick are
 * kept for the next, so an event that keeps firing runs only once. actorSlots holds the party:
 * slot 0 becomes selectedActor, which the camera follows, and each later slot trails the slot
 * before it.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A map: its tile layers and collision cells, its actors and the events it runs for them.
public class StageScene {
    public static Actor2 lastActor;
    /**
     * Static and overwritten by each load, so it holds the title of the last map loaded.
     */
    public static String title = "";

    // The tile layers and the collision layer of a map.
    public static class TileMap {
        public int columns, rows, tileWidth, tileHeight;
        public Layer[] layers;
        public Layer collision;
    }

    public static class Layer {
        public byte[] cells;
    }

    public int id;
    public TileMap tileMap;
    public Image[] images;
    public Actor2[] actors;
    /**
     * The party's three slots: load points selectedActor at slot 0, and syncFollow makes each
     * later non-null slot follow the one before it.
     */
    public Actor2[] actorSlots = new Actor2[3];
    /**
     * Sized like actors; each tick refills it from index 0 with the actors marked onScreen, so
     * only the first visibleCount entries are current.
     */
    public Actor2[] activeActors;
    public int visibleCount;
    public Actor2 selectedActor;
    public int mapWidth, mapHeight;
    /**
     * Taken from Screen when the scene is built, so the camera window keeps that size.
     */
    public int viewWidth = Screen.width, viewHeight = Screen.height;
    public int cameraX, cameraY;
    /**
     * registerD holds the actor kind that triggerEvent uses in its key and matches against the
     * rows of the event table.
     */
    public int registerC, registerD, registerE, registerF, registerG, registerH;
    public boolean flightAllowed;
    public int effects;
    // events: trigger, actor kind (-1 any), story variable and value it needs (-1 none), action, arguments
    public short[][] events;
    /**
     * Two strings per event row, at the row's index: action 0 passes [0] as the speaker, and [1]
     * is the text most actions use.
     */
    public String[][] eventTexts;
    /**
     * Event keys fired during the previous completed tick; triggerEvent refuses any key found
     * here.
     */
    private int[] firedLast = new int[0];
    /**
     * Collects this tick's keys up to firedCount; it starts with room for 16 and remember doubles
     * it when full.
     */
    private int[] firedNow = new int[16];
    private int firedCount;
    /**
     * True while triggerEvent runs event rows; it blocks nested triggers and stops updateActors
     * from resetting or publishing the fired keys.
     */
    private boolean running;

    public StageScene(int id) {
        this.id = id;
    }

    // Reads /map<id>.bin and creates its actors.
    public void load() throws IOException {
        // The resource is read strictly in order: title, hint, flight flag, effects byte, four
        // sizes as shorts, tile image name, layer count and layers, collision layer, sprite names,
        // actors, then events; the file must keep this order.
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/map" + id + ".bin"));
        title = in.readUTF();
        String hint = in.readUTF();
        // An empty hint leaves the current Game.hint in place.
        if (hint.length() > 0) {
            Game.hint = hint;
        }
        flightAllowed = in.readBoolean();
        effects = in.readByte();
        Game.effectActive = effects != 0;
        tileMap = new TileMap();
        tileMap.columns = in.readShort();
        tileMap.rows = in.readShort();
        tileMap.tileWidth = in.readShort();
        tileMap.tileHeight = in.readShort();
        images = new Image[]{Game.loadImage(in.readUTF())};
        tileMap.layers = new Layer[in.readByte()];
        for (int i = 0; i < tileMap.layers.length; i++) {
            tileMap.layers[i] = readLayer(in);
        }
        tileMap.collision = readLayer(in);
        mapWidth = tileMap.columns * tileMap.tileWidth;
        mapHeight = tileMap.rows * tileMap.tileHeight;
        String[] sprites = new String[in.readByte()];
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = in.readUTF();
        }
        // Each actor reads its own record, then takes its index as kind and the sprite built from
        // the name at its groupId, so groupId must be below the sprite name count.
        actors = new Actor2[in.readShort()];
        activeActors = new Actor2[actors.length];
        for (int i = 0; i < actors.length; i++) {
            Actor2 actor = new Actor2(this);
            actor.load(in);
            actor.kind = (short) i;
            actor.sprite = new Actor2(sprites[actor.groupId], 0, true).sprite;
            actors[i] = actor;
        }
        events = new short[in.readShort()][];
        eventTexts = new String[events.length][];
        for (int i = 0; i < events.length; i++) {
            // Every event row is eight shorts followed by two UTF strings.
            events[i] = new short[8];
            for (int k = 0; k < 8; k++) {
                events[i][k] = in.readShort();
            }
            eventTexts[i] = new String[]{in.readUTF(), in.readUTF()};
        }
        in.close();
        Actor2.chestCount = 0;
        for (int i = 0; i < actors.length; i++) {
            actors[i].init();
        }
        // Set only after every init has run; updateActors reads selectedActor.posX for the camera,
        // so slot 0 must be filled by then.
        selectedActor = actorSlots[0];
        syncFollow();
    }

    private Layer readLayer(DataInputStream in) throws IOException {
        Layer layer = new Layer();
        // One byte per cell in row-major order, columns × rows bytes; readFully throws
        // EOFException if the stream ends early.
        layer.cells = new byte[tileMap.columns * tileMap.rows];
        in.readFully(layer.cells);
        return layer;
    }

    // Puts the party at (x, y); the followers trail the lead from there.
    public void place(int x, int y) {
        // Every filled slot gets the same point, and syncFollow then restarts the trailing chain
        // from there.
        for (int i = 0; i < actorSlots.length; i++) {
            if (actorSlots[i] != null) {
                actorSlots[i].posX = x;
                actorSlots[i].posY = y;
            }
        }
        syncFollow();
    }

    // The companions follow the lead one after the other; those not in the party stay hidden.
    public void syncFollow() {
        for (int i = 1; i < actorSlots.length; i++) {
            if (actorSlots[i] != null) {
                actorSlots[i].startFollowing(actorSlots[i - 1]);
                // A slot shows only when its index is below the team's member count and
                // Actor2.flightState is not 2; with two members, for example, slot 2 stays hidden.
                actorSlots[i].visible = i < Game.team.memberCount && Actor2.flightState != 2;
            }
        }
    }

    // Sword flight is allowed where the map says so.
    public boolean canFly() {
        return flightAllowed;
    }

    // One logic tick of all actors, then the camera; in battle, or while the tab menu is open,
    // the map stands still behind it.
    public void updateActors() {
        if (BattleController.instance != null || !GameUi.menuOpen) {
            return;
        }
        // activeActors is rebuilt from the onScreen flags as they stand before act runs.
        visibleCount = 0;
        for (int i = 0; i < actors.length; i++) {
            if (actors[i].leader == null) {
                actors[i].update();
            }
            if (actors[i].onScreen) {
                activeActors[visibleCount++] = actors[i];
            }
        }
        // an event running keeps what fired before
        if (!running) {
            // Outside a running event the previous tick's keys are dropped from firedNow, so this
            // tick collects only its own.
            firedCount = 0;
        }
        // The loop stops as soon as an action leaves this map or mode 2, so actors of a scene that
        // was just replaced do not act again.
        for (int i = 0; i < actors.length && Game.stageScene == this && Game.mode == 2; i++) {
            actors[i].act();
            actors[i].advanceFrame();
        }
        // the companions step after the lead, once its walls have been checked
        for (int i = 0; i < actors.length; i++) {
            if (actors[i].leader != null) {
                actors[i].update();
            }
        }
        if (!running) {
            // A fresh copy of this tick's keys becomes firedLast; with firedCount 0 it is empty,
            // which lets every event fire in the next tick.
            firedLast = new int[firedCount];
            System.arraycopy(firedNow, 0, firedLast, 0, firedCount);
        }
        // The lead is centred, then held inside the map: with mapWidth 320, viewWidth 176 and posX
        // 300, 300 - 88 = 212 is clamped to 144.
        cameraX = TextUtil.clamp(selectedActor.posX - viewWidth / 2, 0, Math.max(0, mapWidth - viewWidth));
        cameraY = TextUtil.clamp(selectedActor.posY - viewHeight / 2, 0, Math.max(0, mapHeight - viewHeight));
    }

    public void redrawIfReady() {
        if (tileMap != null && images != null) {
            draw(Game.graphics);
        }
    }

    // Tiles, then the visible actors by depth and from back to front, the lead over those on its spot.
    public void draw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Screen.width, Screen.height);
        Image tiles = images[0];
        // Tiles in the sheet are numbered row by row: with perRow 4, tile 5 is cut from column 1,
        // row 1 of the sheet.
        int perRow = tiles.getWidth() / tileMap.tileWidth;
        int firstCol = cameraX / tileMap.tileWidth, firstRow = cameraY / tileMap.tileHeight;
        for (int l = 0; l < tileMap.layers.length; l++) {
            // The range runs from the tile under the camera's corner to one tile past the view
            // size, which covers tiles cut by the edges, and stops at the map's last row and
            // column.
            for (int row = firstRow; row < tileMap.rows && row <= firstRow + viewHeight / tileMap.tileHeight + 1; row++) {
                for (int col = firstCol; col < tileMap.columns && col <= firstCol + viewWidth / tileMap.tileWidth + 1; col++) {
                    int t = tileMap.layers[l].cells[row * tileMap.columns + col];
                    // Negative cells, which are stored bytes of 128 and up, draw nothing; anchor
                    // 20 is TOP | LEFT.
                    if (t >= 0) {
                        g.drawRegion(tiles, t % perRow * tileMap.tileWidth, t / perRow * tileMap.tileHeight, tileMap.tileWidth,
                                tileMap.tileHeight, 0, col * tileMap.tileWidth - cameraX, row * tileMap.tileHeight - cameraY, 20);
                    }
                }
            }
        }
        // Insertion sort on a copy, so actors keeps its order: lower depth first, then lower posY,
        // and on a full tie the selected actor moves later and is drawn on top; other ties keep
        // array order.
        Actor2[] order = new Actor2[actors.length];
        System.arraycopy(actors, 0, order, 0, actors.length);
        for (int i = 1; i < order.length; i++) {
            for (int j = i; j > 0 && (order[j - 1].depth > order[j].depth
                    || order[j - 1].depth == order[j].depth && (order[j - 1].posY > order[j].posY
                    || order[j - 1].posY == order[j].posY && order[j - 1] == selectedActor)); j--) {
                Actor2 a = order[j];
                order[j] = order[j - 1];
                order[j - 1] = a;
            }
        }
        for (int i = 0; i < order.length; i++) {
            if (order[i].visible && order[i].sprite != null) {
                order[i].draw(g, cameraX, cameraY);
            }
        }
    }

    // Runs the events this map gives for event n and the actor in registerD: once while it keeps firing,
    // and none while another one runs.
    public void triggerEvent(int n) {
        if (running) {
            return;
        }
        // Event 3 with registerD 12 gives key 30012. The key is recorded before the check, so an
        // event firing every tick stays blocked until one tick passes without it.
        int key = n * 10000 + registerD;
        remember(key);
        for (int i = 0; i < firedLast.length; i++) {
            if (firedLast[i] == key) {
                return;
            }
        }
        running = true;
        for (int i = 0; i < events.length && Game.stageScene == this && Game.mode == 2; i++) {
            short[] e = events[i];
            // A row matches when its trigger is n, its actor kind is -1 or registerD, and its
            // story variable is -1 or holds the wanted value; matching rows run in table order.
            if (e[0] == n && (e[1] < 0 || e[1] == registerD) && (e[2] < 0 || Game.progress[e[2]] == e[3])) {
                runEvent(e[4], e[5], e[6], e[7], eventTexts[i]);
            }
        }
        running = false;
    }

    private void remember(int key) {
        if (firedCount == firedNow.length) {
            int[] more = new int[firedCount * 2];
            System.arraycopy(firedNow, 0, more, 0, firedCount);
            firedNow = more;
        }
        firedNow[firedCount++] = key;
    }

    // The actions a map event can take.
    public void runEvent(int action, int a, int b, int c, String[] text) {
        Graphics g = Game.graphics;
        switch (action) {
            case 0:
                showDialog(a, this, text[0], text[1]);
                break;
            case 1:
                Game.progress[a] = b;
                if (text[1].length() > 0) {
                    Game.hint = text[1];
                }
                break;
            case 2:
                // A battle result of 2 leads to scene 0, as action 4 does.
                if (new BattleController().runBattle(a, b, c) == 2) {
                    Game.changeScene(0, -1, -1, -1);
                }
                break;
            case 3:
                Game.changeScene(1, a, b, c);
                break;
            case 4:
                Game.changeScene(0, -1, -1, -1);
                break;
            case 5:
                // Held keys are forgotten before the shop opens, so a key held on the map does not
                // repeat inside it.
                Screen.forgetHeldKeys();
                GameUi.runShop(g, a, this);
                break;
            case 6:
                GameUi.showTextPage(a, text[1]);
                break;
            case 7:
                GameUi.drawScrollingText(this, g, text[1], 0, a, 20, 60, Screen.width - 40, 120, 20, 20);
                break;
            case 8:
                GameUi.playBannerAnimation(g, a, b);
                break;
            case 9:
                GameUi.drawThanksScreen(g);
                break;
            case 10:
                effects = a;
                // Bit 2 of a sets letterboxClosing, b sets the shake length, and any nonzero a
                // marks effects active.
                GameUi.letterboxClosing = (a & 2) != 0;
                GameUi.shakeFrames = b;
                GameUi.shakeOffset = 3;
                Game.effectActive = a != 0;
                break;
            case 11:
                Game.team.addItem(a, b);
                GameUi.drawTextBox(g, "获得: " + UnitData2.loadUnit(1, a).title, 15, 1);
                break;
        }
        // Clearing the pressed keys after every action keeps the press that led here from acting
        // again in the same frame.
        Screen.clearInput();
    }

    // A conversation: the speaker and text, about the actor of that kind (-1 none).
    public void showDialog(int kind, StageScene scene, String speaker, String text) {
        // A kind outside 0 to actors.length - 1, such as -1, shows the dialog with no actor.
        GameUi.showDialog(speaker, text, scene, kind >= 0 && kind < actors.length ? actors[kind] : null, 0, 0);
    }

    public void showDialog(int mode, int option, String speaker, String text) {
        // Null or empty text shows nothing.
        if (text != null && text.length() > 0) {
            GameUi.showDialog(speaker, text, this, null, mode, option);
        }
    }

    // After a battle the map takes input afresh.
    public void clear() {
        Screen.clearInput();
    }
}
