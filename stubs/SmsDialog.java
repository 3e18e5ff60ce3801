// Stand-in for the carrier SMS billing dialog: it shows the offer and always answers unpaid unless a test sets it.
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class SmsDialog extends Form implements CommandListener {

    // The answer passed to the listener; only a test's own call sets it (the game never does)
    public static boolean answerPaid = false;

    // The dialog shown last, so a test can find it and answer it
    public static SmsDialog current;

    private final MIDlet midlet;
    private final Displayable back;
    private Listener listener;

    public SmsDialog(MIDlet midlet, Displayable back, String a, String b, String feeCode, String d, int n,
            String goods, String text, String phone) {
        super(goods);
        this.midlet = midlet;
        this.back = back;
        append(new StringItem(null, text));
        addCommand(new Command("确定", Command.OK, 1));
        addCommand(new Command("返回", Command.BACK, 2));
        setCommandListener(this);
        current = this;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public void commandAction(Command c, Displayable d) {
        answer();
    }

    // Same path as pressing either command: report the result and go back
    public void answer() {
        if (listener != null) {
            listener.onResult(answerPaid);
        }
        if (midlet != null) {
            Display.getDisplay(midlet).setCurrent(back);
        }
    }
}
