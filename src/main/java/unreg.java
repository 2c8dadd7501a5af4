import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.net.URL;

/**
 * A notice window shown by an unregistered copy of the engine.
 */
class unreg extends Frame {
    bengine applet;
    
    public void paint(Graphics g) {
	g.setColor(new Color(51, 102, 153));
	g.fillRect(0, 0, 500, 500);
	g.setColor(Color.white);
	g.setFont(new Font(decode(""), Font.BOLD, 12));
	g.drawString(decode(""), 15, 45);
	g.drawString(decode(""), 15, 65);
	g.drawString(decode(""), 15, 85);
    }
    
    public Component add(Component comp) {
	applet = (bengine) comp;
	if (applet.stage.hasHost) {
	    setLayout(new BorderLayout());
	    add(decode(""), new Button(decode("")));
	    resize(new Dimension(246, 170));
	}
	else {
	    resize(new Dimension(246, 150));
	}

	return null;
    }

    public final boolean handleEvent(Event e) {
	if (e.id == Event.WINDOW_DESTROY) {
	    dispose();
	}
	else if (e.id == Event.ACTION_EVENT) {
	    try {
		applet.getAppletContext()
		    .showDocument(new URL(decode("")), decode(""));
	    }
	    catch (Exception e2) {
		e2.printStackTrace();
	    };
	}

	return true;
    }

    private static String decode(String str) {
        char[] cs = str.toCharArray();
        for (int i = 0, n = cs.length; i < n; i++) {
            switch(i % 5) {
            case 0: cs[i] ^= 0x38;
            break;
            case 1: cs[i] ^= 0x41;
            break;
            case 2: cs[i] ^= 0x12;
            break;
            case 3: cs[i] ^= 0x48;
            break;
            default: cs[i] ^= 0x4a;
            }
        }
        return new String(cs);
    }
}
