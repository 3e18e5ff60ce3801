import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game canvas: owns the back buffer, the layout helpers and the key state.
 * Game code draws into the back buffer on its own thread and calls flush() to show it.
 */
public class Screen extends Canvas {

    public static Screen instance;

    public static int width, height;

    public static Font font;
    public static int fontHeight;
    public static int lineHeight;
    public static int glyphWidth;

    public static boolean alphaSupported = true;

    public static int clipX, clipY, clipWidth, clipHeight;

    public static boolean selectLocked;

    public static int anchor = Graphics.HCENTER | Graphics.TOP;

    public Image buffer;
    public Graphics graphics;

    // Key bits (named K_* so they do not hide Canvas.UP, Canvas.FIRE, ...)
    static final int K_UP = 1, K_RIGHT = 4, K_NUM9 = 8, K_DOWN = 16, K_NUM7 = 32, K_LEFT = 64,
            K_FIRE = 256, K_SOFT_LEFT = 512, K_SOFT_RIGHT = 1024;

    // Input state: pending is filled by the lcdui thread, pressed is the snapshot of this frame;
    // repeating holds the keys down longer than a tap, as a key repeat
    private static final Object lock = new Object();
    /**
     * A key counts as repeating once the latest new press is at least this old. The timer is
     * shared, so pressing another key restarts it for every key held.
     */
    private static final int REPEAT_DELAY_MS = 250;
    /**
     * The lcdui thread writes pending and held, and the game thread reads them; compound updates
     * go through lock.
     */
    static volatile int pending, pressed, held, repeating;
    private static long heldSince;

    public Screen() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        // Image.createImage rejects sizes below 1, so a canvas that reports 0 still gets a 1x1
        // buffer.
        buffer = Image.createImage(Math.max(1, width), Math.max(1, height));
        graphics = buffer.getGraphics();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeight = font.getHeight();
        lineHeight = fontHeight + 2;
        glyphWidth = font.charWidth('\u56fd'); // a CJK glyph
        graphics.setFont(font);
        instance = this;
    }

    // ---- layout: a fixed 176x208 block centred on the screen ----

    static int originX() { return Math.max(0, (width - 176) / 2); }

    /**
     * Example: a 240x320 screen puts the block at (32, 56); a screen smaller than the block pins
     * it to 0.
     */
    static int originY() { return Math.max(0, (height - 208) / 2); }

    static int viewWidth() { return Math.min(176, width); }

    static int viewHeight() { return Math.min(208, height); }

    static int transform(boolean flipH, boolean flipV) {
        if (flipH) {
            return flipV ? Sprite.TRANS_ROT180 : Sprite.TRANS_MIRROR;
        }
        // A vertical flip alone is a mirror followed by a half turn; both flips together are just
        // the half turn.
        return flipV ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE;
    }

    static void setClip(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
        clipX = x;
        clipY = y;
        clipWidth = w;
        clipHeight = h;
    }

    static void resetClip(Graphics g) {
        g.setClip(0, 0, width, height);
        // After a reset the stored clip reads 0 by 0, not the screen size, while the real clip
        // covers the whole screen.
        clipWidth = 0;
        clipHeight = 0;
    }

    // ---- drawing ----

    void drawRegion(Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
        if (img == null) {
            return;
        }
        // clamp the source rectangle to the image, MIDP throws otherwise
        if (sx < 0) { sw += sx; sx = 0; }
        if (sy < 0) { sh += sy; sy = 0; }
        if (sx + sw > img.getWidth()) sw = img.getWidth() - sx;
        if (sy + sh > img.getHeight()) sh = img.getHeight() - sy;
        // Nothing is drawn when the clamped rectangle is empty, as for a source wholly outside the
        // image.
        if (sw <= 0 || sh <= 0) {
            return;
        }
        graphics.drawRegion(img, sx, sy, sw, sh, transform, x, y, anchor);
    }

    void drawImage(Image img, int x, int y, int transform, int anchor) {
        if (img == null) {
            return;
        }
        drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }

    void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        g.setFont(font);
        if ((anchor & Graphics.VCENTER) != 0) {
            // MIDP text takes no VCENTER, so it is drawn as TOP from half a line higher: with
            // fontHeight 13 the text moves up 6 px.
            y -= fontHeight / 2;
        }
        g.drawString(s, x, y, textAnchor(anchor));
    }

    void drawChar(Graphics g, char c, int x, int y, int anchor) {
        g.setFont(font);
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= fontHeight / 2;
        }
        g.drawChar(c, x, y, textAnchor(anchor));
    }

    // Turns any anchor into one MIDP accepts for text (VCENTER is handled by the caller as TOP).
    private static int textAnchor(int a) {
        int h = a & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER);
        int v = a & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE);
        // With several horizontal bits at once, HCENTER wins, otherwise LEFT; no bit at all also
        // gives LEFT.
        if (h != Graphics.LEFT && h != Graphics.RIGHT && h != Graphics.HCENTER) {
            h = (h & Graphics.HCENTER) != 0 ? Graphics.HCENTER : Graphics.LEFT;
        }
        if ((a & Graphics.VCENTER) != 0
                || (v != Graphics.TOP && v != Graphics.BOTTOM && v != Graphics.BASELINE)) {
            // This also covers no vertical bit, so an anchor of 0 becomes TOP | LEFT.
            v = Graphics.TOP;
        }
        return h | v;
    }

    // Shows the back buffer; returns after paint has run.
    static void flush() {
        if (instance == null) {
            return;
        }
        instance.repaint();
        // serviceRepaints blocks until paint has copied the buffer, so the game thread cannot draw
        // into it half way through a paint.
        instance.serviceRepaints();
    }

    protected void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * width, height and the buffer stay as measured in the constructor, so the layout never
     * follows a resize.
     */
    protected void sizeChanged(int w, int h) {
        // keep the buffer and layout from the constructor
    }

    // ---- input ----

    private int map(int keyCode) {
        switch (keyCode) {
            // The soft keys return at once, so the game action of their codes is never consulted;
            // 7 and 9 likewise give only their own bit.
            case -6: return K_SOFT_LEFT;
            case -7: return K_SOFT_RIGHT;
            case KEY_NUM9: return K_NUM9;
            case KEY_NUM7: return K_NUM7;
        }
        int bit = 0;
        switch (keyCode) {
            // Digit bits are set directly and also combined with the game action, so either
            // mapping on a device is enough.
            case KEY_NUM2: bit = K_UP; break;
            case KEY_NUM4: bit = K_LEFT; break;
            case KEY_NUM6: bit = K_RIGHT; break;
            case KEY_NUM8: bit = K_DOWN; break;
            case KEY_NUM5: bit = K_FIRE; break;
        }
        int action = 0;
        try {
            // getGameAction throws IllegalArgumentException for codes the device does not know;
            // such a key keeps only its digit bit.
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            // unknown key code
        }
        switch (action) {
            case Canvas.UP: bit |= K_UP; break;
            case Canvas.DOWN: bit |= K_DOWN; break;
            case Canvas.LEFT: bit |= K_LEFT; break;
            case Canvas.RIGHT: bit |= K_RIGHT; break;
            case Canvas.FIRE: bit |= K_FIRE; break;
        }
        return bit;
    }

    protected void keyPressed(int keyCode) {
        int bit = map(keyCode);
        synchronized (lock) {
            // The repeat delay restarts only when a key not already down is pressed. A second
            // keyPressed of a held key, or an unmapped key (bit 0), leaves it.
            if ((held & bit) != bit) {
                heldSince = System.currentTimeMillis();
            }
            pending |= bit;
            held |= bit;
        }
    }

    protected void keyReleased(int keyCode) {
        int bit = map(keyCode);
        synchronized (lock) {
            held &= ~bit;
        }
    }

    protected void hideNotify() {
        synchronized (lock) {
            // Keys released while the canvas is hidden may never send keyReleased, so all are
            // dropped here.
            held = 0;
        }
    }

    protected void showNotify() {
    }

    static void pollInput() {
        synchronized (lock) {
            pressed = pending;
            pending = 0;
            // Example: a key held since 300 ms ago repeats; one pressed 100 ms ago shows only in
            // pressed.
            repeating = System.currentTimeMillis() - heldSince >= REPEAT_DELAY_MS ? held : 0;
        }
    }

    static void clearInput() {
        // Only this frame's taps are dropped. pending and repeating stay, so isHeld can still be
        // true until the next poll.
        pressed = 0;
    }

    // The keys down now count as released until pressed again: a key held on the map does not repeat in the
    // screen that walking opens.
    static void forgetHeldKeys() {
        synchronized (lock) {
            // pending is kept, so a tap not yet polled still arrives.
            held = 0;
        }
    }

    static boolean isKeyPressed(int mask) { return (pressed & mask) != 0; }

    // A key counts as held in the frame it was pressed, however short the press, then again each frame
    // once it has stayed down longer than a tap.
    static boolean isHeld(int mask) { return ((repeating | pressed) & mask) != 0; }

    static boolean isConfirmPressed() { return (pressed & (K_FIRE | K_SOFT_LEFT)) != 0; }

    static boolean isBackPressed() { return (pressed & K_SOFT_RIGHT) != 0; }
}
