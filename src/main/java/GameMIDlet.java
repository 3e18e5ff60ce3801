import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet: shows the full-screen Screen and starts the game thread.
public class GameMIDlet extends MIDlet {
    public static GameMIDlet instance;
    public static Thread thread;

    public static Display getDisplay() {
        return Display.getDisplay(instance);
    }

    protected void startApp() {
        // A startApp after a pause returns at once, so there is only ever one Screen and one game
        // thread.
        if (instance == this) {
            return;
        }
        instance = this;
        Screen screen = new Screen();
        getDisplay().setCurrent(screen);
        Game.screen = screen;
        Game.graphics = screen.graphics;
        thread = new Thread(new Game());
        thread.start();
    }

    protected void pauseApp() {
    }

    // The game thread stops at its next frame.
    protected void destroyApp(boolean unconditional) {
        // Clearing thread makes waitFrame throw on the game thread, ending it at its next frame.
        thread = null;
        TextUtil.stopMusic();
    }
}
