import org.microemu.app.Headless;

// Plays the game as a user does: starts the MIDlet headless, presses keys, waits for what follows.
public class Player {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7, KEY7 = 55, KEY9 = 57;

    // Starts a fresh MIDlet and waits for the title menu.
    static void start() {
        // The previous game thread is taken before Headless.main starts the new one, so the join
        // below can wait for the old thread, for up to 5 s.
        Thread old = GameMIDlet.thread;
        GameMIDlet.instance = null;
        Headless.main(new String[]{"--usesystemclassloader", "--quiet", "--resizableDevice", "240", "320", "GameMIDlet"});
        try {
            if (old != null) {
                old.join(5000);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // a battle or a tab menu the stopped game left open
        BattleController.instance = null;
        // These statics outlive the MIDlet, so they are reset here, or a key or menu state from
        // the previous test would reach the new game.
        GameUi.unloadImages();
        GameUi.menuOpen = true;
        Screen.pending = Screen.pressed = Screen.held = 0;
        waitFor("runTitleMenu");
    }

    // A tap: the game takes it at its next frame; then a few frames pass.
    // New game from the title: the opening story, skipped, then the first map.
    static void newGame() {
        press(FIRE);
        waitFor("showScrollingText");
        // Seven frames pass before FIRE, as in closeMessage, where a box takes keys only after 5
        // frames.
        Game.sleep(7 * Game.FRAME_MS);
        press(FIRE);
        waitUntil("the first map", () -> Game.mode == 2 && Game.mapIndex == 0 && on("runMapFrame"));
    }

    /**
     * Press and release come together. The wait ends once the game has taken the key, when
     * Screen.pending is 0, or after 2 s without an error. Three frames then follow.
     */
    static void press(int key) {
        Screen.instance.keyPressed(key);
        Screen.instance.keyReleased(key);
        long end = System.currentTimeMillis() + 2000;
        while (Screen.pending != 0 && System.currentTimeMillis() < end) {
            Game.sleep(5);
        }
        Game.sleep(3 * Game.FRAME_MS);
    }

    static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    // Holds a key down for some frames.
    static void hold(int key, int frames) {
        Screen.instance.keyPressed(key);
        Game.sleep(frames * Game.FRAME_MS);
        Screen.instance.keyReleased(key);
        // Two frames after the release let the game see it before the next input.
        Game.sleep(2 * Game.FRAME_MS);
    }

    // The screen's pixels in a rectangle, as 0xRRGGBB.
    static int[] pixels(int x, int y, int w, int h) {
        int[] rgb = new int[w * h];
        Screen.instance.buffer.getRGB(rgb, 0, w, x, y, w, h);
        for (int i = 0; i < rgb.length; i++) {
            // The alpha byte is dropped, so results compare with 0xRRGGBB literals: 0xFF4F361C
            // becomes 0x4F361C.
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    // Waits for a message box once it takes keys (after 5 frames).
    static void closeMessage() {
        waitFor("drawTextBox");
        Game.sleep(7 * Game.FRAME_MS);
        press(FIRE);
    }

    // The innermost GameUi screen the game thread runs now (null when none).
    static String screen() {
        Thread thread = GameMIDlet.thread;
        if (thread == null) {
            return null;
        }
        StackTraceElement[] stack = thread.getStackTrace();
        // Index 0 is the innermost frame, so the first GameUi frame found is the innermost screen.
        for (int i = 0; i < stack.length; i++) {
            if (stack[i].getClassName().equals("GameUi")) {
                return stack[i].getMethodName();
            }
        }
        return null;
    }

    // Waits until a GameUi method runs on the game thread.
    static void waitFor(String method) {
        long end = System.currentTimeMillis() + 10000;
        while (!on(method)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + method + "; on " + screen());
            }
            Game.sleep(20);
        }
    }

    /**
     * Matches the method name in any class at any depth of the game thread's stack, not only in
     * GameUi.
     */
    static boolean on(String method) {
        Thread thread = GameMIDlet.thread;
        if (thread == null) {
            return false;
        }
        StackTraceElement[] stack = thread.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            if (stack[i].getMethodName().equals(method)) {
                return true;
            }
        }
        return false;
    }

    interface Condition {
        boolean holds();
    }

    /**
     * Polls every 20 ms for 10 s. The failure message names the screen the game was on.
     */
    static void waitUntil(String what, Condition c) {
        long end = System.currentTimeMillis() + 10000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; on " + screen());
            }
            Game.sleep(20);
        }
    }
}
