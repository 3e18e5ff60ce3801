/*
 * Static helpers used across the game: a shared Random and integer helpers, text wrapping and
 * outlined drawing with Screen's font, fixed text tables, MIDI music, colour fades, vibration and
 * id lists. Text measuring and drawing go through Screen.font and Screen.instance, so a Screen
 * must exist before wrap, textWidth or drawOutlinedText run. Music state lives in the static
 * player field: playMusic stops the current track before starting a new one, and stopMusic
 * releases it. Audio and vibration failures are swallowed, so those calls simply return where the
 * device cannot do them.
 */
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Small shared helpers: random numbers, text layout, texts, music and vibration. */
public class TextUtil {

    /**
     * One generator shared by every random call.
     */
    private static final Random rnd = new Random();

    // Read by the battle code: chooses the revive listener
    static boolean resumeMode;

    static boolean musicOn = true;
    /**
     * playMusic records track and loop before its musicOn check, so these hold the latest request
     * even while music is off.
     */
    static int musicTrack;
    static boolean musicLoops;
    /**
     * Set only after start succeeds; stopMusic clears it before stopping.
     */
    static Player player;

    // SMS offer text per product id
    static String[] smsTexts = {
        "开通多倍经验，战斗获得的经验翻倍，只需2元！",
        "购买金钱，立即获得10000金，只需2元！",
        "是否购买？只需2元！",
        "是否购买？只需2元！",
        "是否购买？只需2元！",
        "是否购买？只需2元！",
        "是否购买？只需2元！",
        "开通御剑飞行，在地图上按9键即可御剑飞行，只需2元！",
        "是否购买？只需2元！",
        "砸碎水晶获得神器，需要1000金，是否砸碎？",
        "是否购买？只需2元！",
        "是否购买？只需2元！",
        "是否购买？只需2元！",
        "瞬间秒杀，立即击败当前所有敌人，只需2元！",
        "购买金丹，立即获得10颗金丹，只需2元！",
        "是否购买？只需2元！",
        "开通镶嵌孔，装备可以多镶嵌一颗宝石，只需2元！",
    };

    // Success text per product id
    static String[] rewardTexts = {
        "多倍经验已开通！",
        "获得10000金！",
        "购买成功",
        "购买成功",
        "购买成功",
        "购买成功",
        "购买成功",
        "御剑飞行已开通，按9键起飞！",
        "购买成功",
        "水晶碎了，获得神器！",
        "购买成功",
        "购买成功",
        "购买成功",
        "敌人已被全部秒杀！",
        "获得10颗金丹！",
        "购买成功",
        "镶嵌孔已开通！",
    };

    /**
     * Thirty slots; getText returns an empty string for slots left null, which is every index
     * other than 0, 1 and 20 to 29.
     */
    private static final String[] texts = new String[30];

    static {
        texts[0] = "【帮助】|方向键或2、4、6、8键：移动和选择|5键或确定键(左软键)：确认、交谈|右软键：返回"
                + "|【地图中】|右软键：打开菜单|9键：御剑飞行|7键：土地老儿提示";
        texts[1] = "Program|仙侠角色扮演游戏|版本 1.0";
        for (int i = 20; i < 30; i++) {
            texts[i] = "是否退出游戏？";
        }
        // Runs after the loop, so slot 21 gets its own text while 20 and 22 to 29 share the
        // loop's.
        texts[21] = "是否访问更多精彩游戏？";
    }

    // Uniform int in [min, max], both inclusive
    static int random(int min, int max) {
        // nextInt() % range lies in -(range-1) to range-1 and abs folds it into 0 to range-1;
        // random(2, 5) takes range 4 and returns 2 to 5.
        return min + Math.abs(rnd.nextInt() % (max - min + 1));
    }

    // Bounds v; the bounds may come in either order
    static int clamp(int v, int min, int max) {
        // With reversed bounds the two are swapped first: clamp(5, 10, 0) uses 0 and 10 and
        // returns 5.
        if (min > max) {
            int t = min;
            min = max;
            max = t;
        }
        return v < min ? min : (v > max ? max : v);
    }

    // Rectangles given by corners (left, top, right, bottom) overlap
    static boolean intersects(int l1, int t1, int r1, int b1, int l2, int t2, int r2, int b2) {
        // Strict comparisons, so rectangles that only share an edge, such as r1 == l2, do not
        // overlap.
        return l1 < r2 && l2 < r1 && t1 < b2 && t2 < b1;
    }

    static int textWidth(String s) {
        return Screen.font.stringWidth(s);
    }

    // Splits at sep, then wraps each part per character to maxWidth pixels
    static String[] wrap(String text, char sep, int maxWidth) {
        // Null text gives no lines, while an empty string gives one empty line.
        if (text == null) return new String[0];
        Font f = Screen.font;
        Vector lines = new Vector();
        int start = 0;
        int w = 0;
        int n = text.length();
        for (int i = 0; i < n; i++) {
            char c = text.charAt(i);
            if (c == sep) {
                // The separator itself is dropped; a trailing one leaves an empty last line, so
                // "ab|" gives "ab" and "".
                lines.addElement(text.substring(start, i));
                start = i + 1;
                w = 0;
                continue;
            }
            int cw = f.charWidth(c);
            // The break falls before the character that would pass maxWidth; i > start keeps at
            // least one character per line, so a glyph wider than maxWidth still gets a line of
            // its own.
            if (w + cw > maxWidth && i > start) {
                lines.addElement(text.substring(start, i));
                start = i;
                w = 0;
            }
            w += cw;
        }
        lines.addElement(text.substring(start));
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    // Text with a 1-px outline at the four diagonals
    static void drawOutlinedText(Graphics g, String s, int x, int y, int textColor, int outlineColor, int anchor) {
        Screen scr = Screen.instance;
        // With equal colours the outline would sit hidden under the text, so its four passes are
        // skipped; g is left set to textColor.
        if (textColor != outlineColor) {
            g.setColor(outlineColor);
            scr.drawString(g, s, x - 1, y - 1, anchor);
            scr.drawString(g, s, x + 1, y - 1, anchor);
            scr.drawString(g, s, x - 1, y + 1, anchor);
            scr.drawString(g, s, x + 1, y + 1, anchor);
        }
        g.setColor(textColor);
        scr.drawString(g, s, x, y, anchor);
    }

    static String getText(int id) {
        if (id < 0 || id >= texts.length || texts[id] == null) return "";
        return texts[id];
    }

    static boolean confirm(String text, boolean flag) {
        return GameUi.showScrollableText(Game.graphics, text, flag);
    }

    static void playMusic(int track, boolean loop) {
        musicTrack = track;
        musicLoops = loop;
        // With music off nothing is stopped or started, so a track already playing keeps playing.
        if (!musicOn) return;
        stopMusic();
        try {
            InputStream in = TextUtil.class.getResourceAsStream("/music/" + track + ".mid");
            // A missing track returns quietly, after the previous one has been stopped.
            if (in == null) return;
            Player p = Manager.createPlayer(in, "audio/midi");
            // A loop count of -1 repeats the track without end.
            if (loop) p.setLoopCount(-1);
            p.start();
            player = p;
        } catch (Throwable t) {
        }
    }

    static void stopMusic() {
        Player p = player;
        // The field is cleared first, so it never holds a stopped or closed player; stop and close
        // each have their own try, so a failing stop still lets close run.
        player = null;
        if (p == null) return;
        try {
            p.stop();
        } catch (Throwable t) {
        }
        try {
            p.close();
        } catch (Throwable t) {
        }
    }

    static void releaseUnits(Object[] a) {
        if (a == null) return;
        // Entries are nulled in place; the array keeps its length.
        for (int i = 0; i < a.length; i++) {
            a[i] = null;
        }
    }

    static short[] copyOf(short[] a) {
        // Null gives an empty array, never null.
        if (a == null) return new short[0];
        short[] b = new short[a.length];
        System.arraycopy(a, 0, b, 0, a.length);
        return b;
    }

    // RGB gradient: [0] = from, [steps-1] = to (a single step gives to)
    static int[] fadeColors(int steps, int from, int to) {
        if (steps <= 0) return new int[0];
        int[] c = new int[steps];
        if (steps == 1) {
            c[0] = to;
            return c;
        }
        for (int i = 0; i < steps; i++) {
            int rgb = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int a = (from >> shift) & 0xFF;
                int b = (to >> shift) & 0xFF;
                // Each 8-bit channel is interpolated on its own with integer division: 3 steps
                // from 0x000000 to 0xFF0000 give a middle red of 255 * 1 / 2 = 127, so 0x7F0000;
                // bits above 24 are dropped.
                rgb |= (a + (b - a) * i / (steps - 1)) << shift;
            }
            c[i] = rgb;
        }
        return c;
    }

    // Vibrates the device for ms milliseconds
    static void startTimer(int ms) {
        try {
            // Any exception is swallowed, so the call simply returns where vibration fails.
            GameMIDlet.getDisplay().vibrate(ms);
        } catch (Throwable t) {
        }
    }

    // Enemy type ids of a team: a copy, or the distinct ids in ascending order
    static short[] decodeIds(short[] ids, boolean distinct) {
        // Works on a copy, so ids itself is never reordered.
        short[] a = copyOf(ids);
        if (!distinct) return a;
        // Insertion sort, then equal neighbours collapse: {5, 3, 5, 1} sorts to {1, 3, 5, 5} and
        // yields {1, 3, 5}.
        for (int i = 1; i < a.length; i++) {
            short v = a[i];
            int j = i - 1;
            while (j >= 0 && a[j] > v) {
                a[j + 1] = a[j];
                j--;
            }
            a[j + 1] = v;
        }
        int n = 0;
        for (int i = 0; i < a.length; i++) {
            if (n == 0 || a[i] != a[n - 1]) a[n++] = a[i];
        }
        short[] out = new short[n];
        System.arraycopy(a, 0, out, 0, n);
        return out;
    }
}
